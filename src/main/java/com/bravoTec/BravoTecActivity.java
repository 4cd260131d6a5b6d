/*
 * Main screen: it shows a pull-to-refresh list of cached articles for one category and opens an
 * article when one is tapped. onCreate reads the launch extras (an article id from a notification,
 * a category id), builds the custom menu, and wires up the list, refresh and ad views. onResume
 * and UpdateArticleList rebuild the adapter from ArticleManager.DataBind(catId), so catId is the
 * state that decides what is listed. The custom menu changes the category, and a local
 * "update-article-list" broadcast triggers a rebuild. Flurry and Google Analytics sessions are
 * opened and closed in matching lifecycle pairs.
 */
package com.bravoTec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.bravoTec.model.Article;
import com.bravoTec.service.ArticleManager;
import com.bravoTec.service.CacheManager;
import com.markupartist.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own listener for the custom menu and for the two header buttons, dispatching
 * in MenuItemSelectedEvent and onClick.
 */
public class BravoTecActivity extends Activity implements CustomMenu.OnMenuItemSelectedListener, View.OnClickListener {
	/**
	 * Ids given to the four menu entries in loadMenuItems and matched in MenuItemSelectedEvent.
	 */
	public static final int MENU_ITEM_1 = 1;
	public static final int MENU_ITEM_2 = 2;
	public static final int MENU_ITEM_3 = 3;
	public static final int MENU_ITEM_4 = 4;
	
	ListView listView;
	/**
	 * Articles behind the current adapter; the click handler indexes this list, so it must be the
	 * same list the adapter was built from.
	 */
	ArrayList<Article>data;
	ArticleListAdapter adapter;
	/**
	 * Created only when the cache is empty at startup and dismissed by the broadcast receiver,
	 * hence the null check there.
	 */
	ProgressDialog dialog;
	String eventId;
	/**
	 * Article id taken from the "isFromNotification" extra.
	 */
	int idArticleFromNotif;
	Context BravoTecActivitycontext;
	Boolean isFromCategory;
	/**
	 * Category currently listed; 0 is used when no "CatId" extra is given. getCatNameFromId lists
	 * the ids that have a label.
	 */
	int catId;
	int existInCache;
	TextView categoryName;
	Vibrator vibrator;
	Map<String,String> mapFlurry;
	/**
	 * Set once the first update broadcast has arrived.
	 */
	Boolean DidReceiveNotification = false;
	ImageButton reglage; 
	ImageButton menu;
	private InterstitialAd mInterstitialAd;
	GoogleAnalyticsTracker tracker;
	
