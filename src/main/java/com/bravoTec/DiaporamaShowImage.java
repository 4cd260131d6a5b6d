/*
 * Shows a slideshow of one category's Diaporama items, one image with its subtitle at a time, and
 * changes slide on horizontal flings with wrap-around. Each bind reloads the category's list from
 * ArticleManager, reads the slide's cached JPEG by id, and scales it to half the screen. Portrait
 * uses full width and half height, landscape half width and full height. A missing file shows a
 * default image and starts a DiaporamaImagesDownloader, so the real image appears the next time
 * that slide is bound. The slide index and list size are static, so they are shared by every
 * instance. onCreate resets the index to 0, while swipes and orientation changes keep it.
 */
package com.bravoTec;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bravoTec.model.Diaporama;
import com.bravoTec.service.ArticleManager;

import java.io.File;
import java.util.ArrayList;

public class DiaporamaShowImage extends Activity implements View.OnClickListener {

	LinearLayout view;
	ImageView image;
	TextView desc;
	ArrayList<Diaporama> listDiaporama;
	/**
	 * Shared by all instances and reset to 0 only in onCreate. It always stays within 0 to size -
	 * 1 through the wrap logic of the swipe handlers.
	 */
	static int currentIndexOfDiap;

	String catName;

	WebView mWebView;

	ArticleManager articleManager;

	/**
	 * Set from the list on every bind, and used by the swipe handlers to wrap the index.
	 */
	static int size;

	/**
	 * Smallest horizontal finger travel, in pixels, that counts as a slide-changing fling.
	 */
	private static final int MINIMUM_GESTURE_DISTANCE = 50;
	View.OnTouchListener gestureListener;
	private GestureDetector gestureDetector;

	private ViewSwitcher switcher;

	int SWIPE_MIN_VELOCITY = 50;
	int SWIPE_MIN_DISTANCE = 150;

	int height, width;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

		setContentView(R.layout.diaporama);

		currentIndexOfDiap = 0;

