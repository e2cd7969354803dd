/*
 * The interstitial wrapper that AdCache hands out. It pairs the AdInfo of the layer that filled
 * with the network's own ad object, which the per-network getters expose, and it reports render
 * and user events to an InteractionListener.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * An interstitial ad from one of the networks, ready to render.
 */
public interface UnionInteractionAd {
    /**
     * The network and unit that filled, with that layer's cpm and order at load time.
     */
    AdInfo getAdInfo();

    ExpressInterstitialAd getBdExpressInterstitialAd();

    String getCacheTime();

    String getCpm();

    String getId();

    InteractionListener getInteractionListener();

    KsInterstitialAd getKsInterstitialAd();

    String getSource();

    TTFullScreenVideoAd getTTFullScreenVideoAd();

    String getTitle();

    int getType();

    UnifiedInterstitialAD getUnifiedInterstitialAD();

    String getWfSort();

    boolean isValid();

    void release();

    void render();

    void resume();

    void setAdInfo(AdInfo adInfo);

    void setBdExpressInterstitialAd(ExpressInterstitialAd baiDuAd);

    /**
     * The example sets the listener before calling render, so the show and close that follow reach
     * it.
     */
    void setInteractionListener(InteractionListener listener);

    void setUnifiedInterstitialAD(UnifiedInterstitialAD unifiedAd);

    String source();

    interface InteractionListener {
        void onAdClick(View view);

        void onAdClose();

        void onAdShow(View view);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
