package belsaria.sender.freesmsmainapp.oper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

import belsaria.sender.freesmsmainapp.data.Captcha;

/**
 * Reads an operator's pages: the reply to a send and the captcha on the form page.
 */
public abstract class AUtils {
	protected Context context;
	/**
	 * The outcome of the last reply read: true, false, or null when nothing was recognised.
	 */
	protected Boolean isSuccessfully = false;

	public Boolean isSuccessfully() {
		return isSuccessfully;
	}

	/**
	 * Sets isSuccessfully and returns the text to show.
	 */
	public abstract String analyzeResponse(InputStream is, Boolean isRedirected) throws IOException;

	public abstract Captcha getCaptchaUrlAndDeText(InputStream is) throws IOException;

	protected String constructResult(String result) {
		return result == null ? "" : result;
	}

	protected String removeTags(String html) {
		return html.replaceAll("<[^>]*>", "");
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