		articleManager = new ArticleManager(this);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			DataBindLand();
		} else {
			DataBind();
		}

	}

	/**
	 * Portrait binding. The category's list must not be empty, because the slide at
	 * currentIndexOfDiap is read without a check.
	 */
	void DataBind() {

		System.out.println("DataBind width " + width + "height " + height);

		switcher = (ViewSwitcher) findViewById(R.id.DiaSwitcher);
		view = (LinearLayout) findViewById(R.id.view);
		image = (ImageView) findViewById(R.id.diaImage);

		image.setMaxHeight(100);
		image.setMaxWidth(100);

		desc = (TextView) findViewById(R.id.Diadesc);

		mWebView = (WebView) findViewById(R.id.smalladView);

		// Portrait binding also loads the banner page from the app assets into the small WebView,
		// which landscape binding does not.
		mWebView.loadUrl("file:///android_asset/banniere.html");

		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);

		// catName stays null when the extra is missing, and that null is passed on to
		// getDiaporamaByCat.
		Bundle objetbunble = this.getIntent().getExtras();
		if ((objetbunble != null) && objetbunble.containsKey("catName")) {
			catName = objetbunble.getString("catName");
		}

		listDiaporama = articleManager.getDiaporamaByCat(catName);

		size = listDiaporama.size();

		Diaporama diaporama = listDiaporama.get(currentIndexOfDiap);

		String imgpath = "/data/data/com.bravoTec/Images/Diaporama-img-"
				+ diaporama.getIdDiaporama() + ".jpg";

		File file = new File(imgpath);

		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(imgpath);

			// The image is stretched to full screen width and half height, for example 480x800
			// pixels gives a 480x400 bitmap whatever the source size.
			Bitmap resizedbitmap = Bitmap.createScaledBitmap(bitmap, width,
					height / 2, true);

			image.setImageBitmap(resizedbitmap);
		} else {
			// Once the download has written the file, the next bind of this slide finds it and
			// shows the real image.
			image.setImageResource(R.drawable.defaultdiaporama);

			DiaporamaImagesDownloader imgtask = new DiaporamaImagesDownloader(
					this);

			imgtask.execute(diaporama.getImgUrl(),
					String.valueOf(diaporama.getIdDiaporama()));
		}

		desc.setText(diaporama.getSubTitle());

		// A new detector and touch listener are made on every bind and replace the previous ones
		// on the same view.
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		view.setOnClickListener(this);
		view.setOnTouchListener(gestureListener);
	}

	/**
	 * Landscape binding works the same as DataBind, except for the scaling and the missing banner
	 * WebView.
	 */
	void DataBindLand() {

		System.out.println("DataBindLand width " + width + "height " + height);

		switcher = (ViewSwitcher) findViewById(R.id.DiaSwitcher);
		view = (LinearLayout) findViewById(R.id.view);

		image = (ImageView) findViewById(R.id.diaImage);

		desc = (TextView) findViewById(R.id.Diadesc);

		Bundle objetbunble = this.getIntent().getExtras();
		if ((objetbunble != null) && objetbunble.containsKey("catName")) {
			catName = objetbunble.getString("catName");
		}

		listDiaporama = articleManager.getDiaporamaByCat(catName);

		size = listDiaporama.size();

		Diaporama diaporama = listDiaporama.get(currentIndexOfDiap);

		String imgpath = "/data/data/com.bravoTec/Images/Diaporama-img-"
				+ diaporama.getIdDiaporama() + ".jpg";

		File file = new File(imgpath);

		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(imgpath);

			// In landscape the image gets half the width and full height, for example 800x480
			// gives 400x480.
			Bitmap resizedbitmap = Bitmap.createScaledBitmap(bitmap,
					width / 2, height, true);

			image.setImageBitmap(resizedbitmap);
		} else {
			image.setImageResource(R.drawable.defaultdiaporama);
			DiaporamaImagesDownloader imgtask = new DiaporamaImagesDownloader(
					this);

			imgtask.execute(diaporama.getImgUrl(),
					String.valueOf(diaporama.getIdDiaporama()));
		}

		desc.setText(diaporama.getSubTitle());

		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		view.setOnClickListener(this);
		view.setOnTouchListener(gestureListener);
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// dx is positive when the finger moved right.
			int dx = (int) (e2.getX() - e1.getX());

			// A fling counts only when it travels more than 50 px horizontally and its horizontal
			// speed is greater than its vertical speed. A rightward fling goes back and any other
			// qualifying fling goes forward.
			if (Math.abs(dx) > MINIMUM_GESTURE_DISTANCE
					&& Math.abs(velocityX) > Math.abs(velocityY)) {
				if (velocityX > 0) {
					handleSwipeBack();
				} else {
					handleSwipeForward();
				}
			}

			// Returning false leaves the event unconsumed by the detector, whether or not a slide
			// changed.
			return false;
		}
	}

	public void handleSwipeForward() {
		switcher.setInAnimation(this, R.anim.slide_right_in);
		switcher.setOutAnimation(this, R.anim.slide_right_out);

		// Wraps from the last slide to the first, for example with 5 slides, index 4 becomes 0.
		if (currentIndexOfDiap == size - 1) {
			currentIndexOfDiap = 0;
		} else {
			currentIndexOfDiap++;
		}

		// The new slide is written into the views before the switcher animates.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			DataBindLand();
		} else {
			DataBind();
		}

		switcher.showPrevious();
	}

	public void handleSwipeBack() {
		switcher.setInAnimation(this, R.anim.slide_left_in);
		switcher.setOutAnimation(this, R.anim.slide_left_out);

		// Wraps from the first slide to the last, for example index 0 with 5 slides becomes 4.
		if (currentIndexOfDiap == 0) {
			currentIndexOfDiap = size - 1;
		} else {
			currentIndexOfDiap--;
		}

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			DataBindLand();
		} else {
			DataBind();
		}

		switcher.showNext();
	}

	/**
	 * Empty, but registering it makes the view clickable. The view then consumes the down event
	 * and keeps receiving the move and up events the gesture detector needs to see a fling.
	 */
	public void onClick(View v) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reached when the activity handles configuration changes itself. The static index is
		// kept, so the same slide is shown in the new layout.
		super.onConfigurationChanged(newConfig);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

		// Checks the orientation of the screen
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Re-setting the layout replaces the views, so the bind after it looks them all up
			// again. Any orientation other than landscape or portrait leaves the current layout in
			// place.
			setContentView(R.layout.diaporama);
			DataBindLand();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.diaporama);
			DataBind();
		}
	}
}
