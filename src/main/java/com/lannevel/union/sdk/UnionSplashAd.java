package com.lannevel.union.sdk;

import com.lannevel.union.sdk.banner.AdInfo;

/**
 * A loaded ad; its AdInfo tells which network and unit filled it.
 */
public interface UnionSplashAd {
    AdInfo getAdInfo();

    interface UnionSplashAdListener {
        void onLoad(UnionSplashAd ad);

        void onError(int code, String msg);
    }
}
