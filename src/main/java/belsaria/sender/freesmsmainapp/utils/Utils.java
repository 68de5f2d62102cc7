package belsaria.sender.freesmsmainapp.utils;

import java.util.regex.Pattern;

/**
 * Text helpers for the SMS forms.
 */
public class Utils {
	private static final Utils instance = new Utils();
	private static final Pattern cyrillic = Pattern.compile("\\p{IsCyrillic}");

	public static Utils getInstance() {
		return instance;
	}

	/**
	 * Each line break, \n or \r\n, becomes \r\n, as a browser posts a text area.
	 */
	public String change_NSpecialSymbolsTo_R_N(String text) {
		return text.replaceAll("\r?\n", "\r\n");
	}

	public boolean hasRussianLetters(String text) {
		return cyrillic.matcher(text).find();
	}
}
