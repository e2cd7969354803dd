package com.lannevel.union.sdk.adapter;

/**
 * What InterstitialAdImpl hands the ks show call.
 */
public final class ShowAdCallback {
}
