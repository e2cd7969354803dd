package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.waterfall.AdData;

import stub.adnet.AdNetwork;

/**
 * Loads adx ads; id is the layer's network id, "adx" or "ctest".
 */
public final class AdxLoader {

    public static void loadRewardVideo(UnionAdSlot slot, String id, UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                       AdData adData, UnionRewardVideoAd.UnionRewardVideoAdListener adxCallback) {
        AdLoader.loadRewardVideo(id, AdNetwork.REWARD, slot, listener, adData, adxCallback);
    }
}
