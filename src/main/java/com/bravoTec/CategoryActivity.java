/*
 * Shows a fixed menu of 15 magazine categories, each row pairing a localized title with an icon. A
 * click maps the row to either the slideshow screen or an article list for a numeric category id.
 * It records the click in Google Analytics and in Flurry, then closes this screen. Row order is
 * the key that ties together title, imgid, RowData.mId and the switch cases in onListItemClick.
 * The analytics tracker runs from onCreate to onDestroy, and the Flurry session runs from onStart
 * to onStop.
 */
package com.bravoTec;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CategoryActivity extends ListActivity {
	/**
	 * Backing list for the adapter, with one RowData per title, in title order.
	 */
	private Vector<RowData> data;
	/**
	 * Reused as a scratch variable while data is built in onCreate.
	 */
	RowData rd;
	String[] title;
	private LayoutInflater mInflater;
	GoogleAnalyticsTracker tracker;
	/**
	 * Replaced with a fresh map on every click and holds only the "Label" parameter for the Flurry
	 * event.
	 */
	Map<String, String> mapFlurry;

	/**
	 * Icons indexed by row id. Entry p is drawn next to title[p], so both arrays must keep the
	 * same order and length, which is 15 each.
	 */
	private Integer[] imgid = { R.drawable.icon_filming, R.drawable.icon_calendar,
		R.drawable.icon_blog, R.drawable.icon_case, R.drawable.icon_users,
		R.drawable.icon_dollar, R.drawable.icon_book, R.drawable.icon_mic_1,
		R.drawable.icon_pencil, R.drawable.icon_frame, R.drawable.icon_folder_bookmark,
		R.drawable.icon_bulb_off, R.drawable.icon_auction, R.drawable.icon_flash_arrow,
		R.drawable.icon_storage, };
	
	/**
	 * Flurry event name shared by every category click. Only the "Label" parameter tells the
	 * clicks apart.
	 */
	String eventId = "Visite Cat\ufffdgorie";


	/**
	 * Opens the article list for catId, passing "CatId" and "isFromCategory" = true. With
	 * FLAG_ACTIVITY_CLEAR_TOP, an existing BravoTecActivity in the task is brought forward and the
	 * activities above it are cleared, so repeated picks don't stack list screens.
	 */
	public void startListView(int catId) {

		Bundle objetbunble = new Bundle();

		objetbunble.putInt("CatId", catId);

		objetbunble.putBoolean("isFromCategory", true);

		Intent defineIntent = new Intent(this, BravoTecActivity.class);

		defineIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		defineIntent.putExtras(objetbunble);

		// Request code 0 is passed, and the result is not read anywhere in this class.
		startActivityForResult(defineIntent, 0);

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The Flurry session is bracketed by onStart and onStop, so it covers only the time the
		// screen is visible.
		FlurryAgent.onStartSession(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Title order fixes row ids. Row id p shows title[p] and imgid[p] and is handled by case
		// p + 1 in onListItemClick.
		this.title = new String[] { 
				getString(R.string.Diaporama), 
				getString(R.string.Actualite),
				getString(R.string.societe), 
				getString(R.string.carriere),
				getString(R.string.debatChronique), 
				getString(R.string.argent),
				getString(R.string.culture),
				getString(R.string.endirect),
				getString(R.string.edito), 
				getString(R.string.portrait),
				getString(R.string.histoire_marque),
				getString(R.string.maroc_conseil_emploi),
				getString(R.string.connaissez_vos_droits),
				getString(R.string.res_societe_cotes),
				getString(R.string.il_y_a_40_ans) };

		// Get an instance of the tracker
		tracker = GoogleAnalyticsTracker.getInstance();

		// The session started here is ended in onDestroy by stopSession.
		tracker.startNewSession(getString(R.string.analytics_profile_id), this);

		// Sends any queued tracking hits now instead of waiting for a later dispatch.
		tracker.dispatch();
		
		setContentView(R.layout.more);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		data = new Vector<RowData>();

		// Row id i is simply the array index, so title[i], imgid[i] and switch case i + 1 all
		// refer to the same category.
		for (int i = 0; i < title.length; i++) {
			try {
				rd = new RowData(i, title[i]);
			} catch (ParseException e) {
				FlurryUtils.reportError(e);
				e.printStackTrace();
			}
			data.add(rd);
		}

		CustomAdapter adapter = new CustomAdapter(this,
				R.layout.list_category, R.id.title, data);

		setListAdapter(adapter);
		// With filtering on, list positions can shift, which is why the click handler reads the
		// row's own mId rather than the click position.
		getListView().setTextFilterEnabled(true);

	}

	/**
	 * Pairs a row's id, which is its index into title and imgid, with its display text.
	 * ArrayAdapter's default text and its filter use toString, so the id is part of the text that
	 * filtering matches.
	 */
	private class RowData {
		protected int mId;
		protected String mTitle;

		RowData(int id, String title) {
			mId = id;
			mTitle = title;
		}

		@Override
		public String toString() {
			return mId + " " + mTitle;
		}
	}

	/**
	 * Binds RowData to the list_category layout, reusing recycled rows through a ViewHolder kept
	 * as the row's tag.
	 */
	private class CustomAdapter extends ArrayAdapter<RowData> {

		public CustomAdapter(Context context, int resource,
				int textViewResourceId, List<RowData> objects) {
			super(context, resource, textViewResourceId, objects);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			RowData rowData = getItem(position);

			if (null == convertView) {

				// With a null parent, the layout root's own layout params are not applied to the
				// inflated row.
				convertView = mInflater.inflate(R.layout.list_category, null);

				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			holder = (ViewHolder) convertView.getTag();

			TextView title = holder.gettitle();
			title.setText(rowData.mTitle);

			ImageView image = holder.getImage();
			// The icon is chosen by row id, not by position, for example row id 3 draws icon_case.
			image.setImageResource(imgid[rowData.mId]);

			return convertView;
		}

		/**
		 * Caches a row's title and image views, looking each one up with findViewById only on its
		 * first request and then returning the stored reference.
		 */
		private class ViewHolder {
			private View mRow;

			private TextView title = null;

			private ImageView image = null;

			public ViewHolder(View row) {
				mRow = row;
			}

			public TextView gettitle() {
				if (null == title) {
					title = (TextView) mRow.findViewById(R.id.title);
				}
				return title;
			}

			public ImageView getImage() {
				if (null == image) {
					image = (ImageView) mRow.findViewById(R.id.img);
				}
				return image;
			}

		}
	}

	/**
	 * Each case starts its target screen, then sends a Google Analytics event in the same category
	 * with action "Click", a per-category label and value 50. It also logs eventId to Flurry with
	 * the same label. Ids 0 to 14 give cases 1 to 15, so every row has a case, and finish runs on
	 * every path.
	 */
	@Override
	public void onListItemClick(ListView parent, View v, int position,
			long id) {

		Intent defineIntent;

		// Row ids start at 0, so case N handles the row with id N - 1, also in a filtered list. The
		// category ids passed to startListView are not consecutive, e.g. case 2 opens category 33.
		int pos = ((RowData) parent.getItemAtPosition(position)).mId + 1;

		switch (pos) {

		case 1:
			// Unlike the other cases, the slideshow is started without any category extras.
			defineIntent = new Intent(this, DiaporamaActivity.class);
			startActivityForResult(defineIntent, 0);
			
			tracker.trackEvent("Cat\ufffdgories de La Vie Eco", // Category
					"Click", // Action
					"Diaporama", // Label
					50); // Value
			
			mapFlurry = new HashMap<String, String>();
			mapFlurry.put("Label", "Diaporama");
			FlurryAgent.logEvent(eventId, mapFlurry);
			break;

		case 2:
			this.startListView(33);
			
			tracker.trackEvent("Cat\ufffdgories de La Vie Eco", // Category
					"Click", // Action
					"Actualit\ufffd", // Label
					50); // Value

			mapFlurry = new HashMap<String, String>();
			mapFlurry.put("Label", "Actualit\ufffd");
			FlurryAgent.logEvent(eventId, mapFlurry);
			break;

		case 3:
			this.startListView(6);
			
			tracker.trackEvent("Cat\ufffdgories de La Vie Eco", // Category
					"Click", // Action
					"Soci\ufffdt\ufffd", // Label
					50); // Value

			mapFlurry = new HashMap<String, String>();
			mapFlurry.put("Label", "Soci\ufffdt\ufffd");
			FlurryAgent.logEvent(eventId, mapFlurry);
			break;

		case 4:
			this.startListView(2);
			
			tracker.trackEvent("Cat\ufffdgories de La Vie Eco", // Category
					"Click", // Action
					"La Vie \ufffdco Carri\ufffdres", // Label
					50); // Value

			mapFlurry = new HashMap<String, String>();
			mapFlurry.put("Label", "La Vie \ufffdco Carri\ufffdres");
			FlurryAgent.logEvent(eventId, mapFlurry);
			break;

		case 5:
			this.startListView(3);
			
			tracker.trackEvent("Cat\ufffdgories de La Vie Eco", // Category
					"Click", // Action
					"D\ufffdbat & chroniques", // Label
					50); // Value

			mapFlurry = new HashMap<String, String>();
			mapFlurry.put("Label", "D\ufffdbat & chroniques");
			FlurryAgent.logEvent(eventId, mapFlurry);
			break;

		case 6:
			this.startListView(5);
			
			tracker.trackEvent("Cat\ufffdgories de La Vie Eco", // Category
					"Click", // Action
					"Votre Argent", // Label
					50); // Value

			mapFlurry = new HashMap<String, String>();
			mapFlurry.put("Label", "Votre Argent");
			FlurryAgent.logEvent(eventId, mapFlurry);
			break;

		case 7:
			this.startListView(7);
			
			tracker.trackEvent("Cat\ufffdgories de La Vie Eco", // Category
					"Click", // Action
					"Culture", // Label
					50); // Value

			mapFlurry = new HashMap<String, String>();
			mapFlurry.put("Label", "Culture");
			FlurryAgent.logEvent(eventId, mapFlurry);
			break;

		case 8:
			this.startListView(11);
			
			tracker.trackEvent("Cat\ufffdgories de La Vie Eco", // Category
					"Click", // Action
					"En direct", // Label
					50); // Value

			mapFlurry = new HashMap<String, String>();
			mapFlurry.put("Label", "En direct");
			FlurryAgent.logEvent(eventId, mapFlurry);
			break;

		case 9:
			this.startListView(12);
			
			tracker.trackEvent("Cat\ufffdgories de La Vie Eco", // Category
					"Click", // Action
					"Edito", // Label
					50); // Value

			mapFlurry = new HashMap<String, String>();
			mapFlurry.put("Label", "Edito");
			FlurryAgent.logEvent(eventId, mapFlurry);
			break;

		case 10:
			this.startListView(13);
			
			tracker.trackEvent("Cat\ufffdgories de La Vie Eco", // Category
					"Click", // Action
					"Portraits", // Label
					50); // Value

			mapFlurry = new HashMap<String, String>();
			mapFlurry.put("Label", "Portraits");
			FlurryAgent.logEvent(eventId, mapFlurry);
			break;
			
		case 11:
			this.startListView(14);
			
			tracker.trackEvent("Cat\ufffdgories de La Vie Eco", // Category
					"Click", // Action
					"Histoire des marques au Maroc", // Label
					50); // Value

			mapFlurry = new HashMap<String, String>();
			mapFlurry.put("Label", "Histoire des marques au Maroc");
			FlurryAgent.logEvent(eventId, mapFlurry);
			break;

		case 12:
			this.startListView(15);
			
			tracker.trackEvent("Cat\ufffdgories de La Vie Eco", // Category
					"Click", // Action
					"Maroc conseil emploi", // Label
					50); // Value

			mapFlurry = new HashMap<String, String>();
			mapFlurry.put("Label", "Maroc conseil emploi");
			FlurryAgent.logEvent(eventId, mapFlurry);
			break;
			
		case 13:
			this.startListView(16);
			
			tracker.trackEvent("Cat\ufffdgories de La Vie Eco", // Category
					"Click", // Action
					"Connaissez vos droits maroc", // Label
					50); // Value

			mapFlurry = new HashMap<String, String>();
			mapFlurry.put("Label", "Connaissez vos droits maroc");
			FlurryAgent.logEvent(eventId, mapFlurry);
			break;
			
		case 14:
			this.startListView(27);
			
			tracker.trackEvent("Cat\ufffdgories de La Vie Eco", // Category
					"Click", // Action
					"Soci\ufffdt\ufffds cot\ufffdes", // Label
					50); // Value

			mapFlurry = new HashMap<String, String>();
			mapFlurry.put("Label", "Soci\ufffdt\ufffds cot\ufffdes");
			FlurryAgent.logEvent(eventId, mapFlurry);
			break;
			
		case 15:
			this.startListView(32);
			
			tracker.trackEvent("Cat\ufffdgories de La Vie Eco", // Category
					"Click", // Action
					"Il y a 40 ans", // Label
					50); // Value

			mapFlurry = new HashMap<String, String>();
			mapFlurry.put("Label", "Il y a 40 ans");
			FlurryAgent.logEvent(eventId, mapFlurry);
			break;

		}

		// The category screen is closed after every click, so it does not stay in the back stack
		// beneath the screen it opened.
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the tracker session that onCreate started.
		tracker.stopSession();
	}

}
