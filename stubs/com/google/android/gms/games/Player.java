// Stand-in for Play Games' Player (a game's server, not rebuilt): a name and two image addresses.
package com.google.android.gms.games;

public class Player {
	private final String displayName;
	private final String hiResImageUrl;
	private final String iconImageUrl;

	public Player(String displayName, String hiResImageUrl, String iconImageUrl) {
		this.displayName = displayName;
		this.hiResImageUrl = hiResImageUrl;
		this.iconImageUrl = iconImageUrl;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean hasHiResImage() {
		return hiResImageUrl != null;
	}

	public String getHiResImageUrl() {
		return hiResImageUrl;
	}

	public boolean hasIconImage() {
		return iconImageUrl != null;
	}

	public String getIconImageUrl() {
		return iconImageUrl;
	}
}
