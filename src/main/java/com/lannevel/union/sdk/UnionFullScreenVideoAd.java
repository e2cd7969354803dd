package com.lannevel.union.sdk;

import com.lannevel.union.sdk.banner.AdInfo;

/**
 * A full-screen video ad; a backfill that fills reaches the reward listener, one that runs out
 * reaches this listener.
 */
public interface UnionFullScreenVideoAd {
    AdInfo getAdInfo();

    interface UnionFullScreenVideoAdListener {
        void onError(int code, String msg);
    }
}
