/*
 * Keeps an on-device SQLite cache of articles, their links to categories, category names and
 * Diaporama entries, and answers the app's read, insert, flag and delete requests against it.
 * open() must be called before any other method, because it is the only place that sets the
 * database handle every query uses. All instances share one DatabaseHelper, which creates the four
 * tables and, when the schema version rises, wipes and rebuilds them. Inserts start the download
 * and read flags at 0, and the setters turn them to 1, so the not-downloaded queries list only
 * rows still pending. Methods that return a Cursor leave closing it to the caller; the others
 * close their own cursors.
 */
package com.bravoTec.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravoTec.model.Article;
import com.bravoTec.model.Diaporama;

import java.util.ArrayList;

public class CacheManager {
	DatabaseHelper BDHelper ;
	/**
	 * Assigned only by open(); every query below dereferences it, so calling any of them before
	 * open() fails.
	 */
	SQLiteDatabase db;
	Context context;
	/**
	 * Replaced by each getArticleIdsByCategory call, which returns this same list object, so the
	 * list reflects the latest call only.
	 */
	ArrayList<Integer> listIdsOfArticle;
	public CacheManager(Context context) {
		this.context = context;
		// getHelper returns the one shared helper, so every CacheManager reaches the same database
		// file.
		BDHelper= DatabaseHelper.getHelper(context);

	}
	public CacheManager open(){
		db=BDHelper.getWritableDatabase();
		return this;
	}
	public void close(){
		db.close();
	}

	/**
	 * Each Truncate method empties only its own table and keeps the schema; rows in other tables
	 * that refer to the removed ones are left untouched by this code.
	 */
	public void TruncateArticle(){
		String deleteQuery= "DELETE FROM article";
		db.execSQL(deleteQuery);
	}
	public void TruncateCatOrder(){
		String deleteQuery= "DELETE FROM CatOrder";
		db.execSQL(deleteQuery);
	}
	public void TruncateCatName(){
		String deleteQuery= "DELETE FROM categories";
		db.execSQL(deleteQuery);
	}
	public void TruncateDiaporama(){
		String deleteQuery= "DELETE FROM Diaporama";
		db.execSQL(deleteQuery);
	}
	//ajout d'un article
	public boolean AddArticle(Article article){
		boolean insert=false;
		// The caller's id is written into _id, so adding an id already present breaks the primary
		// key, insert returns -1 and the method returns false. The three flags always start at 0,
		// which makes the new article appear in the not-downloaded queries until a setter marks
		// it.
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", article.getIdArticle());
		initialValues.put("title", article.getTitle());
		initialValues.put("sub_title", article.getSubTitle());
		initialValues.put("short_title",article.getShort_title());
		initialValues.put("body", article.getBody());
		initialValues.put("datePublished",article.getDatePublished());
		initialValues.put("img_url", article.getImgUrl());
		initialValues.put("thumb_img_url", article.getThumbImgUrl());
		initialValues.put("image_downloaded", 0);
		initialValues.put("thumb_image_downloaded", 0);
		initialValues.put("url",article.getUrlArticle());
		initialValues.put("readArticle",0);
		initialValues.put("auteur",article.getAuteur());

		long result = db.insert("article", null, initialValues);
		if(result!=-1){
			insert=true;
		}
		return insert;
	}
	//ajout d'un diaporama
	public long AddDiaporama(Diaporama d){
		// Returns the new row id, which equals idDiaporama since that column is the integer
		// primary key, or -1 when the insert fails, for example on a repeated id. Column keys must
		// match the spellings in onCreate exactly.
		ContentValues initialValues = new ContentValues();
		initialValues.put("idDiaporama", d.getIdDiaporama());
		initialValues.put("title", d.getTitle());
		initialValues.put("subTitle", d.getSubTitle());
		initialValues.put("CatName",d.getCatName());
		initialValues.put("ImgUrl", d.getImgUrl());
		initialValues.put("ThumbImgUrl", d.getThumbImgUrl());
		initialValues.put("datePiblished", d.getDatePublished());
		initialValues.put("urlDiaporame", d.getUrlDiaporama());
		initialValues.put("downloded_image",0);
		initialValues.put("downloaded_thumb_image",0);



		return db.insert("Diaporama", null, initialValues);
	}

