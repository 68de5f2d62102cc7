/*
 * A Runnable that the country's main activity builds with one send's fields and the captcha. The
 * subclass's init picks the sender from the operator index. run posts through the sender on
 * whichever thread runs it, then switches to the UI thread. There it opens the operator's Ok
 * screen only for a TRUE outcome, and the Fail screen for false or null, passing the reply text as
 * an extra.
 */
package belsaria.sender.freesmsmainapp.oper.x;

import android.content.Intent;

import belsaria.sender.freesmsmainapp.activity.AMainActivity;
import belsaria.sender.freesmsmainapp.activity.stub.SendResultActivity;
import belsaria.sender.freesmsmainapp.data.Captcha;
import belsaria.sender.freesmsmainapp.data.SendExecutionResult;
import belsaria.sender.freesmsmainapp.oper.ASender;

/**
 * Sends one SMS and opens the operator's result screen.
 */
public abstract class ASendSMSTask implements Runnable {
	protected final Integer operatorIndex;
	protected final String operatorCode;
	protected final String number;
	protected final String sms;
	protected final AMainActivity context;
	protected final Captcha captcha;
	protected ASender sender;

	public ASendSMSTask(Integer operatorIndex, String operatorCode, String number, String sms,
			AMainActivity context, Captcha captcha) {
		this.operatorIndex = operatorIndex;
		this.operatorCode = operatorCode;
		this.number = number;
		this.sms = sms;
		this.context = context;
		this.captcha = captcha;
		// Called last in the constructor, so init already sees every final field set.
		init(operatorIndex);
	}

	/**
	 * Sets sender for the operator.
	 */
	protected abstract void init(Integer operatorIndex);

	@Override
	public void run() {
		final SendExecutionResult result = sender.sendSms(operatorCode, number, sms, captcha);
		// On the UI thread: an Activity, even one made only for its class, needs a Looper.
		context.runOnUiThread(() -> {
			Class<?> screen = (Boolean.TRUE.equals(result.isSuccessfully())
					? sender.getSendResultOk() : sender.getSendResultFail()).getClass();
			context.startActivity(new Intent(context, screen).putExtra(SendResultActivity.RESULT, result.getResult()));
		});
	}
}
