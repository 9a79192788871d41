package com.calrorix.leaderboard;

/**
 * Callbacks to the Unity side for sign-in outcomes; the image URLs may be null when the matching
 * flag is false.
 */
public interface UnityLeaderboardListener {
	/**
	 *
	 * @param username Google username
	 * @param hasHiResImage Checks if user has a hi resulotion image
	 * @param hiResImageUrl Returns the url for the hi res image if one
	 * @param hasIconImage Checks if user has a icon image
	 * @param iconImageUrl Returns the url for the icon image if one
	 */
	public void onConnected(String username, boolean hasHiResImage, String hiResImageUrl, boolean hasIconImage, String iconImageUrl);
	
	/**
	 * User canceled loging in with google
	 */
	public void loginCanceled();
	
	/**
	 * There is no network connection
	 */
	public void noNetwork();
	
	/**
	 * User successfully loged in with google
	 */
	public void loginSuccessfully();
	
}
