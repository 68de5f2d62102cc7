/*
 * Runs the MainScreen test through JUnitCore from a plain main method and prints each failure's
 * trace to stderr. The test builds UzbekistanMainActivity under Robolectric, prints its title and
 * walks the content view tree. Spinners print their selection and all their items, other view
 * groups recurse into their children, and text views print their text and any hint. The exit code
 * reports whether the run passed.
 */
package belsaria.sender.uzbekistan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import belsaria.sender.uzbekistan.activity.UzbekistanMainActivity;

/**
 * Starts the app under Robolectric and prints what its main screen shows:
 * mvn -q test-compile exec:java
 */
public class RunApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(MainScreen.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        // Robolectric leaves a non-daemon thread behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class MainScreen {
        @Test
        public void show() {
            UzbekistanMainActivity main = Robolectric.setupActivity(UzbekistanMainActivity.class);
            System.out.println(main.getTitle());
            print(main.getWindow().getDecorView().findViewById(android.R.id.content));
        }

        private static void print(View view) {
            // Spinner is checked first because it is itself a ViewGroup. Otherwise its child views
            // would be walked instead of its adapter items.
            if (view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                StringBuilder items = new StringBuilder();
                // Each item is prefixed with a space, so a spinner showing a over the items a and
                // b prints "operatorCodes: a of a b".
                for (int i = 0; i < spinner.getCount(); i++) items.append(' ').append(spinner.getItemAtPosition(i));
                System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + spinner.getSelectedItem() + " of" + items);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
            } else if (view instanceof TextView) {
                // The hint part is added only when a hint is set, so plain labels print just their
                // quoted text.
                String hint = ((TextView) view).getHint() == null ? "" : " (hint: " + ((TextView) view).getHint() + ")";
                System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": \""
                        + ((TextView) view).getText() + "\"" + hint);
            }
        }
    }
}