	/**
	 * Handles the local "update-article-list" broadcast: it closes the startup dialog if there is
	 * one, reloads the list for the current category and ends the pull-to-refresh animation.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
	    @Override
		public void onReceive(Context context, Intent intent) {
	        if(dialog != null)
        		dialog.dismiss();
	        DidReceiveNotification = true;
	        // UpdateArticleList also assigns the listView field, so the cast on the next line
	        // finds the list view even on the first call.
	        UpdateArticleList(catId);
	        ((PullToRefreshListView) listView).onRefreshComplete();
	    }
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop, so each visible period of the screen is one Flurry
		// session.
		FlurryAgent.onStartSession(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flurry event name logged for every category change in MenuItemSelectedEvent.
        eventId = getString(R.string.visite_cat);
        registerToNotification();
        
        this.mapFlurry = new HashMap<String,String>();
        tracker = GoogleAnalyticsTracker.getInstance();
		// Stopped in onDestroy.
		tracker.startNewSession(getString(R.string.analytics_profile_id), this);
		tracker.dispatch();
		// Must exist before the notification and empty-cache checks below, which both call it.
		articleManager = new ArticleManager(this);
		Bundle objetbunble  = this.getIntent().getExtras();
        // The "isFromNotification" extra carries the id of the article to open directly.
        if(objetbunble!=null && objetbunble.containsKey("isFromNotification")){
        	this.idArticleFromNotif = objetbunble.getInt("isFromNotification");
        	CacheManager cachemgr = new CacheManager(this);
        	cachemgr.open();
        	   
        	// The article screen is started only when this returns true; the list screen is still
        	// built underneath it.
        	if(articleManager.InsertInCacheIfNotExist(this.idArticleFromNotif)){
        		System.out.println("id article "+this.idArticleFromNotif);
        		Bundle articlebunble = new Bundle();
        		articlebunble.putInt("ArticleId",this.idArticleFromNotif);
        		articlebunble.putBoolean("FomNotification", true);
        		Intent articleIntent = new Intent(this, ShowArticleActivity.class);
        		articleIntent.putExtras(articlebunble);
        		this.startActivityForResult(articleIntent, 0);
        	}   
        }
		
        // get catId
        if(objetbunble!=null && objetbunble.containsKey("CatId")){
        	// The "CatId" extra chooses the starting category.
        	this.catId = objetbunble.getInt("CatId");
        }
        else{
        	this.catId = 0;
        }
    	
        // show dialog just if the cache is empty at the first time
        if(!DidReceiveNotification && articleManager.getArticlesCount() == 0)
        {
        	// The receiver is not yet registered at this point, so DidReceiveNotification is still
        	// false and only an empty cache (count 0) brings up the dialog.
        	dialog = ProgressDialog.show(this, "",  
                    "Veuillez Patienter ...", true); 
        }
    	
        setContentView(R.layout.main);
		
		reglage = (ImageButton)findViewById(R.id.reglage);
		menu = (ImageButton)findViewById(R.id.menu);
		
		reglage.setOnClickListener(this);
		menu.setOnClickListener(this);
		
		this.categoryName = (TextView)findViewById(R.id.categoryNameMain);
		// Null for an id that has no label in getCatNameFromId.
		this.categoryName.setText(getCatNameFromId(this.catId));
		
		mMenu = new CustomMenu(this, this, this.getLayoutInflater());
		mMenu.setHideOnSelect(true);
		// Four per line in both orientations, matching the four items loadMenuItems adds.
		mMenu.setItemsPerLineInPortraitOrientation(4);
		mMenu.setItemsPerLineInLandscapeOrientation(4);
		// Called after mMenu is created because it passes the items to mMenu.
		loadMenuItems();
		
        // This local variable shadows the listView field and is captured by the listeners below;
        // the field itself is assigned in onResume and UpdateArticleList.
        final ListView listView =  (ListView)findViewById(R.id.android_listarticle);
        
        // Unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
          new IntentFilter("update-article-list"));
        
        BravoTecActivitycontext =this; 
 		   
         
         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
             public void onItemClick(AdapterView<?> parent, final View view,
                 int position, long id) {
    			Bundle objetbunble = new Bundle();
    			// The clicked position is reduced by one to index data; for example, position 3
    			// opens the article id of data.get(2).
    			objetbunble.putInt("ArticleId", data.get(position-1).getIdArticle());
    			
    			 final Intent defineIntent = new Intent(BravoTecActivitycontext, ShowArticleActivity.class);
    			 defineIntent.putExtras(objetbunble);
    			 ((Activity) BravoTecActivitycontext).startActivityForResult(defineIntent, 0);
    	

             }
    		
    	});
         
        ((PullToRefreshListView)listView).setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
        	
			@Override
			public void onRefresh() {
				if(isOnline()){
					// Refreshes with a fixed argument of 0, whatever catId is currently shown.
					UpdateCacheTask task = new UpdateCacheTask(BravoTecActivitycontext,0);
	    			task.execute();
				}
				else{
					// Offline path: an alert is shown and the refresh animation is ended here,
					// because no cache task was started.
					AlertDialog alertDialog = new AlertDialog.Builder(BravoTecActivity.this).create();
					alertDialog.setTitle(getString(R.string.probleme_connexion_title));
					alertDialog.setMessage(getString(R.string.probleme_connexion_msg));
					alertDialog.setIcon(R.drawable.icon_app);
					// The OK button only closes the alert.
					alertDialog.setButton("ok", new DialogInterface.OnClickListener() {
					      public void onClick(DialogInterface dialog, int id) {
					    	  
					      }
					});
					alertDialog.show();	
					((PullToRefreshListView) listView).onRefreshComplete();
				}
			}	
		});
        
        // Loads the banner ad placed in the main layout.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
	    PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
	    mPublisherAdView.loadAd(adRequest);
    }
    
    /**
     * Created in onCreate and used by onCreate, onResume and UpdateArticleList.
     */
    ArticleManager articleManager;
    
    @Override
    protected void onDestroy() {
    	// Releases the receiver and the analytics session opened in onCreate.
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		tracker.stopSession();
		super.onDestroy();
    }
    
