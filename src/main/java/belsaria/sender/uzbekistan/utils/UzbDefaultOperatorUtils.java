package belsaria.sender.uzbekistan.utils;

import belsaria.sender.freesmsmainapp.oper.x.Operatorable;
import belsaria.sender.freesmsmainapp.utils.IDefaultOperatorUtils;
import belsaria.sender.uzbekistan.oper.uz.ASenderUz;

public class UzbDefaultOperatorUtils implements IDefaultOperatorUtils {
	/**
	 * Convenient method to getting operator
	 * @deprecated
	 * @param numberAndContext Should be an array whose first element 
	 * is the phone number prefix
	 * @return Operator according to phone number prefix 
	 */
	@Deprecated
	@Override
	public Operatorable whichOperator(Object numberAndContext){
		// Expects an Object[] whose first element is an Integer prefix. Any other shape throws a
		// cast exception, and a null prefix throws on unboxing.
		Object[] objAr = (Object[])numberAndContext;
		Integer prefix = (Integer)objAr[0];
		return whichOperator(prefix);
	}
	
	public ASenderUz.OPERATOR whichOperator(int prefix){
		ASenderUz.OPERATOR operator = null;
		// Two-digit prefixes: 90 and 91 map to BEELINE_UZ, 95 and 99 to UZMOB_UZ, 98 to
		// PERFMOB_UZ, 97 to UMS_UZ.
		if(prefix == 90 || prefix == 91)
		{
			operator = ASenderUz.OPERATOR.BEELINE_UZ;
		}
		else if(prefix == 95 || prefix == 99)
		{
			operator = ASenderUz.OPERATOR.UZMOB_UZ;
		}
		else if(prefix == 98)
		{
			operator = ASenderUz.OPERATOR.PERFMOB_UZ;
		}
		else if(prefix == 97)
		{
			operator = ASenderUz.OPERATOR.UMS_UZ;
		}
		// Null for any other prefix.
		return operator;
	}
}
