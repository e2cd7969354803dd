package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.AdSession;
import com.lannevel.union.sdk.waterfall.AdData;

import stub.adnet.AdNetwork;

/**
 * Asks one network for an ad with the slot's app id and unit id, and routes the answer the same
 * way for every network. Splash and draw: a fill reaches the listener; a failure goes on to the
 * AdData's next layer while it is not exhausted, else to the listener. Reward and full-screen: the
 * AdData, when there is one, takes the fill or the failure, else the reward listener does.
 */
public final class AdLoader {

    /** The filled ad's info, from the values the waterfall wrote onto the slot. */
    public static AdInfo adInfo(UnionAdSlot slot, String source) {
        AdInfo adInfo = new AdInfo();
        adInfo.id = slot.getUnitId();
        adInfo.source = source;
        adInfo.cpm = slot.getCpm();
        adInfo.wfSort = slot.getWf_sort();
        adInfo.slotId = slot.getSlotId();
        adInfo.timeout = slot.getValid_time();
        return adInfo;
    }

    private static boolean loadNextLayer(AdData adData, String network) {
        if (adData == null || adData.isExhausted()) {
            return false;
        }
        adData.loadWaterfall(network);
        return true;
    }

    static void loadSplashAd(final String network, UnionAdSlot slot,
                             final UnionSplashAd.UnionSplashAdListener listener, final AdData adData) {
        final AdInfo adInfo = adInfo(slot, network);
        AdNetwork.request(AdNetwork.SPLASH, network, slot.getAppId(), slot.getUnitId(), new AdNetwork.Callback() {
            @Override
            public void onFill(Object ad) {
                listener.onLoad(new LoadedAd(adInfo));
            }

            @Override
            public void onError(int code, String message) {
                if (!loadNextLayer(adData, network)) {
                    listener.onError(code, message);
                }
            }
        });
    }

    static void loadDrawAd(final String network, UnionAdSlot slot,
                           final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final AdData adData) {
        final AdInfo adInfo = adInfo(slot, network);
        AdNetwork.request(AdNetwork.DRAW, network, slot.getAppId(), slot.getUnitId(), new AdNetwork.Callback() {
            @Override
            public void onFill(Object ad) {
                listener.onLoad(new LoadedAd(adInfo));
            }

            @Override
            public void onError(int code, String message) {
                if (!loadNextLayer(adData, network)) {
                    listener.onError(code, message);
                }
            }
        });
    }

    /** kind is AdNetwork.REWARD or AdNetwork.FULL_SCREEN. */
    static void loadRewardVideo(String network, String kind, UnionAdSlot slot, AdSession session) {
        loadRewardVideo(network, kind, slot, session.rewardListener, session.adData, null);
    }

    /** adxCallback, when set, is told the outcome too. */
    static void loadRewardVideo(final String network, String kind, UnionAdSlot slot,
                                final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final AdData adData,
                                final UnionRewardVideoAd.UnionRewardVideoAdListener adxCallback) {
        final AdInfo adInfo = adInfo(slot, network);
        AdNetwork.request(kind, network, slot.getAppId(), slot.getUnitId(), new AdNetwork.Callback() {
            @Override
            public void onFill(Object fill) {
                LoadedAd ad = new LoadedAd(adInfo);
                if (adData != null) {
                    adData.onAdLoaded(ad);
                } else {
                    listener.onLoad(ad);
                }
                if (adxCallback != null) {
                    adxCallback.onLoad(ad);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (adData != null) {
                    if (!adData.onBackupError(code, message)) {
                        adData.requestBackup(network);
                    }
                } else {
                    listener.onError(code, message);
                }
                if (adxCallback != null) {
                    adxCallback.onError(code, message);
                }
            }
        });
    }
}
