package com.lannevel.union.sdk.banner;

/**
 * Which network and unit filled an ad, with the values the reports carry. timeout is in ms.
 */
public final class AdInfo {
    public String id;
    public String title;
    public String cpm;
    public String wfSort;
    public String source;
    public String packageName;
    public long slotId;
    public long timeout;
}
