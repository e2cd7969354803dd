package com.lannevel.union.sdk.banner;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.waterfall.AdData;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单次广告的会话上下文，封装本次实例的状态与回调。
 */
public final class AdSession {

    public int mode;
    /**
     * The counters are AtomicInteger objects held by reference, so every holder of this session
     * sees and changes the same counts.
     */
    public AtomicInteger clickCount;
    public AtomicInteger showCount;


    public boolean preloaded;
    public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener; // 本次实例的回调监听器
    public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener; // 本次实例的回调监听器
    public AdData adInfo; // 本次实例的广告信息
    public String source;
    public UnionRewardVideoAd.UnionRewardVideoAdListener adxCallback; // adx 结果回调
    /**
     * Each call creates new counters starting at 0, so sessions never share counts with each
     * other. The mode stays at the Builder default.
     */
    public static AdSession create(boolean preloaded,
                                   UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                                   UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener,
                                   AdData adInfo, String source) {
       Builder builder = new Builder();
       builder.clickCount = new AtomicInteger(0);
       builder.showCount = new AtomicInteger(0);
       builder.rewardListener = rewardListener;
       builder.fullScreenListener = fullScreenListener;
       builder.preloaded = preloaded;
       builder.adInfo = adInfo;
       builder.source = source;
       return builder.build();
    }

    /**
     * build() copies the fields into a new session object. The counters are shared by reference,
     * not copied.
     */
    public static final class Builder {
        public AtomicInteger clickCount;
        public AtomicInteger showCount;
        /**
         * create() never changes this value, so every session made through create() has mode 1.
         */
        public int mode = 1;
        public boolean preloaded;
        public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener; // 本次实例的回调监听器
        public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener; // 本次实例的回调监听器
        public AdData adInfo; // 本次实例的广告信息
        public String source;

        public final AdSession build() {
            AdSession adSession = new AdSession();
            adSession.rewardListener = this.rewardListener;
            adSession.preloaded = this.preloaded;
            adSession.fullScreenListener = this.fullScreenListener;
            adSession.adInfo = this.adInfo;
            adSession.source = this.source;
            adSession.showCount = this.showCount;
            adSession.clickCount = this.clickCount;
            adSession.mode = this.mode;
            return adSession;
        }
    }

}
