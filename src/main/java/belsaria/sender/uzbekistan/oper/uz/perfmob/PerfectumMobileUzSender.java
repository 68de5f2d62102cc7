/*
 * Builds and sends the form POST for one operator's web SMS page. prepareRequest turns the number,
 * the text and an optional captcha answer into a URL-encoded body. prepareHttpPost sets
 * browser-like AJAX headers, and executePost hands the body to the inherited executePostX with
 * UTF-8. The constructor stores a PerfectumMobileUzUtils instance in the inherited utils field for
 * reading replies, while the getters supply the URLs, domain, raw resource id and the activities
 * used for captcha entry and for ok or failed results.
 */
package belsaria.sender.uzbekistan.oper.uz.perfmob;

import android.app.Activity;
import android.content.Context;

import java.net.URLEncoder;

import belsaria.sender.freesmsmainapp.data.Captcha;
import belsaria.sender.freesmsmainapp.data.SendExecutionResult;
import belsaria.sender.freesmsmainapp.utils.ExceptionsUtils;
import belsaria.sender.freesmsmainapp.utils.Utils;
import belsaria.sender.uzbekistan.R;
import belsaria.sender.uzbekistan.activity.stub.PerfectumMobileUzGetCaptchaActivity;
import belsaria.sender.uzbekistan.activity.stub.PerfectumMobileUzResultOk;
import belsaria.sender.uzbekistan.activity.stub.PerfectumMobileUzSendResultFail;
import belsaria.sender.uzbekistan.oper.uz.ASenderUz;

import org.apache.http.client.methods.HttpPost;

public class PerfectumMobileUzSender extends ASenderUz {

	/**
	 * Used only to compute the countdown form field; a longer text is not shortened here.
	 */
	private static final int MAX_LETTERS_COUNT = 140;
	
	protected String domain = "perfectum.uz";

	private static final String targetURL = "http://www.perfectum.uz/interactive/sendsms";
	/**
	 * Send SMS URL
	 */
	private static final String targetURLSendSms = "http://www.perfectum.uz/send-sms.php";

	public PerfectumMobileUzSender(Context context) {
		super(context);
		// Replies for this sender are analysed through this utils object, so it has to be set
		// before any send.
		utils = new PerfectumMobileUzUtils(context);
	}

	@Override
	public String getTargetUrl() {
		return targetURL;
	}
	@Override
	public String getTargetUrlSendSms() {
		return targetURLSendSms;
	}
	
	@Override
	public Activity getGetCaptchaActivity()
	{
		return new PerfectumMobileUzGetCaptchaActivity();
	}

	@Override
	public Activity getSendResultFail()
	{
		return new PerfectumMobileUzSendResultFail();
	}

	@Override
	public Activity getSendResultOk()
	{
		return new PerfectumMobileUzResultOk();
	}

	@Override
	protected String prepareRequest(String operatorCode, String number, String smsText, Captcha captcha) {
		String urlParameters = "";
		StringBuilder urlPar = new StringBuilder();
		
		try {
			// Measured on the original text, before newline conversion; e.g. a 150-character text
			// gives 140 - 150 = -10, which the next line turns into 0.
			int countdown = MAX_LETTERS_COUNT - smsText.length();
			if(countdown < 0) countdown = 0;
			
			String finalText = Utils.getInstance().change_NSpecialSymbolsTo_R_N(smsText);
			String currLang = "";
			// currlang is sent empty unless the converted text contains Russian letters, in which
			// case it is 2.
			if (Utils.getInstance().hasRussianLetters(finalText)) {
				currLang = "2";
			}

			urlPar.append("receiver=").append(number).append("&");
			// Both receiver and sender carry the same number.
			urlPar.append("sender=").append(number).append("&");
			urlPar.append("smsmessage=").append(URLEncoder.encode(finalText, "UTF-8")).append("&");
			urlPar.append("countdown=").append(countdown).append("&");
			
			// The codevalue pair is added only when a captcha is passed, and its value is appended
			// without URL encoding.
			if(captcha != null) {
				urlPar.append("codevalue=").append(captcha.getCapture()).append("&");
			}
			// Last pair, so no trailing "&".
			urlPar.append("currlang=").append(currLang);

			urlParameters = urlPar.toString();
		} catch (Exception e) {
			// urlParameters is assigned only after every append succeeds, so any exception makes
			// the method return an empty string.
			ExceptionsUtils.handleException(e);
		}

		return urlParameters;
	}

	@Override
	protected int getResourcesInputStreamId()
	{
		return R.raw.perfmob_uz;
	}

	@Override
	public SendExecutionResult executePost(String targetURL, String urlParameters, Captcha captcha)
	{
		// The UTF-8 charset here matches the encoding of smsmessage in prepareRequest and the
		// charset in the Content-Type header.
		return executePostX(targetURL, urlParameters, captcha, true, "UTF-8");
	}

	@Override
	public void prepareHttpPost(HttpPost httpPost) {
		httpPost.setHeader("Accept",			"application/json, text/javascript, */*; q=0.01");
		httpPost.setHeader("Accept-Language",	"ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,be;q=0.2,pl;q=0.2");
		httpPost.setHeader("User-Agent",		"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0");
		httpPost.setHeader("Content-Type",		"application/x-www-form-urlencoded; charset=UTF-8");
		httpPost.setHeader("Host",				"www.perfectum.uz");
		httpPost.setHeader("Connection",		"keep-alive");
		httpPost.setHeader("Origin",			"http://www.perfectum.uz");
		httpPost.setHeader("X-Requested-With",	"XMLHttpRequest");
		httpPost.setHeader("Referer",			"http://www.perfectum.uz/interactive/sendsms");
	}

	@Override
	public String getDomain() {
		return domain;
	}
}
