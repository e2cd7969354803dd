package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * What the loaders call back on a waterfall: splash and draw waterfalls take loadWaterfall after a
 * failure, reward and full-screen backfills take onAdLoaded, onBackupError and requestBackup. Each
 * waterfall overrides its own half.
 */
public interface AdData {
    default void onAdExpose() {
    }

    default void onAdError(String error) {
    }

    default void onAdData(Object data) {
    }

    default void loadWaterfall(String source) {
    }

    default void loadPlatformAd(String id, String source) {
    }

    default void onRewardVideoAdLoaded(List<String> ads, UnionRewardVideoAd data) {
    }

    boolean isExhausted();

    default boolean shouldRetry(int retryCount, String reason) {
        return false;
    }

    default void onCacheSuccess() {
    }

    default void loadBackup(String source) {
    }

    default void onAdLoaded(Object ad) {
    }

    /** Returns false when the caller is to request the next backup. */
    default boolean onBackupError(int code, String msg) {
        return true;
    }

    default void onBackupFail(String source, String error) {
    }

    default void onBackupList(List<String> list, UnionRewardVideoAd ad) {
    }

    default void requestBackup(String source) {
    }
}
