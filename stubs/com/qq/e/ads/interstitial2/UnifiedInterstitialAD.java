// Stand-in for the gdt ad SDK, which can't be had here: an interstitial that stays valid until it is destroyed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

public class UnifiedInterstitialAD {
    private final int adPatternType;
    private boolean destroyed;

    public UnifiedInterstitialAD(int adPatternType) {
        this.adPatternType = adPatternType;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public boolean isValid() {
        return !destroyed;
    }

    public void show(Activity activity) {
    }

    public void close() {
    }

    public void destroy() {
        destroyed = true;
    }
}
