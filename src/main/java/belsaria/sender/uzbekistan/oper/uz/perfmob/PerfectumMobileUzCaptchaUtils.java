/*
 * Ties captcha loading to PerfectumMobileUzSender. ACaptchaUtils.loadCaptcha calls createSender
 * once per load and uses that sender for both the page and the image.
 */
package belsaria.sender.uzbekistan.oper.uz.perfmob;

import belsaria.sender.freesmsmainapp.activity.AMainActivity;
import belsaria.sender.freesmsmainapp.oper.ACaptchaUtils;
import belsaria.sender.freesmsmainapp.oper.ASender;

public class PerfectumMobileUzCaptchaUtils extends ACaptchaUtils {

	public PerfectumMobileUzCaptchaUtils(final AMainActivity context) {
		super(context);
	}

	@Override
	protected ASender createSender() {
		return new PerfectumMobileUzSender(context);
	}
}
