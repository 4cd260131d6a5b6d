/*
 * Sends a caught exception to Flurry as an "Android Exception" error, with its message and its
 * toString text.
 */
package com.bravoTec;

import com.flurry.android.FlurryAgent;

public class FlurryUtils {

	public static void reportError(Exception e) {
		FlurryAgent.onError("Android Exception",
				e.getLocalizedMessage(),e.toString());
	}
}
