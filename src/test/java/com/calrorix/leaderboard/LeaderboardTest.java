/*
 * Checks Leaderboard's sign-in, failure handling and Play Games calls by driving a Robolectric
 * PluginsActivity. It reads back the static state in Games and the listener callbacks, which are
 * recorded as strings in heard. Each test starts from a new singleton, no signed-in player and
 * empty stores, because all of these are static and would otherwise carry over between tests.
 * Started screens are matched by request code: the tests expect 9001 for sign-in, 6001 for
 * achievements and 5001 for leaderboards.
 */
package com.calrorix.leaderboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.calrorix.Plugins;
import com.calrorix.PluginsActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
	private final List<String> heard = new ArrayList<>();
	private ActivityController<PluginsActivity> controller;
	private PluginsActivity activity;
	private Leaderboard leaderboard;

	@Before
	public void start() throws Exception {
		// Clears the private static mInstance by reflection, so that getInstance builds a new
		// Leaderboard with this test's listener.
		Field instance = Leaderboard.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		Games.signedInPlayer = null;
		Games.Achievements.unlocked.clear();
		Games.Leaderboards.scores.clear();
		controller = Robolectric.buildActivity(PluginsActivity.class).setup();
		activity = controller.get();
		leaderboard = Leaderboard.getInstance(new UnityLeaderboardListener() {
			public void onConnected(String name, boolean hasHiRes, String hiRes, boolean hasIcon, String icon) {
				heard.add("onConnected " + name + " " + hasHiRes + " " + hiRes + " " + hasIcon + " " + icon);
			}
			public void loginCanceled() { heard.add("loginCanceled"); }
			public void noNetwork() { heard.add("noNetwork"); }
			public void loginSuccessfully() { heard.add("loginSuccessfully"); }
		});
	}

	/**
	 * Returns null when nothing was started; the failure tests rely on this.
	 */
	private IntentForResult nextScreen() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private void answerSignIn(int resultCode, Player chosen) {
		IntentForResult screen = nextScreen();
		assertEquals(9001, screen.requestCode);
		Games.signedInPlayer = chosen;
		shadowOf(activity).receiveResult(screen.intent, resultCode, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void signInAsAda() {
		leaderboard.signIn();
		// Ada has a hi-res image but no icon, so onConnected gets true with the address, then
		// false with null.
		answerSignIn(Activity.RESULT_OK, new Player("Ada", "https://img/ada-hi.png", null));
	}

	@Test
	public void startMakesActivityCurrentAndItsStopDisconnects() {
		assertSame(activity, UnityPlayer.currentActivity);
		signInAsAda();
		// Stopping triggers onActivityStop and disconnects the client. The player is still set, so
		// after the suspension callback the posted connect succeeds again.
		controller.pause().stop();
		assertFalse(leaderboard.isSignedIn());
		leaderboard.onConnectionSuspended(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(leaderboard.isSignedIn());
	}

	@Test
	public void pluginsInstanceIsSharedThroughActivity() {
		Plugins plugins = Plugins.instance();
		assertSame(plugins, Plugins.instance());
		assertSame(plugins, PluginsActivity.mPluginInstance);
	}

	@Test
	public void oneLeaderboardRegisteredAsActivityListener() {
		assertSame(leaderboard, Leaderboard.getInstance(null));
		assertSame(leaderboard, PluginsActivity.mLeaderboardActivityListener);
	}

	@Test
	public void signInReportsSuccessAndPlayer() {
		assertFalse(leaderboard.isSignedIn());
		signInAsAda();
		assertEquals(List.of("loginSuccessfully", "onConnected Ada true https://img/ada-hi.png false null"), heard);
		assertTrue(leaderboard.isSignedIn());
	}

	@Test
	public void signInResultsThatAreNotOk() {
		leaderboard.signIn();
		answerSignIn(Activity.RESULT_CANCELED, null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		leaderboard.signIn();
		// These raw result codes are traced by their effect only: 10006 reports noNetwork and
		// shows a dialog, and 10002 reports loginCanceled and shows a new dialog.
		answerSignIn(10006, null);
		AlertDialog noNetworkDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(noNetworkDialog.isShowing());
		leaderboard.signIn();
		answerSignIn(10002, null);
		assertNotSame(noNetworkDialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(List.of("loginCanceled", "noNetwork", "loginCanceled"), heard);
		assertFalse(leaderboard.isSignedIn());
	}

	@Test
	public void onlyFirstAutomaticFailureIsResolved() {
		// The action is arbitrary; a resolution counts as present whenever the intent is non-null.
		ConnectionResult failure = new ConnectionResult(new Intent("sign-in"));
		leaderboard.onConnectionFailed(failure);
		IntentForResult screen = nextScreen();
		assertEquals(9001, screen.requestCode);
		// While the first resolution is pending, a second failure opens nothing. After that
		// resolution is cancelled, a third still opens nothing, so only the first automatic
		// failure starts a screen.
		leaderboard.onConnectionFailed(failure);
		assertNull(nextScreen());
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
		leaderboard.onConnectionFailed(failure);
		assertNull(nextScreen());
	}

	@Test
	public void failureWithoutResolutionShowsMessageAndAllowsRetry() {
		// A null resolution shows the fallback message instead of a screen, and a later explicit
		// signIn still opens sign-in.
		leaderboard.onConnectionFailed(new ConnectionResult(null));
		assertEquals("There was an issue with sign in.  Please try again later.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(nextScreen());
		leaderboard.signIn();
		assertEquals(9001, nextScreen().requestCode);
	}

	@Test
	public void signOutDisconnects() {
		signInAsAda();
		leaderboard.signOut();
		assertFalse(leaderboard.isSignedIn());
		assertNull(Games.signedInPlayer);
	}

	@Test
	public void signedInShowsAchievements() {
		signInAsAda();
		leaderboard.showAchievements();
		assertEquals(6001, nextScreen().requestCode);
	}

	@Test
	public void signedInUnlocksAchievement() {
		signInAsAda();
		assertTrue(leaderboard.unlockAchivement("first-win"));
		assertTrue(Games.Achievements.unlocked.contains("first-win"));
	}

	@Test
	public void signedInShowsAllLeaderboards() {
		signInAsAda();
		leaderboard.showLeaderboards();
		IntentForResult screen = nextScreen();
		assertEquals(5001, screen.requestCode);
		// The missing extra is what tells this screen apart from the single-leaderboard one.
		assertNull(screen.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
	}

	@Test
	public void signedInShowsOneLeaderboard() {
		signInAsAda();
		leaderboard.showLeaderboard("weekly");
		IntentForResult screen = nextScreen();
		assertEquals(5001, screen.requestCode);
		assertEquals("weekly", screen.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
	}

	@Test
	public void signedInSubmitsScore() {
		signInAsAda();
		assertTrue(leaderboard.updateScores(120, "weekly"));
		assertEquals(Long.valueOf(120), Games.Leaderboards.scores.get("weekly"));
	}

	@Test
	public void callsWhileSignedOutSendNothingAndOpenSignIn() {
		assertFalse(leaderboard.unlockAchivement("first-win"));
		assertFalse(leaderboard.updateScores(120, "weekly"));
		assertTrue(Games.Achievements.unlocked.isEmpty() && Games.Leaderboards.scores.isEmpty());
		leaderboard.showAchievements();
		answerSignIn(Activity.RESULT_CANCELED, null);
		leaderboard.showLeaderboards();
		answerSignIn(Activity.RESULT_CANCELED, null);
		leaderboard.showLeaderboard("weekly");
		answerSignIn(Activity.RESULT_CANCELED, null);
	}
}
