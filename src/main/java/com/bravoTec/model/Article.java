/*
 * Plain data holder for one article: getters and setters over package-private fields, with no
 * checks or derived values. ArticleManager fills it either from server JSON (id, titles, body,
 * date, image URLs, url, auteur) or from cache cursor columns. readArticle comes only from the
 * cache, and auteur only from the JSON.
 */
package com.bravoTec.model;

public class Article {
	
	int idArticle;
	String title;
	String subTitle;
	String body;
	String ThumbImgUrl;
	String ImgUrl;
	/**
	 * Kept as the raw string from the JSON or the cache; nothing here parses it.
	 */
	String datePublished;
	String urlArticle;
	/**
	 * Read from cache column 9 as an int; articles built from JSON leave it at 0.
	 */
	int readArticle;
	String short_title;
	String auteur;
	
	
	public String getAuteur() {
		return auteur;
	}
	public void setAuteur(String auteur) {
		this.auteur = auteur;
	}
	public int getIdArticle() {
		return idArticle;
	}
	public void setIdArticle(int idArticle) {
		this.idArticle = idArticle;
	}
	public int getReadArticle() {
		return readArticle;
	}
	public void setReadArticle(int readArticle) {
		this.readArticle = readArticle;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getShort_title() {
		return short_title;
	}
	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public String getThumbImgUrl() {
		return ThumbImgUrl;
	}
	public void setThumbImgUrl(String thumbImgUrl) {
		ThumbImgUrl = thumbImgUrl;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getDatePublished() {
		return datePublished;
	}
	public void setDatePublished(String datePublished) {
		this.datePublished = datePublished;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getUrlArticle() {
		return urlArticle;
	}
	public void setUrlArticle(String urlArticle) {
		this.urlArticle = urlArticle;
	}
	

}
