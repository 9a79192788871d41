/*
 * Runs a scripted session through Robolectric and prints each step instead of asserting. The steps
 * are a score before sign-in, a cancelled and then a successful sign-in, a score and an
 * achievement, the three viewer screens, and sign-out. The sign-in helper sets
 * Games.signedInPlayer before it delivers the result, because GoogleApiClient.connect here
 * connects only when that is set. The main looper is idled around each call because connect posts
 * its outcome there.
 */
package com.calrorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calrorix.leaderboard.Leaderboard;
import com.calrorix.leaderboard.UnityLeaderboardListener;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Does Unity's part: starts PluginsActivity and calls the plug-in as the game's scripts would. */
@RunWith(RobolectricTestRunner.class)
public class Example {
	private PluginsActivity activity;

	@Test
	public void play() {
		// setup() takes the activity through create, start and resume, and its onCreate stores it
		// in UnityPlayer.currentActivity.
		activity = Robolectric.buildActivity(PluginsActivity.class).setup().get();
		Leaderboard leaderboard = Leaderboard.getInstance(new UnityLeaderboardListener() {
			public void onConnected(String name, boolean hasHiRes, String hiRes, boolean hasIcon, String icon) {
				System.out.println("listener: onConnected(" + name + ", " + hasHiRes + ", " + hiRes + ", " + hasIcon + ", " + icon + ")");
			}
			public void loginCanceled() { System.out.println("listener: loginCanceled()"); }
			public void noNetwork() { System.out.println("listener: noNetwork()"); }
			public void loginSuccessfully() { System.out.println("listener: loginSuccessfully()"); }
		});
		// This runs before sign-in; LeaderboardTest expects false here and no stored score.
		System.out.println("updateScores(500, weekly) -> " + leaderboard.updateScores(500, "weekly"));
		leaderboard.signIn();
		answerSignInScreen(Activity.RESULT_CANCELED, null);
		leaderboard.signIn();
		answerSignInScreen(Activity.RESULT_OK, new Player("Ada", "https://example.org/ada-hi.png", "https://example.org/ada-icon.png"));
		System.out.println("isSignedIn() -> " + leaderboard.isSignedIn());
		System.out.println("updateScores(500, weekly) -> " + leaderboard.updateScores(500, "weekly") + "; scores held: " + Games.Leaderboards.scores);
		System.out.println("unlockAchivement(first-win) -> " + leaderboard.unlockAchivement("first-win") + "; unlocked: " + Games.Achievements.unlocked);
		leaderboard.showAchievements();
		printScreen("showAchievements()");
		leaderboard.showLeaderboards();
		printScreen("showLeaderboards()");
		leaderboard.showLeaderboard("weekly");
		printScreen("showLeaderboard(weekly)");
		leaderboard.signOut();
		System.out.println("signOut(); isSignedIn() -> " + leaderboard.isSignedIn());
	}

	private ShadowActivity.IntentForResult printScreen(String call) {
		// Idling first lets posted work run, such as a connect outcome, before the started screen
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		System.out.println(call + " opened " + screen.intent.getAction() + " " + screen.intent.getExtras()
				+ " for result " + screen.requestCode);
		return screen;
	}

	/** Plays the user at the sign-in screen: picks the player, then sends the result. */
	private void answerSignInScreen(int resultCode, Player chosen) {
		ShadowActivity.IntentForResult screen = printScreen("signIn()");
		// Set before the result is received, because connect reads this field only when its posted
		// runnable runs.
		Games.signedInPlayer = chosen;
		System.out.println("user at the sign-in screen: " + (chosen == null ? "cancels" : "signs in as " + chosen.getDisplayName()));
		// receiveResult calls PluginsActivity.onActivityResult, which passes the result on to the
		// registered leaderboard.
		shadowOf(activity).receiveResult(screen.intent, resultCode, null);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
