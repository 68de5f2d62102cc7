/*
 * Base class for the four operator senders. It turns an integer operator index into a display name
 * through the OPERATOR enum.
 */
package belsaria.sender.uzbekistan.oper.uz;

import android.content.Context;

import belsaria.sender.freesmsmainapp.oper.ASender;
import belsaria.sender.freesmsmainapp.oper.x.Operatorable;

public abstract class ASenderUz extends ASender {

	public ASenderUz(final Context context) {
		super(context);
	}


	@Override
	public String getOperatorName(final int ind) {
		OPERATOR o;
		// An unmatched index, such as 4 or -1, gives an empty string rather than null.
		return ((o = OPERATOR.getOperator(ind)) == null ? "" : o.toString());
	}

	public enum OPERATOR implements Operatorable {
		BEELINE_UZ(0),
		PERFMOB_UZ(1),
		UZMOB_UZ(2),
		UMS_UZ(3);
		
		private Integer index;
		
		private OPERATOR(Integer ind) {
			this.index = ind;
		}
		
		@Override
		public Integer getIndex() {
			return index;
		}
		
		public boolean equalsByIndex(Integer ind) {
			// Compares Integer values rather than references, so a boxed 3 matches UMS_UZ.
			return index.equals(ind);
		}
		
		/**
		 * Searches the constants in order and returns null when none match; for example,
		 * getOperator(7) and getOperator(null) both return null.
		 */
		public static OPERATOR getOperator(Integer index) {
			for (OPERATOR o : OPERATOR.values()) {
				if (o.equalsByIndex(index)) return o;
			}
			return null;
		}
	}
}
