/*
 * Reads a send response line by line and decides the outcome from marker strings loaded from app
 * resources. The first line that meets a success condition or holds a failure token sets
 * isSuccessfully. The tag-stripped text of that line goes to constructResult. If no line matches,
 * isSuccessfully ends up null, meaning the outcome is unknown. The captcha lookup reads nothing
 * and returns an empty Captcha.
 */
package belsaria.sender.uzbekistan.oper.uz.beeline;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import belsaria.sender.freesmsmainapp.data.Captcha;
import belsaria.sender.freesmsmainapp.oper.AUtils;
import belsaria.sender.freesmsmainapp.utils.ExceptionsUtils;
import belsaria.sender.uzbekistan.R;

public class BeeLineUzUtils extends AUtils {
    /**
     * A line counts as a success when it contains all four of these substrings together, in any
     * order.
     */
    private final static String[] okResultArray = {"checkstatus", "input", "name", "smsid"};
    private String badToken;
    private String badToken1;
    private String okToken;
    private String okToken1;


    public BeeLineUzUtils(final Context context) {
        this.context = context;
        badToken = context.getResources().getString(R.string.beeLineUzBadToken);
        badToken1 = context.getResources().getString(R.string.beeLineUzBadToken1);
        okToken = context.getResources().getString(R.string.beeLineUzOkToken);
        okToken1 = context.getResources().getString(R.string.beeLineUzOkToken1);
    }


    @Override
    public String analyzeResponse(final InputStream is,
            final Boolean isRedirected) throws IOException {
        // The response is always decoded as UTF-8, whatever charset the server declares.
        final BufferedReader rd = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String line;
        String extraInfo = null;
        while ((line = rd.readLine()) != null) {
            try {
                // The success tests run first, so a line that holds both a success marker and a
                // failure marker counts as a success.
                if (containsAll(line, okResultArray) || line.contains(okToken)
                        || line.contains(okToken1)) {
                    isSuccessfully = true;
                    extraInfo = removeTags(line);
                    break;
                } else if (line.contains(badToken) || line.contains(badToken1)) {
                    isSuccessfully = false;
                    extraInfo = removeTags(line);
                    break;
                }
            } catch (final Exception e) {
                // An exception stops the reading. If removeTags threw, extraInfo is still null, so
                // the outcome is reset to unknown below.
                ExceptionsUtils.handleException(e);
                break;
            }
        }
        rd.close();
        // If no line matched, or an exception came before extraInfo was set, the result is null
        // rather than a failure.
        if (extraInfo == null) isSuccessfully = null;
        return constructResult(extraInfo);
    }


    /**
     * Returns true for an empty tests array; otherwise it returns false on the first missing
     * substring.
     */
    private boolean containsAll(final String testString, final String[] tests) {
        for (String test : tests) {
            if (!testString.contains(test)) return false;
        }
        return true;
    }


    @Override
    public Captcha getCaptchaUrlAndDeText(final InputStream is) throws IOException {
        // No captcha is parsed here, so the stream is only closed and any close error is ignored.
        // The returned Captcha has two empty fields.
        if (is != null) try {
            is.close();
        } catch (final IOException ex) {}
        return new Captcha("", "");
    }
}