	//Ajout du lien entre un article et une catégorie
	public boolean addIdArticleToCatLink(String idCat,String idArticle){
		boolean insert=false;
		ContentValues initialValues = new ContentValues();
		// CatOrder has no key, so the same pair can be stored twice, and the article then comes
		// back twice from the category joins.
		initialValues.put("cat_id",idCat);
		initialValues.put("art_id", idArticle);
		if(db.insert("CatOrder", null, initialValues)!=-1){
			insert=true;
		}
		return insert;
	}
	//Recuperation de tous les id des articles en cache
	public Cursor getArticleIds(){			
		// The caller owns the returned cursor and must close it.
		Cursor c=db.rawQuery("SELECT _id FROM  article", null);
		return c;			
	}
	//Retourner les articles d'une catégorie
	public Cursor getArticlesByCategory(int id){			
		// Inner join through CatOrder, so articles without a link to this category are not
		// returned, and each matching link yields one row.
		Cursor c=db.rawQuery("SELECT _id,title,sub_title,short_title,img_url,thumb_img_url,body,datePublished,url,readArticle,auteur FROM  article,catOrder where article._id=catOrder.art_id and catOrder.cat_id=?",new String[]{String.valueOf(id)});
		return c; 			
	}

	public Cursor getNotDownloadedImage(){			
		// Category 0 is excluded here and covered by getNotDownloadedImageAlaUne, so the two
		// queries together return every linked article whose full image is pending; an article
		// with no CatOrder row is returned by neither.
		Cursor c=db.rawQuery("SELECT _id,title,sub_title,short_title,img_url,thumb_img_url,body,datePublished,url,readArticle,auteur FROM  article,catOrder where article._id=catOrder.art_id and catOrder.cat_id!=0 and article.image_downloaded=0",null);
		return c; 			
	}
	public Cursor getNotDownloadedThumbImage(int CatId){			
		// Pending thumbnails are fetched per category, unlike full images, which are split only
		// into category 0 and all other categories.
		Cursor c=db.rawQuery("SELECT _id,title,sub_title,short_title,img_url,thumb_img_url,body,datePublished,url,readArticle,auteur FROM  article,catOrder where article.thumb_image_downloaded=0 and catOrder.cat_id=? and article._id=catOrder.art_id",new String[]{String.valueOf(CatId)});
		return c; 			
	}
	public Cursor getNotDownloadedImageAlaUne(){			
		Cursor c=db.rawQuery("SELECT _id,title,sub_title,short_title,img_url,thumb_img_url,body,datePublished,url,readArticle,auteur FROM  article,catOrder where article._id=catOrder.art_id and catOrder.cat_id=0 and article.image_downloaded=0",null);
		return c; 			
	}
	//Mettre la valeur downloaded_image de l'article à true
	public long setDownloadedImageToTrue(int idArticle){
		ContentValues newValue = new ContentValues();
		newValue.put("image_downloaded",1);
		// Returns the number of rows changed: 1 when the id exists, 0 when it does not.
		return db.update("article",newValue, "_id =" +idArticle, null);
	}

	//Mettre la valeur downloaded_thumb_image de l'article à true
	public long setDownloadedThumbImageToTrue(int idArticle){
		ContentValues newValue = new ContentValues();
		newValue.put("thumb_image_downloaded",1);
		return db.update("article",newValue, "_id =" +idArticle, null);
	}
	public void removeArticles(ArrayList<Integer> Idsarticle){
		for(int i=0;i<Idsarticle.size();i++){
			// One delete per id; an id not in the table deletes nothing. CatOrder rows for these
			// ids are left in place.
			db.delete("article","_id =" +String.valueOf(Idsarticle.get(i)), null);
		}	
	}

	//Mettre la valeur readArticle de l'article à true
	public int setReadArticleToTrue(int idArticle){
		ContentValues newValue = new ContentValues();
		newValue.put("readArticle",1);
		return db.update("article",newValue, "_id =" +idArticle, null);
	}

	//Mettre à jour le cache avec la nouvelle liste d'articles
	public boolean Update(ArrayList<Article> articlesToUpdate){
		// Stops at the first article that fails to insert and returns false; articles inserted
		// before it remain, as no transaction wraps the loop. An empty list returns true.
		boolean update = false;
		for(int i =0;i<articlesToUpdate.size();i++){
			if(!AddArticle(articlesToUpdate.get(i))){

				return update;
			}
		}
		update=true;
		return update;
	}
	//Récupérer un article du cache à partir de son id
	public Cursor getArticle(int id_art){
		Cursor c = db.rawQuery("SELECT _id,title,sub_title,short_title,img_url,thumb_img_url,body,datePublished,url,readArticle,auteur  FROM  article where _id=?",new String[]{String.valueOf(id_art)});
		return c;
	}
	public Cursor getListCategory(){
		Cursor c= db.rawQuery("SELECT cat_id,cat_name FROM categories",null);
		return c;	
	}
	public String getNameOfCategoryById(int catID){
		// With several rows for the id the last one read wins; with none, null is returned.
		Cursor c=db.rawQuery("SELECT cat_name FROM categories where cat_id=?",new String[]{String.valueOf(catID)});
		String catName=null;
		if (c!=null&&c.moveToFirst()){
			do{
				catName=c.getString(0);
			}while(c.moveToNext());
		}
		c.close();
		return catName;
	}

