/*
 * Connects a Unity game to Google Play Games through one GoogleApiClient. It shows the
 * achievements and leaderboard screens, unlocks achievements, submits scores and reports sign-in
 * outcomes through a UnityLeaderboardListener. getInstance builds the shared object, which
 * registers itself in PluginsActivity as its LeaderboardActivityListener and builds the client on
 * the UI thread. A failed connect goes to onConnectionFailed, which may start a resolution with
 * RC_SIGN_IN; its result returns through onActivityResult, which reconnects on success, and
 * onConnected then passes the player's name and image URLs to Unity. Three flags, mSignInClicked,
 * mAutoStartSignInFlow and mResolvingConnectionFailure, decide whether a failure is resolved or
 * ignored.
 */
package com.calrorix.leaderboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.unity3d.player.UnityPlayer;
import com.calrorix.PluginUtils;
import com.calrorix.PluginsActivity;

public class Leaderboard implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LeaderboardActivityListener {

	/*=================================================================*/
	/*                                      Constants                                       */
	/*=================================================================*/

	// request codes we use when invoking an external activity
	private static final int RC_SHOW_LEADERBOARD = 5001;
	/**
	 * The achievement and leaderboard screens get their own codes, but onActivityResult acts only
	 * on RC_SIGN_IN, so results from those screens are ignored.
	 */
	private static final int RC_SHOW_ACHIVEMENTS = 6001;
	/**
	 * Ties the resolution activity started in onConnectionFailed to its result in
	 * onActivityResult.
	 */
	private static final int RC_SIGN_IN = 9001;

	/*=================================================================*/
	/*                               Member Variables                        */
	/*=================================================================*/

	/** instance */
	private static Leaderboard mInstance;
	/**
	 * Stays null until the UI-thread task in create has run, so each use is behind isSignedIn, a
	 * null check or a try block.
	 */
	private GoogleApiClient mGoogleApiClient;
	/**
	 * True while a resolution activity is open; onConnectionFailed ignores further failures until
	 * onActivityResult or a failed resolve clears it.
	 */
	private boolean mResolvingConnectionFailure = false;
	/**
	 * Set by signIn so the next connection failure is resolved as a user request; cleared on
	 * connect, on a resolution attempt, on its result and by signOut.
	 */
	private boolean mSignInClicked = false;
	/**
	 * Lets one failure be resolved without signIn; onConnectionFailed clears it on the first
	 * attempt and nothing sets it back to true.
	 */
	private boolean mAutoStartSignInFlow = true;

	private UnityLeaderboardListener unityLeaderboardListener;

	/*=================================================================*/
	/*                               Method Declaration                  */
	/*=================================================================*/

	public static Leaderboard getInstance(UnityLeaderboardListener unityListener) {
		// The first call builds and registers the object; later calls ignore unityListener and
		// return the same instance.
		if (mInstance == null) {
			try {
				mInstance = new Leaderboard();
				mInstance.create();
				mInstance.unityLeaderboardListener = unityListener;
			} catch (Exception ex) {

			}
		}
		return mInstance;
	}

