package belsaria.sender.uzbekistan.activity;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;

import belsaria.sender.freesmsmainapp.activity.AMainActivity;
import belsaria.sender.uzbekistan.R;
import belsaria.sender.uzbekistan.data.UzbCaptchaKeeper;
import belsaria.sender.uzbekistan.oper.uz.UzbSendSMSTask;
import belsaria.sender.uzbekistan.utils.UzbAppRealizationUtils;
import belsaria.sender.uzbekistan.utils.UzbDefaultOperatorUtils;

/**
 * Uzbek main screen; the base activity runs the flow and this class supplies the country-specific
 * parts.
 */
public class UzbekistanMainActivity extends AMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets up the views; the screen then opens with the SMS
        // area already tapped.
        smsArea.performClick();
    }

    @Override
    protected void initAppRealizationSpecific() {
        appRealizationUtils = new UzbAppRealizationUtils(getContext());
        defaultOperatorUtils = new UzbDefaultOperatorUtils();
        numberPrefix.setText(R.string.country_code);
        captchaKeeper = new UzbCaptchaKeeper(getContext());
    }

    /**
     * Each send gets its own new thread, so the network request stays off the UI thread.
     */
    @Override
    protected void runSendSMSTaskThread(Integer operatorIndex,
            String operatorCode, String number, String sms) {
        // here we can implement specific country task
        (new Thread(new UzbSendSMSTask(operatorIndex, operatorCode, number,
                sms, getContext(), captcha))).start();
    }

    @Override
    protected void setSelectedOperatorInAutoCaseCountrySpecificOperator() {
        String numberStr = numberField.getText().toString();
        // An empty number selects nothing. Otherwise the operator follows the spinner's code, not
        // the typed digits, and that item must parse as an integer. An int, not an Integer, so that
        // whichOperator(int) is chosen over the deprecated whichOperator(Object).
        if (numberStr.length() != 0) {//not zero count
            // get operator from spinner and set it
            int code = Integer.parseInt(operatorCodes.getSelectedItem().toString());
            setSelectedOperatorInAutoCase(((UzbDefaultOperatorUtils) defaultOperatorUtils)
                    .whichOperator(code));
        }
    }

    @Override
    protected void initGoogleAnalyticsTrackers() {
        // Any failure while setting up analytics is swallowed, so the activity still starts.
        try {
            easyTracker = EasyTracker.getInstance(this);
            // Get the GoogleAnalytics singleton.
            tracker = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");
            GoogleAnalytics.getInstance(this).setDefaultTracker(tracker);
        } catch (Exception e) {
        }
    }
}
