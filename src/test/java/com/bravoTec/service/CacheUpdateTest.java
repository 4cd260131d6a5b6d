/*
 * Exercises the article cache against the local news server, with each test starting from
 * freshApp(): a new database, no image files and AsyncTasks run on the calling thread. One test
 * follows a full update and then a content change, one checks how ArticleManager filters and
 * batches ids, one runs the image download tasks, and one clears the categories table. The server
 * computes every reply from the content file, so TestSupport.changeContent() is enough to make the
 * next update see new work.
 */
package com.bravoTec.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.bravoTec.DiaporamaImagesDownloader;
import com.bravoTec.ImagesDownloaderTask;
import com.bravoTec.TestSupport;
import com.bravoTec.ThumbImageDownloaderTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheUpdateTest {

	/**
	 * Set anew in setUp(), so each test sees the fresh app's context and database.
	 */
	Context context;
	CacheManager cache;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshApp();
		context = RuntimeEnvironment.getApplication();
		cache = new CacheManager(context).open();
	}

	/**
	 * Checks whether the named file exists in the app's image folder, which freshApp() empties
	 * before each test.
	 */
	private static boolean image(String name) {
		return new File(TestSupport.IMAGES, name).exists();
	}

	@Test
	public void updateFollowsTheServer() throws Exception {
		final int[] broadcasts = { 0 };
		// Counts update-article-list broadcasts so the test can check that one full update sends
		// exactly one.
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				broadcasts[0]++;
			}
		}, new IntentFilter("update-article-list"));

		TestSupport.updateCache();
		// LocalBroadcastManager delivers through the main looper, so the count only rises once
		// that looper has been idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, broadcasts[0]);
		assertEquals(Arrays.asList(1, 2), cache.getArticleIdsByCategory(0));
		assertEquals(Arrays.asList(3, 4), cache.getArticleIdsByCategory(1));
		assertEquals(Arrays.asList(5), cache.getArticleIdsByCategory(4));
		assertEquals("Sommet économique à Rabat", cache.getArticleById(1).getTitle());
		// The server's timestamp is a CRC32 of the content file, so it changes whenever
		// changeContent() rewrites that file; "null" marks a missing value.
		String timestamp = context.getSharedPreferences("timestamp", 0).getString("timestamp", "null");
		assertFalse(timestamp.equals("null"));
		// the article image, not the thumbnail, in each category
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/images/1.jpg")),
				Files.readAllBytes(new File(TestSupport.IMAGES, "image-1.jpg").toPath()));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/images/3.jpg")),
				Files.readAllBytes(new File(TestSupport.IMAGES, "image-3.jpg").toPath()));
		// Article 4, the second one in category 1, gets no image file from this update.
		assertFalse(image("image-4.jpg"));
		assertTrue(image("Diaporama-img-1.jpg") && image("Diaporama-img-4.jpg"));
		// Slides up to id 4 are now known, so the next diaporama request only needs ids above 4.
		assertEquals(4, cache.getLastIdFromDiaporama());

		// an unchanged server gives no new work
		assertTrue(new ArticleManager(context).getArticleIdsToUpdate().isEmpty());

		// article 1 dropped, article 8 added
		TestSupport.changeContent(1, 8, "0");
		// There is no broadcast check here, because the AsyncTask already ran synchronously and
		// the cache can be read straight away.
		TestSupport.updateCache();
		assertEquals(Arrays.asList(2, 8), cache.getArticleIdsByCategory(0));
		// A result of 0 means article 1 was removed from the cache, not just from its category
		// list.
		assertEquals(0, cache.existsInCache(1));
		assertFalse(image("image-1.jpg"));
		assertTrue(image("image-8.jpg"));
		assertFalse(timestamp.equals(context.getSharedPreferences("timestamp", 0).getString("timestamp", "null")));
	}

	@Test
	public void idRulesAndRequestSplitting() {
		ArticleManager articleManager = new ArticleManager(context);
		articleManager.updateCache();

		// known, repeated, empty and zero ids are left out
		assertEquals(Arrays.asList((Object) "9"),
				articleManager.getDifference(new ArrayList<Object>(Arrays.asList("1", "9", "9", "0", ""))));
		// The result holds the cached ids missing from the server's list: 1 to 7 are cached after
		// updateCache(), so for 1,4,5,6,7 the missing ones are 2 and 3.
		assertEquals(Arrays.asList(2, 3), articleManager.getIdsToRemove(
				new ArrayList<Object>(Arrays.asList("1", "4", "5", "6", "7"))));

		// more than ten ids go as two requests, unknown ones are skipped
		ArrayList<Object> ids = new ArrayList<Object>();
		for (int id : new int[] { 1, 2, 3, 4, 5, 6, 7, 20, 21, 22, 23, 24 }) {
			ids.add(String.valueOf(id));
		}
		// The twelve ids go out in two requests. The first ten (1 to 7 and 20 to 22) return seven
		// articles. The last two (23 and 24) get the server's ["X01"] reply for unknown ids, which
		// adds nothing.
		assertEquals(7, articleManager.getArticlesByIds(ids).size());
		// Neither id is known, so the server answers ["X01"] and the list comes back empty.
		assertTrue(articleManager.getArticles("99,98").isEmpty());
	}

	@Test
	public void backgroundTasksSaveTheImages() {
		new ArticleManager(context).updateCache();
		new ArticleManager(context).updateDiaporama();
		assertFalse(image("image-1.jpg"));

		// The executor override in freshApp() lets execute() finish the downloads before the next
		// assertion runs.
		new ImagesDownloaderTask(context).execute();
		assertTrue(image("image-1.jpg") && image("image-5.jpg"));

		new DiaporamaImagesDownloader(context).execute("mob.news-site.example/images/dia-2.jpg", "2");
		assertTrue(image("Diaporama-img-2.jpg"));
		// Downloading slide 2 leaves three slides marked as not yet downloaded.
		assertEquals(3, cache.getNotDownloadedDiaporamaImage().getCount());

		ImageView thumb = new ImageView(context);
		new ThumbImageDownloaderTask(thumb).execute("mob.news-site.example/images/thumb-3.jpg", "3");
		// The thumbnail task hands its result to the main looper, so the drawable is only set
		// after idle().
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(image("Thumb-img-3.jpg"));
		assertNotNull(thumb.getDrawable());
	}

	@Test
	public void truncateCatNameClearsTheCategories() {
		// The row is written with raw SQL through the open database, so the test depends only on
		// TruncateCatName() to remove it.
		cache.db.execSQL("INSERT INTO categories (cat_id, cat_name) VALUES (?, ?)", new Object[] { 7, "Culture" });
		cache.TruncateCatName();
		assertEquals(null, cache.getNameOfCategoryById(7));
	}
}
