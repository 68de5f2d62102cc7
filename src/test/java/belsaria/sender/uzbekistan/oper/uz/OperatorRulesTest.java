/*
 * Checks the Uzbekistan operator rules, using Robolectric only to supply an application Context.
 * Covered are the code-to-operator mapping of UzbDefaultOperatorUtils, OPERATOR.getOperator by
 * index, the empty name for an index with no operator, and each operator's AUtils parsing. Each
 * reply body is encoded in the charset given for that operator and passed to analyzeResponse with
 * isRedirected true. The returned text and isSuccessfully are then compared. A new utils object is
 * made before each reply, because isSuccessfully is a field that keeps the last outcome.
 */
package belsaria.sender.uzbekistan.oper.uz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import belsaria.sender.freesmsmainapp.data.Captcha;
import belsaria.sender.freesmsmainapp.oper.AUtils;
import belsaria.sender.uzbekistan.oper.uz.ASenderUz.OPERATOR;
import belsaria.sender.uzbekistan.oper.uz.beeline.BeeLineUzUtils;
import belsaria.sender.uzbekistan.oper.uz.perfmob.PerfectumMobileUzUtils;
import belsaria.sender.uzbekistan.oper.uz.ums.UmsUzUtils;
import belsaria.sender.uzbekistan.oper.uz.uzmob.UzMobileUzUtils;
import belsaria.sender.uzbekistan.utils.UzbAppRealizationUtils;
import belsaria.sender.uzbekistan.utils.UzbDefaultOperatorUtils;

/**
 * The rules the sends rest on: which operator a code picks, and how each site's reply is read.
 */
