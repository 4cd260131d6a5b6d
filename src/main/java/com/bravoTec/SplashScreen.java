/*
 * Shows a splash layout, starts a background cache refresh when a network is available and shows a
 * connection-problem dialog otherwise, and logs the launch to Google Analytics and Flurry. A
 * worker thread counts toward _splashTime in 100 ms steps while _active is true. A touch clears
 * _active and ends the wait early. In both cases the thread's finally block closes the splash and
 * starts BravoTecActivity.
 */
package com.bravoTec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.firebase.iid.FirebaseInstanceId;

public class SplashScreen extends Activity {
	private static final String TAG = "MyFirebaseMsgService";
	/**
	 * Cleared by a touch-down; the wait loop exits once it is false.
	 */
	protected boolean _active = true;
	/**
	 * Wait length in milliseconds; 5000 is reached after 50 sleeps of 100 ms.
	 */
	protected int _splashTime = 5000;
	GoogleAnalyticsTracker tracker;
	String eventId = "Lancement de l'applicaton Android";

	@Override
	protected void onStart() {
		super.onStart();

		FlurryAgent.onStartSession(SplashScreen.this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(SplashScreen.this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String pushToken = FirebaseInstanceId.getInstance().getToken();
		// Logs only whether a push token exists, not the token itself.
		Log.e(TAG, "Push token " + (pushToken != null ? "available" : "unavailable"));
		if (isOnline()) {
			// Category 0 is passed to the refresh task; when offline, the splash still moves on to
			// the main screen after showing the dialog.
			UpdateCacheTask task = new UpdateCacheTask(SplashScreen.this, 0);
			task.execute();
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(SplashScreen.this)
					.create();
			alertDialog.setTitle(getString(R.string.probleme_connexion_title));
			alertDialog.setMessage(getString(R.string.probleme_connexion_msg));
			alertDialog.setIcon(R.drawable.icon_app);
			alertDialog.show();
		}
		setContentView(R.layout.splash_screen);

		// Analytics object with your web property ID
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession(getString(R.string.analytics_profile_id), this);
		tracker.trackPageView("Lancement de l'applicaton Android");
		tracker.dispatch();
		FlurryAgent.logEvent(eventId);

		Thread splashTread = new Thread() {
			@Override
			public void run() {

				int waited = 0;
				try {
					// waited grows only while _active holds, so after a touch the count stops and
					// the loop ends at its next check.
					while (_active && (waited < _splashTime)) {
						sleep(100);
						if (_active) {
							waited += 100;
						}
					}

				} catch (InterruptedException e) {
					FlurryUtils.reportError(e);

				} finally {
					// Runs both after the wait ends and after an interruption, so either way the
					// splash closes and the main activity starts.
					finish();
					Intent defineIntent = new Intent(
							SplashScreen.this, BravoTecActivity.class);

					// set the intent that runs when splashscreen is
					// finished
					startActivity(defineIntent);

				}

			}

		};
		splashTread.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the press itself ends the wait; returning true consumes every touch event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		return true;
	}

	public boolean isOnline() {
		boolean ONLINE = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// With no active network getActiveNetworkInfo returns null; the resulting
			// NullPointerException is caught and reported, and the method returns false.
			ONLINE = cm.getActiveNetworkInfo().isConnectedOrConnecting();
		} catch (NullPointerException n) {
			ONLINE = false;
			FlurryUtils.reportError(n);
		}
		return ONLINE;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tracker.stopSession();
	}

}
