/*
 * Robolectric tests of the article screen, opened on article 2 after a fresh app and a cache
 * update. They cover paging, which marks articles read; page HTML, which depends on whether an
 * article has an image and a short title; sharing, which builds a chooser; and zoom, which steps
 * the font size.
 */
package com.bravoTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravoTec.service.ArticleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	ShowArticleActivity article;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshApp();
		TestSupport.updateCache();
		// zoomType is static, so it is reset here; otherwise the zoom left by one test would carry
		// into the next.
		ShowArticleActivity.zoomType = 0;
		Intent intent = new Intent().putExtra("ArticleId", 2);
		article = Robolectric.buildActivity(ShowArticleActivity.class, intent).setup().get();
	}

	/**
	 * Reads the read flag of the entry at the given position of DataBind(0), through a new
	 * ArticleManager on the same context.
	 */
	private int readFlag(int position) {
		return new ArticleManager(article).DataBind(0).get(position).getReadArticle();
	}

	/**
	 * Renders an article into a throwaway WebView at the current zoom and returns the HTML last
	 * passed to loadDataWithBaseURL.
	 */
	private String page(int articleId) {
		WebView web = new WebView(article);
		article.setWebViewContent(articleId, ShowArticleActivity.zoomType, web);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void pagesThroughTheCategoryAndMarksEachPageRead() {
		ViewPager pager = (ViewPager) article.findViewById(R.id.viewpager1);
		// Article 2 is the second of two in its category, so the pager opens on page 1.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("A la une", ((TextView) article.findViewById(R.id.categoryName)).getText().toString());
		// Opening article 2 set its flag to 1. Page 0 stays unread until the pager moves to it.
		assertEquals(1, readFlag(1));
		assertEquals(0, readFlag(0));

		pager.setCurrentItem(0);
		assertEquals(1, readFlag(0));
	}

	@Test
	public void pageHtmlFollowsImageAndShortTitle() {
		// article 1: image (cached) and short title
		String html = page(1);
		assertTrue(html.contains("<img src='file:///data/data/com.bravoTec/Images/image-1.jpg'/>"));
		assertTrue(html.contains("Les décideurs se réunissent"));
		// article 2: neither
		html = page(2);
		assertFalse(html.contains("<img"));
		assertFalse(html.contains("color='#910000'"));
		// article 3: image only
		html = page(3);
		assertTrue(html.contains("<img src='file:///data/data/com.bravoTec/Images/image-3.jpg'/>"));
		assertFalse(html.contains("color='#910000'"));
		// article 4: short title only
		html = page(4);
		assertFalse(html.contains("<img"));
		assertTrue(html.contains("La banque centrale maintient sa politique."));
	}

	@Test
	public void shareSendsTheTitleAndUrl() {
		article.findViewById(R.id.shareBtn).performClick();
		Intent chooser = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" La pluie revient sur le nord"));
		// The share text is the localized string with the article URL appended directly, with no
		// separator.
		assertEquals(article.getString(R.string.share_article_text) + "http://www.news-site.example/articles/2",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void zoomStepsTheFontAndStopsAtTheEnds() {
		Menu menu = new RoboMenu(article);
		article.onCreateOptionsMenu(menu);
		article.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.zoomIn).isEnabled());
		// At zoom 0 only zoomIn is enabled.
		assertFalse(menu.findItem(R.id.zoomOut).isEnabled());

		// Four zoomIn clicks from 0 end at 3, so the fourth click is ignored at the top step.
		for (int i = 0; i < 4; i++) {
			shadowOf(article).clickMenuItem(R.id.zoomIn);
		}
		article.onPrepareOptionsMenu(menu);
		assertEquals(3, ShowArticleActivity.zoomType);
		assertFalse(menu.findItem(R.id.zoomIn).isEnabled());
		assertTrue(menu.findItem(R.id.zoomOut).isEnabled());
		// Step 3 renders with size='7', and one step down renders with size='6'.
		assertTrue(page(2).contains("size='7'"));

		shadowOf(article).clickMenuItem(R.id.zoomOut);
		assertEquals(2, ShowArticleActivity.zoomType);
		assertTrue(page(2).contains("size='6'"));
	}
}
