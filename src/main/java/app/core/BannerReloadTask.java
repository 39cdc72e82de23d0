package app.core;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;

import lib3c.ads.AdsEnabler;

/**
 * Loads the banner again after a failed load, counting the attempt.
 */
public final class BannerReloadTask implements Runnable {
    private final int attempt;
    private final Activity activity;
    private final BannerSize size;
    private final AdView adView;

    public BannerReloadTask(int attempt, Activity activity, BannerSize size, AdView adView) {
        this.attempt = attempt;
        this.activity = activity;
        this.size = size;
        this.adView = adView;
    }

    @Override
    public void run() {
        AdsEnabler.loadBannerAd(attempt + 1, activity, size, adView);
    }
}
