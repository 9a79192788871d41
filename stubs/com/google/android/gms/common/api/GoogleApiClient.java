// Stand-in for Google Play services' GoogleApiClient (a sign-in service, not rebuilt). connect()
// posts its outcome to the main looper: connected once a player chose the sign-in screen
// (Games.signedInPlayer), else a sign-in-required failure whose resolution opens that screen.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

public class GoogleApiClient {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private ConnectionCallbacks callbacks;
	private OnConnectionFailedListener failedListener;
	private boolean connected;

	public boolean isConnected() {
		return connected;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (Games.signedInPlayer != null) {
					connected = true;
					callbacks.onConnected(null);
				} else {
					failedListener.onConnectionFailed(new ConnectionResult(new Intent(ACTION_SIGN_IN)));
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public static class Builder {
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			client.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.failedListener = listener;
			return this;
		}

		/**
		 * addApi and addScope ignore their argument here, whereas Google's builder records the API
		 * and scope that the client requests.
		 */
		public Builder addApi(String api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}
}
