/*
 * One value class serves splash, draw and reward listeners alike, since all three interfaces ask
 * only for getAdInfo.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;

/**
 * A splash, draw or reward-video ad that a network filled.
 */
final class LoadedAd implements UnionSplashAd, UnionDrawVideoAd, UnionRewardVideoAd {
    /**
     * Built from the slot when the request is made, before any fill arrives.
     */
    private final AdInfo adInfo;

    LoadedAd(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }
}
