/*
 * Sends SMS through the sms.uzcdma.uz web form, filling in the operator-specific steps of the
 * ASenderUz flow. The constructor installs UzMobileUzUtils, which parses both the form page and
 * the send response. getCaptchaUrlAndDeText fetches the form with GET and hands its stream to
 * those utils. prepareRequest then builds the windows-1251 form body from number, text and
 * captcha, and executePost and prepareHttpPost send it with browser-like headers. The activity
 * getters supply the screens for captcha entry and for each send outcome.
 */
package belsaria.sender.uzbekistan.oper.uz.uzmob;

import android.app.Activity;
import android.content.Context;

import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

import belsaria.sender.freesmsmainapp.data.Captcha;
import belsaria.sender.freesmsmainapp.data.SendExecutionResult;
import belsaria.sender.freesmsmainapp.utils.ExceptionsUtils;
import belsaria.sender.freesmsmainapp.utils.Utils;
import belsaria.sender.uzbekistan.R;
import belsaria.sender.uzbekistan.activity.stub.UzMobileUzGetCaptchaActivity;
import belsaria.sender.uzbekistan.activity.stub.UzMobileUzSendResultFail;
import belsaria.sender.uzbekistan.activity.stub.UzMobileUzSendResultOk;
import belsaria.sender.uzbekistan.oper.uz.ASenderUz;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class UzMobileUzSender extends ASenderUz {
  //<editor-fold defaultstate="collapsed" desc="Constants">
	private static final int MAX_LETTERS_COUNT_RUS = 70;
	private static final int MAX_LETTERS_COUNT_UNI = 140;	
    /**
     * The page that carries the captcha and the post target are the same script, so both getters
     * return the same address.
     */
    private static final String targetURL = "https://sms.uzcdma.uz/index.php";
    private static final String targetURLSendSms = "https://sms.uzcdma.uz/index.php";
  //</editor-fold>

    /**
     * Constructor method
     * @param context Android application context
     */
	public UzMobileUzSender(Context context) {
		super(context);
		// Replaces the inherited utils; getCaptchaUrlAndDeText and response parsing both go
		// through this instance.
		utils = new UzMobileUzUtils(context);
	}
	//<editor-fold defaultstate="collapsed" desc="getSendResultXXX">
	@Override
	public Activity getGetCaptchaActivity(){
		return new UzMobileUzGetCaptchaActivity();
	}
	
	@Override
	public Activity getSendResultFail(){
		return new UzMobileUzSendResultFail();
	}
	
	@Override
	public Activity getSendResultOk(){
		return new UzMobileUzSendResultOk();
	}
	//</editor-fold>
	
	/**
	 * Form post parameters and returns ready to post request string
	 * @param operatorCode operator code
	 * @param number phone number
	 * @param smsText text to send
	 * @param captcha captcha data
	 * @return ready to post request string
	 */
	@Override
	protected String prepareRequest(String operatorCode, String number, String smsText, Captcha captcha){
		String urlParameters = "";
		StringBuilder builder = new StringBuilder();
		try
		{
			// Always sent as 1; the text length does not change it.
			int smsCount = 1;

			int usedCount = smsText.length();
			boolean hasRussianLetters = Utils.getInstance().hasRussianLetters(smsText);
			
			// Remaining characters, e.g. a 50-letter Russian text gives 70 - 50 = 20, and the same
			// text without Russian letters gives 140 - 50 = 90.
			int count = (hasRussianLetters ? MAX_LETTERS_COUNT_RUS : MAX_LETTERS_COUNT_UNI) - usedCount;
			// A text longer than its limit, e.g. 75 Russian letters giving -5, reports 1 instead
			// of a negative count.
			if(count < 0)
				count = 1; 

			String ip = getLocalIpAddress();
			String finalText = Utils.getInstance().change_NSpecialSymbolsTo_R_N(smsText); 
			
			builder.append("act=").append("3").append("&");
			builder.append("Subscriber=").append(number).append("&");
			// Encoded as windows-1251, the same charset executePost passes on, so the server
			// decodes the text with the charset it was written in.
			builder.append("gmess=").append(URLEncoder.encode(finalText, "windows-1251")).append("&");
			builder.append("gip=").append(ip).append("&");
			builder.append("Count=").append(smsCount).append("&");
			// The two captcha fields are added only when a captcha was obtained; with null the
			// form is posted without them.
			if(captcha != null)
			{
				builder.append("askod1=").append(captcha.getCapture()).append("&");
				builder.append("askod=").append(captcha.getDeCapture()).append("&");
			}
			// The translit flag is set only for texts without Russian letters, the same test that
			// picked the 140 limit.
			if(!hasRussianLetters)
			{
				builder.append("translit=").append("on").append("&");
			}
			builder.append("mlength=").append(count).append("&");
			builder.append("gsend=Отправить");

			urlParameters = builder.toString();
		}
		catch(Exception e)
		{
		    // Any failure here leaves urlParameters as the empty string it started with, so the
		    // caller gets "" instead of a partial body.
		    ExceptionsUtils.handleException(e);
		}
		return urlParameters;
	}
	
	/**
	 * Tries to get the device's first non-loopback IPv4 address
	 * @return String if succsess - ip-address<br/>
	 * else - static value 1.1.1.1 
	 */
	public String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
			    NetworkInterface intf = en.nextElement();
			    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
			        InetAddress inetAddress = enumIpAddr.nextElement();
			        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
			            // Only the first non-loopback IPv4 address of the first interface that has one
			            // is used.
			            return inetAddress.getHostAddress();
			        }
			    }
			}
		} catch (SocketException e) {
			ExceptionsUtils.handleException(e);
		}
		// Reached when no interface has a non-loopback IPv4 address or the interface list cannot
		// be read; a warning is logged and a fixed address returned.
		ExceptionsUtils.handleWarning(new Throwable("Unable to get device ip address for UzMobileUzSender"));
		return "1.1.1.1";
	}
	
	//<editor-fold defaultstate="collapsed" desc="get..URL">
	@Override
	public String getTargetUrl(){
		return targetURL;
	}
	@Override
	public String getTargetUrlSendSms(){
		return targetURLSendSms;
	}
	@Override
	protected int getResourcesInputStreamId(){
		return R.raw.uzmob_uz;
	}	
	@Override
	public String getDomain(){
		return null;
	}
	//</editor-fold>
	
	@Override
	public SendExecutionResult executePost(String targetURL, String urlParameters, Captcha captcha){
		// Posts with the same windows-1251 charset used to encode gmess in prepareRequest.
		return executePostX(targetURL, urlParameters, captcha, true, "windows-1251");
	}
	
	@Override
	public void prepareHttpPost(HttpPost httpPost){
		httpPost.setHeader("Cache-Control", "max-age=0");
		httpPost.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
		httpPost.setHeader("Accept-Encoding", "gzip, deflate");
		httpPost.setHeader("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,be;q=0.2,pl;q=0.2");
		httpPost.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0");
		// Host, Origin and Referer all name the same host as targetURL.
		httpPost.setHeader("Host", "sms.uzcdma.uz");
		httpPost.setHeader("Connection", "keep-alive"); 
		httpPost.setHeader("Origin", "https://sms.uzcdma.uz");
		httpPost.setHeader("Referer", "https://sms.uzcdma.uz/");
	}
	
	@Override
	public Captcha getCaptchaUrlAndDeText() {
		Captcha captcha = null;
		InputStream is = null;
		// Without a network no request is made and the caller gets null instead of a Captcha.
		if(!utils.isNetworkAvailable())
		{
			return null;
		}
		try
		{
			HttpGet get = new HttpGet(getTargetUrl());
			
			HttpClient httpclient = null;
			try
			{
				// Falls back to a plain DefaultHttpClient if building the secure client fails, so
				// the GET is still attempted.
				httpclient = getSecureHttpClient();
			}
			catch(Exception e)
			{
			    ExceptionsUtils.handleException(e);
				httpclient = new DefaultHttpClient();
			}
	
			try{
				// If the request throws, the error is reported and is stays null.
				HttpResponse response = httpclient.execute(get);
				is = response.getEntity().getContent();
			}
			catch(Exception e)
			{
			    ExceptionsUtils.handleException(e);
			}
			
			// A null stream makes the InputStreamReader in the parser throw, which the outer catch
			// reports, so the method returns null.
			captcha = utils.getCaptchaUrlAndDeText(is);
		}
        catch(Exception e)
        {
            ExceptionsUtils.handleException(e);
        }
		return captcha;
	}
}
