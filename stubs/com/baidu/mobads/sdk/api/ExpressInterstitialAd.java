// Stand-in for the ssp (baidu) ad SDK, which can't be had here: an express interstitial.
package com.baidu.mobads.sdk.api;

import android.app.Activity;

public class ExpressInterstitialAd {
    public void show(Activity activity) {
    }
}
