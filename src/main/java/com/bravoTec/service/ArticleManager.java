/*
 * Keeps a local article and slideshow cache in step with a remote JSON service and reads it back
 * as model objects. getUrlContent performs each JSON request and returns the body as text, empty
 * on failure. The fetch methods parse that text into Article or Diaporama lists, and a
 * CacheManager opened inside each method does the storage. updateCache depends on call order:
 * getArticleIdsToUpdate fills the map, timestamp and idsToRemove fields that the rest of
 * updateCache then reads. The Download methods walk cursors of cached rows still lacking images,
 * and DataBind and the getDiaporama methods turn cursor rows back into objects.
 */
package com.bravoTec.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.bravoTec.model.Article;
import com.bravoTec.model.Diaporama;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ArticleManager {
	
	
	/**
	 * Used to open each CacheManager and the timestamp preferences.
	 */
	Context context;
	/**
	 * Maps a category id to that category's article id array; rebuilt on each
	 * getArticleIdsToUpdate call and read by updateCache to relink articles to categories.
	 */
	Map<String, JSONArray> map;
	/**
	 * Server timestamp from the last changed check; updateCache writes it to preferences only
	 * after the cache writes succeed.
	 */
	String timestamp;
	/**
	 * Cached ids absent from the server list; set by getArticleIdsToUpdate, then removed by
	 * updateCache together with their image files.
	 */
	ArrayList<Integer> idsToRemove;
	
	
	
	public ArticleManager(Context context)
	{
		this.context = context;
	}
	

	/**
	 * Sends a POST with no body and returns the response read as ISO-8859-1 text, with a newline
	 * after each line. Any failure while requesting or reading leaves the result as the empty
	 * string, which the JSON parsing in callers then rejects.
	 */
	public String getUrlContent(String URL)
	{
		
		String result = "";
    	InputStream is = null;

    	// http post
    	try{
    		HttpClient httpclient = new DefaultHttpClient();
    		HttpPost httppost = new HttpPost(URL);
    		HttpResponse response = httpclient.execute(httppost);
    		HttpEntity entity = response.getEntity();
    		is = entity.getContent();	

    	}catch(Exception e){}

    	//convert response to string	
    	try{
    		BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
    		StringBuilder sb = new StringBuilder();
    		String line = null;
    		while ((line = reader.readLine()) != null) {
    			sb.append(line + "\n");
    		}
    		is.close();
    		result= sb.toString();
    	}catch(Exception e){
    		
    	}
    	
    	return result;
	}
	
	
	
	/**
	 * Asks the server for its last-modified data, an object holding a timestamp and a cat array of
	 * cat_id and art_id entries. Returns the server article ids, as strings, that the cache lacks.
	 * When the server timestamp equals the stored one, or the response does not parse, the result
	 * is empty and timestamp and idsToRemove keep their old values; map is reset before parsing
	 * either way.
	 */
	public ArrayList<Object> getArticleIdsToUpdate()
	{
		String result = getUrlContent("http://mob.news-site.example/LastModified");
		CacheManager cacheManager = new CacheManager(context);
		cacheManager.open();
		ArrayList<Object> idsToUpdate = new ArrayList<Object>();
		ArrayList<Object> idsFromBravoTec = new ArrayList<Object>();
		map = new HashMap<String, JSONArray>();
		
		
		try {
			
			JSONObject object = (JSONObject) new JSONTokener(result).nextValue();
			JSONArray cat = object.getJSONArray("cat");
			String LaVieEcotimestamp = object.getString("timestamp");
			
			// With no saved value, the default text "null" is compared, so a first run counts as
			// changed for any other server value.
			String LocalTimeSTamp = context.getSharedPreferences("timestamp", Context.MODE_PRIVATE).getString("timestamp","null");
			
		    if(!LaVieEcotimestamp.equals(LocalTimeSTamp))
		    { 	    	
		    	this.timestamp = LaVieEcotimestamp;
		    	
		    	for (int i = 0; i < cat.length(); i++) {
		    		JSONObject json_data = cat.getJSONObject(i);
		    		String catId = json_data.getString("cat_id");
		    		JSONArray art_id = json_data.getJSONArray("art_id");
		    		// A repeated cat_id replaces the earlier list in map, but its ids are already
		    		// in idsFromBravoTec.
		    		map.put(catId,art_id);
		    		
					for (int j = 0; j < art_id.length(); j++) {
						String articleId = art_id.getString(j);
						idsFromBravoTec.add(articleId);
					}
				}
		    	
 
		    	// Both diffs take the combined id list of all categories, so an id listed under
		    	// two categories appears twice; getDifference drops the repeat.
		    	idsToRemove =  getIdsToRemove(idsFromBravoTec);
		    	
		    	idsToUpdate = getDifference(idsFromBravoTec);
		    	
		    	
		    }
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (ClassCastException e) {
			e.printStackTrace();
		}
		
		return idsToUpdate;
	}
	

	
	/**
	 * Returns the server ids missing from the cache, in first-seen order, skipping empty strings,
	 * repeats and ids whose integer value is 0. The whole cursor is rescanned for each id.
	 * Example: server ["5","7","7","0"] with cache {"5"} gives ["7"]. A non-numeric id that is not
	 * cached throws NumberFormatException from parseInt.
	 */
	public ArrayList<Object> getDifference(ArrayList<Object> idsFromBravoTec)
	{
		CacheManager cacheManager = new CacheManager(context);
		cacheManager.open();
		Cursor idsFromCache = cacheManager.getArticleIds();
		
		ArrayList<Object> idsToAdd = new ArrayList<Object>();
		
		for (int i = 0; i < idsFromBravoTec.size(); i++) {
			
			Boolean Notfound = true;
			String id =  (String) idsFromBravoTec.get(i);
			
			if(idsFromCache.moveToFirst())
			{
				do
				{
					String data = idsFromCache.getString(0);
					if(id.equals(data))
					{
						Notfound = false;
						break;
					}
				}while(idsFromCache.moveToNext());
			}
			
			
			if(!id.equals("")&&Notfound)
				if(!idsToAdd.contains(id)&&Integer.parseInt(id)!=0)
					idsToAdd.add(id);
			
			
		}
		
		idsFromCache.close();
		return idsToAdd;
	}
	

	/**
	 * Builds the comma-separated id path for getArticles: one id is sent alone, up to 10 ids go in
	 * one request, and more than 10 are split at size/2 into two requests whose results are
	 * joined. Example: 13 ids give requests for the first 6 and the last 7; 30 ids give two
	 * requests of 15, since the halves are not capped at 10. An empty list takes the second branch
	 * and requests with an empty path.
	 */
	ArrayList<Article> getArticlesByIds(ArrayList<Object> articleIds)
	{
		String url ="";
		ArrayList<Article> listArticles = new ArrayList<Article>();

		
		if(articleIds.size()==1)
		{
			url = (String) articleIds.get(0);
			listArticles = getArticles(url);
		}
		else if(articleIds.size()<=10)
		{
			for(int i=0;i<articleIds.size();i++)
				url += (i==articleIds.size()-1)?articleIds.get(i):articleIds.get(i)+",";
			
			listArticles = getArticles(url);
		}
		else
		{
			ArrayList<Object> articleIds1 = new ArrayList<Object>(articleIds.subList(0, articleIds.size()/2));
			ArrayList<Object> articleIds2 = new ArrayList<Object>(articleIds.subList(articleIds.size()/2, articleIds.size()));
			
			for(int i=0;i<articleIds1.size();i++)
				url += (i==articleIds1.size()-1)?articleIds1.get(i):articleIds1.get(i)+",";
			
			listArticles = getArticles(url);
			url ="";
			
			for(int i=0;i<articleIds2.size();i++)
				url += (i==articleIds2.size()-1)?articleIds2.get(i):articleIds2.get(i)+",";
			
			listArticles.addAll(getArticles(url));
		}
		
		return listArticles;
	}
	
	
	
	/**
	 * Fetches articles for a comma-separated id path and maps each JSON object to an Article,
	 * leaving readArticle at 0. A response equal to that one-string array is treated as no
	 * articles. A missing key or a body that is not an array throws JSONException, which is
	 * printed, and the articles parsed before it are still returned.
	 */
	public ArrayList<Article> getArticles(String parameters)
	{
		Article article;
		ArrayList<Article> listArticles = new ArrayList<Article>();
		
    	String result = getUrlContent("http://mob.news-site.example/articles/"+parameters);
    	
    	System.out.println("result "+result);
    	
    	if(!result.equals("[\"X01\"]"))
    	{
    	
			try {
	
				JSONArray jsonArray = new JSONArray(result);
	
				
				for(int i=0;i<jsonArray.length();i++)
				{
					article = new Article();
					JSONObject  data = jsonArray.getJSONObject(i);
					article.setIdArticle(data.getInt("id"));
					article.setTitle(data.getString("title"));
					article.setSubTitle(data.getString("sub_title"));
					article.setShort_title(data.getString("short_title"));
					article.setBody(data.getString("body"));
					article.setDatePublished(data.getString("date_published"));
					article.setImgUrl(data.getString("img_url"));
					article.setThumbImgUrl(data.getString("thumb_img_url"));
					article.setUrlArticle(data.getString("url"));	
					article.setAuteur(data.getString("auteur"));	
					listArticles.add(article);
				}
	
			} catch (JSONException e) {
	
				e.printStackTrace();
			}
    	}
		
		return listArticles;
	}
	
	
	
	/**
	 * Parses the response for a single id the same way as getArticles, and also writes each
	 * article's cat_id link to the cache before adding it; the link result is ignored. A response
	 * whose first element is not a JSON object throws at getJSONObject and yields an empty list.
	 */
	ArrayList<Article> getArticlesById(int articleId)
	{
		CacheManager cacheManager = new CacheManager(context);
		cacheManager.open();


		ArrayList<Article> listArticles = new ArrayList<Article>();
		
		String	result = getUrlContent("http://mob.news-site.example/articles/"+articleId);
    	
			try {
	
				JSONArray jsonArray = new JSONArray(result);
	
				
				for(int i=0;i<jsonArray.length();i++)
				{
					Article article = new Article();
					JSONObject  data = jsonArray.getJSONObject(i);
					int idArticle = data.getInt("id");
					article.setIdArticle(idArticle);
					article.setTitle(data.getString("title"));
					article.setSubTitle(data.getString("sub_title"));
					article.setShort_title(data.getString("short_title"));
					article.setBody(data.getString("body"));
					article.setDatePublished(data.getString("date_published"));
					article.setImgUrl(data.getString("img_url"));
					article.setThumbImgUrl(data.getString("thumb_img_url"));
					article.setUrlArticle(data.getString("url"));	
					article.setAuteur(data.getString("auteur"));	

					cacheManager.addIdArticleToCatLink(data.getString("cat_id"),String.valueOf(idArticle));
	
					listArticles.add(article);
					
				}
	
			} catch (JSONException e) {
	
				e.printStackTrace();
			}
		
		return listArticles;
	}
	
	
	
	/* update the full content of the articles in Cache */
	public void updateCache()
	{
		// Runs the sync in order: fetch changed ids, download those articles, clear and rebuild
		// every category link from map, write the articles, then, only if the article write and
		// the last link write both succeed, save the new timestamp and drop stale articles and
		// their images. Because the timestamp is saved last, a failed run keeps the old one and
		// the next call sees a change again. If the timestamp changed but no id is missing from
		// the cache, this block is skipped and the stored timestamp is not updated.
		ArrayList<Object> IdsToUpdate = getArticleIdsToUpdate();
		boolean doBreak = false;
		boolean result = true,resultaddIdArticleToCatLink = true;
		
		if(IdsToUpdate.size()!=0)
		{
		ArrayList<Article> listArticles = getArticlesByIds(IdsToUpdate);
		CacheManager cacheManager = new CacheManager(context);
		cacheManager.open();
		/* empty the category order links before adding them again */
		cacheManager.TruncateCatOrder();
		
		// The first failed link write sets doBreak, which ends both loops; later categories stay
		// unlinked and the timestamp is not saved.
		Iterator<String> ii = map.keySet().iterator();
		while (ii.hasNext() &&  doBreak==false) {
			String key = ii.next();
			JSONArray value = map.get(key);
			
			for (int j = 0; j < value.length(); j++) {
				try {
					String articleId = value.getString(j);
					resultaddIdArticleToCatLink =  cacheManager.addIdArticleToCatLink(key,articleId);
					
					if(!resultaddIdArticleToCatLink)
					{
						doBreak = true;
						break;
					}
				} catch (JSONException e) {
					// A bad array entry is printed and skipped; it does not count as a failed link
					// write.
					e.printStackTrace();
				}
			}
		}
		
		result = cacheManager.Update(listArticles);
		
		if(result&&resultaddIdArticleToCatLink)
		{
			SharedPreferences settings = context.getSharedPreferences("timestamp", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("timestamp", timestamp);
			editor.commit();
			
			// Removal runs after the timestamp commit and uses the idsToRemove list computed
			// during this same sync.
			cacheManager.removeArticles(idsToRemove);
			deleteUnusedImage(idsToRemove);
		}

		
		}
		
	}
	
	/* Download alaunes images */
	public void DownloadALaUneImages()
	{
		// Fetches each image reported by getNotDownloadedImageAlaUne through DownloadManager; an
		// empty cursor skips the loop and is simply closed.
		CacheManager cacheManager = new CacheManager(context);
		DownloadManager downloadManager = new DownloadManager();
		int id;
		
		cacheManager.open();
		Cursor notDownloadedImages = cacheManager.getNotDownloadedImageAlaUne();
		
		// Column 0 is the id and column 4 the image URL. Each row is marked right after its
		// download call.
		if(notDownloadedImages.moveToFirst())
			do
			{
				String Url = notDownloadedImages.getString(4);
				id = notDownloadedImages.getInt(0);
				downloadManager.DownloadImageFromUrl(Url,id);
				cacheManager.setDownloadedImageToTrue(id);
				
			}while(notDownloadedImages.moveToNext());
			
			notDownloadedImages.close();
	}
	

	/* Download images for the content of the articles */
	public void DownloadImages()
	{
		// Same loop as DownloadALaUneImages over the getNotDownloadedImage rows: column 0 is the
		// id, column 4 the URL, and each row is marked downloaded right after its download call
		// returns.
		CacheManager cacheManager = new CacheManager(context);
		DownloadManager downloadManager = new DownloadManager();
		int id;
		
		
		cacheManager.open();
		Cursor notDownloadedImages = cacheManager.getNotDownloadedImage();
		
		if(notDownloadedImages.moveToFirst())
			do
			{
				String Url = notDownloadedImages.getString(4);
				id = notDownloadedImages.getInt(0);
				downloadManager.DownloadImageFromUrl(Url,id);
				cacheManager.setDownloadedImageToTrue(id);
				
			}while(notDownloadedImages.moveToNext());
			
			notDownloadedImages.close();
	}
	
	
	
	/**
	 * Reads the cached articles of category idcat from fixed cursor columns 0 to 9: id, title,
	 * subtitle, short title, image URL, thumb URL, body, date, url and read value. auteur is not
	 * read from the cache. An empty cursor gives an empty list.
	 */
	public ArrayList<Article> DataBind(int idcat)
	{
		CacheManager cacheManager = new CacheManager(context);
		cacheManager.open();
		Cursor ListArticle = cacheManager.getArticlesByCategory(idcat);
		ArrayList<Article> data = new ArrayList<Article>();
		
		if(ListArticle.moveToFirst())
			do {
				Article article = new Article();
				article.setIdArticle(ListArticle.getInt(0));
				article.setTitle(ListArticle.getString(1));
				article.setSubTitle(ListArticle.getString(2));
				article.setShort_title(ListArticle.getString(3));
				article.setImgUrl(ListArticle.getString(4));
				article.setThumbImgUrl(ListArticle.getString(5));
				article.setBody(ListArticle.getString(6));
				article.setDatePublished(ListArticle.getString(7));
				article.setUrlArticle(ListArticle.getString(8));
				article.setReadArticle(ListArticle.getInt(9));
				data.add(article);
			} while (ListArticle.moveToNext());

		
		ListArticle.close();
		return data;
	}
	

	/**
	 * Requests slideshows, appending the id from getLastIdFromDiaporama to the path when it is
	 * non-zero (42 gives a path ending in /42) and using the bare path when it is 0. Each JSON
	 * object becomes a Diaporama. A parse failure is printed and returns the entries built so far;
	 * a failed request gives an empty list.
	 */
	public ArrayList<Diaporama> getDiaporama()
	{
		String URL;
		CacheManager cacheManager = new CacheManager(context);
		cacheManager.open();
		
		int lastid = cacheManager.getLastIdFromDiaporama();
		
		if(lastid==0)
			URL = "http://mob.news-site.example/diaporama/";
		else
			URL = "http://mob.news-site.example/diaporama/"+lastid;
		
		Diaporama diaporamaObject;
		
		ArrayList<Diaporama> ListDiaporama = new ArrayList<Diaporama>();
		String result = getUrlContent(URL);
		
		try {

			JSONArray object = new JSONArray(result);

			for (int i = 0; i < object.length(); i++) {

				diaporamaObject = new Diaporama();
				JSONObject  diaporama= object.getJSONObject(i);
				diaporamaObject.setIdDiaporama(diaporama.getInt("id"));
				diaporamaObject.setTitle(diaporama.getString("title"));
				diaporamaObject.setSubTitle(diaporama.getString("sub_title"));
				diaporamaObject.setImgUrl(diaporama.getString("img_url"));
				diaporamaObject.setThumbImgUrl(diaporama.getString("thumb_img_url"));
				diaporamaObject.setCatName(diaporama.getString("cat"));
				diaporamaObject.setUrlDiaporama(diaporama.getString("url"));
				diaporamaObject.setDatePublished(diaporama.getString("date_published"));
				ListDiaporama.add(diaporamaObject);
				
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		
		
		return ListDiaporama;	
	}
	

	/**
	 * Inserts only a non-empty list, so a failed or empty fetch writes nothing.
	 */
	public void updateDiaporama()
	{
		CacheManager cacheManager = new CacheManager(context);
		cacheManager.open();
		ArrayList<Diaporama> ListDiaporama = getDiaporama();
		
		if(ListDiaporama.size()!=0)
			cacheManager.insertDiaporamas(ListDiaporama);
	}
	
	
	
	public void DownloadDiaporamaImages()
	{
		// Passes each row's id and URL, plus the context, to DownloadDiaporamaImageFromUrl.
		CacheManager cacheManager = new CacheManager(context);
		DownloadManager downloadManager = new DownloadManager();
		int id;
		
		
		cacheManager.open();
		Cursor notDownloadedImages = cacheManager.getNotDownloadedDiaporamaImage();
		
		// The URL is column 4 here too. No row is marked afterwards.
		if(notDownloadedImages.moveToFirst())
			do
			{
				String Url = notDownloadedImages.getString(4);
				id = notDownloadedImages.getInt(0);
				downloadManager.DownloadDiaporamaImageFromUrl(Url,id,context);
				
				
			}while(notDownloadedImages.moveToNext());
			
			notDownloadedImages.close();
	}
	
	
	/**
	 * Binds only the first row to a Diaporama using columns 0 to 7, then closes the cursor, so the
	 * caller must not use it afterwards. The cursor needs at least one row, since the moveToFirst
	 * result is not checked.
	 */
	Diaporama DataBind(Cursor cursor)
	{
		cursor.moveToFirst();
		Diaporama diaporama = new Diaporama();
		diaporama.setIdDiaporama(cursor.getInt(0));
		diaporama.setTitle(cursor.getString(1));
		diaporama.setSubTitle(cursor.getString(2));
		diaporama.setCatName(cursor.getString(3));
		diaporama.setImgUrl(cursor.getString(4));
		diaporama.setThumbImgUrl(cursor.getString(5));
		diaporama.setDatePublished(cursor.getString(6));
		diaporama.setUrlDiaporama(cursor.getString(7));
		
		cursor.close();
		return diaporama;
	}
	
	
	
	/**
	 * Returns one Diaporama per category name in column 0 of getCategoriesDiaporama, taken from
	 * the first row of that category's top query; DataBind closes each inner cursor.
	 */
	public ArrayList<Diaporama> getDiaporamaCatWithTopArticle()
	{
		
		CacheManager cacheManager = new CacheManager(context);
		cacheManager.open();
		
		ArrayList<Diaporama> TopArticles = new ArrayList<Diaporama>();
		Cursor categories = cacheManager.getCategoriesDiaporama();
		
		if(categories.moveToFirst())
			do
			{
				Cursor topDiaporama = cacheManager.getTopArticleByDiaporamaCat(categories.getString(0));
				TopArticles.add(DataBind(topDiaporama));
			}
			while(categories.moveToNext());
		
		categories.close();
		return TopArticles;
	}

	
	/**
	 * Binds every cached slideshow row of catName with the same column layout as DataBind(Cursor);
	 * an empty cursor gives an empty list.
	 */
	public ArrayList<Diaporama> getDiaporamaByCat(String catName)
	{
		CacheManager cacheManager = new CacheManager(context);
		cacheManager.open();
		
		ArrayList<Diaporama> diaporamaByCat = new ArrayList<Diaporama>();
		Cursor cursor = cacheManager.getArticleByDiaporamaCat(catName);
		
		if(cursor.moveToFirst())
			do
			{
				Diaporama diaporama = new Diaporama();
				diaporama.setIdDiaporama(cursor.getInt(0));
				diaporama.setTitle(cursor.getString(1));
				diaporama.setSubTitle(cursor.getString(2));
				diaporama.setCatName(cursor.getString(3));
				diaporama.setImgUrl(cursor.getString(4));
				diaporama.setThumbImgUrl(cursor.getString(5));
				diaporama.setDatePublished(cursor.getString(6));
				diaporama.setUrlDiaporama(cursor.getString(7));
				diaporamaByCat.add(diaporama);
			}
			while(cursor.moveToNext());
		
		
		cursor.close();
		return diaporamaByCat;
	}
	
	
	/* get IdsToRemove */
	public ArrayList<Integer> getIdsToRemove(ArrayList<Object> idsFromBravoTec)
	{
		// Returns the cached article ids that no longer appear in the server list, parsed to
		// Integer, in cursor order. Example: cache {"3","5"} with server ["5","9"] gives [3]. An
		// empty server list marks every cached id for removal.
		CacheManager cacheManager = new CacheManager(context);
		cacheManager.open();
		Cursor idsFromCache = cacheManager.getArticleIds();
		
		ArrayList<Integer> idsToRemove = new ArrayList<Integer>();
		
		if(idsFromCache.moveToFirst())
		{
			do
			{
				Boolean Notfound = true;
				String data = idsFromCache.getString(0);
				
				for (int i = 0; i < idsFromBravoTec.size(); i++) {
					
					String id =  (String) idsFromBravoTec.get(i);
					if(id.equals(data))
					{
						Notfound = false;
						break;
					}					
				}
				
				if(Notfound)
					idsToRemove.add(Integer.parseInt(data));
				
			}while(idsFromCache.moveToNext());
		}
		
		idsFromCache.close();
		return idsToRemove;	
	}
	
	
	/* delete imgages for those who are not used */
	void deleteUnusedImage(ArrayList<Integer> idsToRemove)
	{
		// For each id, deletes the thumbnail and full image files named after that id when they
		// exist; the delete results are ignored.
		for (int i = 0; i < idsToRemove.size(); i++) {
			
			File ThumbImgFile = new File("/data/data/com.bravoTec/Images/Thumb-img-"+String.valueOf(idsToRemove.get(i))+".jpg");
			File Imagefile = new File("/data/data/com.bravoTec/Images//image-"+String.valueOf(idsToRemove.get(i))+".jpg");
			
			if(ThumbImgFile.exists())
				ThumbImgFile.delete();

			if(Imagefile.exists())
				Imagefile.delete();
			
			
		}
	}
	
	
	
	/**
	 * Counts cached articles as the row count of the getArticleIds cursor.
	 */
	public int getArticlesCount()
	{
		CacheManager cacheManager = new CacheManager(context);
		cacheManager.open();
		


		Cursor cursor = cacheManager.getArticleIds();
		
		int count = cursor.getCount();
		
		cursor.close();
		
		return count ;
	}
	
	/**
	 * Returns true when the article is already cached (existsInCache not 0) or has just been
	 * fetched and written, whatever Update returns. Returns false only when the server gave no
	 * article for artId.
	 */
	public Boolean InsertInCacheIfNotExist(int artId)
	{
		CacheManager cacheManager = new CacheManager(context);
		cacheManager.open();
		
		ArrayList<Article> articlesToUpdate;

		
		/* check if the article does'nt exist in Cache */
		if(cacheManager.existsInCache(artId)==0)
		{
			
			articlesToUpdate = getArticlesById(artId);
			
			if(articlesToUpdate.size()==0)
				return false;

			else
			{
				cacheManager.Update(articlesToUpdate);
				return true; 
			}
		}	
		
		return true;
	}	
	
	
}
