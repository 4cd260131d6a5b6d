/*
 * Robolectric tests of the home article list. They cover rows with thumbnails and dimmed read
 * titles, the wait dialog on first launch, pull-to-refresh online and offline, the custom menu
 * that switches category or opens CategoryActivity, and the first-launch preferences together with
 * the notification setting. Every test starts from TestSupport.freshApp. Tests that expect content
 * call TestSupport.updateCache before building the activity; the first-launch tests call it later
 * or not at all. Row 0 of the list adapter is the pull-to-refresh header, so article rows start at
 * 1.
 */
package com.bravoTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshApp();
	}

	private static ListView list(BravoTecActivity home) {
		return (ListView) home.findViewById(R.id.android_listarticle);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Row 0 of the list is the pull-to-refresh header. */
	private static String header(BravoTecActivity home) {
		ListView list = list(home);
		return ((TextView) list.getAdapter().getView(0, null, list)).getText().toString();
	}

	/**
	 * Drags straight down at a fixed x, from y 10 through 200 to 400, as one down, one move and
	 * one up event. The tests expect this drag to start a refresh.
	 */
	private static void pullDown(BravoTecActivity home) {
		ListView list = list(home);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	@Test
	public void listsTheCategoryRowsWithThumbnailsAndDimsReadOnes() {
		TestSupport.updateCache();
		ActivityController<BravoTecActivity> controller = Robolectric.buildActivity(BravoTecActivity.class).setup();
		BravoTecActivity home = controller.get();
		ListView list = list(home);
		// Three entries: the header plus two article rows.
		assertEquals(3, list.getAdapter().getCount());

		// laid out at a phone size, the list gets the room under the header bar and shows its rows
		View screen = home.getWindow().getDecorView();
		// The decor view is measured and laid out by hand at 480 by 800 so that the list's height
		// and child count have values to check.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		assertTrue(list.getHeight() > 0);
		assertTrue(list.getChildCount() > 1);

		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Sommet économique à Rabat", text(row, R.id.Title));
		assertEquals("Les décideurs se réunissent pour parler croissance.", text(row, R.id.ShortTitle));
		// Binding row 1 leaves its thumbnail file in the images directory.
		assertTrue(new File(TestSupport.IMAGES, "Thumb-img-1.jpg").exists());
		// An unread title is opaque 0xFF0000CC. Once the article is read, the alpha drops to 0x80
		// and the colour stays the same.
		assertEquals(0xFF0000CC, ((TextView) row.findViewById(R.id.Title)).getCurrentTextColor());

		// a tap on the first article opens it, which marks it read
		shadowOf(list).performItemClick(1);
		Intent article = shadowOf(home).getNextStartedActivity();
		assertEquals(ShowArticleActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(1, article.getIntExtra("ArticleId", -1));
		// Entry 0, the header, is not clickable.
		assertFalse(list.getAdapter().isEnabled(0));
		// Building the article screen marks article 1 read.
		Robolectric.buildActivity(ShowArticleActivity.class, article).setup();

		// pause and resume make the list pick up the new read flag, so row 1 is bound again with
		// the dimmed colour.
		controller.pause().resume();
		row = list.getAdapter().getView(1, null, list);
		assertEquals(0x800000CC, ((TextView) row.findViewById(R.id.Title)).getCurrentTextColor());
	}

	@Test
	public void firstLaunchWaitsForTheUpdateBroadcast() {
		BravoTecActivity home = Robolectric.buildActivity(BravoTecActivity.class).setup().get();
		// With an empty cache, the first launch shows a wait dialog and the list holds only the
		// header.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertEquals(1, list(home).getAdapter().getCount());

		TestSupport.updateCache();
		// Idling the main looper runs the work posted by the cache update. The dialog then closes
		// and the list gains its two article rows.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(wait.isShowing());
		assertEquals(3, list(home).getAdapter().getCount());
	}

	@Test
	public void pullDownUpdatesTheCacheAndRebinds() throws Exception {
		TestSupport.updateCache();
		BravoTecActivity home = Robolectric.buildActivity(BravoTecActivity.class).setup().get();
		String pullText = header(home);
		TestSupport.changeContent(0, 8, "0");

		pullDown(home);
		// While the refresh runs, the header shows text other than its pull text. It returns to
		// the pull text once the main looper has run.
		assertFalse(pullText.equals(header(home)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(pullText, header(home));
		// After changeContent, the refreshed list has one more entry: 4 instead of 3.
		assertEquals(4, list(home).getAdapter().getCount());
	}

	@Test
	public void pullDownOfflineShowsTheConnectionAlertAndResetsTheHeader() {
		TestSupport.updateCache();
		BravoTecActivity home = Robolectric.buildActivity(BravoTecActivity.class).setup().get();
		String pullText = header(home);
		TestSupport.goOffline();

		pullDown(home);
		// Offline, the pull raises the connection alert and the header is back to its pull text
		// without any idling.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Problème de connexion", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(pullText, header(home));
	}

	@Test
	public void menuSwitchesCategoriesAndOpensTheOthers() {
		TestSupport.updateCache();
		BravoTecActivity home = Robolectric.buildActivity(BravoTecActivity.class).setup().get();

		// The MENU key opens the CustomMenu popup, which is found as the application's latest
		// PopupWindow.
		home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View menu = popup.getContentView();
		for (String caption : new String[] { "A La Une", "Economie", "Politique", "Autre" }) {
			assertNotNull(caption, findCell(menu, caption));
		}

		findCell(menu, "Economie").performClick();
		// Hide on select is on, so the tap dismisses the popup and the home list switches to that
		// category.
		assertFalse(popup.isShowing());
		assertEquals("Economie", text(home.getWindow().getDecorView(), R.id.categoryNameMain));
		ListView list = list(home);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("La bourse termine en hausse", text(list.getAdapter().getView(1, null, list), R.id.Title));

		// The menu button toggles: a first click opens a new popup, and a second click hides the
		// one showing.
		home.findViewById(R.id.menu).performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		home.findViewById(R.id.menu).performClick();
		assertFalse(popup.isShowing());

		home.findViewById(R.id.menu).performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		findCell(popup.getContentView(), "Autre").performClick();
		assertEquals(CategoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** The menu cell that holds the caption. */
	private static View findCell(View menu, String caption) {
		ArrayList<View> found = new ArrayList<View>();
		menu.findViewsWithText(found, caption, View.FIND_VIEWS_WITH_TEXT);
		// The match is the caption TextView. Its parent is the cell that holds the click listener,
		// so clicking the parent selects the item. The method returns null when no view shows the
		// text.
		return found.isEmpty() ? null : (View) found.get(0).getParent();
	}

	@Test
	public void firstLaunchFlagsAndTheNotificationSettings() {
		Context context = RuntimeEnvironment.getApplication();
		BravoTecActivity home = Robolectric.buildActivity(BravoTecActivity.class).setup().get();
		// The first launch stores "YES" under isFirstTime in PrefAtLaunch and under isRegister in
		// myPrefs.
		assertEquals("YES", context.getSharedPreferences("PrefAtLaunch", 0).getString("isFirstTime", null));
		assertEquals("YES", context.getSharedPreferences("myPrefs", 0).getString("isRegister", null));

		home.findViewById(R.id.reglage).performClick();
		// The settings button vibrates for 10 ms and then opens NotificationActivity.
		assertEquals(10, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		Intent settings = shadowOf(home).getNextStartedActivity();
		assertEquals(NotificationActivity.class.getName(), settings.getComponent().getClassName());

		NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, settings).setup().get();
		CheckBox box = (CheckBox) screen.findViewById(R.id.notificationBox);
		assertTrue(box.isChecked());
		// Unticking the box writes "NO" at once.
		box.performClick();
		assertEquals("NO", context.getSharedPreferences("myPrefs", 0).getString("isRegister", null));

		// a later launch leaves the choice alone
		Robolectric.buildActivity(BravoTecActivity.class).setup();
		// The reopened settings screen reads the stored "NO".
		screen = Robolectric.buildActivity(NotificationActivity.class, settings).setup().get();
		assertFalse(((CheckBox) screen.findViewById(R.id.notificationBox)).isChecked());
	}
}
