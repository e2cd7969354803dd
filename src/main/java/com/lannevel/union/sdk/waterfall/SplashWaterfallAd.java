/*
 * Runs a serial waterfall of splash sources, one entry per loadWaterfall call. Each call takes the
 * head of waterfallList, sets a single-ad count plus the entry's position, valid time and cpm on
 * the shared adSlot, and removes the entry. It then posts to the main thread a load that sets the
 * unit id and the platform's app id before calling one of six loaders. isExhausted turns true once
 * the list is empty. loadPlatformAd is a separate path keyed by "__sdk__" ids that reads unit ids
 * from the ADX manager and passes null in place of this object.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.loader.GdtLoader;
import com.lannevel.union.sdk.loader.KsLoader;
import com.lannevel.union.sdk.loader.NoahLoader;
import com.lannevel.union.sdk.loader.SmbLoader;
import com.lannevel.union.sdk.loader.SspLoader;
import com.lannevel.union.sdk.loader.TtLoader;

import java.util.List;

public final class SplashWaterfallAd implements AdData {

    UnionSplashAd.UnionSplashAdListener splashListener;

    UnionAdSlot adSlot;

    /**
     * Kept by reference and shrunk in loadWaterfall, so the caller's list loses each entry as it
     * is used.
     */
    private List<AdSetting.Data.As.Wf.So> waterfallList;

    /**
     * Passed to every splash loader call except the ks ones, whose calls take no timeout.
     */
    long timeout;

    boolean bidding;

    private Handler mainHandler;

    public SplashWaterfallAd(
            UnionAdSlot adSlot,
            List<AdSetting.Data.As.Wf.So> waterfallList,
            UnionSplashAd.UnionSplashAdListener splashListener,
            long timeout) {
        this.adSlot = adSlot;
        this.splashListener = splashListener;
        this.waterfallList = waterfallList;
        this.bidding = true;
        this.timeout = timeout;
        // Bound to the main looper so every waterfall load runs on the main thread whatever thread
        // calls loadWaterfall.
        this.mainHandler = new Handler(Looper.getMainLooper());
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
        if (adSlot != null
                && splashListener != null
                && !(waterfallList == null || waterfallList.size() == 0)) {
            BLogger.d("UAD_SPLASH_LOG", "开屏瀑布流串行请求列表长度： " + waterfallList.size());

            final String id = waterfallList.get(0).getId();
            final String si = waterfallList.get(0).getSi();
            // id and si are read from the head before it is removed below and are captured as
            // finals for the runnable.
            BLogger.d("UAD_SPLASH_LOG", "瀑布流开屏广告位 " + adSlot.getSlotId() + " 用 " + id + " 补余 " + "unitId=" + si);
            adSlot.setAdCount(1);
            adSlot.setWf_sort(waterfallList.get(0).getPos() + "");
            adSlot.setWf_switch("1");
            adSlot.setValid_time(waterfallList.get(0).getVt());
            //瀑布流里带cpm时cpm有值
            adSlot.setCpm(waterfallList.get(0).getCpm());
            // Removing before the post means a call arriving before the runnable runs already
            // moves on to the next entry.
            waterfallList.remove(0);
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adSlot.setUnitId(si);
                    // Ids are matched case-sensitively against six plain platform names; an entry
                    // with any other id is consumed and gets its unit id set, but no loader is
                    // called.
                    if ("gdt".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        GdtLoader.loadSplashAd(adSlot, splashListener, SplashWaterfallAd.this, source, timeout, bidding);
                    } else if ("tt".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                        TtLoader.loadSplashAd(adSlot, splashListener, SplashWaterfallAd.this, source, timeout, bidding);
                    } else if ("ks".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        KsLoader.loadSplashAd(adSlot, splashListener, SplashWaterfallAd.this, source, bidding);
                    } else if ("noah".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                        NoahLoader.loadSplashAd(adSlot, splashListener, SplashWaterfallAd.this, source, timeout, bidding);
                    } else if ("ssp".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                        SspLoader.loadSplashAd(adSlot, splashListener, SplashWaterfallAd.this, source, timeout, bidding);

                    } else if ("smb".equals(id)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                        SmbLoader.loadSplashAd(adSlot, splashListener, SplashWaterfallAd.this, source, timeout, bidding);
                    }
                }
            });
        }
    }

    @Override
    public void loadPlatformAd(final String id, final String source) {
        if (adSlot != null && splashListener != null) {
            BLogger.d("UAD_LOG", "开屏广告位 " + adSlot.getSlotId() + " 用 " + id + " 补余");
            adSlot.setAdCount(1);
            // Unlike the waterfall path, only gdt gets an app id here, and ids other than the two
            // prefixed ones load from tt.
            if ("__sdk__gdt".equals(id)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
                GdtLoader.loadSplashAd(adSlot, splashListener, null, source, timeout, bidding);
            } else if ("__sdk__ks".equals(id)) {
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks"));
                KsLoader.loadSplashAd(adSlot, splashListener, null, source, bidding);
            } else {
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
                TtLoader.loadSplashAd(adSlot, splashListener, null, source, timeout, bidding);
            }
        }
    }

    @Override
    public void onRewardVideoAdLoaded(List<String> ads, UnionRewardVideoAd data) {
    }

    @Override
    public boolean isExhausted() {
        // A list of three entries is exhausted after the third loadWaterfall call; a null slot or
        // listener also counts as exhausted, matching the guard in loadWaterfall.
        return adSlot == null || splashListener == null || (waterfallList == null || waterfallList.size() == 0);
    }

    @Override
    public boolean shouldRetry(int retryCount, String reason) {
        return false;
    }

}
