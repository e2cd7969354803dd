/*
 * A plain mutable bean that carries one slot's request through the loaders. One instance is reused
 * for every layer of a waterfall: AdCache.preload overwrites the app id, unit id, order, valid
 * time and cpm before each layer. AdLoader.adInfo then copies those values into a fresh AdInfo at
 * that moment, so each AdInfo keeps its own layer's values after the slot moves on.
 */
package com.lannevel.union.sdk;

/**
 * One ad request's slot: the app fills in the slot id and request settings, and the waterfalls
 * write each layer's app id, unit id and values onto it before they load.
 */
public final class UnionAdSlot {
    /**
     * Key into the parsed settings for the slot's waterfall, and into AdCache for its loaded ad.
     */
    private long slotId;
    /**
     * The app id of the current layer's network, looked up by the layer's id through
     * AdUnionTool.getAppId.
     */
    private String appId;
    private String unitId;
    private int adCount;
    /**
     * The layer's pos as text, so pos 2 becomes "2"; it is copied to AdInfo.wfSort.
     */
    private String wf_sort;
    private String wf_switch;
    /**
     * The layer's vt, which AdInfo.timeout reads as ms, as in 5000.
     */
    private long valid_time;
    /**
     * The layer's cpm string as written in the settings, as in "60".
     */
    private String cpm;
    private String placementId;
    private String rpm;
    private int rty_cn;
    private boolean otherAD;
    private boolean bidding;
    private boolean high;
    private int req_count;

    public long getSlotId() {
        return slotId;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public String getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getRpm() {
        return rpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public int getRty_cn() {
        return rty_cn;
    }

    public void setRty_cn(int rty_cn) {
        this.rty_cn = rty_cn;
    }

    public boolean isOtherAD() {
        return otherAD;
    }

    public void setOtherAD(boolean otherAD) {
        this.otherAD = otherAD;
    }

    public boolean isBidding() {
        return bidding;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public boolean isHigh() {
        return high;
    }

    public void setHigh(boolean high) {
        this.high = high;
    }

    public int getReq_count() {
        return req_count;
    }

    public void setReq_count(int req_count) {
        this.req_count = req_count;
    }
}
