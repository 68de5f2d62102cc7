/*
 * Builds a new Apache HttpClient for each request, all sharing one static cookie store. Https
 * trusts either the operator's bundled certificates or the platform defaults. A system property
 * can route every request through a gateway. sendSms takes the form body from prepareRequest and
 * hands it to the subclass's executePost, which can use executePostX. executePostX posts the body
 * and lets utils turn the reply stream into text and an outcome. getCaptchaUrlAndDeText fetches
 * the form page in the same cookie session. The utils field, which subclasses fill, reads every
 * reply.
 */
package belsaria.sender.freesmsmainapp.oper;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import belsaria.sender.freesmsmainapp.data.Captcha;
import belsaria.sender.freesmsmainapp.data.SendExecutionResult;
import belsaria.sender.freesmsmainapp.oper.x.IOperatorProperties;
import belsaria.sender.freesmsmainapp.utils.ExceptionsUtils;

/**
 * Posts an SMS through one operator's web form and reads the reply with the operator's utils.
 */
public abstract class ASender implements IOperatorProperties {
	/**
	 * "host:port": when set, every request goes there over plain HTTP, still naming the operator's
	 * host.
	 */
	public static final String GATEWAY_PROPERTY = "belsaria.sender.gateway";
	/**
	 * One session for the whole app: the send posts in the session that the captcha page opened.
	 */
	private static final CookieStore cookies = new BasicCookieStore();

	protected Context context;
	/**
	 * Parser for this operator's pages. Both executePostX and getCaptchaUrlAndDeText hand it the
	 * raw response stream.
	 */
	protected AUtils utils;

	public ASender(Context context) {
		this.context = context;
	}

	public abstract String getTargetUrl();

	public abstract String getTargetUrlSendSms();

	public abstract String getDomain();

	/**
	 * The raw resource with the PEM certificates that https trusts; empty for the system's trust.
	 */
	protected abstract int getResourcesInputStreamId();

	/**
	 * Its result is passed to executePost as urlParameters, so it must already be encoded as a
	 * form body.
	 */
	protected abstract String prepareRequest(String operatorCode, String number, String smsText, Captcha captcha);

	public abstract SendExecutionResult executePost(String targetURL, String urlParameters, Captcha captcha);

	/**
	 * Hook to adjust each post before its body is attached.
	 */
	public abstract void prepareHttpPost(HttpPost httpPost);

	public SendExecutionResult sendSms(String operatorCode, String number, String smsText, Captcha captcha) {
		return executePost(getTargetUrlSendSms(), prepareRequest(operatorCode, number, smsText, captcha), captcha);
	}

	/**
	 * Any exception here (building the client, the network or the parser) is logged and becomes a
	 * failed result. Its text is the exception message, or "null" when the message is missing.
	 */
	protected SendExecutionResult executePostX(String targetURL, String urlParameters, Captcha captcha,
			boolean isRedirected, String charset) {
		try {
			HttpPost post = new HttpPost(targetURL);
			prepareHttpPost(post);
			// The body string is encoded in the given charset, so a site expecting a single-byte
			// encoding gets Cyrillic text as those bytes.
			StringEntity body = new StringEntity(urlParameters, charset);
			// Set after construction because the charset constructor of StringEntity gives a
			// text/plain type, which a form post must not carry.
			body.setContentType("application/x-www-form-urlencoded");
			post.setEntity(body);
			HttpResponse response = getSecureHttpClient().execute(post);
			// analyzeResponse must run before isSuccessfully, because it sets the flag that call
			// reads.
			String text = utils.analyzeResponse(response.getEntity().getContent(), isRedirected);
			return new SendExecutionResult(utils.isSuccessfully(), text);
		} catch (Exception e) {
			ExceptionsUtils.handleException(e);
			return new SendExecutionResult(false, String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Reads the operator's form page for its captcha; null when the page could not be read.
	 */
	public Captcha getCaptchaUrlAndDeText() {
		try {
			// Goes through the shared cookie store, so the session this page opens is kept for the
			// captcha image and the later post.
			HttpResponse response = getSecureHttpClient().execute(new HttpGet(getTargetUrl()));
			return utils.getCaptchaUrlAndDeText(response.getEntity().getContent());
		} catch (Exception e) {
			ExceptionsUtils.handleException(e);
			return null;
		}
	}

	public HttpClient getSecureHttpClient() throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		client.setCookieStore(cookies);

		// An empty in-memory keystore that will hold only the certificates from the raw resource.
		KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
		trusted.load(null, null);
		int count = 0;
		// The resource is opened on every client build. Its certificates are stored under the
		// aliases cert0, cert1 and so on.
		try (InputStream in = context.getResources().openRawResource(getResourcesInputStreamId())) {
			for (Certificate c : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
				trusted.setCertificateEntry("cert" + count++, c);
			}
		}
		// If the resource holds no certificate (count 0), the default https factory stays. With
		// one or more, https trusts only those.
		SSLSocketFactory factory = count == 0 ? SSLSocketFactory.getSocketFactory() : new SSLSocketFactory(trusted);
		client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", factory, 443));

		String gateway = System.getProperty(GATEWAY_PROPERTY);
		if (gateway != null) {
			String[] hostPort = gateway.split(":");
			final HttpRoute route = new HttpRoute(new HttpHost(hostPort[0], Integer.parseInt(hostPort[1])));
			// The planner ignores the target and the request and returns this same route every
			// time.
			client.setRoutePlanner((target, request, httpContext) -> route);
		}
		return client;
	}
}
