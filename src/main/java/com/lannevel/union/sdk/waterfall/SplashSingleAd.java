/*
 * Gives a splash slot one fallback load on the other of two platforms. loadWaterfall marks the
 * object exhausted and picks gdt after a tt failure or tt otherwise. loadPlatformAd sets a
 * single-ad count and a unit id from the ADX manager, then calls the gdt or tt splash loader with
 * the listener and the stored timeout.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.loader.GdtLoader;
import com.lannevel.union.sdk.loader.TtLoader;

import java.util.List;

public final class SplashSingleAd implements AdData {

    private UnionSplashAd.UnionSplashAdListener splashListener;

    private UnionAdSlot adSlot;

    private long timeout;

    private boolean exhausted;

    public SplashSingleAd(
            UnionAdSlot adSlot,
            UnionSplashAd.UnionSplashAdListener splashListener,
            long timeout) {
        this.adSlot = adSlot;
        this.splashListener = splashListener;
        this.timeout = timeout;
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
        // Set before the load, so the object reports exhausted even when loadPlatformAd skips the
        // load for a null slot or listener.
        this.exhausted = true;
        // 换另一家平台补余
        String id = "__sdk__tt";
        // "tt" in any case yields "__sdk__gdt"; every other source, including "gdt" and null,
        // keeps "__sdk__tt".
        if ("tt".equalsIgnoreCase(source)) {
            id = "__sdk__gdt";
        }
        loadPlatformAd(id, source);
    }

    @Override
    public void loadPlatformAd(final String id, final String source) {
        if (adSlot != null && splashListener != null) {
            adSlot.setAdCount(1);
            if ("__sdk__gdt".equals(id)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
                // The third argument is null here, where the waterfall classes pass themselves.
                GdtLoader.loadSplashAd(adSlot, splashListener, null, source, timeout, false);

            } else {
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
                TtLoader.loadSplashAd(adSlot, splashListener, null, source, timeout, false);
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
