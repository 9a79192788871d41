// Stand-in for Google+'s Plus (a sign-in service, not rebuilt): the values the client builder takes.
package com.google.android.gms.plus;

public final class Plus {
	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
}
