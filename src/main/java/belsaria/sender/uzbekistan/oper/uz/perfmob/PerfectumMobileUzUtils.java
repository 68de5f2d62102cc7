/*
 * Reads the reply line by line and sets the inherited isSuccessfully flag and a message from the
 * first line that matches one of three marker sets, checked in this order: success keys, a
 * captcha-field error, then a generic errorFields error. The message is passed to the inherited
 * constructResult. getCaptchaUrlAndDeText reads nothing from the page; it only closes the stream
 * and returns an empty Captcha.
 */
package belsaria.sender.uzbekistan.oper.uz.perfmob;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import belsaria.sender.freesmsmainapp.data.Captcha;
import belsaria.sender.freesmsmainapp.oper.AUtils;
import belsaria.sender.freesmsmainapp.utils.ExceptionsUtils;
import belsaria.sender.uzbekistan.R;

public class PerfectumMobileUzUtils extends AUtils {

	/**
	 * A line counts as success only if it contains all three substrings.
	 */
	private static final String[] okResultArray = { "msgStatus", "ok", "message" };

	/**
	 * Checked before the plain errorFields set, because any line matching this set also matches
	 * that one.
	 */
	private static final String[] badResultArrayCodeValue = { "error", "errorFields", "codevalue" };

	private static final String[] badResultArrayErrorFields = { "errorFields" };

	public PerfectumMobileUzUtils(Context ctx) {
		context = ctx;
	}

	@Override
	public String analyzeResponse(InputStream is, Boolean isRedirected) throws IOException {
		BufferedReader rd;
		String line;
		String result = null;
		rd = new BufferedReader(new InputStreamReader(is, "UTF-8"));

		while ((line = rd.readLine()) != null) {
			try {
				if (containsAll(line, okResultArray)) {
					isSuccessfully = true;
				} else if (containsAll(line, badResultArrayCodeValue)) {
					isSuccessfully = false;
					result = context.getResources().getString(R.string.perfMobUzWrongCodeValue);
				} else if(containsAll(line, badResultArrayErrorFields)) {
					String itemsName = "errorFields";
					
					result = context.getResources().getString(R.string.perfMobUzError) + "\n";
					
					int idx = line.lastIndexOf(itemsName);
					// Skips two characters past the last "errorFields"; for a line
					// {"errorFields":"phone"} idx is 2, valueIndex is 15, and substring(15, length
					// - 1) yields "phone" with its quotes, dropping the closing brace.
					int valueIndex = idx + itemsName.length() + 2;
					// idx must be above zero, so a match at column 0 adds no detail; the length
					// check keeps the substring range valid.
					if(idx > 0 && line.length() > valueIndex) {
						result += line.substring(valueIndex, line.length() - 1);
					}
					
					isSuccessfully = false;
				} else {
					// Unmatched lines skip the break below, so reading goes on.
					continue;
				}
			} catch (Exception e) {
				ExceptionsUtils.handleException(e);
			}

			break; // stop after the first recognised line or an error
		}

		rd.close();

		// If no line matched, result is still null and isSuccessfully is left as it was.
		return constructResult(result);
	}

	private boolean containsAll(String testString, String[] tests) {
		for (String test : tests) {
			if (!testString.contains(test)) return false;
		}

		return true;
	}

	@Override
	public Captcha getCaptchaUrlAndDeText(InputStream is) throws IOException {
		if(is != null) {
			try {
				is.close();
			} catch (IOException e) {
				// ignore
			}
		}
		return new Captcha("", "");
	}
}
