/*
 * Replacement for the markupartist pull-to-refresh list, which no registry here serves. A ListView
 * whose row 0 is a header that cannot be tapped: pulling the list down from its top shows that
 * header as refreshing and calls the OnRefreshListener; onRefreshComplete() puts the header back.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {

	private static final String PULL_TEXT = "Tirez pour actualiser";
	private static final String REFRESHING_TEXT = "Chargement...";
	/** How far, in dip, the list must be pulled down for a refresh. */
	private static final int PULL_DISTANCE = 60;

	private OnRefreshListener onRefreshListener;
	private final TextView header;
	private boolean refreshing;
	private float downY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 10, 0, 10);
		header.setText(PULL_TEXT);
		addHeaderView(header, null, false);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText(PULL_TEXT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float pulled = (event.getY() - downY) / getResources().getDisplayMetrics().density;
			if (!refreshing && getFirstVisiblePosition() == 0 && pulled > PULL_DISTANCE) {
				refreshing = true;
				header.setText(REFRESHING_TEXT);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
