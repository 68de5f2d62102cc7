/*
 * Builds and posts the form that sends one SMS through this operator's web send page, and supplies
 * the captcha and result screens used around that send. prepareRequest turns the operator code,
 * number, text and optional captcha into a URL-encoded body. executePost passes that body to the
 * base executePostX with UTF-8. prepareHttpPost adds browser-style headers that name the send
 * host. Parsing of the reply is delegated to the BeeLineUzUtils instance set as utils in the
 * constructor.
 */
package belsaria.sender.uzbekistan.oper.uz.beeline;

import android.app.Activity;
import android.content.Context;

import java.net.URLEncoder;
import java.util.Random;

import belsaria.sender.freesmsmainapp.data.Captcha;
import belsaria.sender.freesmsmainapp.data.SendExecutionResult;
import belsaria.sender.freesmsmainapp.utils.ExceptionsUtils;
import belsaria.sender.freesmsmainapp.utils.Utils;
import belsaria.sender.uzbekistan.R;
import belsaria.sender.uzbekistan.activity.stub.BeeLineUzGetCaptchaActivity;
import belsaria.sender.uzbekistan.activity.stub.BeeLineUzSendResultFail;
import belsaria.sender.uzbekistan.activity.stub.BeeLineUzSendResultOk;
import belsaria.sender.uzbekistan.oper.uz.ASenderUz;

import org.apache.http.client.methods.HttpPost;

public class BeeLineUzSender extends ASenderUz {
    //beeline.uz
    private static final String targetURL = "https://beeline.uz/uz/nav/sms-send";
    /**
     * This is the form endpoint that receives the body built by prepareRequest; the Origin and
     * Referer headers set in prepareHttpPost point at the same host.
     */
    private static final String targetURLSendSms = "https://sms-send.beeline.uz/ru/send.wbp";

    /**
     * The field is not final, so a subclass may change the value that getDomain returns.
     */
    protected String domain = "sms-send.beeline.uz";


    public BeeLineUzSender(final Context context) {
        super(context);
        // utils supplies analyzeResponse and getCaptchaUrlAndDeText for this operator.
        this.utils = new BeeLineUzUtils(context);
    }


    @Override
    public Activity getGetCaptchaActivity() {
        return new BeeLineUzGetCaptchaActivity();
    }


    @Override
    public Activity getSendResultFail() {
        return new BeeLineUzSendResultFail();
    }


    @Override
    public Activity getSendResultOk() {
        return new BeeLineUzSendResultOk();
    }


    @Override
    protected String prepareRequest(final String operatorCode,
            final String number, final String smsText, final Captcha captcha) {
        String urlParameters = "";
        StringBuilder sb = new StringBuilder();
        try {
            // Utils converts line breaks in the text before percent-encoding. The same encoded
            // text is then sent as both smstext and dirtysmstext.
            final String smsString = URLEncoder.encode(
                    Utils.getInstance().change_NSpecialSymbolsTo_R_N(smsText), "UTF-8");

            String smsToPrefix = operatorCode;
            // A two-character code gets the prefix 998, so "93" becomes "99893". A null code, or a
            // code of any other length, falls back to "99890".
            if ((smsToPrefix != null) && (smsToPrefix.length() == 2)) {
                smsToPrefix = "998" + smsToPrefix;
            } else {
                smsToPrefix = "998" + "90";//in case
            }

            //prepare post
            sb.append("send=").append("").append("&");
            sb.append("smstext=").append(smsString).append("&");
            sb.append("smstoprefix=").append(smsToPrefix).append("&");
            sb.append("smsto=").append(number).append("&");
            sb.append("dirtysmstext=").append(smsString).append("&");
            // The captcha fields are sent only when a captcha exists, and confirmcode carries
            // captcha.getCapture().
            if (captcha != null) {
                sb.append("confirm_key=").append("").append("&");
                sb.append("confirmcode=").append(captcha.getCapture()).append("&");
            }

            Random random = new Random();
            // Because nextInt(n) returns 0 to n-1, x falls in 15..50 and y in 4..11. These fill
            // the click-position fields that a form image button submits.
            int x = random.nextInt(36) + 15;//random click coordinates
            int y = random.nextInt(8) + 4;
            sb.append("x=").append(x).append("&");
            // The last pair has no trailing ampersand.
            sb.append("y=").append(y);

            //get result
            urlParameters = sb.toString();
        } catch (Exception e) {
            // Any exception, such as an unsupported charset, leaves urlParameters as an empty
            // string, because it is assigned only after the builder finishes.
            ExceptionsUtils.handleException(e);
        }

        return urlParameters;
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
    protected int getResourcesInputStreamId() {
        return R.raw.beeline_uz;
    }


    @Override
    public SendExecutionResult executePost(final String targetURL,
            final String urlParameters, final Captcha captcha) {
        // The charset is fixed to UTF-8, matching the URLEncoder encoding used in prepareRequest.
        return executePostX(targetURL, urlParameters, captcha, true, "UTF-8");
    }


    @Override
    public void prepareHttpPost(final HttpPost post) {
        // These headers copy a desktop browser's submission from the send page. Host, Origin and
        // Referer all name the endpoint host.
        post.setHeader("Cache-Control", "max-age=0");
        post.setHeader("Accept",
                "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
        post.setHeader("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4,be;q=0.2,pl;q=0.2");
        post.setHeader("User-Agent",
                "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0");
        post.setHeader("Host", "sms-send.beeline.uz");
        post.setHeader("Connection", "keep-alive");
        post.setHeader("Origin", "https://sms-send.beeline.uz");
        post.setHeader("Referer", "https://sms-send.beeline.uz/ru/send.wbp");
    }


    @Override
    public String getDomain() {
        return domain;
    }
}
