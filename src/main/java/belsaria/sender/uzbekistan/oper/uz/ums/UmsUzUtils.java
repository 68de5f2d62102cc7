/*
 * Parses the operator's HTML pages. analyzeResponse finds the first line that contains the failure
 * or success token, both read from string resources in the constructor. It collects that line and
 * a few after it, removes tags and extra whitespace, and hands the text to constructResult.
 * getCaptchaUrlAndDeText scans a page for the first line that looks like a captcha img tag and
 * returns its src value as both fields of a Captcha.
 */
package belsaria.sender.uzbekistan.oper.uz.ums;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import belsaria.sender.freesmsmainapp.data.Captcha;
import belsaria.sender.freesmsmainapp.oper.AUtils;
import belsaria.sender.freesmsmainapp.utils.ExceptionsUtils;
import belsaria.sender.uzbekistan.R;

public class UmsUzUtils extends AUtils {

	private String badToken;
	private String okToken;
	
	private static final String quote = "\"";
	private static final String srcHtml = "src=";
	/**
	 * matches() needs the whole line to contain img, alt and captcha in that order.
	 */
	private static Pattern captchaPattern = Pattern.compile(".*img.*alt.*captcha.*");
	
	public UmsUzUtils(Context ctx) {
		context = ctx;
		badToken = context.getResources().getString(R.string.umsUzBadResultToken);
		okToken = context.getResources().getString(R.string.umsUzOkResultToken);
	}
	
	@Override
	public String analyzeResponse(InputStream is, Boolean isRedirected) throws IOException {
		BufferedReader rd;
		String line;
		String result = "";
		boolean hasResultPart = false;
		int tailLines = 0;
		rd = new BufferedReader(new InputStreamReader(is, "windows-1251"));

		while (((line = rd.readLine()) != null) && (hasResultPart == false)) {
			try {
				// The bad token is tested first, so a line holding both tokens counts as failure;
				// this branch does not itself set isSuccessfully.
				if (line.contains(badToken)) {
					line = line.replaceAll("\n", " ").replaceAll("\\s+", " ").trim();
					result += line;
					hasResultPart = true;
					// Up to 11 following lines are kept on failure and up to 3 on success. The
					// inner loop reads a line before testing the count, so one more line is read
					// and dropped.
					tailLines = 11;
				} else if (line.contains(okToken)) {
					isSuccessfully = true;
					int subIndex = line.indexOf("<");
					// Keeps only the text before the first tag, unless the tag is at column 0.
					if(subIndex > 0) {
						line = line.substring(0, subIndex);
					}
					result += line;
					hasResultPart = true;
					tailLines = 3;
				}

				if(hasResultPart) {
					//eat remaining lines
					while (((line = rd.readLine()) != null) && (tailLines-- > 0)) {
						//cut whitespaces
						line = line.replaceAll("\n", " ").replaceAll("\\s+", " ").trim();
						result += "\n" + line;
					}
				}
			} catch (Exception e) {
				ExceptionsUtils.handleException(e);
				break; // stop reading on error
			}
		}

		rd.close();

		result = removeTags(result);
		// A reply with no recognised text leaves isSuccessfully null instead of true or false.
		if("".equals(result)) {
			isSuccessfully = null;
		}
		// Collapses blank and indented line breaks and puts "* " before two Russian words so they
		// show as list items.
		result = result.replaceAll("\n \n", "\n").replaceAll("\n\n", "\n").replaceAll("\n\n", "\n").replaceAll("\n ", "\n").replaceAll("либо", "* либо").replaceAll("\nневерный", "\n* неверный");
		
		return constructResult(result);
	}
	
	@Override
	public Captcha getCaptchaUrlAndDeText(InputStream is) throws IOException {
		BufferedReader rd;
		String line, src = "", alt = "";
		rd = new BufferedReader(new InputStreamReader(is, "windows-1251"));

		try {
			while (((line = rd.readLine()) != null) && (src.length() == 0 || alt.length() == 0)) {
				if (captchaPattern.matcher(line).matches()) {
					try {
						line = line.replaceAll("'", quote);
					
						// Single quotes were turned into double quotes, so both quoting styles
						// work; for <img src="/c.php" alt="captcha"> the text after src=" up to
						// the next quote gives /c.php.
						int srcHtmlIndexEnd = line.indexOf(srcHtml) + srcHtml.length() + quote.length();
						alt = line.substring(srcHtmlIndexEnd);
						alt = alt.substring(0, alt.indexOf(quote));
						src = alt;
					} catch (Exception e) {
						// On a parse failure the raw line becomes src while alt stays empty, so
						// scanning goes on to the next matching line.
						src = line;
						ExceptionsUtils.handleException(e);
					}
				}
			}
		} finally {
			rd.close();
		}

		// If no line matched, both fields are empty strings.
		return new Captcha(src, alt);
	}
}
