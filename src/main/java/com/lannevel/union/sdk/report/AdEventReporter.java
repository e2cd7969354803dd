/*
 * Builds tracker events for moments in an ad's life. Every public report method funnels into
 * report, which names the event "ad_" plus a fixed suffix and fills a string map from the AdInfo
 * plus at most one extra key. logError sends no event; it writes the message to the error log
 * under the tag UAD_LOG.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.banner.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports each ad event as "ad_<event>" with the ad's source, unit id and slot id.
 */
public final class AdEventReporter {

    /**
     * A null adInfo still sends the event, only without source, unit or slot. A null key adds
     * nothing, so methods with no extra field pass null for both key and value. The map is built
     * fresh on each call, so events share no state.
     */
    private static void report(String event, AdInfo adInfo, String key, String value) {
        Map<String, String> map = new HashMap<>();
        if (adInfo != null) {
            map.put("source", adInfo.source);
            map.put("unit_id", adInfo.id);
            // Concatenating with "" turns slotId into text, so the map holds only strings.
            map.put("slot_id", adInfo.slotId + "");
        }
        if (key != null) {
            map.put(key, value);
        }
        ReportHandler.onEvent("ad_" + event, map);
    }

    public static void reportShow(AdInfo adInfo) {
        report("show", adInfo, null, null);
    }

    public static void reportFirstShow(AdInfo adInfo) {
        report("first_show", adInfo, null, null);
    }

    public static void reportShowFail(AdInfo adInfo, String reason) {
        report("show_fail", adInfo, "reason", reason);
    }

    public static void reportShowDuration(AdInfo adInfo, long duration) {
        // duration goes out as decimal text, e.g. 1500 becomes "1500".
        report("show_duration", adInfo, "duration", duration + "");
    }

    public static void reportClick(AdInfo adInfo) {
        report("click", adInfo, null, null);
    }

    public static void reportClose(AdInfo adInfo) {
        report("close", adInfo, null, null);
    }

    public static void reportSkip(AdInfo adInfo) {
        report("skip", adInfo, null, null);
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        report("video_complete", adInfo, null, null);
    }

    public static void reportDownloadActive(AdInfo adInfo) {
        report("download_active", adInfo, null, null);
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        report("download_finish", adInfo, null, null);
    }

    public static void reportInstall(AdInfo adInfo) {
        report("install", adInfo, null, null);
    }

    public static void logError(String msg) {
        BLogger.e("UAD_LOG", msg);
    }
}
