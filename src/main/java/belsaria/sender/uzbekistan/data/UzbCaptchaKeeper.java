/*
 * Gives the base captcha keeper this country's set of per-operator captcha helpers. It does this
 * by filling the inherited captchaUtils and captchas arrays in the init hook.
 */
package belsaria.sender.uzbekistan.data;

import belsaria.sender.freesmsmainapp.activity.AMainActivity;
import belsaria.sender.freesmsmainapp.data.ACaptchaKeeper;
import belsaria.sender.freesmsmainapp.data.Captcha;
import belsaria.sender.freesmsmainapp.oper.ACaptchaUtils;
import belsaria.sender.uzbekistan.oper.uz.beeline.BeeLineUzCaptchaUtils;
import belsaria.sender.uzbekistan.oper.uz.perfmob.PerfectumMobileUzCaptchaUtils;
import belsaria.sender.uzbekistan.oper.uz.ums.UmsUzCaptchaUtils;
import belsaria.sender.uzbekistan.oper.uz.uzmob.UzMobileUzCaptchaUtils;

public class UzbCaptchaKeeper extends ACaptchaKeeper {

	public UzbCaptchaKeeper(final AMainActivity context) {
		super(context);
	}


	@Override
	protected void init(final AMainActivity context) {
		// The helper order matches the ASenderUz.OPERATOR indices, from BeeLine at 0 through Ums
		// at 3.
		captchaUtils = new ACaptchaUtils[] {		 
		    	new BeeLineUzCaptchaUtils(context),
		    	new PerfectumMobileUzCaptchaUtils(context),
		    	new UzMobileUzCaptchaUtils(context),
		    	new UmsUzCaptchaUtils(context)
		    };
		captchas = new Captcha[5];
	}
}
