/*
 * Reads the operator's HTML pages line by line with string matching. getCaptchaUrlAndDeText pulls
 * the askod field's value from the form page and builds a Captcha from it. analyzeResponse scans
 * the send reply for a captcha error (askod1 value), a failure token or a success token, both
 * tokens loaded from string resources. It sets the inherited isSuccessfully to false, true or null
 * and passes the collected text to constructResult.
 */
package belsaria.sender.uzbekistan.oper.uz.uzmob;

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

public class UzMobileUzUtils extends AUtils {
	private static final String quote = "\"";
	private static final String valueHtml = "value=";

	private String badToken;
	private String okToken;
	/**
	 * Match a whole line with name=askod1 or name=askod, quoted or not, followed by a space;
	 * askod1 does not match captchaPattern because the 1 is neither quote nor space.
	 */
	private static Pattern badResultPattern = Pattern.compile(".*name=['\"]??askod1['\"]?? .*");
	private static Pattern captchaPattern = Pattern.compile(".*name=['\"]??askod['\"]?? .*");
	
	public UzMobileUzUtils(Context context) {
		this.context =  context;
		badToken = context.getResources().getString(R.string.uzMobileUzBadResultToken);
		okToken = context.getResources().getString(R.string.uzMobileUzOkResultToken);
	}
	
	@Override
	public String analyzeResponse(InputStream is, Boolean isRedirected) throws IOException{
		BufferedReader rd = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		String result = "";

		String line = null;
		// Reading stops at the first captcha error value, at the ok token or on an error
		while((line = rd.readLine()) != null){
			try{
				// E.g. <input name='askod1' value='Wrong code'> becomes value="Wrong code";
				// skipping "value" plus two characters (=") and cutting at the next quote leaves
				// Wrong code.
				if(badResultPattern.matcher(line).matches()){
					line = line.replaceAll("'", quote);
					String searchStr = "value";
					int index = line.indexOf(searchStr);
					index = index + searchStr.length() + 2;
					String s = line.substring(index);
					index = s.indexOf("\"");
					if(index > 0){
						s = s.substring(0, index);
					}
					// An empty value does not end the scan; only a non-empty one marks failure and
					// stops reading.
					if(s != null && s.length() > 0){
						isSuccessfully = false;
						if(result.length() > 0){
							result += "\n";
						}
						result += s;
						break;
					}
				} else if(line.contains(badToken)){
					if(result.length() > 0){
						result += "\n";
					}
					String s = line.substring(line.indexOf(badToken));
					int i = s.indexOf("<");
					if(i > 0){
						s = s.substring(0, i);
					}
					result += s;
				} else if(line.contains(okToken)){
					isSuccessfully = true;
					if(result.length() > 0){
						result += "\n";
					}
					String s = line.substring(line.indexOf(okToken));
					int i = s.indexOf("<");
					if(i > 0){
						s = s.substring(0, i);
					}
					result += s;
					break;
				}
			}
			catch(Exception e)
			{
			    ExceptionsUtils.handleException(e);
			    break;
			}
		}
		rd.close();
		// With nothing matched, isSuccessfully becomes null, so the outcome is unknown instead of
		// a failure.
		if("".equals(result))
			isSuccessfully = null;
		return constructResult(result);
	}


	/**
	 * Searches input stream for captcha url. Url recognition performes by pattern
	 * @param is input stream
	 * @return captcha url and code
	 * @throws IOException
	 */
	@Override
	public Captcha getCaptchaUrlAndDeText(InputStream is) throws IOException{
		BufferedReader rd = new BufferedReader(new InputStreamReader(is, "windows-1251"));
		String captchaUrl = "";
		String captchaDeText = "";
		String line = null;
		try {
			// Stops at end of stream or as soon as both url and value are non-empty.
			while((line = rd.readLine()) != null && (captchaUrl.length() == 0 || captchaDeText.length() == 0) ){
				boolean isCaptchaCodeLine = captchaPattern.matcher(line).matches();
				if(isCaptchaCodeLine)
				{
					try{
						line = line.replaceAll("'", quote);
						int index = line.indexOf(valueHtml);
					
						// Skips "value=" plus the opening quote, e.g. value="a1b2" gives a1b2 and
						// the url a1b2.png.
						index = index + valueHtml.length() + 1;
						captchaDeText = line.substring(index);
						index = captchaDeText.indexOf("\"");
						captchaDeText = captchaDeText.substring(0, index);
						captchaUrl = captchaDeText + ".png";
					}
					catch(Exception e)
					{
						// On a parse error the raw line is kept as the url and the error reported.
						captchaUrl = line;
					    ExceptionsUtils.handleException(e);
					}
				}
			}
		} finally {
			rd.close();
		}
		return new Captcha(captchaUrl, captchaDeText);
	}
}
