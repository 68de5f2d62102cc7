package belsaria.sender.freesmsmainapp.oper.x;

import android.app.Activity;

/**
 * What the main screen shows and opens for one operator.
 */
public interface IOperatorProperties {
	String getOperatorName(int index);

	Activity getGetCaptchaActivity();

	Activity getSendResultOk();

	Activity getSendResultFail();
}
