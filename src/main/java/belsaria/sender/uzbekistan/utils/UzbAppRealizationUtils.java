/*
 * Maps an operator index to a new sender object for that operator, one of four Uzbek operators. An
 * unknown index falls back to the inherited default properties. A new sender is built on each
 * call, and each one receives the context stored at construction.
 */
package belsaria.sender.uzbekistan.utils;

import android.content.Context;

import belsaria.sender.freesmsmainapp.oper.x.IOperatorProperties;
import belsaria.sender.freesmsmainapp.utils.AAppRealizationUtils;
import belsaria.sender.uzbekistan.oper.uz.ASenderUz;
import belsaria.sender.uzbekistan.oper.uz.beeline.BeeLineUzSender;
import belsaria.sender.uzbekistan.oper.uz.perfmob.PerfectumMobileUzSender;
import belsaria.sender.uzbekistan.oper.uz.ums.UmsUzSender;
import belsaria.sender.uzbekistan.oper.uz.uzmob.UzMobileUzSender;

public class UzbAppRealizationUtils extends AAppRealizationUtils {
	private Context context;
	
	public UzbAppRealizationUtils(Context context) {
		this.context = context;
	}
	
	@Override
	public IOperatorProperties getOperatorProperties(Integer operatorIndex) {
		if(ASenderUz.OPERATOR.BEELINE_UZ.equalsByIndex(operatorIndex)){
			return new BeeLineUzSender(context);
		}
		else if(ASenderUz.OPERATOR.PERFMOB_UZ.equalsByIndex(operatorIndex)){
			return new PerfectumMobileUzSender(context);
		}
		else if(ASenderUz.OPERATOR.UZMOB_UZ.equalsByIndex(operatorIndex)){
			return new UzMobileUzSender(context);
		}
		else if(ASenderUz.OPERATOR.UMS_UZ.equalsByIndex(operatorIndex)){
			return new UmsUzSender(context);
		}
		else{
			return super.getDefaultOperatorProperties();
		}
	}
}
