// Stand-in for Play Games' Games (a game's server, not rebuilt). signedInPlayer is the sign-in
// screen's choice; unlocked achievements and the best score per leaderboard are kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
	public static final String API = "Games.API";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

	public static Player signedInPlayer;

	public static void signOut(GoogleApiClient client) {
		signedInPlayer = null;
	}

	public static final class Players {
		public static Player getCurrentPlayer(GoogleApiClient client) {
			return client.isConnected() ? signedInPlayer : null;
		}
	}

	public static final class Achievements {
		public static final Set<String> unlocked = new HashSet<>();

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}

		public static void unlock(GoogleApiClient client, String id) {
			unlocked.add(id);
		}
	}

	public static final class Leaderboards {
		public static final Map<String, Long> scores = new HashMap<>();

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String id) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
					.putExtra(EXTRA_LEADERBOARD_ID, id);
		}

		public static void submitScore(GoogleApiClient client, String id, long score) {
			// Keeps the larger score for each id, whereas a Play Games leaderboard can be set so
			// that smaller scores rank higher.
			scores.merge(id, score, Math::max);
		}
	}
}
