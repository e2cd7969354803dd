/*
 * A slot-keyed store of loaded ads, plus the interstitial preload that fills it. preload walks the
 * slot's waterfall recursively. Each call takes the first remaining layer, writes that layer's
 * values onto the slot and requests an ad; on error it calls itself with the shorter list, so
 * layers are tried one at a time in list order. The first fill is wrapped and stored under the
 * slot id, replacing any earlier entry. The map is a static ConcurrentHashMap shared by every
 * caller.
 */
package com.lannevel.union.sdk.cache;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.InterstitialAdImpl;
import com.lannevel.union.sdk.loader.AdLoader;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stub.adnet.AdNetwork;

/**
 * Keeps the latest loaded ad of each slot: reward videos that a waterfall filled and the
 * interstitials preloaded here.
 */
public final class AdCache {
    private static final AdCache AD_CACHE = new AdCache();
    /**
     * Holds one ad per slot, of either type. ConcurrentHashMap rejects null keys and values, so a
     * null ad cannot be stored.
     */
    private static final Map<Long, Object> ads = new ConcurrentHashMap<>();

    public static AdCache getInstance() {
        return AD_CACHE;
    }

    public static void put(long slotId, UnionRewardVideoAd ad) {
        ads.put(slotId, ad);
    }

    /** The slot's cached ad: a UnionRewardVideoAd or a UnionInteractionAd, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T get(long slotId) {
        // The caller's target type decides T; a mismatch shows up as a ClassCastException where
        // the result is assigned.
        return (T) ads.get(slotId);
    }

    /**
     * Walks the slot's waterfall, asking each layer's network for an interstitial until one fills,
     * and keeps it for the slot. A tt layer whose unit is the slot's full-screen unit ("fs") loads
     * a full-screen video, any other tt layer an express ad.
     */
    public void preloadInteractionAdWf(UnionAdSlot slot) {
        preload(slot, AdTool.getAdTool().getAdxManager().getWaterfallList(slot.getSlotId()));
    }

    private void preload(final UnionAdSlot slot, final List<AdSetting.Data.As.Wf.So> waterfallList) {
        // When no layers remain, nothing is cached and no one is told, so any earlier entry for
        // the slot stays as it was.
        if (waterfallList.isEmpty()) {
            return;
        }
        // Removing the layer, rather than indexing it, is what moves the walk forward; this
        // empties the list the caller passed in.
        AdSetting.Data.As.Wf.So layer = waterfallList.remove(0);
        String id = layer.getId();
        slot.setAppId(AdUnionTool.getAdTool().getAppId(id));
        slot.setUnitId(layer.getSi());
        slot.setWf_sort(layer.getPos() + "");
        slot.setValid_time(layer.getVt());
        slot.setCpm(layer.getCpm());
        // Built after the slot is filled in, so it captures this layer's unit, cpm, order and
        // valid time.
        final AdInfo adInfo = AdLoader.adInfo(slot, id);
        // Only a tt layer whose unit equals the slot's tt fs unit loads full-screen; for the
        // example's slot 100, "tt-fs-100" matches.
        boolean fullScreen = "tt".equals(id)
                && layer.getSi().equals(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt", "fs"));
        AdNetwork.request(fullScreen ? AdNetwork.FULL_SCREEN : AdNetwork.INTERSTITIAL, id, slot.getAppId(), slot.getUnitId(),
                new AdNetwork.Callback() {
                    @Override
                    public void onFill(Object ad) {
                        ads.put(slot.getSlotId(), wrap(ad, adInfo, slot));
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The error code and message are dropped, and the walk ends without a fill
                        // only when the list is empty.
                        preload(slot, waterfallList);
                    }
                });
    }

    private static InterstitialAdImpl wrap(Object ad, AdInfo adInfo, UnionAdSlot slot) {
        if (ad instanceof TTNativeExpressAd) {
            return new InterstitialAdImpl((TTNativeExpressAd) ad, adInfo, true, slot);
        }
        if (ad instanceof TTFullScreenVideoAd) {
            return new InterstitialAdImpl((TTFullScreenVideoAd) ad, adInfo, true, slot);
        }
        if (ad instanceof KsInterstitialAd) {
            return new InterstitialAdImpl((KsInterstitialAd) ad, adInfo, true, slot);
        }
        InterstitialAdImpl impl = new InterstitialAdImpl(adInfo.source);
        impl.setAdInfo(adInfo);
        if (ad instanceof UnifiedInterstitialAD) {
            impl.setUnifiedInterstitialAD((UnifiedInterstitialAD) ad);
        } else {
            // Any ad not matched above is taken as an ExpressInterstitialAd; an object of another
            // type fails this cast.
            impl.setBdExpressInterstitialAd((ExpressInterstitialAd) ad);
        }
        return impl;
    }
}
