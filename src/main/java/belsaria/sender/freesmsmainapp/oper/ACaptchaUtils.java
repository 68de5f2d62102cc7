package belsaria.sender.freesmsmainapp.oper;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import java.net.URI;

import belsaria.sender.freesmsmainapp.activity.AMainActivity;
import belsaria.sender.freesmsmainapp.data.Captcha;
import belsaria.sender.freesmsmainapp.utils.ExceptionsUtils;

/**
 * Loads one operator's captcha: the page through the operator's sender, then the image in the same
 * cookie session.
 */
public abstract class ACaptchaUtils {
	protected final AMainActivity context;

	public ACaptchaUtils(AMainActivity context) {
		this.context = context;
	}

	protected abstract ASender createSender();

	/**
	 * The captcha of the operator's page, with its image when the page names one; null when the
	 * page could not be read.
	 */
	public Captcha loadCaptcha() {
		ASender sender = createSender();
		Captcha captcha = sender.getCaptchaUrlAndDeText();
		if (captcha != null && captcha.getUrl().length() > 0) {
			try {
				HttpGet get = new HttpGet(URI.create(sender.getTargetUrl()).resolve(captcha.getUrl()));
				captcha.setImage(EntityUtils.toByteArray(sender.getSecureHttpClient().execute(get).getEntity()));
			} catch (Exception e) {
				ExceptionsUtils.handleException(e);
			}
		}
		return captcha;
	}
}