	public int getLastIdFromDiaporama(){
		int lastID;
		// Sorting by id in descending order with limit 1 yields the largest id, for example ids 3,
		// 7 and 5 give 7.
		String query="select idDiaporama from diaporama order by idDiaporama desc limit 1";
		Cursor cursor = db.rawQuery(query,null);

		// if there are no records return 0
		if (cursor.getCount() == 0) {
			lastID = 0;
		}

		else {
			cursor.moveToFirst();
			lastID = cursor.getInt(0);
		}

		cursor.close();

		return lastID; 
	}

	public void insertDiaporamas(ArrayList<Diaporama> listDiaporamas) {
		for(int i=0;i<listDiaporamas.size();i++){
			// Insert results are discarded, so a failed insert, such as a repeated idDiaporama, is
			// skipped silently while later entries still go in.
			AddDiaporama(listDiaporamas.get(i));
		}
	}

	public Cursor getNotDownloadedDiaporamaImage() {
		Cursor c=db.rawQuery("SELECT * from diaporama where downloded_image=0",null);
		return c; 	
	}
	//Mettre la valeur downloaded_image du diaporama à true
	public int setDownloadedDiaporamaImageToTrue(int idDiaporama){
		ContentValues newValue = new ContentValues();
		newValue.put("downloded_image",1);
		// Returns the number of rows updated, 0 when no entry has this id.
		return db.update("diaporama",newValue, "idDiaporama =" +idDiaporama, null);
	}
	public Cursor getCategoriesDiaporama() {
		Cursor c=db.rawQuery("select DISTINCT CatName from diaporama",null);
		return c;
	}
	public Cursor getTopArticleByDiaporamaCat(String catName) {
		// Returns at most one row: the entry of that category with the highest idDiaporama.
		Cursor c=db.rawQuery("select * from diaporama where CatName=? order by idDiaporama desc limit 1",new String[]{catName});
		return c;
	}
	public Cursor getArticleByDiaporamaCat(String catName) {
		Cursor c=db.rawQuery("select * from diaporama where CatName=?",new String[]{catName});
		return c;		
	}

