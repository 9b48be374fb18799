/*
 * Shows a message in a snackbar for the given view and activity, then passes the JSON parse
 * exception to the shared crash reporter; holds no state.
 */
package app.download;

import android.app.Activity;
import android.view.View;

import app.util.SnackbarHelper;

import crash.CrashReporter;

import org.json.JSONException;

public final class ErrorReporter {

	/**
	 * Always shows the snackbar first, then reports the exception.
	 */
	public static void showErrorSnackbar(View view, Activity activity, String message, String type, JSONException e) {
		SnackbarHelper.showSnackbar(view, activity, message, type);
		CrashReporter.getInstance().report(e);
	}
}
