/*
 * Runs a full content refresh off the main thread through ArticleManager, updating the article
 * cache first and then the slideshows and image downloads. Right after the article cache is
 * updated, it sends the local broadcast "update-article-list". Listeners can then reload their
 * lists before the slower image downloads finish.
 */
package com.bravoTec;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.bravoTec.service.ArticleManager;

public class UpdateCacheTask extends AsyncTask<Object, Object, Object> {
    Context context;
    int Catid;

    public UpdateCacheTask(Context context,int Catid) {
        this.context=context;
        this.Catid=Catid;
    }

    @Override
    protected Object doInBackground(Object... params) {
        ArticleManager articleManager = new ArticleManager (context);
        articleManager.updateCache();
        // Sent between the cache update and the downloads, so lists can show new articles while
        // their images are still loading.
        sendMessage();
        articleManager.updateDiaporama();
        articleManager.DownloadALaUneImages();
        articleManager.DownloadImages();
        articleManager.DownloadDiaporamaImages();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
    }
    private void sendMessage() {
        Intent intent = new Intent("update-article-list");
        intent.putExtra("message", "updateList");
        // LocalBroadcastManager delivers the intent only to receivers registered inside this app's
        // process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
