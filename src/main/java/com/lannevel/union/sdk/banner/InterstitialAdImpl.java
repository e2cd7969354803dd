/*
 * Wraps one interstitial from one of several ad networks behind UnionInteractionAd, keyed by a
 * source string such as "tt", "ks", "gdt" or "ssp". Constructors store the network object with its
 * adInfo, slot and cached flag and record createTime; gdt and ssp objects are attached later
 * through setters. render posts to the main thread, attaches the listener classes (which read and
 * write this object's package-private fields) and shows the ad once. isValid checks the ad's age
 * against a timeout, and release destroys the tt express and gdt objects.
 */
package com.lannevel.union.sdk.banner;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.adapter.GdtAdShower;
import com.lannevel.union.sdk.adapter.ShowAdCallback;
import com.lannevel.union.sdk.adapter.SspAdShower;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.HashMap;
import java.util.Map;

public final class InterstitialAdImpl implements UnionInteractionAd {
    /**
     * True for ads taken from cache; the show listeners skip the first-show report in that case.
     */
    boolean cached;
    /**
     * Wall-clock milliseconds at construction, used by getCacheTime and isValid.
     */
    private long createTime;
    UnionAdSlot adSlot;
    private TTFullScreenVideoAd fullScreenVideoAd;
    UnionInteractionAd.InteractionListener listener;
    /**
     * Set by the first render run, so later render calls do nothing.
     */
    private boolean rendered;
    private UnifiedInterstitialAD unifiedInterstitialAD;
    AdInfo adInfo;
    private String source;
    private KsInterstitialAd ksInterstitialAd;
    ExpressInterstitialAd bdExpressAd;
    /**
     * Bound to the main looper, so render's SDK calls run on the UI thread whatever thread calls
     * render.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written by FullScreenVideoListener.onAdShow and read on close to compute the show duration.
     */
    long showTime;

    TTNativeExpressAd nativeExpressAd;

    /**
     * Leaves every network object null; a gdt or ssp ad must be attached through its setter before
     * render can show anything.
     */
    public InterstitialAdImpl(String source) {
        this.createTime = 0L;
        this.showTime = 0L;
        this.source = source;
        this.unifiedInterstitialAD = null;
        this.createTime = System.currentTimeMillis();
    }

    public InterstitialAdImpl(TTNativeExpressAd nativeExpressAd, AdInfo adInfo, boolean cached, UnionAdSlot adSlot) {
        this.createTime = 0L;
        this.showTime = 0L;
        this.source = "tt";
        this.nativeExpressAd = nativeExpressAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.cached = cached;
        this.adSlot = adSlot;
    }

    public InterstitialAdImpl(TTFullScreenVideoAd fullScreenVideoAd, AdInfo adInfo, boolean cached, UnionAdSlot adSlot) {
        this.createTime = 0L;
        this.showTime = 0L;
        this.source = "tt";
        this.fullScreenVideoAd = fullScreenVideoAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.cached = cached;
        this.adSlot = adSlot;
    }

    public InterstitialAdImpl(KsInterstitialAd ksInterstitialAd, AdInfo adInfo, boolean cached, UnionAdSlot adSlot
    ) {
        this.createTime = 0L;
        this.showTime = 0L;
        this.source = "ks";
        this.ksInterstitialAd = ksInterstitialAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.cached = cached;
        this.adSlot = adSlot;
    }

    @Override
    public final AdInfo getAdInfo() {
        return this.adInfo;
    }

    @Override
    public final ExpressInterstitialAd getBdExpressInterstitialAd() {
        return this.bdExpressAd;
    }

    /**
     * Age in whole seconds, truncated; for example, 12999 ms after creation gives "12".
     */
    @Override
    public final String getCacheTime() {
        return "" + (System.currentTimeMillis() - this.createTime) / 1000L;
    }

    @Override
    public final String getCpm() {
        return this.adInfo != null ? this.adInfo.cpm : "";
    }

    @Override
    public final String getId() {
        return this.adInfo != null ? this.adInfo.id : "";
    }

    @Override
    public final UnionInteractionAd.InteractionListener getInteractionListener(
    ) {
        return this.listener;
    }

    @Override
    public final KsInterstitialAd getKsInterstitialAd() {
        return this.ksInterstitialAd;
    }

    @Override
    public final String getSource() {
        return this.source;
    }

    @Override
    public final TTFullScreenVideoAd getTTFullScreenVideoAd() {
        return this.fullScreenVideoAd;
    }

    @Override
    public final String getTitle() {
        return this.adInfo != null ? this.adInfo.title : "";
    }

    /**
     * Returns the network's interaction or pattern type for tt and gdt ads; ks, ssp and cleared
     * objects fall through to 0.
     */
    @Override
    public final int getType() {
        if(("tt".equalsIgnoreCase(this.source)) && (this.nativeExpressAd != null)) {
            return this.nativeExpressAd.getInteractionType();
        }else  if("tt".equalsIgnoreCase(this.source) && (this.fullScreenVideoAd != null)) {
            return this.fullScreenVideoAd.getInteractionType();
        }else  if(("gdt".equalsIgnoreCase(this.source)) && (this.unifiedInterstitialAD != null)) {
            return this.unifiedInterstitialAD.getAdPatternType();
        }


        return 0;

    }

    @Override
    public final UnifiedInterstitialAD getUnifiedInterstitialAD() {
        return this.unifiedInterstitialAD;
    }

