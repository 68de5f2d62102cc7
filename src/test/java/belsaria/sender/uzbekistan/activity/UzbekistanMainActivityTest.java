/*
 * Drives UzbekistanMainActivity under Robolectric, with every HTTP request routed to a local
 * OperatorsGateway through the ASender gateway property; the gateway starts once for the whole
 * class. Each test fills the spinner, number and text, clicks send and polls for the next started
 * Intent. The captcha load and the send run on real threads, so nextScreen idles the main looper
 * and sleeps between checks. Captcha and result screens are built from the Intents that main
 * started; captcha answers are fed back to main. gateway.printed is checked for the line recorded
 * for each accepted send.
 */
package belsaria.sender.uzbekistan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import belsaria.sender.freesmsmainapp.oper.ASender;
import belsaria.sender.gateway.OperatorsGateway;
import belsaria.sender.uzbekistan.R;
import belsaria.sender.uzbekistan.activity.stub.BeeLineUzSendResultFail;
import belsaria.sender.uzbekistan.activity.stub.BeeLineUzSendResultOk;
import belsaria.sender.uzbekistan.activity.stub.PerfectumMobileUzResultOk;
import belsaria.sender.uzbekistan.activity.stub.PerfectumMobileUzSendResultFail;
import belsaria.sender.uzbekistan.activity.stub.UmsUzGetCaptchaActivity;
import belsaria.sender.uzbekistan.activity.stub.UmsUzSendResultFail;
import belsaria.sender.uzbekistan.activity.stub.UmsUzSendResultOk;
import belsaria.sender.uzbekistan.activity.stub.UzMobileUzGetCaptchaActivity;
import belsaria.sender.uzbekistan.activity.stub.UzMobileUzSendResultOk;

