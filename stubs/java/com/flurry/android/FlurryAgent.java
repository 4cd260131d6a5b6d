/*
 * Stand-in for Flurry's analytics SDK, which no registry here serves. It sends nothing: every
 * call the app makes is accepted and dropped.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

	public static void onStartSession(Context context) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String eventId) {
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
	}

	public static void onError(String errorId, String message, String errorClass) {
	}

	public static void onPageView() {
	}
}
