/*
 * Shows an ssp express interstitial on the given Activity.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.report.AdEventReporter;

/**
 * Shows an ssp interstitial on the current Activity.
 */
public final class SspAdShower {
    public static void show(ExpressInterstitialAd ad, AdInfo adInfo, Activity activity) {
        // With a null Activity, the ad is not shown and a show failure with the reason "no
        // activity" is reported instead.
        if (activity == null) {
            AdEventReporter.reportShowFail(adInfo, "no activity");
            return;
        }
        ad.show(activity);
    }
}
