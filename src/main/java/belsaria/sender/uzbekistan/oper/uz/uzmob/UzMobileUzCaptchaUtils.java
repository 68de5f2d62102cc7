/*
 * Ties captcha loading to UzMobileUzSender. ACaptchaUtils.loadCaptcha calls createSender once per
 * load and uses that sender for both the page and the image.
 */
package belsaria.sender.uzbekistan.oper.uz.uzmob;

import belsaria.sender.freesmsmainapp.activity.AMainActivity;
import belsaria.sender.freesmsmainapp.oper.ACaptchaUtils;
import belsaria.sender.freesmsmainapp.oper.ASender;

public class UzMobileUzCaptchaUtils extends ACaptchaUtils {

	public UzMobileUzCaptchaUtils(final AMainActivity context) {
		super(context);
	}

	@Override
	protected ASender createSender() {
		return new UzMobileUzSender(context);
	}
}
