package belsaria.sender.freesmsmainapp.oper.x;

/**
 * An operator known by its index in the country's list.
 */
public interface Operatorable {
	Integer getIndex();
}
