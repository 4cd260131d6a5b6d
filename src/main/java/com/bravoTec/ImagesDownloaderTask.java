/*
 * Runs two ArticleManager download steps off the main thread, DownloadALaUneImages and then
 * DownloadImages. The task ignores its arguments and always returns null.
 */
package com.bravoTec;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bravoTec.service.ArticleManager;
import com.bravoTec.service.DownloadManager;

public class ImagesDownloaderTask extends AsyncTask<String, Void, Bitmap> {

	DownloadManager downloadManager;

	Context context;

	int id;

	public ImagesDownloaderTask(Context context) {
		downloadManager = new DownloadManager();
		this.context = context;
	}

	@Override
	protected Bitmap doInBackground(String... args) {

		// The ArticleManager is built from the context given to the constructor, on the background
		// thread, once per run.
		ArticleManager articleManager = new ArticleManager(context);

		articleManager.DownloadALaUneImages();
		articleManager.DownloadImages();

		return null;
	}

}
