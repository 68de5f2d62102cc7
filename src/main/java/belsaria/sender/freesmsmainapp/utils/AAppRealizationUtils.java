package belsaria.sender.freesmsmainapp.utils;

import android.app.Activity;

import belsaria.sender.freesmsmainapp.oper.x.IOperatorProperties;

/**
 * The country's list of operators, by index.
 */
public abstract class AAppRealizationUtils {

	public abstract IOperatorProperties getOperatorProperties(Integer operatorIndex);

	/**
	 * For an unknown index: an empty name and no screens.
	 */
	public IOperatorProperties getDefaultOperatorProperties() {
		return new IOperatorProperties() {
			public String getOperatorName(int index) { return ""; }
			public Activity getGetCaptchaActivity() { return null; }
			public Activity getSendResultOk() { return null; }
			public Activity getSendResultFail() { return null; }
		};
	}
}
