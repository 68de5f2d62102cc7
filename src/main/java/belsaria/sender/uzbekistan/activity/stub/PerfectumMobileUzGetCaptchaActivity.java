package belsaria.sender.uzbekistan.activity.stub;

import belsaria.sender.freesmsmainapp.activity.stub.GetCaptchaActivity;

/**
 * Perfectum captcha screen; all behaviour comes from GetCaptchaActivity.
 */
public class PerfectumMobileUzGetCaptchaActivity extends GetCaptchaActivity {
	//base class implemented already
}
