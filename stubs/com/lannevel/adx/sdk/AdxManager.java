// Stand-in for the ADX SDK's manager (its config server can't be had here): answers from the settings JSON
// that the app handed to AdTool. Absent keys give null or an empty list.
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.List;

public final class AdxManager {
    private AdSetting setting;

    void setSetting(AdSetting setting) {
        this.setting = setting;
    }

    private AdSetting.Data.As slot(long slotId) {
        for (AdSetting.Data.As as : setting == null ? new ArrayList<AdSetting.Data.As>() : setting.data.as) {
            if (as.id == slotId) {
                return as;
            }
        }
        return null;
    }

    public String getAdUnitId(long slotId, String platform) {
        AdSetting.Data.As as = slot(slotId);
        return as == null ? null : as.units.get(platform);
    }

    /** The unit of one type, "fs" for the full-screen one, stored under platform_type. */
    public String getAdUnitId(long slotId, String platform, String type) {
        return getAdUnitId(slotId, platform + "_" + type);
    }

    /** A new list that the caller may consume. */
    public List<String> getFullScreenBackupSdkList(String key) {
        List<String> list = setting == null ? null : setting.data.backup.get(key);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /** A new list of the slot's waterfall layers that the caller may consume. */
    public List<AdSetting.Data.As.Wf.So> getWaterfallList(long slotId) {
        AdSetting.Data.As as = slot(slotId);
        return as == null ? new ArrayList<AdSetting.Data.As.Wf.So>() : new ArrayList<>(as.wf.so);
    }
}