/**
 * The main screen as a user works it, sending through the operators' stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UzbekistanMainActivityTest {
    /**
     * Positions in the operatorCodes spinner that the tests select; each name gives the code the
     * test takes that position to hold.
     */
    private static final int CODE_90 = 0, CODE_97 = 3, CODE_98 = 4, CODE_99 = 5;
    private static OperatorsGateway gateway;
    private UzbekistanMainActivity main;

    @BeforeClass
    public static void startGateway() throws Exception {
        // The property is set from the gateway's reported port, so every client ASender builds
        // during these tests takes the gateway route.
        gateway = new OperatorsGateway(0);
        System.setProperty(ASender.GATEWAY_PROPERTY, "127.0.0.1:" + gateway.getPort());
    }

    @AfterClass
    public static void stopGateway() {
        // Cleared so that clients built after this class no longer take the gateway route.
        System.clearProperty(ASender.GATEWAY_PROPERTY);
        gateway.stop();
    }

    @Before
    public void open() {
        // A fresh activity for each test, so field contents and started screens do not carry over.
        main = Robolectric.setupActivity(UzbekistanMainActivity.class);
    }

    @Test
    public void mainScreenShowsPrefixPicksOperatorAndRefusesEmptyNumber() {
        assertEquals("+998", ((TextView) main.findViewById(R.id.numberPrefix)).getText().toString());
        // With an empty number, send must show the toast and start nothing, because that check
        // comes before the worker thread.
        main.findViewById(R.id.sendButton).performClick();
        assertEquals("Enter the number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        fill(CODE_98, "1234567", "");
        // Clicking the text area runs operator detection, which must name the operator for the
        // code at CODE_98.
        main.findViewById(R.id.smsArea).performClick();
        assertEquals("PERFMOB_UZ", ((TextView) main.findViewById(R.id.operatorName)).getText().toString());
    }

    @Test
    public void beelineSendsOrReportsTheSitesError() throws Exception {
        // The & and + in the text check that the form encoding delivers them intact, as the
        // recorded line confirms.
        assertEquals("Сообщение отправлено на номер +998901234567",
                result(send(CODE_90, "1234567", "Salom & 2+2=4"), BeeLineUzSendResultOk.class));
        assertTrue(gateway.printed.contains("sms sms-send.beeline.uz 1234567 Salom & 2+2=4"));
        // A five-digit number makes the gateway reject the send, and that reply must open the Fail
        // screen.
        assertEquals("Сообщение не отправлено: проверьте номер и текст",
                result(send(CODE_90, "12345", "Salom"), BeeLineUzSendResultFail.class));
    }

    @Test
    public void perfectumSendsOrReportsTheWrongFields() throws Exception {
        // An accepted send here shows empty text, because this operator's reader gives no text for
        // an ok status (see OperatorRulesTest).
        assertEquals("", result(send(CODE_98, "7654321", "Привет & 2+2=4"), PerfectumMobileUzResultOk.class));
        assertTrue(gateway.printed.contains("sms www.perfectum.uz 7654321 Привет & 2+2=4"));
        // A six-digit number is reported as an error on the receiver field.
        assertEquals("Ошибка в полях:\n[\"receiver\"]",
                result(send(CODE_98, "765432", "Привет"), PerfectumMobileUzSendResultFail.class));
    }

    @Test
    public void uzMobileSendsWithTheCaptchaCode() throws Exception {
        // The code typed is the one the gateway last recorded for this host's captcha, so the send
        // carries the right answer.
        Intent sent = answerCaptcha(send(CODE_99, "1112233", "Salom & 2+2=4"), UzMobileUzGetCaptchaActivity.class,
                lastCaptcha("sms.uzcdma.uz"));
        assertEquals("SMS успешно отправлено на номер 1112233", result(sent, UzMobileUzSendResultOk.class));
        assertTrue(gateway.printed.contains("sms sms.uzcdma.uz 1112233 Salom & 2+2=4"));
    }

    @Test
    public void umsSendsWithTheRightCodeAndRefusesAWrongOne() throws Exception {
        Intent sent = answerCaptcha(send(CODE_97, "4445566", "Привет & 2+2=4"), UmsUzGetCaptchaActivity.class,
                lastCaptcha("sms.ums.uz"));
        assertEquals("Ваше сообщение принято\nНомер: 4445566\n", result(sent, UmsUzSendResultOk.class));
        assertTrue(gateway.printed.contains("sms sms.ums.uz 4445566 Привет & 2+2=4"));

        // Picks a code that cannot match: 0000, or 1111 when 0000 happens to be the right one.
        String wrong = lastCaptcha("sms.ums.uz").equals("0000") ? "1111" : "0000";
        // This send loads a new captcha, and answering it wrongly must open the Fail screen.
        sent = answerCaptcha(send(CODE_97, "4445566", "Привет"), UmsUzGetCaptchaActivity.class, wrong);
        assertEquals("Ваше сообщение не принято:\n* неверный код с картинки\n", result(sent, UmsUzSendResultFail.class));
    }

    /**
     * Sets the spinner, number and text directly. No click happens, so the activity's listeners do
     * not run here.
     */
    private void fill(int codePosition, String number, String sms) {
        ((Spinner) main.findViewById(R.id.operatorCodes)).setSelection(codePosition);
        ((EditText) main.findViewById(R.id.numberField)).setText(number);
        ((EditText) main.findViewById(R.id.smsArea)).setText(sms);
    }

    /** Types the number and text, presses send and returns the screen it opens. */
    private Intent send(int codePosition, String number, String sms) throws InterruptedException {
        fill(codePosition, number, sms);
        main.findViewById(R.id.sendButton).performClick();
        return nextScreen();
    }

    private Intent nextScreen() throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 seconds, for the worker's HTTP round trip. Each
        // round first runs queued main-looper work, such as the runOnUiThread that starts the next
        // screen.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(main).getNextStartedActivity();
            // getNextStartedActivity removes the Intent it returns, so each call yields only a
            // newly started screen.
            if (started != null) return started;
            Thread.sleep(50);
        }
        throw new AssertionError("no screen opened");
    }

    private Intent answerCaptcha(Intent captcha, Class<? extends Activity> screenClass, String code)
            throws InterruptedException {
        // The captcha Intent must address the operator's own captcha screen class.
        assertEquals(screenClass.getName(), captcha.getComponent().getClassName());
        // The screen is built from that same Intent, so it decodes the image bytes main placed in
        // it.
        Activity screen = Robolectric.buildActivity(screenClass, captcha).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.captchaImage)).getDrawable());
        ((EditText) screen.findViewById(R.id.captchaField)).setText(code);
        screen.findViewById(R.id.captchaOk).performClick();
        // Feeding the screen's result code and Intent back to main invokes onActivityResult, which
        // runs the parked send.
        shadowOf(main).receiveResult(captcha, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return nextScreen();
    }

    private String lastCaptcha(String host) {
        String code = null;
        for (String line : gateway.printed) {
            // The last matching line wins, since each send loads a new captcha. The code is the
            // text after the last space, so "captcha host abcd" gives abcd. With no match the
            // result is null.
            if (line.startsWith("captcha " + host + " ")) code = line.substring(line.lastIndexOf(' ') + 1);
        }
        return code;
    }

    private static String result(Intent started, Class<? extends Activity> screenClass) {
        // Checks the Ok or Fail screen class first, then reads the text SendResultActivity put in
        // R.id.result.
        assertEquals(screenClass.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(screenClass, started).setup().get();
        return ((TextView) screen.findViewById(R.id.result)).getText().toString();
    }
}
