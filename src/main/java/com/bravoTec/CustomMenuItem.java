package com.bravoTec;

/**
 * One cell of a CustomMenu: its caption, the image shown above it and the id that
 * MenuItemSelectedEvent switches on.
 */
public class CustomMenuItem {

	private String mCaption;
	private int mImageResourceId;
	private int mId;

	public String getCaption() {
		return mCaption;
	}

	public void setCaption(String caption) {
		mCaption = caption;
	}

	public int getImageResourceId() {
		return mImageResourceId;
	}

	public void setImageResourceId(int imageResourceId) {
		mImageResourceId = imageResourceId;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}
}
