/*
 * Builds the list rows for articles, each showing the title, short title and a thumbnail. Each
 * thumbnail is read from a per-article JPEG file when that file exists. Otherwise a default
 * drawable is shown and, when a network is available, a ThumbImageDownloaderTask is started with
 * the row's ImageView, the article's thumbnail URL and its id. Articles marked as read are drawn
 * at half opacity. The list is held in data, which the getters and setters share with the
 * ArrayAdapter base.
 */
package com.bravoTec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoTec.model.Article;

import java.io.File;
import java.util.ArrayList;

public class ArticleListAdapter extends ArrayAdapter<Article> {

	Context context;
	int layoutResourceId;
	ArrayList<Article> data = null;

	/**
	 * @return the data
	 */
	public ArrayList<Article> getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(ArrayList<Article> data) {
		this.data = data;
	}

	public ArticleListAdapter(Context context, int layoutResourceId,
			ArrayList<Article> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Bitmap bitmap;
		View row;

		Activity activity = (Activity) getContext();
		LayoutInflater inflater = activity.getLayoutInflater();

		// A fresh row is inflated on every call and convertView is never reused, so the read-state
		// dimming below only has to be applied and never reset.
		row = inflater.inflate(layoutResourceId, parent, false);

		Article article = data.get(position);

		System.out.println("article id " + article.getIdArticle());

		TextView articletitle = (TextView) row.findViewById(R.id.Title);
		TextView shorttitle = (TextView) row.findViewById(R.id.ShortTitle);

		ImageView image = (ImageView) row.findViewById(R.id.thumbImage);

		articletitle.setText(article.getTitle());
		shorttitle.setText(article.getShort_title());

		// A read flag of exactly 1 dims the row: the 0x80 alpha in both colours and the image
		// alpha of 127 make each about half transparent.
		if (article.getReadArticle() == 1) {
			articletitle.setTextColor(Color.parseColor("#800000CC"));
			shorttitle.setTextColor(Color.parseColor("#80000000"));

			image.setAlpha(127);
		}

		// The literal string "null" marks an article with no thumbnail. getThumbImgUrl must not
		// return a real null here, or equals throws.
		if (article.getThumbImgUrl().equals("null")) {
			image.setImageResource(R.drawable.defaultthumbimg);
		} else {
			// The cache file name is keyed by article id, for example id 42 gives Thumb-img-42.jpg
			// under the Images folder.
			File fileImg = new File("/data/data/com.bravoTec/Images/Thumb-img-"
					+ article.getIdArticle() + ".jpg");

			if (fileImg.exists()) {
				bitmap = BitmapFactory
						.decodeFile("/data/data/com.bravoTec/Images/Thumb-img-"
								+ article.getIdArticle() + ".jpg");
				image.setImageBitmap(bitmap);
			} else {
				// The default image goes in at once, so the row never shows a blank image while
				// the download task is pending.
				image.setImageResource(R.drawable.defaultthumbimg);

				if (isOnline()) {
					ThumbImageDownloaderTask imgtask = new ThumbImageDownloaderTask(
							image);

					imgtask.execute(article.getThumbImgUrl(),
							String.valueOf(article.getIdArticle()));
				}
			}
		}

		return row;
	}

	/**
	 * getActiveNetworkInfo returns null when there is no active network. The NullPointerException
	 * this causes is caught and leaves the result false, so "offline" covers both a null network
	 * and one that is not connecting.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean isOnline = false;

		try {
			isOnline = (cm.getActiveNetworkInfo()).isConnectedOrConnecting();
		} catch (NullPointerException e) {

		}

		return isOnline;
	}
}
