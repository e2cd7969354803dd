/*
 * Runs a fallback chain of full-screen video loads across ad networks. At construction it takes an
 * ordered list of network tags from the adx manager config. Each loadBackup or requestBackup call
 * removes the head tag and posts a load for that network to the main thread. Before each loader
 * call it writes the app id and unit id onto the shared slot, and it passes the same slot and
 * session to the loader. onBackupError and isExhausted both report whether any tags remain, and
 * onBackupError forwards the error to the full-screen listener only once nothing is left to try.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdSession;
import com.lannevel.union.sdk.loader.GdtLoader;
import com.lannevel.union.sdk.loader.KsLoader;
import com.lannevel.union.sdk.loader.SspLoader;
import com.lannevel.union.sdk.loader.TtLoader;

import java.util.List;

public final class FullScreenBackup implements AdData {
    /**
     * Incremented once for each tag consumed by loadBackup or requestBackup.
     */
    private int backupCount = 0;
    AdSession adParams;
    /**
     * Bound to the main looper so each loader call runs on the UI thread. loadSdk recreates it if
     * it is null.
     */
    private Handler handler;
    private List<String> sdkList;
    UnionAdSlot slot;

    public FullScreenBackup(UnionAdSlot slot, AdSession adParams, String key) {
        this.slot = slot;
        this.adParams = adParams;
        // The tag list comes from the adx manager config under key. This object consumes it by
        // removing entries.
        this.sdkList = AdTool.getAdTool().getAdxManager().getFullScreenBackupSdkList(key);
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Maps the tags to loaders: "__sdk__tt", "__sdk__gdt", "__sdk__ssp" and "__sdk__ks". Any other
     * string, null included, takes the tt path. The slot is changed inside the posted runnable, so
     * those changes happen only when the main thread runs it.
     */
    private void loadSdk(final String sdk) {
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        this.handler.post(new Runnable() {

            @Override // java.lang.Runnable
            public final void run() {
                // unknown tags fall back to tt
                if (!"__sdk__tt".equals(sdk)) {
                    // The gdt and ks branches set both the app id and the unit id. The ssp branch
                    // sets only the unit id, so the slot keeps whatever app id it already had.
                    if ("__sdk__gdt".equals(sdk)) {
                        FullScreenBackup.this.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        FullScreenBackup.this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(FullScreenBackup.this.slot.getSlotId(), "gdt", "fs"));
                        GdtLoader.loadFullScreenVideo(FullScreenBackup.this.slot, FullScreenBackup.this.adParams);
                        return;
                    }
                    if ("__sdk__ssp".equals(sdk)) {
                        FullScreenBackup.this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(FullScreenBackup.this.slot.getSlotId(), "ssp", "fs"));
                        SspLoader.loadFullScreenVideo(FullScreenBackup.this.slot, FullScreenBackup.this.adParams);
                        return;
                    }
                    if ("__sdk__ks".equals(sdk)) {
                        FullScreenBackup.this.slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        FullScreenBackup.this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(FullScreenBackup.this.slot.getSlotId(), "ks", "fs"));
                        KsLoader.loadFullScreenVideo(FullScreenBackup.this.slot, FullScreenBackup.this.adParams);
                        return;
                    }
                }
                // The tt path sets only the unit id. The unit id comes from the adx manager, keyed
                // by slot id, network "tt" and format "fs".
                FullScreenBackup.this.slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(FullScreenBackup.this.slot.getSlotId(), "tt", "fs"));
                TtLoader.loadFullScreenVideo(FullScreenBackup.this.slot, FullScreenBackup.this.adParams);
            }
        });
    }

    @Override // com.lannevel.union.sdk.waterfall.AdData
    public final void onCacheSuccess() {
    }

    @Override // com.lannevel.union.sdk.waterfall.AdData
    public final void loadBackup(String source) {
        // Does nothing without a slot, a full-screen listener or a remaining tag. adParams is read
        // without a null check, so it must be set.
        if (this.slot == null || this.adParams.fullScreenListener == null || this.sdkList == null || this.sdkList.size() == 0) {
            return;
        }
        // Taking the head and removing it means each tag is tried at most once. For example,
        // [__sdk__gdt, __sdk__tt] loads gdt first and leaves [__sdk__tt].
        String sdk = this.sdkList.get(0);
        this.sdkList.remove(0);
        this.backupCount++;
        // Each backup load asks for a single ad.
        this.slot.setAdCount(1);
        loadSdk(sdk);
    }

    @Override // com.lannevel.union.sdk.waterfall.AdData
    public final void onAdLoaded(Object ad) {
        if (this.adParams != null && this.adParams.rewardListener != null) {
            // The ad is cast to UnionRewardVideoAd, so a loader that delivers another type throws
            // ClassCastException here.
            this.adParams.rewardListener.onLoad((UnionRewardVideoAd) ad);
        }
    }

    @Override // com.lannevel.union.sdk.waterfall.AdData
    public final boolean onBackupError(int code, String msg) {
        // Returns false while tags remain, which tells the caller that another backup can be
        // tried. Otherwise it calls onError, if a listener exists, and returns true.
        if (this.slot != null && this.adParams.fullScreenListener != null) {
            if (this.sdkList != null && this.sdkList.size() != 0) {
                return false;
            }
        }
        if (this.adParams.fullScreenListener != null) {
            this.adParams.fullScreenListener.onError(code, msg);
        }
        return true;
    }

    @Override // com.lannevel.union.sdk.waterfall.AdData
    public final boolean isExhausted() {
        // Uses the same condition as the guard in loadBackup, so it is true exactly when
        // loadBackup would do nothing.
        return this.slot == null || this.adParams.fullScreenListener == null || this.sdkList == null || this.sdkList.size() == 0;
    }

    @Override // com.lannevel.union.sdk.waterfall.AdData
    public final void onBackupFail(String source, String error) {
    }

    @Override // com.lannevel.union.sdk.waterfall.AdData
    public final void onBackupList(List<String> list, UnionRewardVideoAd unionRewardVideoAd) {
    }

    /**
     * Like loadBackup, but source names the channel that just failed and is stored as the session
     * source.
     */
    @Override // com.lannevel.union.sdk.waterfall.AdData
    public final void requestBackup(String source) {
        if (this.adParams != null && this.slot != null && this.adParams.fullScreenListener != null) {
            if (this.sdkList != null && this.sdkList.size() != 0) {
                String sdk = this.sdkList.get(0);
                this.sdkList.remove(0);
                // skip a backup from the channel that just failed
                if ((("__sdk__gdt".equalsIgnoreCase(sdk) && "gdt".equals(source) && this.sdkList.size() > 0) || ("__sdk__tt".equalsIgnoreCase(sdk) && "tt".equals(source) && this.sdkList.size() > 0))) {
                    sdk = this.sdkList.get(0);
                    this.sdkList.remove(0);
                }
                this.backupCount++;
                this.slot.setAdCount(1);
                // The source is stored before the post, so the loader reads it from the shared
                // session.
                this.adParams.source = source;
                loadSdk(sdk);
            }
        }
    }
}
