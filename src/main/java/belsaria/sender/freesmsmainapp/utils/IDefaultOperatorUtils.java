/*
 * Contract for finding the Operatorable that a given value selects.
 */
package belsaria.sender.freesmsmainapp.utils;

import belsaria.sender.freesmsmainapp.oper.x.Operatorable;

public interface IDefaultOperatorUtils {
	Operatorable whichOperator(Object numberAndContext);
}
