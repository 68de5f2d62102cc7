/*
 * Ties captcha loading to BeeLineUzSender. ACaptchaUtils.loadCaptcha calls createSender once per
 * load and uses that sender for both the page and the image.
 */
package belsaria.sender.uzbekistan.oper.uz.beeline;

import belsaria.sender.freesmsmainapp.activity.AMainActivity;
import belsaria.sender.freesmsmainapp.oper.ACaptchaUtils;
import belsaria.sender.freesmsmainapp.oper.ASender;

public class BeeLineUzCaptchaUtils extends ACaptchaUtils {

	public BeeLineUzCaptchaUtils(final AMainActivity context) {
		super(context);
	}

	@Override
	protected ASender createSender() {
		return new BeeLineUzSender(context);
	}
}
