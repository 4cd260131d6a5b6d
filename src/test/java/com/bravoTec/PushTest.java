/*
 * Robolectric tests of push handling. A data message with a docId and a title posts a notification
 * whose intent passes through MessageReceivedActivity to BravoTecActivity and then to the article.
 * An unknown article leaves only the list open; other payloads open other screens or post nothing;
 * and a token refresh stores the current token. receive builds the data map, leaving out any key
 * passed as null.
 */
package com.bravoTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bravoTec.service.CacheManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	MyFirebaseMessagingService service;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshApp();
		service = Robolectric.setupService(MyFirebaseMessagingService.class);
	}

	private static List<Notification> notifications() {
		Context context = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static Intent contentIntent(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	private void receive(String docId, String title) {
		Map<String, String> data = new HashMap<String, String>();
		if (docId != null) {
			data.put("docId", docId);
		}
		if (title != null) {
			data.put("title", title);
		}
		service.onMessageReceived(new RemoteMessage(data, null));
	}

	/** Follows a notification's intent through MessageReceivedActivity into BravoTecActivity. */
	private static BravoTecActivity open(Intent fromNotification) {
		MessageReceivedActivity received = Robolectric.buildActivity(MessageReceivedActivity.class, fromNotification).setup().get();
		// MessageReceivedActivity finishes right after starting the home intent.
		assertTrue(received.isFinishing());
		Intent home = shadowOf(received).getNextStartedActivity();
		assertEquals(BravoTecActivity.class.getName(), home.getComponent().getClassName());
		return Robolectric.buildActivity(BravoTecActivity.class, home).setup().get();
	}

	@Test
	public void dataMessageOpensTheArticleFetchedIntoTheCache() {
		receive("5", "Le budget est voté");
		Notification notification = notifications().get(0);
		assertEquals("Le budget est voté", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent intent = contentIntent(notification);
		assertEquals(MessageReceivedActivity.class.getName(), intent.getComponent().getClassName());
		// docId "5" arrives as the int extra articleId 5.
		assertEquals(5, intent.getIntExtra("articleId", -1));

		BravoTecActivity home = open(intent);
		Intent article = shadowOf(home).getNextStartedActivity();
		assertEquals(ShowArticleActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(5, article.getIntExtra("ArticleId", -1));
		// The article intent carries FomNotification set to true.
		assertTrue(article.getBooleanExtra("FomNotification", false));
		// existsInCache(5) gives back 5, so the article is in the cache by the time the home
		// screen opens it.
		assertEquals(5, new CacheManager(home).open().existsInCache(5));
		Robolectric.buildActivity(ShowArticleActivity.class, article).setup();
	}

	@Test
	public void unknownArticleLeavesTheListOnly() {
		receive("99", "Article retiré");
		BravoTecActivity home = open(contentIntent(notifications().get(0)));
		// For docId 99 the home list opens but starts no article.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void otherMessages() {
		receive("0", "Les titres du jour");
		// docId "0" leads straight to BravoTecActivity rather than to MessageReceivedActivity.
		assertEquals(BravoTecActivity.class.getName(), contentIntent(notifications().get(0)).getComponent().getClassName());

		receive("5", null);
		receive(null, "Sans article");
		// A message without a title or without a docId posts nothing, so the count stays at 1.
		assertEquals(1, notifications().size());

		// A message with no data and a body posts a second notification, which shows the body and
		// opens SplashScreen.
		service.onMessageReceived(new RemoteMessage(null, "Bonjour"));
		assertEquals(2, notifications().size());
		// The loop does not rely on notification order; it finds the notification whose text is
		// the body.
		for (Notification notification : notifications()) {
			if (notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().equals("Bonjour")) {
				assertEquals(SplashScreen.class.getName(), contentIntent(notification).getComponent().getClassName());
				return;
			}
		}
		fail("no notification shows the body");
	}

	@Test
	public void tokenRefreshKeepsThePushToken() {
		MyFirebaseInstanceIDService idService = Robolectric.setupService(MyFirebaseInstanceIDService.class);
		// A stale value is set first, so the check shows that onTokenRefresh replaced it with the
		// current instance token.
		idService.token = "ancien";
		idService.onTokenRefresh();
		assertEquals(FirebaseInstanceId.getInstance().getToken(), idService.token);
	}
}
