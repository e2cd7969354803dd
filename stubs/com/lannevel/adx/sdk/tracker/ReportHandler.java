// Stand-in for the ADX SDK's tracker (its tracking server can't be had here): one log line per event, tag
// "ReportHandler", so that it can be read back.
package com.lannevel.adx.sdk.tracker;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class ReportHandler {
    public static void onEvent(String event, Map<String, String> params) {
        Log.i("ReportHandler", event + " " + new TreeMap<>(params));
    }
}
