/*
 * Turns download callbacks from an express interstitial into event reports for the owning
 * InterstitialAdImpl. The two flags limit the active and finished reports to once per listener
 * instance, however often the SDK repeats the callback. Failure, pause, idle and install callbacks
 * do nothing.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.adapter.DownloadFinishHandler;
import com.lannevel.union.sdk.report.AdEventReporter;

final class ExpressDownloadListener implements TTAppDownloadListener {
    private boolean downloadActive = false;
    private boolean downloadFinished = false;

    ExpressDownloadListener(InterstitialAdImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Progress callbacks arrive many times as bytes download; the flag limits reporting to the
        // first one.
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
            // The finish report is sent even when adInfo is null, but the hand-off reads
            // adInfo.packageName, so it needs this guard.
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

    final InterstitialAdImpl impl;
}
