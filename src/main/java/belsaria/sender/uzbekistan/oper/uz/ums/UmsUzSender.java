/*
 * Builds and sends the POST for another operator's web SMS page, shaped like the Perfectum sender
 * but with windows-1251 text. prepareRequest builds the body, prepareHttpPost sets browser-like
 * page headers, and executePost passes both to the inherited executePostX using windows-1251. Both
 * URL getters return the same sms.php address. Replies are parsed by the UmsUzUtils object the
 * constructor places in utils.
 */
package belsaria.sender.uzbekistan.oper.uz.ums;

import android.app.Activity;
import android.content.Context;

import java.net.URLEncoder;

import belsaria.sender.freesmsmainapp.data.Captcha;
import belsaria.sender.freesmsmainapp.data.SendExecutionResult;
import belsaria.sender.freesmsmainapp.utils.ExceptionsUtils;
import belsaria.sender.freesmsmainapp.utils.Utils;
import belsaria.sender.uzbekistan.R;
import belsaria.sender.uzbekistan.activity.stub.UmsUzGetCaptchaActivity;
import belsaria.sender.uzbekistan.activity.stub.UmsUzSendResultFail;
import belsaria.sender.uzbekistan.activity.stub.UmsUzSendResultOk;
import belsaria.sender.uzbekistan.oper.uz.ASenderUz;

import org.apache.http.client.methods.HttpPost;

public class UmsUzSender extends ASenderUz {

	protected String domain = "sms.ums.uz";

	private static final String targetURL = "http://sms.ums.uz/sms.php";
	/**
	 * Send SMS URL
	 */
	private static final String targetURLSendSms = "http://sms.ums.uz/sms.php";
	
	public UmsUzSender(Context context) {
		super(context);
		// Must be set here so the base class can analyse replies with this operator's tokens.
		utils = new UmsUzUtils(context);
	}
	
	@Override
	public Activity getGetCaptchaActivity()
	{
		return new UmsUzGetCaptchaActivity();
	}

	@Override
	public Activity getSendResultFail()
	{
		return new UmsUzSendResultFail();
	}

	@Override
	public Activity getSendResultOk()
	{
		return new UmsUzSendResultOk();
	}

	@Override
	protected String prepareRequest(String operatorCode, String number, String smsText, Captcha captcha) {
		String urlParameters = "";
		StringBuilder urlPar = new StringBuilder();
		
		try {
			String finalText = Utils.getInstance().change_NSpecialSymbolsTo_R_N(smsText);

			// branch and entity are the same for every request.
			urlPar.append("branch=99897&").append("entity=sms&");
			urlPar.append("daddr=").append(number).append("&");
			// The text is encoded as windows-1251 to match the charset executePost passes on.
			urlPar.append("sms_text=").append(URLEncoder.encode(finalText, "windows-1251")).append("&");
			// bod is appended only with a captcha; without one the body ends with a trailing "&".
			if(captcha != null) {
				urlPar.append("bod=").append(captcha.getCapture());
			}

			urlParameters = urlPar.toString();
		} catch (Exception e) {
			// urlParameters is assigned only after every append, so any exception returns an empty
			// string.
			ExceptionsUtils.handleException(e);
		}

		return urlParameters;
	}

	@Override
	public SendExecutionResult executePost(String targetURL, String urlParameters, Captcha captcha)
	{
		// Uses the same windows-1251 charset as the sms_text encoding in prepareRequest.
		return executePostX(targetURL, urlParameters, captcha, true, "windows-1251");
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
	protected int getResourcesInputStreamId()
	{
		return R.raw.ums_uz;
	}

	@Override
	public void prepareHttpPost(HttpPost httpPost) {
		httpPost.setHeader("Cache-Control",		"max-age=0");
		httpPost.setHeader("Accept",			"text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
		httpPost.setHeader("Accept-Encoding",	"gzip, deflate");
		httpPost.setHeader("Accept-Language",	"ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,be;q=0.2,pl;q=0.2");
		httpPost.setHeader("User-Agent",		"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0");
		httpPost.setHeader("Host",				"sms.ums.uz");
		httpPost.setHeader("Connection",		"keep-alive");
		httpPost.setHeader("Origin",			"http://sms.ums.uz");
		httpPost.setHeader("Referer",			"http://sms.ums.uz/sms.php");
	}
	
	@Override
	public String getDomain() {
		return domain;
	}
}
