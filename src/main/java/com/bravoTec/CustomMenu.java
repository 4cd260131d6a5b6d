/*
 * Shows items as tappable cells in a popup at the bottom of the screen and reports each tap to a
 * listener. show picks the per-line count for the current orientation, fills a table row by row
 * and wraps it in a new PopupWindow, and hide dismisses the latest one. mIsShowing tracks both
 * calls, and mHideOnSelect decides whether a tap hides the menu before the listener gets its item.
 */
package com.bravoTec;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Popup menu shown at the bottom of the screen, over the anchor's window. The items sit in rows of
 * as many cells as the current orientation allows, each cell the item's image over its caption.
 */
public class CustomMenu {

	private Context mContext;
	private OnMenuItemSelectedListener mListener;
	private LayoutInflater mLayoutInflater;
	/**
	 * setMenuItems stores the caller's list itself, so changes made to that list afterwards appear
	 * on the next show.
	 */
	private ArrayList<CustomMenuItem> mMenuItems = new ArrayList<CustomMenuItem>();
	private PopupWindow mPopupWindow;
	private boolean mIsShowing = false;
	private boolean mHideOnSelect = true;
	/**
	 * Cells per row. Each count must be above zero, because show takes the item index modulo it.
	 */
	private int mItemsPerLinePortrait = 3;
	private int mItemsPerLineLandscape = 6;

	public interface OnMenuItemSelectedListener {
		public void MenuItemSelectedEvent(CustomMenuItem selection);
	}

	public CustomMenu(Context context, OnMenuItemSelectedListener listener, LayoutInflater lo) {
		mContext = context;
		mListener = listener;
		mLayoutInflater = lo;
	}

	public boolean isShowing() {
		return mIsShowing;
	}

	public void setHideOnSelect(boolean doHideOnSelect) {
		mHideOnSelect = doHideOnSelect;
	}

	public void setItemsPerLineInPortraitOrientation(int count) {
		mItemsPerLinePortrait = count;
	}

	public void setItemsPerLineInLandscapeOrientation(int count) {
		mItemsPerLineLandscape = count;
	}

	public void setMenuItems(ArrayList<CustomMenuItem> items) {
		mMenuItems = items;
	}

	public void show(View anchor) {
		int itemsPerLine = mItemsPerLinePortrait;
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			itemsPerLine = mItemsPerLineLandscape;
		}

		TableLayout table = (TableLayout) mLayoutInflater.inflate(R.layout.custom_menu, null);
		TableRow row = null;
		for (int i = 0; i < mMenuItems.size(); i++) {
			// A row opens at each multiple of itemsPerLine. With 7 items at 3 per line, rows open
			// at 0, 3 and 6 and hold 3, 3 and 1 cells.
			if (i % itemsPerLine == 0) {
				row = new TableRow(mContext);
				table.addView(row);
			}
			final CustomMenuItem item = mMenuItems.get(i);
			// Inflated with the row as parent, to get its layout params, but not attached;
			// row.addView below attaches it.
			View cell = mLayoutInflater.inflate(R.layout.custom_menu_item, row, false);
			((ImageView) cell.findViewById(R.id.custom_menu_item_icon)).setImageResource(item.getImageResourceId());
			((TextView) cell.findViewById(R.id.custom_menu_item_caption)).setText(item.getCaption());
			cell.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The popup goes away before the listener runs, so the listener already sees
					// isShowing as false.
					if (mHideOnSelect) {
						hide();
					}
					mListener.MenuItemSelectedEvent(item);
				}
			});
			row.addView(cell);
		}

		mPopupWindow = new PopupWindow(table, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		mIsShowing = true;
	}

	/**
	 * Before any show the popup is null, and only the flag is cleared.
	 */
	public void hide() {
		mIsShowing = false;
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}
}