@RunWith(RobolectricTestRunner.class)
public class OperatorRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void codePicksOperatorAndUnknownIndexHasNoName() {
        UzbDefaultOperatorUtils rules = new UzbDefaultOperatorUtils();
        assertEquals(OPERATOR.BEELINE_UZ, rules.whichOperator(91));
        assertEquals(OPERATOR.UZMOB_UZ, rules.whichOperator(95));
        assertEquals(OPERATOR.PERFMOB_UZ, rules.whichOperator(98));
        assertEquals(OPERATOR.UMS_UZ, rules.whichOperator(97));
        // A code that no operator owns gives null rather than some default operator.
        assertNull(rules.whichOperator(93));
        assertEquals(OPERATOR.UZMOB_UZ, OPERATOR.getOperator(2));
        // Index 4 names no operator, yet it must still yield properties, with an empty name.
        assertEquals("", new UzbAppRealizationUtils(context).getOperatorProperties(4).getOperatorName(4));
    }

    @Test
    public void beelineReply() throws IOException {
        AUtils utils = new BeeLineUzUtils(context);
        // Only the message line survives with its tags stripped; the other line's x does not
        // appear in the result.
        assertEquals("Сообщение отправлено", read(utils, "<p>x</p>\n<b>Сообщение отправлено</b>", "UTF-8"));
        assertTrue(utils.isSuccessfully());
        utils = new BeeLineUzUtils(context);
        assertEquals("Xabar yuborilmadi", read(utils, "<i>Xabar yuborilmadi</i>", "UTF-8"));
        assertFalse(utils.isSuccessfully());
        utils = new BeeLineUzUtils(context);
        // With no known phrase the text is empty and isSuccessfully is null, which ASendSMSTask
        // sends to the Fail screen.
        assertEquals("", read(utils, "<p>nothing here</p>", "UTF-8"));
        assertNull(utils.isSuccessfully());
    }

    @Test
    public void perfectumReply() throws IOException {
        AUtils utils = new PerfectumMobileUzUtils(context);
        // An ok status yields empty text even though the reply carries a message field.
        assertEquals("", read(utils, "{\"msgStatus\":\"ok\",\"message\":\"sent\"}", "UTF-8"));
        assertTrue(utils.isSuccessfully());
        utils = new PerfectumMobileUzUtils(context);
        // An error on the codevalue field is reported as a wrong captcha code; other fields come
        // back as a raw list, as the next case shows.
        assertEquals("Неверный код с картинки",
                read(utils, "{\"msgStatus\":\"error\",\"errorFields\":[\"codevalue\"]}", "UTF-8"));
        assertFalse(utils.isSuccessfully());
        utils = new PerfectumMobileUzUtils(context);
        assertEquals("Ошибка в полях:\n[\"smsmessage\"]",
                read(utils, "{\"msgStatus\":\"error\",\"errorFields\":[\"smsmessage\"]}", "UTF-8"));
        // A reply that is not JSON gives empty text; its isSuccessfully is not checked here.
        assertEquals("", read(new PerfectumMobileUzUtils(context), "<html></html>", "UTF-8"));
    }

    @Test
    public void uzMobileCaptchaAndReply() throws IOException {
        // The hidden askod value yields both the image url, with .png appended, and the text
        // paired with the captcha.
        Captcha captcha = new UzMobileUzUtils(context).getCaptchaUrlAndDeText(stream(
                "<form>\n<input type='hidden' name='askod' value='k3x9'>\n</form>", "windows-1251"));
        assertEquals("k3x9.png", captcha.getUrl());
        assertEquals("k3x9", captcha.getDeCapture());
        AUtils utils = new UzMobileUzUtils(context);
        assertEquals("SMS успешно отправлено на 1234567", read(utils, "<p>SMS успешно отправлено на 1234567</p>", "UTF-8"));
        assertTrue(utils.isSuccessfully());
        utils = new UzMobileUzUtils(context);
        // A rejected code comes back inside an input field's value attribute, which the reader
        // extracts.
        assertEquals("Код неверен", read(utils, "<input type=\"text\" name=\"askod1\" value=\"Код неверен\">", "UTF-8"));
        assertFalse(utils.isSuccessfully());
        utils = new UzMobileUzUtils(context);
        // Every matching line is kept, and the lines are joined with \n.
        assertEquals("SMS не отправлено\nSMS не отправлено", read(utils, "<p>SMS не отправлено</p>\n<p>SMS не отправлено</p>", "UTF-8"));
        assertFalse(utils.isSuccessfully());
        utils = new UzMobileUzUtils(context);
        assertEquals("", read(utils, "<p>hello</p>", "UTF-8"));
        assertNull(utils.isSuccessfully());
    }

    @Test
    public void umsCaptchaAndReply() throws IOException {
        // The img src is kept as given, a relative path that ACaptchaUtils.loadCaptcha resolves
        // against the target URL.
        Captcha captcha = new UmsUzUtils(context).getCaptchaUrlAndDeText(stream(
                "<p>\n<img src='/c.php?r=1' alt='captcha'>\n</p>", "windows-1251"));
        assertEquals("/c.php?r=1", captcha.getUrl());
        AUtils utils = new UmsUzUtils(context);
        // The <br> and the extra spaces are gone: lines are trimmed and inner runs of spaces
        // shrink to one, giving "Номер: 1234567".
        assertEquals("Ваше сообщение принято\nНомер: 1234567",
                read(utils, "<b>Ваше сообщение принято<br>\n  Номер:   1234567", "windows-1251"));
        assertTrue(utils.isSuccessfully());
        utils = new UmsUzUtils(context);
        // Blank lines are dropped, and each reason line after the heading gains a "* " prefix.
        assertEquals("Ваше сообщение не принято:\n* либо номер,\n* либо текст\n* неверный код",
                read(utils, "<b>Ваше сообщение не принято:\n\nлибо номер,\n либо текст\nневерный код", "windows-1251"));
        assertFalse(utils.isSuccessfully());
        utils = new UmsUzUtils(context);
        assertEquals("", read(utils, "<p>hello</p>", "windows-1251"));
        assertNull(utils.isSuccessfully());
    }

    private static String read(AUtils utils, String body, String charset) throws IOException {
        // Every check through this helper passes isRedirected as true.
        return utils.analyzeResponse(stream(body, charset), true);
    }

    private static ByteArrayInputStream stream(String body, String charset) throws IOException {
        // The body is encoded in the named charset, so a reader that decoded with a different one
        // would garble the Cyrillic text and fail the comparison.
        return new ByteArrayInputStream(body.getBytes(charset));
    }
}