	public ArrayList<Integer> getArticleIdsByCategory(int idCat) {
		Cursor c = db.rawQuery("SELECT _id FROM  article,catOrder where article._id=catOrder.art_id and catOrder.cat_id=?",new String[]{String.valueOf(idCat)});
		listIdsOfArticle= new ArrayList <Integer>();
		if (c!=null&&c.moveToFirst()){
	          do{
	        	  listIdsOfArticle.add(c.getInt(0));
	          }while(c.moveToNext());
	      }
	      c.close();
	      return(listIdsOfArticle);
	}
	//Récupérer un article du cache à partir de son id
	public Article getArticleById(int id_art){
		Cursor c = db.rawQuery("SELECT _id,title,sub_title,short_title,img_url,thumb_img_url,body,datePublished,url,readArticle,auteur FROM  article where _id=?",new String[]{String.valueOf(id_art)});
		// When no row matches, the fresh Article is returned unfilled rather than null.
		Article article= new Article();
		// Indexes are looked up by column name once, so reordering the SELECT list does not shift
		// the fields read below.
		int indexId= c.getColumnIndex("_id");
		int indexTitle= c.getColumnIndex("title");
		int indexSubTitle= c.getColumnIndex("sub_title");
		int indexShortTitle=c.getColumnIndex("short_title");
		int indexImgUrl= c.getColumnIndex("img_url");
		int indexThumbUrl=c.getColumnIndex("thumb_img_url");
		int indexBody=c.getColumnIndex("body");
		int indexDatePublished= c.getColumnIndex("datePublished");
		int indexUrl=c.getColumnIndex("url");
		int indexAuteur=c.getColumnIndex("auteur");
		if (c!=null&&c.moveToFirst()){
			do{
				article.setIdArticle(c.getInt(indexId));
				article.setTitle(c.getString(indexTitle));
				article.setSubTitle(c.getString(indexSubTitle));
				article.setShort_title(c.getString(indexShortTitle));
				article.setImgUrl(c.getString(indexImgUrl));
				article.setThumbImgUrl(c.getString(indexThumbUrl));
				article.setBody(c.getString(indexBody));
				article.setDatePublished(c.getString(indexDatePublished));
				article.setUrlArticle(c.getString(indexUrl));
				article.setAuteur(c.getString(indexAuteur));
			}while(c.moveToNext());
		}
		c.close();
		return article;
	}
	public int getArticleCategory(int id_art) {
		int cat;
		Cursor c = db.rawQuery("SELECT cat_id FROM  catOrder where art_id=?",new String[]{String.valueOf(id_art)});
		// Returns 0 both when the article has no link and when it is linked to category 0; with
		// several links the last row read wins.
		cat=0;
		int indexCatID= c.getColumnIndex("cat_id");
		if (c!=null&&c.moveToFirst()){
			do{
				cat=c.getInt(indexCatID);
			}while(c.moveToNext());
		}
		c.close();
		return cat;
	}
	public int existsInCache(int id){
		int exists;
		Cursor c=db.rawQuery("SELECT _id FROM article where _id=?",new String[]{String.valueOf(id)});
		// Returns the id itself when found and 0 otherwise, so callers test for a nonzero result.
		exists=0;
		int indexID=c.getColumnIndex("_id");
		if (c!=null&&c.moveToFirst()){
			do{
				exists=c.getInt(indexID);
			}while(c.moveToNext());
		}
		c.close();
		return exists;
		
	}

	/**
	 * Single shared SQLiteOpenHelper, created lazily by the synchronized getHelper so concurrent
	 * first calls still build only one.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper{
		private static DatabaseHelper instance;
		Context context;
		// Instance du Singleton
		public synchronized static DatabaseHelper getHelper(Context context){
			if(instance == null){
				// The first caller's Context is kept for the life of the process and later used by
				// onUpgrade; contexts passed on later calls are ignored.
				instance = new DatabaseHelper(context);
			}
			return instance;
		}

		public DatabaseHelper(Context c) {
			// Database file BravoTec at schema version 2; opening it with a higher version calls
			// onUpgrade.
			super(c, "BravoTec", null, 2);
			context=c;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Columns declared BOOL hold the integers 0 and 1 that the insert and setter methods
			// write.
			String create_Article = "create table article(_id integer primary key autoincrement,title text,sub_title text,short_title text,img_url text,thumb_img_url text,body text,datePublished text,image_downloaded BOOL,thumb_image_downloaded BOOL,url text,readArticle BOOL,auteur text);";
			
			String create_CatOrder ="create table CatOrder(cat_id integer,art_id integer, FOREIGN KEY(art_id) REFERENCES article(_id));";
			
			String create_CatName = "create table categories(cat_id integer ,cat_name varchar(50), FOREIGN KEY(cat_id) REFERENCES CatOrder(cat_id));";
					
			String create_diaporama = "create table Diaporama(idDiaporama integer primary key,title varchar(50),subTitle varchar(50),CatName varchar(50),ImgUrl varchar(50),ThumbImgUrl varchar(50),datePiblished varchar(50),urlDiaporame varchar(50), downloded_image bool, downloaded_thumb_image bool);";
			
			
			db.execSQL(create_Article);
			db.execSQL(create_CatOrder);
			db.execSQL(create_CatName);
			db.execSQL(create_diaporama);

		}


		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			SharedPreferences shared;
			shared=context.getSharedPreferences("timestamp", Context.MODE_PRIVATE);
        	// Clears the "timestamp" entry from the "timestamp" preferences along with the cached
        	// tables, so no saved value outlives the wiped data.
        	shared.edit().remove("timestamp").commit();
			db.execSQL("DROP TABLE IF EXISTS article");
			db.execSQL("DROP TABLE IF EXISTS CatOrder");
			// CatName is never created by onCreate; IF EXISTS makes dropping it a no-op when
			// absent.
			db.execSQL("DROP TABLE IF EXISTS CatName");
			db.execSQL("DROP TABLE IF EXISTS categories");
			db.execSQL("DROP TABLE IF EXISTS Diaporama");
			// Tables are recreated empty, so every cached row is lost on an upgrade.
			onCreate(db);
		}
	}
}
