/*
 * Abstract base for the app's activities that adds theming, locale, a navigation drawer, ads,
 * billing and activity tracking to BaseActivity2. onCreate picks the theme before the superclass
 * call, and every setContentView overload wraps the content in the drawer and creates
 * drawerHelper. onPostCreate, onConfigurationChanged and onOptionsItemSelected use drawerHelper
 * only when it is non-null. adsShown records whether AppManagerState ads were started, so pause,
 * destroy and configuration changes stop them, while onResume decides afresh from purchase state.
 * onStart and onStop report the activity to lib3c_activity_control, and onStart recreates the
 * activity when it is found in the unfinished set.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import ccc71.am.R;

import java.util.Set;

import lib3c.ads.AdsEnabler;
import lib3c.lib3c_root;
import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.widgets.lib3c_drawer_layout;

public abstract class AppBaseActivity extends BaseActivity2 implements SettingsListener, HelpUrlProvider {

	/**
	 * Created by setContentView and replaced on each call; it stays null for an activity that
	 * never sets content.
	 */
	public NavBarDrawerListener drawerHelper;
	/**
	 * Set by onAdsRequested and onResume, and cleared only in onResume when ads are no longer
	 * wanted.
	 */
	public boolean adsShown = false;
	/**
	 * Receives the grant results forwarded by onRequestPermissionsResult; set through
	 * setDrawerHolder.
	 */
	public ResultHandler drawerHolder;
	/**
	 * The drawer item whose view opened the context menu, read by the hide action.
	 */
	public NavBarItem selectedItem;
	
	/**
	 * Create the standard options menu for the app.
	 * 
	 * @param menu The menu to populate
	 * @return true
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!getPackageName().endsWith("")) {
			if (Prefs.isLightTheme()) {
				getMenuInflater().inflate(R.menu.at_menu_light, menu);
			}
			else {
				getMenuInflater().inflate(R.menu.at_menu, menu);
			}
		}
		return true;
	}

	@Override
	public final void attachBaseContext(Context newBase) {
		// The wrapped context, not newBase, is what the superclass attaches and what SizeFormatter
		// is initialized from; the locale is then reapplied to this activity.
		Context context = ThemeUtils.createLocalizedContext(newBase);
		super.attachBaseContext(context);
		ThemeUtils.reapplyLocale(this);

		ActivityHelper2.attach(this);
		
		SizeFormatter.init(context);
	}

	@Override
	public String getHelpUrl() {
		return "https://docs.example/wp/?page_id=209";
	}

	/**
	 * Hook for subclasses, called after a configuration change.
	 */
	public void onLayoutUpdated() {
	}

	public final void onAdsRequested() {
		// The flag is set before starting, so later pause, destroy and configuration changes stop
		// these ads.
		adsShown = true;
		AppManagerState.startAds(this);
	}

	public final void setDrawerHolder(ResultHandler handler) {
		drawerHolder = handler;
	}

	public final void onDrawerHidden() {
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Billing sees every result first, before the superclass; only request code 10001 with
		// non-null data also goes to PermissionHelper.
		BillingManager.handleActivityResult(this, requestCode, data);

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 10001 && data != null) {
			PermissionHelper.handleActivityResult(this, resultCode, data);
		}
	}

	@Override
	public final void onConfigurationChanged (Configuration newConfig) {
		// Ads are stopped and the cached interstitial dropped before the superclass handles the
		// change. The branch at the end either registers a LayoutListener on the main layout or,
		// if no main layout exists, starts ads again.
		if (adsShown) {
			AppManagerState.stopAds(this);
			AdsEnabler.interstitialAd = null;
		}
		
		super.onConfigurationChanged(newConfig);
		
		// The subclass hook runs after the superclass has applied the new configuration.
		onLayoutUpdated();
		
		// resync the drawer
		if (drawerHelper != null) {
			drawerHelper.onConfigurationChanged(newConfig);
			drawerHelper.syncState();
			// The drawer width is recomputed for the new configuration and the layout is requested
			// again; the casts expect these ids to exist whenever drawerHelper does.
			lib3c_drawer_layout drawerLayout = (lib3c_drawer_layout) findViewById(R.id.drawer_layout);
			ListView drawerList = (ListView) findViewById(R.id.left_drawer);
			NavigationBarAdapter.adjustWidth(this, drawerList);
			drawerLayout.requestLayout();
		}

		ThemeUtils.styleActivityActionBar(this);
		ThemeUtils.applyWindowInsets(this, "onConfigurationChanged");

		// with ads shown, lay out the main view again
		if (adsShown) {
			View layoutMain = findViewById(R.id.layoutMain);
			// Layouts use either layoutMain or layoutMainNoAds, and the first one found is used.
			if (layoutMain == null) layoutMain = findViewById(R.id.layoutMainNoAds);
			if (layoutMain != null) {
				layoutMain.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, layoutMain, 0));
				layoutMain.requestLayout();
			}
			else {
				AppManagerState.startAds(this);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so views inflate with it. An instance of the
		// popup class gets a dialog theme without a title, matching the light or dark preference.
		Class<?> popupClass = ThemeUtils.newActivitiesProvider().getMainActivityPopupClass();
		if (popupClass != null && popupClass.isInstance(this)) {
			// dialog theme
			if (Prefs.isLightTheme()) {
				setTheme(R.style.AT_Theme_Dialog_Light_NoTitle);
			}
			else {
				setTheme(R.style.AT_Theme_Dialog_Dark_NoTitle);
			}
		}
		else {
			// normal theme
			setTheme(ThemeUtils.getAppTheme());
		}
		
		// reading the field initialises lib3c_root early
		String dummy = lib3c_root.suVersion;

		Intent intent = getIntent();
		if (intent != null) {
			// Keeps the current widget id in a shared static; when the extra is absent, the
			// existing value stays.
			int id = intent.getIntExtra("ccc71.at.current_widget_id", ThemeUtils.currentWidgetId);
			ThemeUtils.currentWidgetId = id;
		}
		
		try {
			// Looks up this activity's own manifest entry to use its label as the title. A zero
			// label or any lookup failure leaves the title unchanged.
			ActivityInfo info = getPackageManager().getActivityInfo(new ComponentName(this, getClass()), 0);
			if (info.labelRes != 0) {
				setTitle(info.labelRes);
			}
		} catch (Exception e) {
		}

		super.onCreate(savedInstanceState);
		ThemeUtils.applyEdgeToEdge(this);
		ThemeUtils.executeIfAlive(this);

		Prefs.ensureLoaded();
		
		Configuration configuration = getResources().getConfiguration();
		int screenLayout = configuration.screenLayout;
		float screenScale = getResources().getDisplayMetrics().density;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Drawer item views carry a NavBarItem tag. For those the item is remembered and the
		// superclass is not called; other views go to the superclass.
		Object selectedView = v.getTag();
		if (selectedView instanceof NavBarItem) {
			selectedItem = (NavBarItem) selectedView;
		}
		else {
			super.onCreateContextMenu(menu, v, menuInfo);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Hides the remembered item and rebuilds the drawer; it returns true even when no item was
		// remembered.
		if (itemId == R.id.menu_hide_item) {
			if (selectedItem != null) {
				NavigationBarAdapter.hideItem(this, selectedItem.id);
				NavigationBarAdapter.attachDrawer(this, null, (ExpandableListView) findViewById(R.id.left_drawer));
			}
			return true;
		}
		
		if (itemId == R.id.menu_show_all_items) {
			// Clearing the hidden-items preference shows every item again; the position is saved
			// before the drawer is rebuilt.
			Prefs.setString("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
			NavigationBarAdapter.savePosition(this);
			NavigationBarAdapter.attachDrawer(this, null, (ExpandableListView) findViewById(R.id.left_drawer));
			return true;
		}
		
		if (itemId == R.id.menu_hide_all_item) {
			// Nothing changes here; the choice is left to the ConfirmDialog and its DeferredAction
			// with code 27.
			new ConfirmDialog(this, R.string.text_confirm_remove_nav_bar, new DeferredAction(27, this));
			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		// Every view created through this activity first passes through the list item background
		// fix.
		ThemeUtils.fixListItemBackground(this, parent, name);
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public void onDestroy() {
		// Stops ads only if this activity started them, then removes the activity from the
		// control's unfinished list before the superclass is destroyed.
		if (adsShown) {
			AppManagerState.stopAds(this);
		}
		String label = BillingManager.label;
		
		lib3c_activity_control contrl = lib3c_activity_control.instance;
		if (contrl != null) {
			contrl.unfinishedActivities.remove(this);
		}

		super.onDestroy();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is no action bar, the menu key is consumed in both onKeyDown and onKeyUp, so
        // the superclass never sees it.
        if( keyCode == KeyEvent.KEYCODE_MENU && getSupportActionBar() == null ) {
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_MENU && getSupportActionBar() == null ){
            return true;
        }
        return super.onKeyUp( keyCode, event );
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// save id for later
		final int id = item.getItemId();
		
		// home button toggles the navigation drawer
		if (drawerHelper != null && item.getItemId() == android.R.id.home) {
			// Lock modes decide the outcome: an open drawer closes unless it is locked open, and a
			// closed one opens unless it is locked closed. Home is consumed either way.
			DrawerLayout drawerLayout = drawerHelper.drawerLayout;
			int lockMode = drawerLayout.getDrawerLockMode(Gravity.START);
			// closeDrawer and openDrawer throw when no drawer has the START gravity.
			if (drawerLayout.isDrawerOpen(Gravity.START) && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
				drawerLayout.closeDrawer(Gravity.START);
			}
			else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
				drawerLayout.openDrawer(Gravity.START);
			}
			return true;
		}

		Context context = getApplicationContext();
		// Without a drawer, home opens the popup activity with the current widget id and the popup
		// and autoclose extras. NO_HISTORY keeps that activity off the back stack, and any failure
		// is ignored.
		if (id == android.R.id.home) {
			try {
				Class<?> popupClass = ThemeUtils.newActivitiesProvider().getMainActivityPopupClass();
				if (popupClass != null) {
		    		Intent intent = new Intent(context, popupClass);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("ccc71.at.current_widget_id", getIntent().getIntExtra("ccc71.at.current_widget_id", -1));
					intent.putExtra("ccc71.at.popup", true);
					intent.putExtra("ccc71.at.autoclose", true);
					startActivity(intent);
				}
    		} catch (Exception ex) {
			}
			return true;
		}
		if (id == R.id.menu_help) {
			// open web site for online help
			ThemeUtils.openHelpUrl(context, getHelpUrl());
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ads stop after the superclass pauses; adsShown is left as it is, and onResume sets it
		// again.
		if (adsShown) {
			AppManagerState.stopAds(this);
		}
	}

	@Override
	public final void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (drawerHelper != null) {
			// The drawer is synced only after creation, including state restore, has finished.
			drawerHelper.syncState();
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the grant results and the holder are forwarded; the request code and permission
		// names are not used.
		PermissionHelper.handlePermissionsResult(grantResults, drawerHolder);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Returns early if the thank-you flow took over or the activity is finishing, which skips
		// the drawer, ads and billing setup below.
		if (ThemeUtils.showThankYouIfPurchased(this))
			return;
		if (isFinishing())
			return;
		
		// set action bar color
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(new ColorDrawable(Prefs.getActionBarColor()));
		}

		NavigationBarAdapter.attachDrawer(this, null, (ExpandableListView) findViewById(R.id.left_drawer));
		
		// show ads unless their removal was purchased
		if (ThemeUtils.initialized && !BillingManager.isPurchased(this, BillingManager.getConfig().getAdsRemovalID(), true)) {
			AppManagerState.startAds(this);
			adsShown = true;
		}
		else if (adsShown) {
			AppManagerState.stopAds(this);
			adsShown = false;
		}
		
		BillingManager.restart(this);
		
		ThemeUtils.applyWindowInsets(this, "onResume");
	}

    @Override
    public final void onStart() {
        final Set unfinished = lib3c_activity_control.unfinishedSet;
        if (!isFinishing()) {
            // An activity that is already finishing is not added to the running list.
            lib3c_activity_control ctrl = lib3c_activity_control.instance;
            if (ctrl != null)
                ctrl.runningActivities.add(this);
        }
        super.onStart();
        // An activity found in the unfinished set is removed from it and recreated; otherwise only
        // the action bar is restyled.
        if (lib3c_activity_control.unfinishedSet.remove(this)) {
            recreate();
        } else {
            ThemeUtils.styleActivityActionBar(this);
        }
    }

	@Override
	public void onStop() {
		super.onStop();
		lib3c_activity_control.trackUnfinished(this);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// inflate the content view (normally it's the main app layout)
		LayoutInflater inflater = LayoutInflater.from(this);
		// The view is inflated with no parent, so the root's layout attributes are not applied.
		// Every overload ends in the two-argument version, so the drawer wrap always happens.
		View view = inflater.inflate(layoutResID, null, false);
		setContentView(view, null);
	}

	@Override
	public void setContentView(View content) {
		setContentView(content, null);
	}
	
	@Override
	public final void setContentView(View content, ViewGroup.LayoutParams params) {
		// Wrap with drawer
		if (params != null) {
			// params apply to the wrapper returned by wrapContent, not to the original content.
			super.setContentView(NavigationBarAdapter.wrapContent(this, content), params);
		}
		else {
			super.setContentView(NavigationBarAdapter.wrapContent(this, content));
		}

		// The drawer helper is created only after the wrapped layout is installed, and it replaces
		// any earlier helper.
		drawerHelper = NavigationBarAdapter.setupDrawer(this);
		// ViewGroup content is text-scaled directly. Otherwise the scaling targets the main layout
		// found by id.
		if (content instanceof ViewGroup) {
			ThemeUtils.applyTextScale(this, (ViewGroup) content);
			ViewGroup layoutMain = (ViewGroup) findViewById(R.id.layoutMain);
			if (layoutMain == null) layoutMain = (ViewGroup) findViewById(R.id.layoutMainNoAds);
			if (layoutMain != null) {
				layoutMain.setBackgroundResource(ThemeUtils.getResourceIdFromAttr(this, R.attr.toolbarShadow));
			}
		}
		else {
			ViewGroup layoutMain = (ViewGroup) findViewById(R.id.layoutMain);
			if (layoutMain == null) layoutMain = (ViewGroup) findViewById(R.id.layoutMainNoAds);
			if (layoutMain != null) {
				layoutMain.setBackgroundResource(ThemeUtils.getResourceIdFromAttr(this, R.attr.toolbarShadow));
			}
			ThemeUtils.applyTextScale(this, layoutMain);
		}
		
		Prefs.refresh();

		ThemeUtils.applyWindowInsets(this, "setContentView");
	}
}
