/*
 * Displays the articles of one category as swipeable pages, starting at the article whose id
 * arrives in the launching intent's extras. onCreate asks CacheManager for that article's category
 * and the ordered ids of the articles in it. It then builds one WebView per id with HTML produced
 * by setWebViewContent and hands the prebuilt array to a ViewPager through the inner adapter. The
 * static currentIndexOfArticle and zoomType are shared by the page-change listener, the share
 * button and the zoom menu, and each of these looks up the current article through
 * listIdsOfArticle. Page selections and notification launches are reported to Google Analytics and
 * Flurry.
 */
package com.bravoTec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.bravoTec.model.Article;
import com.bravoTec.service.CacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShowArticleActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Zoom level from 0 to 3, chosen from the options menu; being static, it carries over to later
	 * instances of this activity and selects the font size in setWebViewContent.
	 */
	static int zoomType = 0;
	static String titleArticle, urlArticle;
	/**
	 * Net count of zoom steps: incremented on each zoom in that changes the level and decremented
	 * on each zoom out that does.
	 */
	static int countZoom;
	/**
	 * Position within listIdsOfArticle of the page on screen; set in onCreate from the launching
	 * id and updated in onPageSelected.
	 */
	static int currentIndexOfArticle;
	/**
	 * Holds the last HTML document built by setWebViewContent, not a web address.
	 */
	String url;
	/**
	 * Id of the article to open first; stays 0 when the intent carries no "ArticleId" extra.
	 */
	int idArt = 0;
	Vibrator vibrator;
	/**
	 * Set from the "FomNotification" extra; when true, onCreate logs an extra analytics event for
	 * the opened article.
	 */
	Boolean fromNotification = false;
	private final String mimeType = "text/html";
	private final String encoding = "utf-8";
	CacheManager cacheManager;
	ImageButton share;
	int categorie;
	/**
	 * Screen width in pixels, refreshed on each configuration change.
	 */
	static int width;

	/**
	 * Ids of the category's articles in the order CacheManager returns them; a page position is an
	 * index into this list.
	 */
	static ArrayList<Integer> listIdsOfArticle;
	private ViewPager viewPager;
	/**
	 * Page count, equal to listIdsOfArticle.size(), returned by the adapter's getCount.
	 */
	private static int NUM_VIEWS;
	/**
	 * One prebuilt WebView per page, filled in onCreate and reloaded in place on page selection or
	 * zoom.
	 */
	private static WebView[] tabViews;
	GoogleAnalyticsTracker tracker;
	Map<String, String> mapFlurry;
	TextView categoryName;
	/**
	 * Flurry event name under which page selections and notification opens are logged.
	 */
	String eventId = "Lecture Article";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_show_article);
		share = (ImageButton) findViewById(R.id.shareBtn);
		viewPager = (ViewPager) findViewById(R.id.viewpager1);
		categoryName = (TextView) findViewById(R.id.categoryName);
		mapFlurry = new HashMap<String, String>();
		pagerAdapter = new MyPagerAdapter();

		// Both extras are optional; a missing bundle leaves idArt at 0 and fromNotification false.
		Bundle objetbunble = this.getIntent().getExtras();
		if ((objetbunble != null) && objetbunble.containsKey("ArticleId")) {
			idArt = objetbunble.getInt("ArticleId");
		}
		if ((objetbunble != null) && objetbunble.containsKey("FomNotification")) {
			fromNotification = objetbunble.getBoolean("FomNotification");
		}

		share.setOnClickListener(this);

		cacheManager = new CacheManager(this);
		cacheManager.open();
		// The opened article's category decides which articles become its neighbouring pages.
		categorie = cacheManager.getArticleCategory(idArt);

		listIdsOfArticle = cacheManager.getArticleIdsByCategory(categorie);

		categoryName.setText(getCatNameFromId(categorie));

		// The opened article's position becomes the starting page; for example, with ids [12, 7,
		// 30] and idArt 7 the pager opens on index 1.
		currentIndexOfArticle = listIdsOfArticle.indexOf(idArt);
		NUM_VIEWS = listIdsOfArticle.size();
		// Sized to the page count so the adapter can index it by pager position.
		tabViews = new WebView[NUM_VIEWS];
		// Marks only the first article as read here; pages reached by swiping are marked in
		// onPageSelected.
		cacheManager.setReadArticleToTrue(idArt);

		// Every page's HTML is built before the pager appears, so a category of N articles means N
		// article lookups here.
		for (int i = 0; i < NUM_VIEWS; i++) {

			WebView webView = new WebView(this);
			setWebViewContent(listIdsOfArticle.get(i), zoomType, webView);
			tabViews[i] = webView;
		}

		// Analytics object with your web property ID
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession(getString(R.string.analytics_profile_id), this);
		// titleArticle is overwritten by each setWebViewContent call, so it is reloaded here for
		// the article that was actually opened.
		if (fromNotification) {
			titleArticle = cacheManager.getArticleById(idArt).getTitle();
			tracker.trackPageView("From Notification " + titleArticle);
			mapFlurry = new HashMap<String, String>();
			mapFlurry.put("From Notification", titleArticle);

			FlurryAgent.logEvent(eventId, mapFlurry);
		}

		// Sends the queued page views, including the notification view when there is one.
		tracker.dispatch();

		// Attached only after tabViews is filled, because instantiateItem reads its pages from
		// that array.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// Opens on the launched article rather than on the first article of the category.
		viewPager.setCurrentItem(currentIndexOfArticle);
	}

	/** Adapter **/

	private class MyPagerAdapter extends PagerAdapter {
		/**
		 * The count is fixed when onCreate runs.
		 */
		public int getCount() {
			return NUM_VIEWS;
		}

		/**
		 * Adds the prebuilt WebView for this position to the pager and returns the view itself as
		 * the page key, which isViewFromObject compares by identity.
		 */
		public Object instantiateItem(View collection, int position) {

			((ViewPager) collection).addView(tabViews[position], 0);
			return tabViews[position];
		}

		/**
		 * Removes the view from the pager but leaves it in tabViews, so it can be added again when
		 * the user swipes back.
		 */
		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public void finishUpdate(View collection) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved; pages come back from tabViews.
			return null;
		}

		@Override
		public void startUpdate(View collection) {
		}

	}

	/**
	 * Created in onCreate before the extras are read.
	 */
	private MyPagerAdapter pagerAdapter;

	@Override
	protected void onStart() {
		super.onStart();

		// The Flurry session opened here is closed in onStop, so it spans the time the activity is
		// visible.
		FlurryAgent.onStartSession(ShowArticleActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(ShowArticleActivity.this);
	}

	/**
	 * Stylisation de contenu d'article
	 */

	public void setWebViewContent(int id_art, int zoomType, WebView web) {

		// Opens a new CacheManager on each call and stores it in the shared field.
		cacheManager = new CacheManager(this);
		cacheManager.open();

		String src = null;
		String imagePath = "file:///data/data/com.bravoTec/Images/"
				+ "image-" + id_art + ".jpg";
		Article myArticle = cacheManager.getArticleById(id_art);
		File file = new File("/data/data/com.bravoTec/Images/" + "image-"
				+ id_art + ".jpg");
		if (file.exists()) {
			src = imagePath;
		} else {
			src = "http://" + myArticle.getImgUrl();
		}
		// zoomType 0, 1, 2 and 3 map to HTML font sizes 4, 5, 6 and 7; any other value keeps 2.
		int fontSize = 2;
		switch (zoomType) {
		case 0:
			fontSize = 4;
			break;
		case 1:
			fontSize = 5;
			break;
		case 2:
			fontSize = 6;
			break;
		case 3:
			fontSize = 7;
			break;

		default:
			break;
		}
		// Removes inline small font-size styles from the body so that the size chosen here governs
		// the text.
		String body = myArticle.getBody().replace(
				"style=\"font-size: small;\"", "");
		// Also records the title in the static field that onPageSelected reports to analytics.
		titleArticle = myArticle.getTitle();
		String BackgroundTitre = "file:///android_res/drawable/titre_background.png";

		// The literal string "null" marks a missing image address or short title; the four
		// branches cover each combination, the image branches add an img tag pointing at src, and
		// the short-title branches add it in a red Georgia block above the body.
		if (myArticle.getImgUrl().equals("null")
				&& !myArticle.getShort_title().equals("null")) {
			// article + chapeau
			url = "<html><head><meta name='viewport' content='initial-scale=1.0'>"
					+ "<style type='text/css'> body {font-family:helvetica;}</style></head>"
					+ "<body><div style='background:url("
					+ BackgroundTitre
					+ ") repeat;margin-left:-8px;margin-right:-13px;padding-left: 10px;'>"
					+ "<b><font color='#d1090c'>"
					+ myArticle.getSubTitle()
					+ "</font></br>"
					+ myArticle.getTitle()
					+ "</b></br><div style='font-size:small;padding-top:5px;margin-bottom:2px;'><font color='gray'>"
					+ myArticle.getDatePublished() + " | "
					+ myArticle.getAuteur() + "</font></div></div>" + "</br>"
					+ "<font FACE='Georgia' color='#910000'" + " size='"
					+ fontSize + "'>" + myArticle.getShort_title()
					+ "</font><br/><br/>"
					+ "<font size='" + fontSize + "' face='HelveticaNeue-Light'>" + body + "</font></br></body></html>";

		} else if (myArticle.getImgUrl().equals("null")
				&& myArticle.getShort_title().equals("null")) {
			// article seul
			url = "<html><head><meta name='viewport' content='initial-scale=1.0'>"
					+ "<style type='text/css'> body {font-family:helvetica;}</style></head>"
					+ "<body><div style='background:url("
					+ BackgroundTitre
					+ ") repeat;margin-left:-8px;margin-right:-13px;padding-left: 10px;'>"
					+ "<b><font color='#d1090c'>"
					+ myArticle.getSubTitle()
					+ "</font></br>"
					+ myArticle.getTitle()
					+ "</b></br><div style='font-size:small;padding-top:5px;margin-bottom:2px;'><font color='gray'>"
					+ myArticle.getDatePublished() + " | "
					+ myArticle.getAuteur() + "</font></div></div>" + "<font size='"
					+ fontSize + "' face='HelveticaNeue-Light'>" + body
					+ "</font></br></body></html>";
		} else if (!myArticle.getImgUrl().equals("null")
				&& myArticle.getShort_title().equals("null")) {
			// article + image
			url = "<html><head><meta name='viewport' content='initial-scale=1.0'>"
					+ "<style type='text/css'> body {font-family:helvetica;} </style>"
					+ "</head><body >"
					+ "<div  style='background: url("
					+ BackgroundTitre
					+ ") repeat;margin-left:-8px;margin-right:-13px;padding-left: 10px;'>"
					+ "<b><font color='#d1090c'>"
					+ myArticle.getSubTitle()
					+ "</font></br>"
					+ myArticle.getTitle()
					+ "</b></br><div style='font-size:small;padding-top:5px;margin-bottom:2px;'><font color='gray'>"
					+ myArticle.getDatePublished() + " | "
					+ myArticle.getAuteur() + "</font></div></div>"
					+ " <center></br><img src='" + src + "'/></center>"
					+ "<font size='" + fontSize + "' face='HelveticaNeue-Light'>"
					+ body + "</font></br></body></html>";
		} else if (!myArticle.getImgUrl().equals("null")
				&& !myArticle.getShort_title().equals("null")) {
			// article + image + chapeau
			url = "<html><head><meta name='viewport' content='initial-scale=1.0'>"
					+ "<style type='text/css'> body {font-family:helvetica;} </style>"
					+ "</head><body >" + "<div  style='background: url("
					+ BackgroundTitre
					+ ") repeat;margin-left:-8px;margin-right:-13px;padding-left: 10px;'>"
					+ "<b><font color='#d1090c'>"
					+ myArticle.getSubTitle()
					+ "</font></br>"
					+ myArticle.getTitle()
					+ "</b></br><div style='font-size:small;padding-top:5px;margin-bottom:2px;'><font color='gray'>"
					+ myArticle.getDatePublished() + " | "
					+ myArticle.getAuteur() + "</font></div></div>"
					+ " <center></br><img src='" + src + "'/></center>" + "</br>"
					+ "<font FACE='Georgia' color='#910000'" + " size='"
					+ fontSize + "'>" + myArticle.getShort_title()
					+ "</font></br></br>" + "<font size='" + fontSize + "' face='HelveticaNeue-Light'>" + body + "</font></br></body></html>";

		}

		// Relative references in the HTML resolve against the Images directory given as the base
		// URL.
		web.loadDataWithBaseURL("file:///data/data/com.bravoTec/Images", url,
				mimeType, encoding, "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.shareBtn:
			// Get instance of Vibrator from current Context
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(10);
			cacheManager = new CacheManager(ShowArticleActivity.this);
			cacheManager.open();
			// Shares the article on screen, found through currentIndexOfArticle rather than the
			// article first opened.
			Article myArticle = cacheManager
					.getArticleById(listIdsOfArticle
							.get(currentIndexOfArticle));
			titleArticle = myArticle.getTitle();
			urlArticle = myArticle.getUrlArticle();

			// The subject carries the title after a fixed prefix, the text carries a share message
			// resource followed by the article link, and the chooser lists apps that accept
			// text/plain.
			Intent sendMailIntent = new Intent(Intent.ACTION_SEND);
			sendMailIntent.putExtra(Intent.EXTRA_SUBJECT, "La Vie Eco "
					+ titleArticle);
			sendMailIntent.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.share_article_text) + urlArticle);
			sendMailIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendMailIntent, "Partager via"));

			break;
		default:
			break;
		}
	}

	/**
	 * Menu actions (Zoom+ / Zoom-)
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Zoom out is disabled at level 0 and zoom in at level 3, which together with the checks
		// in the zoom actions keeps zoomType within 0 to 3.
		switch (zoomType) {
		case 0:
			menu.findItem(R.id.zoomIn).setEnabled(true);
			menu.findItem(R.id.zoomOut).setEnabled(false);
			break;

		case 1:
			menu.findItem(R.id.zoomIn).setEnabled(true);
			menu.findItem(R.id.zoomOut).setEnabled(true);
			break;
		case 2:
			menu.findItem(R.id.zoomIn).setEnabled(true);
			menu.findItem(R.id.zoomOut).setEnabled(true);
			break;
		case 3:
			menu.findItem(R.id.zoomIn).setEnabled(false);
			menu.findItem(R.id.zoomOut).setEnabled(true);
			break;

		default:
			break;
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.zoomOut:
			zoomOutAction();
			break;
		case R.id.zoomIn:
			zoomInAction();
			break;
		}
		// Reports every item as handled, including ids with no case.
		return true;
	}

	public void zoomInAction() {
		// At the top level the page is rebuilt at the same size and countZoom is unchanged;
		// otherwise zoomType is raised before the call, so from level 1 the page reloads at level
		// 2 with font size 6. Only the current page is rebuilt, and other pages pick up the new
		// level when they are next selected.
		if (zoomType == 3) {
			setWebViewContent(listIdsOfArticle.get(currentIndexOfArticle),
					zoomType, tabViews[currentIndexOfArticle]);

		} else {

			setWebViewContent(listIdsOfArticle.get(currentIndexOfArticle),
					++zoomType, tabViews[currentIndexOfArticle]);
			countZoom++;
		}
	}

	public void zoomOutAction() {
		// Mirrors zoomInAction with 0 as the lower bound: at 0 the page reloads unchanged,
		// otherwise zoomType is lowered first.
		if (zoomType == 0) {
			setWebViewContent(listIdsOfArticle.get(currentIndexOfArticle),
					zoomType, tabViews[currentIndexOfArticle]);

		} else {
			setWebViewContent(listIdsOfArticle.get(currentIndexOfArticle),
					--zoomType, tabViews[currentIndexOfArticle]);
			countZoom--;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the analytics session started in onCreate.
		tracker.stopSession();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// Stored in a static field, so the value is shared by every instance of this activity.
		width = display.getWidth();

	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int indexPage) {
		// Updated first, because every lookup below goes through currentIndexOfArticle.
		currentIndexOfArticle = indexPage;
		cacheManager = new CacheManager(ShowArticleActivity.this);
		cacheManager.open();
		cacheManager.setReadArticleToTrue(listIdsOfArticle
				.get(currentIndexOfArticle));
		// Rebuilding the page applies the current zoom level and sets titleArticle, which the
		// analytics calls below then report.
		setWebViewContent(listIdsOfArticle.get(currentIndexOfArticle),
				zoomType, tabViews[currentIndexOfArticle]);
		tracker.trackPageView(titleArticle);
		tracker.dispatch();
		mapFlurry = new HashMap<String, String>();
		mapFlurry.put("Titre", titleArticle);
		FlurryAgent.logEvent(eventId, mapFlurry);
		FlurryAgent.onPageView();
	}

	public String getCatNameFromId(int catID) {
		// Category ids without a case give null, which onCreate passes to setText.
		String categorieName = null;
		switch (catID) {
		case 0:
			categorieName = getString(R.string.a_la_une);
			break;

		case 1:
			categorieName = getString(R.string.economie);
			break;
		case 2:
			categorieName = getString(R.string.carriere);
			break;
		case 3:
			categorieName = getString(R.string.debatChronique);
			break;
		case 4:
			categorieName = getString(R.string.politique);
			break;
		case 5:
			categorieName = getString(R.string.argent);
			break;
		case 6:
			categorieName = getString(R.string.societe);
			break;
		case 7:
			categorieName = getString(R.string.culture);
			break;
		case 11:
			categorieName = getString(R.string.endirect);
			break;
		case 12:
			categorieName = getString(R.string.edito);
			break;
		case 13:
			categorieName = getString(R.string.portrait);
			break;
		case 14:
			categorieName = getString(R.string.histoire_marque);
			break;
		case 15:
			categorieName = getString(R.string.maroc_conseil_emploi);
			break;
		case 16:
			categorieName = getString(R.string.connaissez_vos_droits);
			break;

		case 27:
			categorieName = getString(R.string.societes_cotes);
			break;
		case 32:
			categorieName = getString(R.string.il_y_a_40_ans);
			break;
		case 33:
			categorieName = getString(R.string.Actualite);
			break;
		case 100:
			categorieName = getString(R.string.Diaporama);
			break;
		default:
			break;
		}
		return categorieName;

	}

}
