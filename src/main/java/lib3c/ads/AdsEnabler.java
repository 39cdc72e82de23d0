/*
 * Adds a banner ad to an activity's main layout and loads it through the ads SDK's component
 * graph. It also shows or requests an interstitial ad at most once an hour, keeping the last
 * request time in default shared preferences. addBannerAd picks a banner size from the layout or
 * screen width, builds a frame with a label image behind the ad view, then calls loadBannerAd.
 * showInterstitial shows and clears the static interstitialAd when one is set, and otherwise
 * launches a new interstitial request. If showing fails, openHelpSettings opens the help screen
 * instead.
 */
package lib3c.ads;

import ads_mobile_sdk.bb0;
import ads_mobile_sdk.bc;
import ads_mobile_sdk.db0;
import ads_mobile_sdk.dd0;
import ads_mobile_sdk.e71;
import ads_mobile_sdk.ed0;
import ads_mobile_sdk.fb;
import ads_mobile_sdk.gj0;
import ads_mobile_sdk.gu0;
import ads_mobile_sdk.hb1;
import ads_mobile_sdk.ii;
import ads_mobile_sdk.kn3;
import ads_mobile_sdk.of1;
import ads_mobile_sdk.qv;
import ads_mobile_sdk.qw2;
import ads_mobile_sdk.rg0;
import ads_mobile_sdk.rq2;
import ads_mobile_sdk.v80;
import ads_mobile_sdk.xh1;
import ads_mobile_sdk.yk;
import ads_mobile_sdk.z2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.core.AdContent;
import app.core.AppTabs;
import app.core.BannerSize;
import app.core.ClickListener;
import app.core.ContextBinder;
import app.core.DefaultValues;

import app.core.FactoryHolder;
import app.core.LazyProvider;
import app.core.RequestInfo;
import app.core.SharedFactory;
import app.core.StreamCursor;
import app.core.SuspendBlock;

import ccc71.am.R;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;

import lib3c.ui.lib3c_app_settings;

public class AdsEnabler {

    /**
     * Interstitial waiting to be shown. showInterstitial shows it and then sets it back to null,
     * and only requests a new one while it is null.
     */
    public static xh1 interstitialAd = null;
    /**
     * Weak reference to the last activity passed to addBannerAd or showInterstitial, so this
     * static field does not keep that activity alive.
     */
    public static WeakReference<Activity> activityRef = null;

