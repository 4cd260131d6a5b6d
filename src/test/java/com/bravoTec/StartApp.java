package com.bravoTec;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would: the news server on the sample content, SplashScreen launched, the
 * cache update run and the splash time waited out, then prints what the home screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.freshApp();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = null;
		while (next == null) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		BravoTecActivity home = Robolectric.buildActivity(BravoTecActivity.class, next).setup().get();

		System.out.println("== " + ((TextView) home.findViewById(R.id.categoryNameMain)).getText());
		ListView list = (ListView) home.findViewById(R.id.android_listarticle);
		for (int position = 1; position < list.getAdapter().getCount(); position++) {
			View row = list.getAdapter().getView(position, null, list);
			System.out.println("- " + ((TextView) row.findViewById(R.id.Title)).getText()
					+ " | " + ((TextView) row.findViewById(R.id.ShortTitle)).getText());
		}
	}
}