    @Override
    public final String getWfSort() {
        return this.adInfo == null ? "" : this.adInfo.wfSort;
    }

    /**
     * Valid while younger than adInfo.timeout milliseconds, or 1200000 ms (20 minutes) when no
     * positive timeout is set. For example, with timeout 0, an ad aged 1199999 ms is still within
     * the window. Inside the window, a gdt ad defers to the SDK's own isValid and logs the result
     * as an "ad_isValid" event; other ads count as valid.
     */
    @Override
    public final boolean isValid() {
        long timeOut;
        if (this.adInfo != null && this.adInfo.timeout > 0) {
            timeOut = this.adInfo.timeout;
        } else {
            timeOut = 1200000L;
        }
        if (System.currentTimeMillis() - this.createTime < timeOut) {
            if (unifiedInterstitialAD != null) {
                boolean valid = unifiedInterstitialAD.isValid();
                Map<String, String> map = new HashMap<>();
                map.put("source", "gdt");
                map.put("isValid", String.valueOf(valid));
                if (adInfo != null) {
                    map.put("unit_id", adInfo.id);
                    // String concatenation turns slotId into the map's String value.
                    map.put("slot_id", adInfo.slotId + "");
                }
                ReportHandler.onEvent("ad_isValid", map);
                return valid;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Destroys the tt express and gdt objects and nulls them, along with the full-screen video
     * reference, so later render and getType calls skip them. The ks and ssp objects are left as
     * they are.
     */
    @Override
    public final void release() {
        if (this.nativeExpressAd != null) {
            this.nativeExpressAd.destroy();
            this.nativeExpressAd = null;
        }
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.close();
            unifiedInterstitialAD.destroy();
            unifiedInterstitialAD = null;
        }
        if(fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
    }

    /**
     * The posted task picks the first branch whose source matches and whose network object is
     * non-null, attaches listeners and starts display. It then sets rendered, even when no branch
     * matched, so repeated render calls have no effect.
     */
    @Override
    public final void render() {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                if (!InterstitialAdImpl.this.rendered) {
                    if(("tt".equalsIgnoreCase(source)) && (nativeExpressAd != null)) {
                        if(nativeExpressAd != null) {
                            // This listener must be in place before render(), because its
                            // onRenderSuccess is what shows the ad.
                            nativeExpressAd.setExpressInteractionListener(new ExpressInteractionListener(InterstitialAdImpl.this));
                            // interaction type 4: download ad
                            if (nativeExpressAd.getInteractionType() == 4) {
                                nativeExpressAd.setDownloadListener(new ExpressDownloadListener(InterstitialAdImpl.this));
                            }
                        }
                        nativeExpressAd.render();

                    }else if(("tt".equalsIgnoreCase(source)) && (fullScreenVideoAd != null)) {
                        if(fullScreenVideoAd != null) {
                            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenVideoListener(InterstitialAdImpl.this));
                            // interaction type 4: download ad
                            if (fullScreenVideoAd.getInteractionType() == 4) {
                                fullScreenVideoAd.setDownloadListener(new FullScreenDownloadListener(InterstitialAdImpl.this));
                            }
                        }
                        // Shown on the current activity with the GAME_GIFT_BONUS scene, then the
                        // reference is cleared so it cannot be shown again. From then on, getType
                        // returns 0 and getTTFullScreenVideoAd returns null.
                        fullScreenVideoAd.showFullScreenVideoAd(UnionActivityUtils.getInstance().getCurrentActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                        fullScreenVideoAd = null;
                    }else if(("ks".equalsIgnoreCase(source)) && (ksInterstitialAd != null)) {
                        if (ksInterstitialAd != null) {
                            ksInterstitialAd.setAdInteractionListener(new KsInteractionListener(InterstitialAdImpl.this));
                        }
                        if (ksInterstitialAd != null) {
                            ksInterstitialAd.showInterstitialAd(UnionActivityUtils.getInstance().getCurrentActivity(), new ShowAdCallback());
                        } else {
                            AdEventReporter.reportShowFail(adInfo, "ks");
                        }
                    }  else if(("gdt".equalsIgnoreCase(source)) && (unifiedInterstitialAD != null)) {
                        // No listener is attached in the gdt and ssp branches; the helper receives
                        // adInfo along with the ad and activity.
                        GdtAdShower.show(unifiedInterstitialAD, adInfo, UnionActivityUtils.getInstance().getCurrentActivity());
                    }else if("ssp".equalsIgnoreCase(source) && bdExpressAd != null) {
                        SspAdShower.show(bdExpressAd,adInfo, UnionActivityUtils.getInstance().getCurrentActivity());
                    }

                    InterstitialAdImpl.this.rendered = true;
                }
            }
        });
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public final void setBdExpressInterstitialAd(ExpressInterstitialAd baiDuAd
    ) {
        this.bdExpressAd =baiDuAd;
    }

    @Override
    public final void setInteractionListener(UnionInteractionAd.InteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setUnifiedInterstitialAD(UnifiedInterstitialAD unifiedAd) {
        this.unifiedInterstitialAD = unifiedAd;
    }

    /**
     * Unlike getSource, reads adInfo.source, which the show callbacks overwrite with "tt" or "ks";
     * returns null when adInfo is missing.
     */
    @Override
    public final String source() {
        return this.adInfo != null ? this.adInfo.source : null;
    }
}
