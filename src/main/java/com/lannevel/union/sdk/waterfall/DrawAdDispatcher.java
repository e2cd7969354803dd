/*
 * Picks a fallback platform for a draw video slot and starts a load there. loadWaterfall counts
 * its calls, flags the object exhausted from the second call on, maps the failed source to the
 * next platform id and hands off to loadPlatformAd. That method fills the shared adSlot with a
 * unit id looked up from the ADX manager by slot id and platform. It then calls the matching
 * loader with this object and the listener. The remaining callbacks do nothing and retries are
 * always declined.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtLoader;
import com.lannevel.union.sdk.loader.KsLoader;
import com.lannevel.union.sdk.loader.TtLoader;

import java.util.List;

public final class DrawAdDispatcher implements AdData {

    private UnionDrawVideoAd.UnionDrawVideoAdListener drawListener;

    private UnionAdSlot adSlot;

    /**
     * Counts loadWaterfall calls; nothing in this class resets it, so once exhausted is set it
     * stays set.
     */
    private int requestCount;

    private boolean exhausted;

    public DrawAdDispatcher(
            UnionAdSlot adSlot,
            UnionDrawVideoAd.UnionDrawVideoAdListener drawListener) {
        this.adSlot = adSlot;
        this.drawListener = drawListener;
    }

    @Override
    public void onAdExpose() {
    }

    @Override
    public void onAdError(String error) {
    }

    @Override
    public void onAdData(Object data) {
    }

    @Override
    public void loadWaterfall(final String source) {
        // The first call leaves exhausted false and the second sets it. For example, call 1 gives
        // count 1 and not exhausted; call 2 gives count 2 and exhausted. The load still runs on
        // both calls.
        this.requestCount++;
        if (requestCount >= 2) {
            this.exhausted = true;
        }
        // 按 tt -> gdt -> ks -> tt 的顺序换平台补余
        String id = "__sdk__tt";
        // Source is matched ignoring case: "TT" gives "__sdk__gdt", "gdt" gives "__sdk__ks", "ks"
        // gives "__sdk__tt", and null or any other value keeps the default "__sdk__tt".
        if ("tt".equalsIgnoreCase(source)) {
            id = "__sdk__gdt";
        } else if ("gdt".equalsIgnoreCase(source)) {
            id = "__sdk__ks";
        } else if ("ks".equalsIgnoreCase(source)) {
            id = "__sdk__tt";
        }
        loadPlatformAd(id, source);
    }

    @Override
    public void loadPlatformAd(final String id, final String source) {
        // With a null slot or listener no load starts, yet loadWaterfall has already counted the
        // call.
        if (adSlot != null && drawListener != null) {
            if ("__sdk__gdt".equals(id)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
                GdtLoader.loadDrawAd(adSlot, this, drawListener, source, false);
            } else if ("__sdk__ks".equals(id)) {
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks"));
                KsLoader.loadDrawAd(adSlot, this, drawListener, source, false);
            } else {
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
                TtLoader.loadDrawAd(adSlot, this, drawListener, source, false);
            }
        }
    }

    @Override
    public void onRewardVideoAdLoaded(List<String> ads, UnionRewardVideoAd data) {
    }

    @Override
    public boolean isExhausted() {
        return exhausted;
    }

    @Override
    public boolean shouldRetry(int retryCount, String reason) {
        return false;
    }

}
