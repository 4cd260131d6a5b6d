/*
 * Robolectric tests of the splash screen. When online, the splash fills the cache with seven
 * articles, and a tap starts the home list and finishes the splash. When offline, it shows the
 * connection alert.
 */
package com.bravoTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoTec.service.ArticleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshApp();
	}

	@Test
	public void onlineSplashUpdatesTheCacheAndATapOpensTheHomeList() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The content view's first child is the splash ImageView.
		assertTrue(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);
		assertEquals(7, new ArticleManager(splash).getArticlesCount());

		// The home screen starts asynchronously after the tap. The loop polls every 100 ms for up
		// to 50 tries, about 5 seconds.
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(BravoTecActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The intent sent by the splash opens the home list on its first category, with the
		// settings and menu buttons present.
		BravoTecActivity home = Robolectric.buildActivity(BravoTecActivity.class, next).setup().get();
		assertEquals("A la une", ((TextView) home.findViewById(R.id.categoryNameMain)).getText().toString());
		assertNotNull(home.findViewById(R.id.reglage));
		assertNotNull(home.findViewById(R.id.menu));
	}

	@Test
	public void offlineSplashShowsTheConnectionAlert() {
		TestSupport.goOffline();
		Robolectric.buildActivity(SplashScreen.class).setup();
		// Offline, the splash raises the alert during setup, without any tap.
		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Problème de connexion", alert.getTitle().toString());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
