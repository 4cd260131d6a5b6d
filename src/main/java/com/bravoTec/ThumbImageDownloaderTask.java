/*
 * Downloads a thumbnail through DownloadManager on a background thread and then shows it in an
 * ImageView. The view is held only weakly, so a view that has gone away is not kept alive.
 * params[0] is the address and params[1] the numeric article id. The image is read back from disk
 * after the download rather than passed along as the task result.
 */
package com.bravoTec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bravoTec.service.DownloadManager;

import java.lang.ref.WeakReference;

public class ThumbImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

	DownloadManager downloadManager = new DownloadManager();
	int id;

	private final WeakReference<ImageView> imageViewReference;

	public ThumbImageDownloaderTask(ImageView imageView) {
		imageViewReference = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// parseInt throws NumberFormatException when params[1] is not a decimal integer.
		id = Integer.parseInt(params[1]);
		downloadManager.DownloadFromUrl(params[0], Integer.parseInt(params[1]));
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {

		if (isCancelled()) {
			bitmap = null;
		}

		if (imageViewReference != null) {
			ImageView imageView = imageViewReference.get();

			if (imageView != null) {
				// Reads the file saved under the id, so for id 7 it decodes Thumb-img-7.jpg from
				// the Images directory.
				Bitmap imagebitmap = BitmapFactory
						.decodeFile("/data/data/com.bravoTec/Images/Thumb-img-"
								+ id + ".jpg");
				imageView.setImageBitmap(imagebitmap);
			}
		}
	}

}
