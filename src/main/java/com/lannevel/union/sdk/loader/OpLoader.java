/*
 * Lets an op layer load a reward video: it names the network "op" and leaves the request and
 * routing to AdLoader with the session's listener and waterfall.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.banner.AdSession;

import stub.adnet.AdNetwork;

/**
 * Loads op ads.
 */
public final class OpLoader {
    private static final String NETWORK = "op";

    public static void loadRewardVideo(UnionAdSlot slot, AdSession session) {
        AdLoader.loadRewardVideo(NETWORK, AdNetwork.REWARD, slot, session);
    }
}
