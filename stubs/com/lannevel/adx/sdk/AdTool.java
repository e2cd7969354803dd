// Stand-in for the ADX SDK's entry point (its config server can't be had here): the app hands it the settings
// JSON that the server would send.
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;

import org.json.JSONException;

public final class AdTool {
    private static final AdTool AD_TOOL = new AdTool();
    private final AdxManager adxManager = new AdxManager();

    public static AdTool getAdTool() {
        return AD_TOOL;
    }

    public void init(String settings) throws JSONException {
        adxManager.setSetting(new AdSetting(settings));
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
