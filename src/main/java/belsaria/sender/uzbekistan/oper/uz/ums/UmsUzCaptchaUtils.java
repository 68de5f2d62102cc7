/*
 * Ties captcha loading to UmsUzSender. ACaptchaUtils.loadCaptcha calls createSender once per load
 * and uses that sender for both the page and the image.
 */
package belsaria.sender.uzbekistan.oper.uz.ums;

import belsaria.sender.freesmsmainapp.activity.AMainActivity;
import belsaria.sender.freesmsmainapp.oper.ACaptchaUtils;
import belsaria.sender.freesmsmainapp.oper.ASender;

public class UmsUzCaptchaUtils extends ACaptchaUtils {

	public UmsUzCaptchaUtils(final AMainActivity context) {
		super(context);
	}

	@Override
	protected ASender createSender() {
		return new UmsUzSender(context);
	}
}
