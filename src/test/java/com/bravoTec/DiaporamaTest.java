/*
 * Robolectric tests of the slideshow screens. The first test builds the list from the cache, opens
 * a category and pages through its slides by fling, including across a rotation. The second shows
 * a missing slide image being downloaded on a queued AsyncTask, and the third shows an empty cache
 * giving an empty list.
 */
package com.bravoTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravoTec.service.ArticleManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DiaporamaTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshApp();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Calls the viewer's gesture handler directly with a horizontal fling. The up point lies to
	 * the right for a positive velocity and to the left otherwise; the vertical velocity is 0.
	 */
	private static void fling(DiaporamaShowImage show, float velocityX) {
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0);
		MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, velocityX > 0 ? 400 : 0, 100, 0);
		show.new MyGestureDetector().onFling(down, up, velocityX, 0);
	}

	@Test
	public void listsEachSlideshowAndShowsItsSlides() {
		TestSupport.updateCache();
		DiaporamaActivity list = Robolectric.buildActivity(DiaporamaActivity.class).setup().get();
		ListView rows = list.getListView();
		assertEquals(2, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("Sport", text(row, R.id.diaporamaCat));
		assertEquals("Marathon de la ville", text(row, R.id.diaporamaTitle));

		shadowOf(rows).performItemClick(1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals("Sport", intent.getStringExtra("catName"));
		ActivityController<DiaporamaShowImage> controller = Robolectric.buildActivity(DiaporamaShowImage.class, intent).setup();
		DiaporamaShowImage show = controller.get();
		assertEquals("Le public envahit le stade", text(show.getWindow().getDecorView(), R.id.Diadesc));

		// A positive fling moves to the other slide, and a negative one moves back to the first.
		fling(show, 1000);
		assertEquals("Dix mille coureurs au départ", text(show.getWindow().getDecorView(), R.id.Diadesc));
		fling(show, -1000);
		assertEquals("Le public envahit le stade", text(show.getWindow().getDecorView(), R.id.Diadesc));
		fling(show, -1000);

		// The result of the third fling is not checked here. After rotation, the recreated viewer
		// is expected to show the slide that fling moved to.
		RuntimeEnvironment.setQualifiers("+land");
		Configuration land = new Configuration(show.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(land);
		assertEquals("Dix mille coureurs au départ", text(controller.get().getWindow().getDecorView(), R.id.Diadesc));
	}

	@Test
	public void aPortraitSlideDownloadsItsImageInTheBackground() {
		// Only updateDiaporama runs, not TestSupport.updateCache, so the slide's image file starts
		// out absent.
		new ArticleManager(RuntimeEnvironment.getApplication()).updateDiaporama();
		List<Runnable> background = new ArrayList<Runnable>();
		// Queues AsyncTask work instead of running it, so the test can see the image before and
		// after the task runs.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaporamaShowImage.class).putExtra("catName", "Sport");
		Robolectric.buildActivity(DiaporamaShowImage.class, intent).setup();
		File image = new File(TestSupport.IMAGES, "Diaporama-img-3.jpg");
		assertFalse(image.exists());
		// Showing the slide queued exactly one background task, and running that task writes the
		// image file.
		assertEquals(1, background.size());
		background.get(0).run();
		assertTrue(image.exists());
	}

	@Test
	public void emptyCacheListsNoSlideshow() {
		DiaporamaActivity list = Robolectric.buildActivity(DiaporamaActivity.class).setup().get();
		assertEquals(0, list.getListView().getAdapter().getCount());
	}
}
