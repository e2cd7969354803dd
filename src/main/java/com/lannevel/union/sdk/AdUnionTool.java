package com.lannevel.union.sdk;

import android.app.Application;

import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry point. An app calls init first, with each network's app id by network id
 * ("tt", "gdt", "ks", ...).
 */
public final class AdUnionTool {
    private static final AdUnionTool AD_TOOL = new AdUnionTool();
    private final Map<String, String> appIds = new HashMap<>();

    public static AdUnionTool getAdTool() {
        return AD_TOOL;
    }

    public void init(Application application, Map<String, String> appIds) {
        this.appIds.putAll(appIds);
        UnionActivityUtils.getInstance().init(application);
    }

    public String getAppId(String platform) {
        return appIds.get(platform);
    }
}
