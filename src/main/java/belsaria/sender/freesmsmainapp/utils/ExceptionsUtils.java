/*
 * Static logging helpers: errors go to Log.e and warnings to Log.w, under one tag. Each entry
 * carries the message, or "null" when it is missing, plus the stack trace.
 */
package belsaria.sender.freesmsmainapp.utils;

import android.util.Log;

/**
 * Reports errors and warnings to the Android log.
 */
public final class ExceptionsUtils {
	private static final String TAG = "FreeSms";

	private ExceptionsUtils() {
	}

	public static void handleException(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}

	public static void handleWarning(Throwable e) {
		Log.w(TAG, String.valueOf(e.getMessage()), e);
	}
}
