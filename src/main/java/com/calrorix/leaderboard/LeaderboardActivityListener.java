/*
 * Two activity hooks, results and stop, that Leaderboard implements to finish sign-in and
 * disconnect.
 */
package com.calrorix.leaderboard;

import android.content.Intent;

public interface LeaderboardActivityListener {
	public void onActivityResult(int requestCode, int resultCode, Intent result);
	public void onActivityStop();
}
