/*
 * Maps full-screen video playback events to event reporting and to the publisher listener.
 * onAdShow stores the show time on the shared InterstitialAdImpl. onAdClose uses that time to
 * report how long the ad stayed on screen, then preloads the next interstitial for the slot.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lannevel.union.sdk.cache.AdCache;
import com.lannevel.union.sdk.report.AdEventReporter;

final class FullScreenVideoListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    FullScreenVideoListener(InterstitialAdImpl impl) {
        this.impl = impl;
    }

    @Override
    public final void onAdClose() {
        AdEventReporter.reportClose(impl.adInfo);
        // Duration in milliseconds, measured from the time onAdShow stored; for example, shown at
        // 10000 and closed at 25000 gives 15000.
        AdEventReporter.reportShowDuration(impl.adInfo, System.currentTimeMillis() - impl.showTime);
        if (impl.listener != null) {
            impl.listener.onAdClose();
        }

        AdCache.getInstance().preloadInteractionAdWf(impl.adSlot);
    }

    @Override
    public final void onAdShow() {
        AdEventReporter.reportShow(impl.adInfo);
        impl.showTime = System.currentTimeMillis();
        if (impl.listener != null) {
            // This ad type supplies no view, so the listener receives null.
            impl.listener.onAdShow(null);
        }

    }

    @Override
    public final void onAdVideoBarClick() {
        AdEventReporter.reportClick(impl.adInfo);
        if (impl.listener != null) {
            impl.listener.onAdClick(null);
        }

    }

    @Override
    public final void onSkippedVideo() {
        AdEventReporter.reportSkip(impl.adInfo);
    }

    @Override
    public final void onVideoComplete() {
        AdEventReporter.reportVideoComplete(impl.adInfo);
    }

    final InterstitialAdImpl impl;
}
