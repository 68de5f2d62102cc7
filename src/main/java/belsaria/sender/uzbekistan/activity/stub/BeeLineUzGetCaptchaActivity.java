/*
 * Captcha screen for BeeLineUzSender, with all behaviour inherited from GetCaptchaActivity.
 */
package belsaria.sender.uzbekistan.activity.stub;

import belsaria.sender.freesmsmainapp.activity.stub.GetCaptchaActivity;

public class BeeLineUzGetCaptchaActivity extends GetCaptchaActivity {
	//base implementation
}
