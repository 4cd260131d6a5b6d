/*
 * Plain data holder for one slideshow entry, filled by ArticleManager either from server JSON or
 * from cache cursors. In the cursors, columns 0 to 7 map to id, title, subtitle, category name,
 * image URL, thumb URL, date and URL. Setters store values as given, with no checks.
 */
package com.bravoTec.model;

public class Diaporama {

	int idDiaporama;
	String title;
	String subTitle;
	/**
	 * A category name as text, not a numeric id; getDiaporamaByCat selects cached entries by this
	 * name.
	 */
	String CatName;
	String ThumbImgUrl;
	String ImgUrl;
	String datePublished;
	String urlDiaporama;
	
	
	public int getIdDiaporama() {
		return idDiaporama;
	}
	public void setIdDiaporama(int idDiaporama) {
		this.idDiaporama = idDiaporama;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getUrlDiaporama() {
		return urlDiaporama;
	}
	public void setUrlDiaporama(String urlDiaporama) {
		this.urlDiaporama = urlDiaporama;
	}
	public String getCatName() {
		return CatName;
	}
	public void setCatName(String catName) {
		CatName = catName;
	}
	
	

}
