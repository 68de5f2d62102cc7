/*
 * Drives the main screen. onCreate binds the views and click listeners, then calls the subclass
 * hooks that fill the helper fields and the analytics trackers. Pressing send first refreshes the
 * detected operator. A worker thread then loads that operator's captcha through captchaKeeper.
 * With no image it sends at once; otherwise it opens the operator's captcha screen and parks the
 * send in pendingSend. onActivityResult stores the typed code on the shared captcha and runs the
 * parked send. The subclass's runSendSMSTaskThread does the actual send.
 */
package belsaria.sender.freesmsmainapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import belsaria.sender.freesmsmainapp.R;
import belsaria.sender.freesmsmainapp.activity.stub.GetCaptchaActivity;
import belsaria.sender.freesmsmainapp.data.ACaptchaKeeper;
import belsaria.sender.freesmsmainapp.data.Captcha;
import belsaria.sender.freesmsmainapp.oper.x.Operatorable;
import belsaria.sender.freesmsmainapp.utils.AAppRealizationUtils;
import belsaria.sender.freesmsmainapp.utils.IDefaultOperatorUtils;

/**
 * The main screen: number, text and operator; send loads the operator's captcha, asks the user
 * for it when it has an image, then hands the send to the country's task.
 */
public abstract class AMainActivity extends Activity {
	/**
	 * Request code that onActivityResult matches, so only the captcha screen's reply triggers the
	 * parked send.
	 */
	private static final int CAPTCHA_REQUEST = 1;

	protected EditText smsArea;
	protected TextView numberPrefix;
	protected EditText numberField;
	protected Spinner operatorCodes;
	protected AAppRealizationUtils appRealizationUtils;
	protected IDefaultOperatorUtils defaultOperatorUtils;
	protected ACaptchaKeeper captchaKeeper;
	/**
	 * The worker thread in send writes this field and onActivityResult reads it back. It is the
	 * same object captchaKeeper stored for that operator, so the typed code lands on the kept
	 * captcha.
	 */
	protected Captcha captcha;
	protected EasyTracker easyTracker;
	protected Tracker tracker;

	private TextView operatorName;
	private Operatorable selectedOperator;
	/**
	 * The send that waits for the captcha screen's code.
	 */
	private Runnable pendingSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		smsArea = findViewById(R.id.smsArea);
		numberPrefix = findViewById(R.id.numberPrefix);
		numberField = findViewById(R.id.numberField);
		operatorCodes = findViewById(R.id.operatorCodes);
		operatorName = findViewById(R.id.operatorName);
		// Clicking the text area reruns operator detection, so the operator name follows the typed
		// number before send is pressed.
		smsArea.setOnClickListener(v -> setSelectedOperatorInAutoCaseCountrySpecificOperator());
		findViewById(R.id.sendButton).setOnClickListener(v -> send());
		// These hooks run after setContentView and the view lookups, so anything they do with the
		// view fields finds them set.
		initAppRealizationSpecific();
		initGoogleAnalyticsTrackers();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// easyTracker stays null unless initGoogleAnalyticsTrackers sets it, so start and stop
		// still work without analytics.
		if (easyTracker != null) easyTracker.activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (easyTracker != null) easyTracker.activityStop(this);
	}

	public AMainActivity getContext() {
		return this;
	}

	protected abstract void initAppRealizationSpecific();

	protected abstract void runSendSMSTaskThread(Integer operatorIndex, String operatorCode, String number, String sms);

	protected abstract void setSelectedOperatorInAutoCaseCountrySpecificOperator();

	protected abstract void initGoogleAnalyticsTrackers();

	/**
	 * Keeps the operator and shows its name; an unknown operator shows an empty name.
	 */
	protected void setSelectedOperatorInAutoCase(Operatorable operator) {
		selectedOperator = operator;
		// A null operator becomes index -1, which is passed to getOperatorProperties like any
		// other index.
		int index = operator == null ? -1 : operator.getIndex();
		operatorName.setText(appRealizationUtils.getOperatorProperties(index).getOperatorName(index));
	}

	private void send() {
		// Detection runs again here, so a number typed without touching the text area still picks
		// its operator.
		setSelectedOperatorInAutoCaseCountrySpecificOperator();
		final String number = numberField.getText().toString();
		// With an empty number or no detected operator, only a toast is shown: no thread starts,
		// no captcha loads and nothing is sent.
		if (number.length() == 0 || selectedOperator == null) {
			Toast.makeText(this, R.string.noNumberOrOperator, Toast.LENGTH_SHORT).show();
			return;
		}
		// All inputs are read on the UI thread before the worker starts, because Android views
		// must not be read from another thread.
		final Integer index = selectedOperator.getIndex();
		final String code = operatorCodes.getSelectedItem().toString();
		final String sms = smsArea.getText().toString();
		new Thread(() -> {
			// This always loads a fresh captcha page over the network, which is why it runs off
			// the UI thread. It yields null when the page could not be read.
			captcha = captchaKeeper.getCaptcha(index);
			// With no captcha or no image, the send starts straight from this worker thread and
			// carries no typed code.
			if (captcha == null || captcha.getImage() == null) {
				runSendSMSTaskThread(index, code, number, sms);
				return;
			}
			runOnUiThread(() -> {
				// Parked until the captcha screen answers. onActivityResult runs it once and then
				// clears it.
				pendingSend = () -> runSendSMSTaskThread(index, code, number, sms);
				// Only the class of the operator's captcha Activity is used, to address the
				// Intent.
				Class<?> screen = appRealizationUtils.getOperatorProperties(index).getGetCaptchaActivity().getClass();
				startActivityForResult(new Intent(this, screen).putExtra(GetCaptchaActivity.IMAGE, captcha.getImage()),
						CAPTCHA_REQUEST);
			});
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen or an unrelated result leaves pendingSend untouched and sends
		// nothing.
		if (requestCode == CAPTCHA_REQUEST && resultCode == RESULT_OK && pendingSend != null) {
			// data carries the CODE extra that GetCaptchaActivity sets when Ok is pressed.
			captcha.setCapture(data.getStringExtra(GetCaptchaActivity.CODE));
			// Here the send is started from the UI thread, unlike the no-image case above. Where
			// it finally runs is up to runSendSMSTaskThread.
			pendingSend.run();
			pendingSend = null;
		}
	}
}
