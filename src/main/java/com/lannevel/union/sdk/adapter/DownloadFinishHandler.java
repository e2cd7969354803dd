package com.lannevel.union.sdk.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the ad whose app download finished, by package name, and reports the install when that
 * package is added. The receiver is registered on the Application once, at the first download.
 */
public final class DownloadFinishHandler {
    private static final Map<String, AdInfo> downloads = new HashMap<>();
    private static BroadcastReceiver receiver;

    public static synchronized void handle(String packageName, AdInfo adInfo) {
        downloads.put(packageName, adInfo);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    AdInfo installed;
                    synchronized (DownloadFinishHandler.class) {
                        installed = downloads.remove(intent.getData().getSchemeSpecificPart());
                    }
                    if (installed != null) {
                        AdEventReporter.reportInstall(installed);
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            UnionActivityUtils.getInstance().getApplication().registerReceiver(receiver, filter);
        }
    }
}
