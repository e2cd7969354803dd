/*
 * Loads ssp splash, reward and full-screen ads by naming the network "ssp" and handing each
 * request to AdLoader, which routes fills and failures the same way as for every other network.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdSession;
import com.lannevel.union.sdk.waterfall.AdData;

import stub.adnet.AdNetwork;

/**
 * Loads ssp (baidu) ads.
 */
public final class SspLoader {
    private static final String NETWORK = "ssp";

    /**
     * A failure tries adData's next layer first, and only an exhausted or absent waterfall reports
     * it to the listener.
     */
    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdData adData,
                                    String source, long timeout, boolean bidding) {
        AdLoader.loadSplashAd(NETWORK, slot, listener, adData);
    }

    public static void loadRewardVideo(UnionAdSlot slot, AdSession session) {
        AdLoader.loadRewardVideo(NETWORK, AdNetwork.REWARD, slot, session);
    }

    /** Loads the full-screen backfill. */
    public static void loadFullScreenVideo(UnionAdSlot slot, AdSession session) {
        // The full-screen kind reuses the reward path, so a session's adData or reward listener
        // gets the result.
        AdLoader.loadRewardVideo(NETWORK, AdNetwork.FULL_SCREEN, slot, session);
    }
}
