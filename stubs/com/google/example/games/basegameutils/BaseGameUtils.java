// Small replacement for BaseGameUtils, a helper from Play Games' samples, written from its callers.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {
	/** Starts the result's resolution and returns true, or shows the message and returns false. */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) {
			result.startResolutionForResult(activity, requestCode);
			return true;
		}
		showAlert(activity, fallbackErrorMessage);
		return false;
	}

	public static void showActivityResultError(Activity activity, int requestCode, int resultCode,
			String errorDescription) {
		// Always shows the given text; the sample helper picks its message from resultCode.
		showAlert(activity, errorDescription);
	}

	private static void showAlert(Activity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).show();
	}
}
