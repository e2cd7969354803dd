/*
 * Reports download progress of a full-screen video interstitial for its owning InterstitialAdImpl.
 * Both flags start false and are set after the first matching callback. So the active and finished
 * events are each reported once per listener, even if the SDK calls them again. The remaining
 * download callbacks are empty.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.adapter.DownloadFinishHandler;
import com.lannevel.union.sdk.report.AdEventReporter;

final class FullScreenDownloadListener implements TTAppDownloadListener {
    private boolean downloadActive = false;
    private boolean downloadFinished = false;

    final InterstitialAdImpl impl;

    FullScreenDownloadListener(InterstitialAdImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Progress callbacks repeat as data arrives; only the first one is reported.
        if (!this.downloadActive) {
            AdEventReporter.reportDownloadActive(this.impl.adInfo);
            this.downloadActive = true;
        }

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!this.downloadFinished) {
            AdEventReporter.reportDownloadFinish(this.impl.adInfo);
            // DownloadFinishHandler reads adInfo.packageName, hence the null check; the finish
            // report above is sent regardless.
            if (this.impl.adInfo != null) {
                DownloadFinishHandler.handle(this.impl.adInfo.packageName, this.impl.adInfo);
            }

            this.downloadFinished = true;
        }

    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onInstalled(String fileName, String appName) {
    }
}
