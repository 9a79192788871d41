// Stand-in for Google Play services' ConnectionResult (a sign-in service, not rebuilt): a failed
// connection and the screen that resolves it, if any.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public class ConnectionResult {
	private final Intent resolution;

	public ConnectionResult(Intent resolution) {
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) {
		// Starts the intent directly; the real class fires a PendingIntent.
		activity.startActivityForResult(resolution, requestCode);
	}
}
