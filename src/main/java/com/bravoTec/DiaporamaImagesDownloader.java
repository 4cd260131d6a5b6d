/*
 * Downloads one slideshow image in the background by handing a URL and a numeric slide id to
 * DownloadManager.DownloadDiaporamaImageFromUrl. The result is always null and onPostExecute does
 * nothing, so callers are not told when the file arrives.
 */
package com.bravoTec;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bravoTec.service.DownloadManager;

public class DiaporamaImagesDownloader extends AsyncTask<String, Void, Bitmap> {

	Context context;

	public DiaporamaImagesDownloader(Context context) {
		this.context = context;
	}

	@Override
	protected Bitmap doInBackground(String... args) {

		DownloadManager downloadmanager = new DownloadManager();

		// args[0] is the image URL and args[1] the slide id as text. A non-numeric id makes
		// parseInt throw before any download starts.
		downloadmanager.DownloadDiaporamaImageFromUrl(args[0],
				Integer.parseInt(args[1]), context);

		return null;
	}

	@Override
	protected void onPostExecute(Bitmap result) {

	}

}