    /**
     * Add Google banner ad to activity
     *
     * @param activity the activity holding the main layout
     */
    public static void addBannerAd(Activity activity) {
        activityRef = new WeakReference<>(activity);

        // Find our main layout
        LinearLayout layout = activity.findViewById(R.id.layoutMain);
        // Without the main layout there is nowhere to place the banner, so nothing is created.
        if (layout == null) {
            return;
        }
        AdView adView = activity.findViewById(R.id.adView);
        // An existing view with the ad id means a banner was already added, so repeated calls do
        // not stack a second one.
        if (adView != null) {
            return;
        }

        // Check if extra large screen
        boolean isLarge = (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;

        // Create our Google Ad View
        int width;
        adView = new AdView(activity);
        adView.setId(R.id.adView);

        // Select banner size from layout width and density
        width = layout.getWidth() - layout.getPaddingLeft() - layout.getPaddingRight();
        // The width falls back in order: measured width minus padding, then the layout params
        // width, then the screen width minus insets. Before layout getWidth() is 0, and
        // MATCH_PARENT (-1) or WRAP_CONTENT (-2) params are not positive, so both cases end in
        // getAvailableWidth.
        if (width <= 0 && layout.getLayoutParams() != null) {
            width = layout.getLayoutParams().width;
            // no fixed width in the layout, fall back to the available screen width
            if (width <= 0) {
                width = getAvailableWidth(activity);
            }
        } else if (width <= 0) {
            width = getAvailableWidth(activity);
        }
        BannerSize size;

        // Converts pixels to dp for the adaptive size, truncating: 1080 px at density 2.75 gives
        // 392 dp.
        int widthInDp = (int) (width / activity.getResources().getDisplayMetrics().density);
        // Only a positive pixel width selects an adaptive size; otherwise the default banner size
        // is used.
        if (width > 0) {
            size = AppTabs.getAdaptiveSize(activity, widthInDp, 0);
        } else {
            size = BannerSize.DEFAULT;
        }

        // Create the frame holding the ads label image and the ad view
        RelativeLayout frameLayout = activity.findViewById(R.id.frameLayout);
        // The frame is created once per activity and then reused; if it already exists, only the
        // new ad view is added to it.
        if (frameLayout == null) {
            frameLayout = new RelativeLayout(activity);
            frameLayout.setId(R.id.frameLayout);

            ImageView imageView = new ImageView(activity);
            // The large label image is used only on extra-large screens.
            imageView.setImageResource(isLarge ? R.drawable.at_ads_large : R.drawable.at_ads);
            imageView.setOnClickListener(new ClickListener(0, activity));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setId(R.id.imgAdView);
            try {
                frameLayout.addView(imageView);
                // addView without params gives the image default RelativeLayout params, so this
                // cast holds. The image is aligned on all four edges to the ad view by id, and
                // because it is added first it draws beneath the ad.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_LEFT, R.id.adView);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.adView);
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.adView);
                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.adView);
            } catch (Exception e) {
                // A failure here is only logged; the frame is still added to the layout below.
                Log.w("3c.ads", "Failed creating Google AdView", e);
            }

            // Add the frame to our main layout
            layout.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Size the ad view from the selected banner size
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The pixel size of the chosen banner replaces the MATCH_PARENT and WRAP_CONTENT values
        // passed to the constructor.
        params.height = size.getHeightInPixels(activity);
        params.width = size.getWidthInPixels(activity);
        // Remove the margin around ad
        params.setMargins(0, 0, 0, 0);

        // Now add adView to frame layout
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Centres the ad horizontally and pins it to the bottom of its frame.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.frameLayout);
        frameLayout.addView(adView, params);

        // Remove the padding around the ad
        frameLayout.setPadding(0, 0, 0, 0);
        adView.setPadding(0, 0, 0, 0);

