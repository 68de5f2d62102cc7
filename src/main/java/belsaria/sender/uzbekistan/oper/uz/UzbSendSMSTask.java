/*
 * A Runnable send task for this country. The base ASendSMSTask keeps the operator index, code,
 * number, text, activity and captcha. This class's init hook chooses which of the four senders
 * will do the sending.
 */
package belsaria.sender.uzbekistan.oper.uz;

import belsaria.sender.freesmsmainapp.activity.AMainActivity;
import belsaria.sender.freesmsmainapp.data.Captcha;
import belsaria.sender.freesmsmainapp.oper.x.ASendSMSTask;
import belsaria.sender.uzbekistan.oper.uz.beeline.BeeLineUzSender;
import belsaria.sender.uzbekistan.oper.uz.perfmob.PerfectumMobileUzSender;
import belsaria.sender.uzbekistan.oper.uz.ums.UmsUzSender;
import belsaria.sender.uzbekistan.oper.uz.uzmob.UzMobileUzSender;

public class UzbSendSMSTask extends ASendSMSTask {

	public UzbSendSMSTask(final Integer operatorIndex,
			final String operatorCode, final String number, final String sms,
			final AMainActivity context, final Captcha captcha) {
		super(operatorIndex, operatorCode, number, sms, context, captcha);
	}

	
	@Override
	protected void init(final Integer operatorIndex) {
		// The method is called on each constant, so a null operatorIndex does not throw. Any index
		// outside 0 to 3, including null, leaves sender unassigned by this method.
		if (ASenderUz.OPERATOR.BEELINE_UZ.equalsByIndex(operatorIndex))
			sender = new BeeLineUzSender(context);
		else if (ASenderUz.OPERATOR.PERFMOB_UZ.equalsByIndex(operatorIndex))
			sender = new PerfectumMobileUzSender(context);
		else if (ASenderUz.OPERATOR.UZMOB_UZ.equalsByIndex(operatorIndex))
			sender = new UzMobileUzSender(context);
		else if (ASenderUz.OPERATOR.UMS_UZ.equalsByIndex(operatorIndex))
			sender = new UmsUzSender(context);
	}
}
