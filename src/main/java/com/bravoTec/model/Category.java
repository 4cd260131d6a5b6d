/*
 * Pairs an integer category id with its label string, exposed through plain getters and setters
 * with no validation.
 */
package com.bravoTec.model;

public class Category {
	
	
	int idCategory;
	String libeleCategory ;
	
	
	
	public int getIdCategory() {
		return idCategory;
	}
	public void setIdCategory(int idCategory) {
		this.idCategory = idCategory;
	}
	public String getLibeleCategory() {
		return libeleCategory;
	}
	public void setLibeleCategory(String libeleCategory) {
		this.libeleCategory = libeleCategory;
	}
	
	
	
}
