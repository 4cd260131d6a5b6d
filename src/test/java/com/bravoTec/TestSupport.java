package com.bravoTec;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bravoTec.service.CacheManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import newsserver.NewsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Puts every test on a fresh app: the news server on the sample content, an empty cache, no images. */
public class TestSupport {

	public static final File CONTENT = new File("target/content.json");
	public static final File IMAGES = new File("/data/data/com.bravoTec/Images");
	private static NewsServer server;

	public static void freshApp() throws Exception {
		Files.copy(Paths.get("stubs/server/content.json"), CONTENT.toPath(), StandardCopyOption.REPLACE_EXISTING);
		if (server == null) {
			server = new NewsServer(CONTENT, new File("stubs/server"));
			try {
				server.start();
			} catch (BindException alreadyServedByAnotherSandbox) {
				// the same content file is served already
			}
		}
		// CacheManager.DatabaseHelper is a per-process singleton; each test has a new app and database
		Field instance = CacheManager.DatabaseHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		File[] images = IMAGES.listFiles();
		if (images != null) {
			for (File image : images) {
				image.delete();
			}
		}
		// AsyncTasks run at once on the calling thread, so a test sees their work when execute() returns
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	public static void goOffline() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Changes the server's content: article dropId leaves it, article addId comes in category catId. */
	public static void changeContent(int dropId, int addId, String catId) throws Exception {
		JSONObject content = new JSONObject(Files.readString(CONTENT.toPath()));
		JSONArray articles = content.getJSONArray("articles");
		JSONArray kept = new JSONArray();
		for (int i = 0; i < articles.length(); i++) {
			if (articles.getJSONObject(i).getInt("id") != dropId) {
				kept.put(articles.getJSONObject(i));
			}
		}
		kept.put(new JSONObject(articles.getJSONObject(0).toString()).put("id", addId).put("cat_id", catId)
				.put("title", "Article " + addId));
		Files.writeString(CONTENT.toPath(), content.put("articles", kept).toString());
	}

	/** Fills the cache from the news server, as the splash screen does. */
	public static void updateCache() {
		new UpdateCacheTask(RuntimeEnvironment.getApplication(), 0).execute();
	}
}