	private void create() {

		// register listener so we are notified for life cycle events
		PluginsActivity.mLeaderboardActivityListener = this;
		// Captured so the Runnable registers this object, not the Runnable itself, as the client's
		// callbacks.
		final Leaderboard leaderboard = this;

		// create the Google API Client with access to Plus and Games
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mGoogleApiClient = new GoogleApiClient.Builder(
							UnityPlayer.currentActivity)
							.addConnectionCallbacks(leaderboard)
							.addOnConnectionFailedListener(leaderboard)
							.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
							.addApi(Games.API).addScope(Games.SCOPE_GAMES)
							.build();
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Check if user is logged into google account
	 */
	public boolean isSignedIn() {
		// False until the client is built and has finished connecting, which makes it the guard
		// for the show, unlock, submit and sign-out calls.
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	// /////////////////////////////////////////////////////////////////////
	// Achivements Functions
	// /////////////////////////////////////////////////////////////////////

	/**
	 * Launch Achievements.(User must be loged in)
	 */
	public void showAchievements() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// When not connected it starts sign-in instead; the achievements screen is not
					// opened once sign-in completes, so the caller must ask again.
					if (isSignedIn()) {
						UnityPlayer.currentActivity.startActivityForResult(
								Games.Achievements.getAchievementsIntent(mGoogleApiClient),
								RC_SHOW_ACHIVEMENTS);
					} else {
						signIn();
					}
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Unlock Achivement for specific player.(player must be loged in)
	 * 
	 * @param achivementId
	 * @return Return success if user is loged in
	 */
	public boolean unlockAchivement(String achivementId) {
		// Runs on the calling thread; true means only that the unlock was handed to a connected
		// client, not that it was accepted.
		if (isSignedIn()) {
			Games.Achievements.unlock(mGoogleApiClient, achivementId);
			return true;
		} else {
			return false;
		}
	}

	// /////////////////////////////////////////////////////////////////////
	// Leaderboard Functions
	// /////////////////////////////////////////////////////////////////////

	/**
	 * Show all Leaderboards.(User must login first)
	 */
	public void showLeaderboards() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Same sign-in fallback as showAchievements; the screen is not reopened after
				// connecting.
				if (isSignedIn()) {
					try {
						UnityPlayer.currentActivity
								.startActivityForResult(
										Games.Leaderboards
												.getAllLeaderboardsIntent(mGoogleApiClient),
										RC_SHOW_LEADERBOARD);
					} catch (Exception e) {

					}
				} else {
					signIn();
				}
			}
		});
	}

	/**
	 * Show specific leaderboard by leaderboard Id.(Player must login first)
	 * 
	 * @param leaderboardId
	 */
	public void showLeaderboard(final String leaderboardId) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (isSignedIn()) {
					try {
						UnityPlayer.currentActivity
								.startActivityForResult(
										Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, leaderboardId),
										RC_SHOW_LEADERBOARD);
					} catch (Exception e) {

					}
				} else {
					signIn();
				}
			}
		});
	}

	/**
	 * Update scores on a specific leaderboard.(Player must login first)
	 * 
	 * @param score
	 * @param leaderboardId
	 * @return Returns true if player is loged in. otherwise false.
	 */
	public boolean updateScores(int score, String leaderboardId) {
		// As with unlockAchivement, the result reports only the connection state; the score is
		// passed on unchanged, whatever its value.
		if (isSignedIn()) {
			Games.Leaderboards.submitScore(mGoogleApiClient, leaderboardId,
					score);
			return true;
		} else {
			return false;
		}
	}

	// /////////////////////////////////////////////////////////////////////
	// Leaderboard Listener Implementation
	// /////////////////////////////////////////////////////////////////////

	@Override
	public void onActivityStop() {
		// Works on the shared instance's client; once disconnected, isSignedIn stays false until
		// something calls connect again.
		if (mInstance != null && mInstance.mGoogleApiClient != null) {
			if (mInstance.mGoogleApiClient.isConnected()) {
				mInstance.mGoogleApiClient.disconnect();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		try {
			// Only the sign-in resolution is handled; results with other request codes are
			// dropped.
			if (requestCode == RC_SIGN_IN) {

				// Clearing the resolving flag reopens onConnectionFailed to later failures; the
				// click flag is cleared so those are not treated as user requests.
				mSignInClicked = false;
				mResolvingConnectionFailure = false;

				if (resultCode == Activity.RESULT_OK) {
					// Resolution succeeded, so connect again; loginSuccessfully is sent now,
					// before onConnected confirms the connection.
					mGoogleApiClient.connect();
					unityLeaderboardListener.loginSuccessfully();
				} else if (resultCode == Activity.RESULT_CANCELED) {
					unityLeaderboardListener.loginCanceled();
				} else if (resultCode == 10006) {
					// 10006 is Games' network-failure result; 10002 (sign-in failed) falls to the
					// branch below.
					unityLeaderboardListener.noNetwork();
					BaseGameUtils
							.showActivityResultError(
									UnityPlayer.currentActivity,
									requestCode,
									resultCode,
									"There was an issue with sign in.  Please try again later.");
				} else {
					// Remaining codes reach Unity as a cancel, with the same error message as the
					// network case.
					unityLeaderboardListener.loginCanceled();
					BaseGameUtils
							.showActivityResultError(
									UnityPlayer.currentActivity,
									requestCode,
									resultCode,
									"There was an issue with sign in.  Please try again later.");
				}
			}
		} catch (Exception e) {

		}

	}

	// /////////////////////////////////////////////////////////////////////
	// GoogleApiClient.ConnectionCallbacks Impl
	// /////////////////////////////////////////////////////////////////////
	@Override
	public void onConnected(Bundle connectionHint) {
		try {
			Log.d(PluginUtils.TAG, "onConnected(): connected to Google APIs");
			mSignInClicked = false;
			// A null player is only logged, so Unity gets no onConnected call in that case.
			Player p = Games.Players.getCurrentPlayer(mGoogleApiClient);
			if (p == null) {
				Log.w(PluginUtils.TAG, "mGamesClient.getCurrentPlayer() is NULL!");
			} else {
				// The name, both image flags and both URLs are passed to Unity as the Player
				// reports them, without checks.
				unityLeaderboardListener.onConnected(p.getDisplayName(),
						p.hasHiResImage(), p.getHiResImageUrl(),
						p.hasIconImage(), p.getIconImageUrl());
			}
		} catch (Exception ex) {
		}

	}

	@Override
	public void onConnectionSuspended(int cause) {
		try {
			Log.d(PluginUtils.TAG,
					"onConnectionSuspended(): attempting to connect");
			// Attempt to reconnect
			mGoogleApiClient.connect();
		} catch (Exception ex) {
		}

	}

	// /////////////////////////////////////////////////////////////////////
	// GoogleApiClient.OnConnectionFailedListener Impl
	// /////////////////////////////////////////////////////////////////////
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		try {
			Log.d(PluginUtils.TAG,
					"onConnectionFailed(): attempting to resolve");

			//  already resolving
			if (mResolvingConnectionFailure) {
				Log.d(PluginUtils.TAG,"onConnectionFailed(): already resolving");
				return;
			}

			// if not user-initiated(automatic), quit here
			if (mSignInClicked || mAutoStartSignInFlow) {
				// Example: the flags start as clicked=false, auto=true, resolving=false; the first
				// failure sets them to false, false, true and starts a resolution; if the user
				// cancels, onActivityResult clears resolving, and a later failure without signIn
				// then passes neither test and is dropped.
				mAutoStartSignInFlow = false;
				mSignInClicked = false;
				mResolvingConnectionFailure = true;

				// Attempt to resolve the connection failure using BaseGameUtils
				if (!BaseGameUtils
						.resolveConnectionFailure(
								UnityPlayer.currentActivity, mGoogleApiClient,
								connectionResult,
								RC_SIGN_IN,
								"There was an issue with sign in.  Please try again later.")) {
					// resolveConnectionFailure returned false, so no resolution is pending and
					// onActivityResult will not reset the flag; clearing it here keeps later
					// failures from being ignored.
					mResolvingConnectionFailure = false;
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Sign in with Google.
	 */
	public void signIn() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Set before connect so a failure from this attempt is resolved even after the
				// automatic attempt has been used.
				mSignInClicked = true;
				try {
					mGoogleApiClient.connect();
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Sign out from Google.
	 */
	public void signOut() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Cleared so a later failure is not treated as a user sign-in.
				mSignInClicked = false;

				if (isSignedIn()) {
					try {
						// Signs out on the Games side while still connected, then disconnects so
						// isSignedIn turns false.
						Games.signOut(mGoogleApiClient);
						if (mGoogleApiClient.isConnected()) {
							mGoogleApiClient.disconnect();
						}
					} catch (Exception e) {

					}
				}
			}
		});
	}
}
