/*
 * Shows a gdt unified interstitial on the given Activity.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;

import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * Shows a gdt interstitial on the current Activity.
 */
public final class GdtAdShower {
    public static void show(UnifiedInterstitialAD ad, AdInfo adInfo, Activity activity) {
        // With no Activity, nothing is shown and a show failure with the reason "no activity" is
        // reported instead.
        if (activity == null) {
            AdEventReporter.reportShowFail(adInfo, "no activity");
            return;
        }
        ad.show(activity);
    }
}