        // Load the banner ad
        loadBannerAd(0, activity, size, adView);
    }

    /**
     * Get available screen width, taking into account insets
     * @param activity the activity
     * @return the available width on screen
     */
    public static int getAvailableWidth(Activity activity) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        View mainView = activity.getWindow().getDecorView();
        // Root insets are null while the decor view is not attached, and then the full display
        // width is returned.
        WindowInsetsCompat inset = ViewCompat.getRootWindowInsets(mainView);
        if (inset != null) {
            // Subtracts the left and right insets of the types in the mask. For example, a 1080 px
            // screen with a 126 px right inset returns 954.
            Insets insetValues = inset.getInsets(647);
            return screenWidth - (insetValues.left + insetValues.right);
        }
        return screenWidth;
    }

    /**
     * Load an ad in our Google AdView.
     */
    public static void loadBannerAd(int retryCount, Activity activity, BannerSize size, AdView adView) {
        String adUnitId = activity.getString(R.string.text_aid);
        List sizes = CollectionsKt.listOf(size);
        LinkedHashSet customTargeting = new LinkedHashSet<>();
        LinkedHashMap stringMap = new LinkedHashMap<>();
        Bundle bundle = new Bundle();
        HashSet set = new HashSet<>();
        HashSet pairs = new HashSet<>();
        LinkedHashMap hashMap = new LinkedHashMap<>();
        // The request carries the ad unit id and the chosen size, both as the single size and as a
        // one-item size list; every other collection is passed empty.
        BannerAdRequest requestParams = new BannerAdRequest(adUnitId, customTargeting, null, stringMap, bundle, set, pairs, hashMap,
                null, size, sizes, null, false);
        // The listener gets the retry count unchanged from the caller (addBannerAd passes 0),
        // together with the activity, size and view.
        StreamCursor listener = new StreamCursor(retryCount, activity, size, adView);
        adView.a();
        ii sdkRequest = new ii(listener, adView);
        of1 factory = (of1) ((db0) gu0.a()).h3.get();
        db0 component = (db0) gu0.a();
        dd0 builder = new dd0(component.c_3, 0);
        // The same request object fills four builder slots, with the BANNER format and both flags
        // set to false, before the internal request is built.
        builder.d = qw2.BANNER;
        builder.b = requestParams;
        builder.c_3 = requestParams;
        builder.g = requestParams;
        builder.h = requestParams;
        builder.b(false);
        builder.f = Boolean.FALSE;
        ed0 request = builder.a();
        yk loadTask = new yk(request, sdkRequest, adView, null, 0);
        CoroutineScope scope = factory.b;
        fb request2 = new fb(factory, loadTask, null);
        // The load runs as a coroutine on the default dispatcher inside the factory's scope.
        ContextBinder.launch(scope, kotlinx.coroutines.Dispatchers.getDefault(), null, new SuspendBlock(request2, null), 2);
        // The ad view takes its content from the built request after the load has been launched.
        adView.c_3 = (AdContent) request.j.get();
    }

    /**
     * Save the last time at which we asked for an interstitial ad, add to preferences
     *
     * @param context the context
     * @param time the time to save
     */
    public static void saveInterstitialTime(Context context, long time) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // A null preferences object or editor makes the save a silent no-op.
        if (pref == null) {
            return;
        }
        SharedPreferences.Editor edit = pref.edit();
        if (edit == null) {
            return;
        }
        edit.putLong("lastInterstitialAds", time);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        edit.apply();
    }

    /**
     * Show interstitial AdMob ad
     *
     * @param activity The activity to use
     */
    public static void showInterstitial(Activity activity) {
        // Store the activity to use
        activityRef = new WeakReference<>(activity);

        // Get shared preferences
        long lastPrompt = 0;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        if (pref != null) {
            // Check the last time we asked for an interstitial
            lastPrompt = pref.getLong("lastInterstitialAds", 0);
            // A zero stamp means no ad was ever requested. Storing the current time starts the
            // one-hour wait, so the first call neither shows nor requests an ad. With null
            // preferences lastPrompt stays 0, and the hour check below always passes.
            if (lastPrompt == 0) {
                // First chance no prompt
                lastPrompt = new Date().getTime();
                saveInterstitialTime(activity, lastPrompt);
            }
        }
        // Wait at least one hour between prompting
        Date now = new Date();
        long wait = new Date().getTime() - lastPrompt;
        // Example: a stored stamp of 1,000,000 ms and a current time of 4,700,000 ms give
        // 3,700,000 ms, which is above 3,600,000, so the ad is shown or requested.
        if (wait > 60 * 60 * 1000L) {
            // Check if we already have an interstitial
            if (interstitialAd != null) {
                // A finishing or destroyed activity cannot show the ad. It is dropped without
                // saving the time, so the next call requests a fresh one.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    Log.i("3c.ads", "Dropping interstitial!");
                    interstitialAd = null;
                    return;
                }
                try {
                    Log.i("3c.ads", "Showing interstitial!");
                    interstitialAd.b.a(activity);
                } catch (Exception e) {
                    // If showing throws, the help settings screen opens instead; either way the
                    // time is saved and the ad is cleared.
                    openHelpSettings(activity);
                }
                saveInterstitialTime(activity, now.getTime());
                interstitialAd = null;
                return;
            }
            // No interstitial yet, request one
            String unitIdString = activity.getString(R.string.text_iid);
            LinkedHashSet adUnitIds = new LinkedHashSet<>();
            LinkedHashMap stringMap = new LinkedHashMap<>();
            Bundle bundle = new Bundle();
            HashSet hashSet = new HashSet<>();
            HashSet pairSet = new HashSet<>();
            LinkedHashMap hashMap = new LinkedHashMap<>();
            RequestInfo requestParams = new RequestInfo(unitIdString, adUnitIds, null, stringMap, bundle,
                    hashSet, pairSet, hashMap, null);
            // The time is saved before the request is launched, so another call within the hour
            // neither shows nor requests an ad, even before this load completes.
            saveInterstitialTime(activity, now.getTime());
            InterstitialLoadListener listener = new InterstitialLoadListener(1, activity, now);
            of1 factory = (of1) ((db0) gu0.a()).h3.get();
            db0 component = ((db0) gu0.a()).c_3;
            qw2 format = qw2.INTERSTITIAL;
            Boolean disabledFlag = Boolean.FALSE;
            // The request params, the INTERSTITIAL format and the false flag are wrapped and
            // passed, with providers taken from the component, into one graph object whose get()
            // yields the load request. The format factory, the wrapped source provider and the
            // shared provider feed both the loader and the graph.
            hb1 paramsFactory = hb1.a(requestParams);
            hb1 emptyFactory = DefaultValues.EMPTY;
            z2 emptyTriple = new z2(emptyFactory, emptyFactory, emptyFactory);
            gj0 emptyTripleProvider = new gj0(emptyTriple);
            LazyProvider sourceProvider = component.u0;
            qv wrapped = new qv(sourceProvider, 21);
            gj0 wrappedProvider = new gj0(wrapped);
            hb1 formatFactory = hb1.a(format);
            hb1 flagFactory = hb1.a(disabledFlag);
            hb1 loaderParamsFactory = hb1.a(requestParams);
            v80 paramsHolder = new v80(loaderParamsFactory);
            hb1 loaderFlagFactory = hb1.a(disabledFlag);
            rg0 configFactory = component.M0;
            LazyProvider loaderProvider = component.h;
            LazyProvider sharedProvider = component.t;
            e71 loader = new e71(configFactory, formatFactory, paramsHolder, wrappedProvider, loaderFlagFactory,
                    loaderProvider, sharedProvider, emptyFactory);
            gj0 loaderSingleton = new gj0(loader);
            SharedFactory defaultFactory = FactoryHolder.factory;
            gj0 defaultSingleton = new gj0(defaultFactory);
            rg0 contextFactory = component.u;
            bc binding = new bc(contextFactory, defaultSingleton, 9);
            gj0 bindingSingleton = new gj0(binding);
            LazyProvider requestProvider = component.S3;
            LazyProvider eventProvider = component.G;
            LazyProvider dispatchProvider = component.d;
            bb0 tracker = component.T3;
            LazyProvider clockProvider = component.b0;
            ads_mobile_sdk.jm graph = new ads_mobile_sdk.jm(requestProvider, contextFactory, paramsFactory, emptyTripleProvider,
                    sharedProvider, eventProvider, wrappedProvider, formatFactory, dispatchProvider, flagFactory,
                    loaderSingleton, tracker, bindingSingleton, clockProvider);
            rq2 request = (rq2) new gj0(graph).get();
            kn3 loadTask = new kn3(request, listener, null, 1);
            CoroutineScope scope = factory.b;
            fb request2 = new fb(factory, loadTask, null);
            // Launched the same way as the banner load, on the default dispatcher in the factory's
            // scope.
            ContextBinder.launch(scope, kotlinx.coroutines.Dispatchers.getDefault(), null, new SuspendBlock(request2, null), 2);
        }
    }

    /**
     * Open help settings activity
     */
    public static void openHelpSettings(Activity activity) {
        // Create the instance of the lib3c_app_settings
        lib3c_app_settings instance;
        try {
            // The settings activity class is fetched by reflection from a new lib3c_app_settings
            // instance. This needs a public no-argument constructor and a public
            // getSettingsActivity method.
            instance = lib3c_app_settings.class.newInstance();
            // Get the settings activity
            Method getSettingsActivity = lib3c_app_settings.class.getMethod("getSettingsActivity");
            Class<?> mainActivity = (Class<?>) getSettingsActivity.invoke(instance);
            // And launch the activity
            Intent intent = new Intent(activity, mainActivity);
            // Add fragment as an extra
            intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                    "lib3c.ui.settings.fragments.lib3c_help_fragment");
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any reflection or launch failure is only logged, and the caller gets no signal.
            Log.e("3c.ads", "Failed to load settings for lib3c.ui.settings.fragments.lib3c_help_fragment");
        }
    }
}
