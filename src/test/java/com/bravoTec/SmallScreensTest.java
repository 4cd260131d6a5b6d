/*
 * Checks two small screens in a Robolectric sandbox: the ad page loads the url passed in its
 * intent and sets a WebViewClient, and the registration result screen asks to finish as soon as it
 * is created.
 */
package com.bravoTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

	@Test
	public void adPageLoadsItsUrlAndKeepsLinksInside() {
		// The url goes in the "url" extra, and the assertion below expects exactly this string
		// back from the WebView.
		Intent intent = new Intent().putExtra("url", "http://www.news-site.example/pub");
		AdViewActivity ad = Robolectric.buildActivity(AdViewActivity.class, intent).setup().get();
		WebView web = (WebView) ad.findViewById(R.id.adwebView);
		assertEquals("http://www.news-site.example/pub", shadowOf(web).getLastLoadedUrl());
		assertNotNull(shadowOf(web).getWebViewClient());
	}

	@Test
	public void registrationResultFinishesAtOnce() {
		// Only create() is run, so the finish request must already happen during creation.
		assertTrue(Robolectric.buildActivity(RegistrationResultActivity.class).create().get().isFinishing());
	}
}
