/*
 * Decodes the bytes passed under IMAGE into the ImageView. On Ok it returns the typed text under
 * CODE with RESULT_OK, which AMainActivity.onActivityResult reads to release the parked send.
 */
package belsaria.sender.freesmsmainapp.activity.stub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import belsaria.sender.freesmsmainapp.R;

/**
 * Shows the captcha image and returns the code the user typed.
 */
public class GetCaptchaActivity extends Activity {
	public static final String IMAGE = "captchaImage";
	public static final String CODE = "captchaCode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_captcha);
		// IMAGE must be present. AMainActivity opens this screen only when the captcha has an
		// image, and the length read below depends on it.
		byte[] image = getIntent().getByteArrayExtra(IMAGE);
		((ImageView) findViewById(R.id.captchaImage))
				.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
		final EditText field = findViewById(R.id.captchaField);
		findViewById(R.id.captchaOk).setOnClickListener(v -> {
			setResult(RESULT_OK, new Intent().putExtra(CODE, field.getText().toString()));
			finish();
		});
	}
}
