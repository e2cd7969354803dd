/*
 * Runs a serial waterfall of draw video sources, one entry per loadWaterfall call. Each call takes
 * the head of waterfallList, copies its position, valid time and cpm onto the shared adSlot,
 * removes it, and posts a load to the main thread through the loader for that entry's platform.
 * Because the list is consumed in place, isExhausted turns true once it is empty. loadPlatformAd
 * is a separate path keyed by "__sdk__" ids that takes unit ids from the ADX manager and passes
 * null instead of this object to the loaders.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtLoader;
import com.lannevel.union.sdk.loader.KsLoader;
import com.lannevel.union.sdk.loader.TtLoader;

import java.util.List;

public final class DrawWaterfallAd implements AdData {

    UnionDrawVideoAd.UnionDrawVideoAdListener drawListener;

    UnionAdSlot adSlot;

    /**
     * Held by reference and shrunk by loadWaterfall, so the list the caller passed in is emptied
     * as entries are used.
     */
    private List<AdSetting.Data.As.Wf.So> waterfallList;

    boolean bidding;

    private Handler mainHandler;

    public DrawWaterfallAd(
            UnionAdSlot adSlot,
            List<AdSetting.Data.As.Wf.So> waterfallList,
            UnionDrawVideoAd.UnionDrawVideoAdListener drawListener) {
        this.adSlot = adSlot;
        this.drawListener = drawListener;
        this.waterfallList = waterfallList;
        // Set only here; every loader call in this class passes true.
        this.bidding = true;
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
                && drawListener != null
                && !(waterfallList == null || waterfallList.size() == 0)) {
            BLogger.d("UAD_LOG", "draw瀑布流串行请求列表长度： " + waterfallList.size());

            final String id = waterfallList.get(0).getId();
            final String si = waterfallList.get(0).getSi();
            BLogger.d("UAD_LOG", "瀑布流draw广告位 " + si + " 用 " + id + " 补余");

            adSlot.setWf_sort(waterfallList.get(0).getPos() + "");
            adSlot.setWf_switch("1");
            adSlot.setValid_time(waterfallList.get(0).getVt());
            //瀑布流里带cpm时cpm有值
            adSlot.setCpm(waterfallList.get(0).getCpm());
            // The head is removed before the post, so a second call that arrives before the first
            // runnable runs already sees the next entry; id and si are captured as finals for the
            // runnable.
            waterfallList.remove(0);
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    adSlot.setUnitId(si);
                    // Ids here are plain platform names compared case-sensitively; an entry with
                    // any other id is still consumed but only its unit id is set.
                    if ("gdt".equals(id)) {
                        GdtLoader.loadDrawAd(adSlot, DrawWaterfallAd.this, drawListener, source, bidding);
                    } else if ("tt".equals(id)) {
                        TtLoader.loadDrawAd(adSlot, DrawWaterfallAd.this, drawListener, source, bidding);
                    } else if ("ks".equals(id)) {
                        KsLoader.loadDrawAd(adSlot, DrawWaterfallAd.this, drawListener, "", bidding);
                    }
                }
            });
        }
    }

    @Override
    public void loadPlatformAd(final String id, final String source) {
        if (adSlot != null && drawListener != null) {
            BLogger.d("UAD_LOG", "draw广告位 " + adSlot.getSlotId() + " 用 " + id + " 补余");
            if ("__sdk__gdt".equals(id)) {
                adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "gdt"));
                GdtLoader.loadDrawAd(adSlot, null, drawListener, "", true);
            } else if ("__sdk__ks".equals(id)) {
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "ks"));
                KsLoader.loadDrawAd(adSlot, null, drawListener, "", true);
            } else {
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), "tt"));
                TtLoader.loadDrawAd(adSlot, null, drawListener, source, true);
            }
        }
    }

    @Override
    public void onRewardVideoAdLoaded(List<String> ads, UnionRewardVideoAd data) {
    }

    @Override
    public boolean isExhausted() {
        // With two entries, two loadWaterfall calls empty the list and this turns true; a null
        // slot or listener also counts as exhausted, matching the guard in loadWaterfall.
        return adSlot == null || drawListener == null || (waterfallList == null || waterfallList.size() == 0);
    }

    @Override
    public boolean shouldRetry(int retryCount, String reason) {
        return false;
    }

}
