/*
 * Connects a ks interstitial's callbacks to the publisher listener and event reporting through the
 * owning InterstitialAdImpl. Click, close and show notify the listener before reporting. Close
 * also triggers a preload of the next interstitial for the same slot. The page and video callbacks
 * are left empty.
 */
package com.lannevel.union.sdk.banner;

import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.union.sdk.cache.AdCache;
import com.lannevel.union.sdk.report.AdEventReporter;

final class KsInteractionListener implements KsInterstitialAd.AdInteractionListener {
    KsInteractionListener(InterstitialAdImpl impl) {
        this.impl = impl;
    }

    @Override
    public final void onAdClicked() {
        if (impl.listener != null) {
            impl.listener.onAdClick(null);
        }

        AdEventReporter.reportClick(impl.adInfo);
    }

    @Override
    public final void onAdClosed() {
        if (impl.listener != null) {
            impl.listener.onAdClose();
        }

        AdEventReporter.reportClose(impl.adInfo);
        AdCache.getInstance().preloadInteractionAdWf(impl.adSlot);
    }

    @Override
    public final void onAdShow() {
        if (impl.listener != null) {
            impl.listener.onAdShow(null);
        }

        if (impl.adInfo != null) {
            // Tags adInfo with "ks", so source() and the show reports reflect this network.
            impl.adInfo.source = "ks";
        }

        // Cached ads skip the first-show report, while reportShow still runs on each show.
        if (!impl.cached) {
            AdEventReporter.reportFirstShow(impl.adInfo);
        }

        AdEventReporter.reportShow(impl.adInfo);
    }

    @Override
    public final void onPageDismiss() {
    }

    @Override
    public final void onSkippedAd() {
    }

    @Override
    public final void onVideoPlayEnd() {
    }

    @Override
    public final void onVideoPlayError(int code, int extra) {
    }

    @Override
    public final void onVideoPlayStart() {
    }

    final InterstitialAdImpl impl;
}
