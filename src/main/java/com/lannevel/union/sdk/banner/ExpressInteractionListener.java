/*
 * Bridges express interstitial callbacks to the publisher's InteractionListener and to event
 * reporting through the shared InterstitialAdImpl. Each callback notifies the optional listener
 * first and then reports with the ad's adInfo. On dismissal, it also asks AdCache to preload the
 * next interstitial for the same slot. The ad is shown on the current activity only once
 * onRenderSuccess arrives, so render success drives display.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.cache.AdCache;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

final class ExpressInteractionListener implements TTNativeExpressAd.AdInteractionListener {
    ExpressInteractionListener(InterstitialAdImpl impl) {
        this.impl = impl;
    }

    @Override
    public final void onAdClicked(View view, int type) {
        if (impl.listener != null) {
            impl.listener.onAdClick(view);
        }

        AdEventReporter.reportClick(impl.adInfo);
    }

    @Override
    public final void onAdDismiss() {
        if (impl.listener != null) {
            impl.listener.onAdClose();
        }

        AdEventReporter.reportClose(impl.adInfo);
        AdCache.getInstance().preloadInteractionAdWf(impl.adSlot);
    }

    @Override
    public final void onAdShow(View view, int type) {
        if (impl.listener != null) {
            impl.listener.onAdShow(view);
        }

        if (impl.adInfo != null) {
            // Tags the info with "tt" before the show reports, so those reports and source() carry
            // this value.
            impl.adInfo.source = "tt";
        }

        // First-show is reported only for ads that were not served from cache; reportShow follows
        // on every show.
        if (!impl.cached) {
            AdEventReporter.reportFirstShow(impl.adInfo);
        }

        AdEventReporter.reportShow(impl.adInfo);
    }

    @Override
    public final void onRenderFail(View view, String msg, int code) {
        if (impl.listener != null) {
            impl.listener.onRenderFail(view, msg, code);
        }

    }

    @Override
    public final void onRenderSuccess(View view, float width, float height) {
        if (impl.listener != null) {
            impl.listener.onRenderSuccess(view, width, height);
        }

        // Uses whatever activity UnionActivityUtils holds as current when rendering completes.
        impl.nativeExpressAd.showInteractionExpressAd(UnionActivityUtils.getInstance().getCurrentActivity());
    }

    final InterstitialAdImpl impl;
}
