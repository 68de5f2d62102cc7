package belsaria.sender.freesmsmainapp.activity.stub;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import belsaria.sender.freesmsmainapp.R;

/**
 * Shows the operator's reply; each operator's Ok and Fail screen has its own title.
 */
public class SendResultActivity extends Activity {
	public static final String RESULT = "result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_result);
		((TextView) findViewById(R.id.result)).setText(getIntent().getStringExtra(RESULT));
	}
}