    /**
     * Replaces data and builds a new adapter rather than updating the old one, so the click
     * handler and the adapter share the new list.
     */
    public void UpdateArticleList(int catid)
    {
    	this.data = articleManager.DataBind(catid);
		this.adapter =   new ArticleListAdapter(BravoTecActivitycontext, R.layout.list_item,this.data);
		this.listView =  (ListView)findViewById(R.id.android_listarticle); 
		this.listView.setAdapter(this.adapter);
		adapter.notifyDataSetChanged();
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Menu key toggles the custom menu and is consumed; every other key goes to the
		// default handling.
		boolean returnValue = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			doMenu();
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	
	private CustomMenu mMenu;

	/**
	 * Builds the four category entries; their ids are the MENU_ITEM constants that
	 * MenuItemSelectedEvent switches on.
	 */
	private void loadMenuItems() {
		ArrayList<CustomMenuItem> menuItems = new ArrayList<CustomMenuItem>();

		CustomMenuItem cmi = new CustomMenuItem();
		cmi.setCaption("A La Une");
		cmi.setImageResourceId(R.drawable.star);
		cmi.setId(MENU_ITEM_1);
		menuItems.add(cmi);

		CustomMenuItem cmi1 = new CustomMenuItem();
		cmi1.setCaption("Economie");
		cmi1.setImageResourceId(R.drawable.trend);
		cmi1.setId(MENU_ITEM_2);
		menuItems.add(cmi1);
		
		CustomMenuItem cmi2 = new CustomMenuItem();
		cmi2.setCaption("Politique");
		cmi2.setImageResourceId(R.drawable.bank);
		cmi2.setId(MENU_ITEM_3);
		menuItems.add(cmi2);

		CustomMenuItem cmi3 = new CustomMenuItem();
		cmi3.setCaption("Autre");
		cmi3.setImageResourceId(R.drawable.more1);
		cmi3.setId(MENU_ITEM_4);
		menuItems.add(cmi3);

		
		// Items are set only while the menu is hidden; a failure is reported to Flurry and its
		// message shown in an alert.
		if (!mMenu.isShowing()) {
			try {
				mMenu.setMenuItems(menuItems);
			} catch (Exception e) {
				FlurryUtils.reportError(e);
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("Erreur!");
				alert.setMessage(e.getMessage());
				alert.show();
			}
		}
	}

	/**
	 * Toggles the menu, anchored on the any_old_widget view.
	 */
	private void doMenu() {
		if (mMenu.isShowing()) {
			mMenu.hide();
		} else {
			mMenu.show(findViewById(R.id.any_old_widget));
		}
	}
	
	
	/**
	 * Shows the interstitial if one has loaded; otherwise it requests one so that a later call can
	 * show it.
	 */
	private void showInterstitial() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}else{
			loadInterstitialAd();
		}
	}
	
	private void loadInterstitialAd(){
		if (!mInterstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
	}
	
	@Override
	public void MenuItemSelectedEvent(CustomMenuItem selection) {
		// Items 1 to 3 set catId to 0, 1 and 4, reload the list, relabel the header and log the
		// label to Flurry and Analytics. Item 4 opens CategoryActivity instead, and onResume
		// rebuilds the list when this screen comes back.
		switch (selection.getId()) {
		case MENU_ITEM_1:{
			this.catId = 0;
    		UpdateArticleList(this.catId);
    		this.categoryName.setText(getCatNameFromId(this.catId));
    		
    		// A new map is made for each event so that labels do not carry over.
    		this.mapFlurry= new HashMap<String,String>();
    		this.mapFlurry.put("Label", "A La Une");
    		FlurryAgent.logEvent(this.eventId, this.mapFlurry);
    		tracker.trackEvent(this.getString(R.string.cat_lve), "Click", "A La Une", 50);
			break;
		}
		case MENU_ITEM_2:{
			this.catId = 1;
    		UpdateArticleList(this.catId);
    		this.categoryName.setText(getCatNameFromId(this.catId));
    		tracker.trackEvent(this.getString(R.string.cat_lve), "Click", "Economie", 50);
    		   		
    		this.mapFlurry = new HashMap<String,String>();
    		this.mapFlurry.put("Label", "Economie");
    		FlurryAgent.logEvent(this.eventId, this.mapFlurry);
			break;
		}
		case MENU_ITEM_3:{	
			this.catId = 4;
			this.categoryName.setText(getCatNameFromId(this.catId));
			UpdateArticleList(this.catId);
    		tracker.trackEvent(this.getString(R.string.cat_lve), "Click", "Politique", 50);
			   		
    		this.mapFlurry = new HashMap<String,String>();
    		this.mapFlurry.put("Label", "Politique");
    		FlurryAgent.logEvent(this.eventId, this.mapFlurry);
			break;
		}
		case MENU_ITEM_4:{	
			final Intent defineIntent = new Intent(this, CategoryActivity.class);
			startActivityForResult(defineIntent, 0);
			break;
		}

		default:
			break;
		}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		
	    // Rebuilds the list on every resume from the cache for catId, so returning from an article
	    // or another screen shows current data; this also gives the first fill after onCreate.
	    this.data = articleManager.DataBind(catId);
		this.adapter =     new ArticleListAdapter(this, R.layout.list_item,this.data);
		this.listView =  (ListView)findViewById(R.id.android_listarticle); 
		this.listView.setAdapter(this.adapter);
    
		
	}

	@Override
	public void onClick(View v) {
		// The menu button toggles the custom menu; the settings button vibrates for 10 ms and
		// opens NotificationActivity.
		switch(v.getId()){
			case R.id.menu:
			{
				doMenu();
				break;
			}
			case R.id.reglage:
			{
				vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
    			vibrator.vibrate(10);
    				
    			final Intent defineIntent = new Intent(BravoTecActivity.this, NotificationActivity.class);
     		    this.startActivityForResult(defineIntent, 0);
				break;
			}
		}
		
	}

	/**
	 * getActiveNetworkInfo returns null when there is no active network; the resulting
	 * NullPointerException is caught and reported, and false is returned.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    Boolean connected = false;
	    try{
		    connected = cm.getActiveNetworkInfo().isConnectedOrConnecting();
	    }catch(NullPointerException e){
	    	FlurryUtils.reportError(e);
	    	connected = false;  
	    }
		return connected;
	}
	
	public void registerToNotification(){
		
		
		// A missing "isFirstTime" value marks the first launch; it is written as "YES" at once, so
		// the block below runs only that one time.
		SharedPreferences prefs = this.getSharedPreferences("PrefAtLaunch", MODE_WORLD_READABLE);
		String isFirst = prefs.getString("isFirstTime", null);
		
		if(isFirst == null) {
			SharedPreferences.Editor prefEditor = this.getSharedPreferences("PrefAtLaunch", MODE_WORLD_READABLE).edit();
			prefEditor.putString("isFirstTime", "YES");
			prefEditor.commit();
			// The C2DM register intent is sent only below ECLAIR (SDK 5). "isRegister" is
			// written as "YES" on every first launch, whatever the branch.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
				Intent intentReg = new Intent("com.google.android.c2dm.intent.REGISTER");
				intentReg.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
				// Sender app
				intentReg.putExtra("sender", "push.sender@mail.example");
				startService(intentReg);
			}
			
			SharedPreferences myPrefs = this.getSharedPreferences("myPrefs", MODE_WORLD_READABLE);
			SharedPreferences.Editor prefsEditor = myPrefs.edit();
			prefsEditor.putString("isRegister", "YES");
			prefsEditor.commit();
		}
	}
	
	/**
	 * Maps category ids to label strings; any other id, such as 8, returns null.
	 */
	public String getCatNameFromId(int catID)
	{
		String categorieName = null;
		switch(catID){
        case 0: 
        	categorieName = getString(R.string.a_la_une);
        	break;
        case 1: 
        	categorieName = getString(R.string.economie);
        	break;
        case 2: 
        	categorieName = getString(R.string.carriere);
        	break;
        case 3:
        	categorieName = getString(R.string.debatChronique);
        	break;
        case 4: 
        	categorieName = getString(R.string.politique);
        	break;
        case 5: 
        	categorieName = getString(R.string.argent);
        	break;
        case 6: 
        	categorieName = getString(R.string.societe);
        	break;
        case 7: 
        	categorieName = getString(R.string.culture);
        	break;	
        case 11: 
        	categorieName = getString(R.string.endirect);
        	break;
        case 12: 
        	categorieName = getString(R.string.edito);
        	break;
        case 13: 
        	categorieName = getString(R.string.portrait);
        	break;
        case 14: 
        	categorieName = getString(R.string.histoire_marque);
        	break;
        case 15: 
        	categorieName = getString(R.string.maroc_conseil_emploi);
        	break;
        case 16: 
        	categorieName = getString(R.string.connaissez_vos_droits);
        	break;	
        case 27: 
        	categorieName = getString(R.string.societes_cotes);
        	break;
        case 32: 
        	categorieName = getString(R.string.il_y_a_40_ans);
        	break;
        case 33: 
        	categorieName = getString(R.string.Actualite);
        	break;
        case 100: 
        	categorieName = getString(R.string.Diaporama);
        	break;
		}
		return categorieName;
	}  
	
}
