package belsaria.sender.freesmsmainapp.data;

import belsaria.sender.freesmsmainapp.activity.AMainActivity;
import belsaria.sender.freesmsmainapp.oper.ACaptchaUtils;

/**
 * Keeps the last captcha of each operator, indexed like the operators.
 */
public abstract class ACaptchaKeeper {
	protected ACaptchaUtils[] captchaUtils;
	protected Captcha[] captchas;

	public ACaptchaKeeper(AMainActivity context) {
		init(context);
	}

	protected abstract void init(AMainActivity context);

	/**
	 * Loads a new captcha from the operator's page; null when the page could not be read.
	 */
	public Captcha getCaptcha(int index) {
		return captchas[index] = captchaUtils[index].loadCaptcha();
	}
}
