/*
 * An empty GetCaptchaActivity subclass that gives this operator its own captcha screen type.
 */
package belsaria.sender.uzbekistan.activity.stub;

import belsaria.sender.freesmsmainapp.activity.stub.GetCaptchaActivity;

public class UzMobileUzGetCaptchaActivity extends GetCaptchaActivity {
	//base class implemented already
}
