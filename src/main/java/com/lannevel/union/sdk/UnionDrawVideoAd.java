package com.lannevel.union.sdk;

import com.lannevel.union.sdk.banner.AdInfo;

/**
 * A loaded ad; its AdInfo tells which network and unit filled it.
 */
public interface UnionDrawVideoAd {
    AdInfo getAdInfo();

    interface UnionDrawVideoAdListener {
        void onLoad(UnionDrawVideoAd ad);

        void onError(int code, String msg);
    }
}
