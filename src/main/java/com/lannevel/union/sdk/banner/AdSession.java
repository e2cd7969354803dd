/*
 * Holds the state for one ad load: the reward and full-screen listeners, the ad data, a source
 * tag, a preloaded flag and two counters. create fills a Builder with the caller's values and two
 * new counters set to zero, then calls build, which copies each builder field onto a new session.
 * Because create never sets mode, it keeps the builder default of 1. All fields are public and
 * mutable, so callers read and update the session directly after it is created.
 */
package com.lannevel.union.sdk.banner;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.waterfall.AdData;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单次广告的会话上下文，封装本次实例的状态与回调。
 */
public final class AdSession {

    /**
     * Copied from Builder.mode, which defaults to 1.
     */
    public int mode;
    /**
     * AtomicInteger lets several threads increment the counter without extra locking; create
     * starts both counters at 0.
     */
    public AtomicInteger fillCount;
    public AtomicInteger errorCount;


    public boolean preloaded;
    public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener; // 本次实例的回调监听器
    public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener; // 本次实例的回调监听器
    public AdData adData; // 本次实例的广告信息
    public String source;
    public UnionRewardVideoAd.UnionRewardVideoAdListener adxCallback; // adx 结果回调
    public static AdSession create(boolean preloaded,
                                   UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                                   UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener,
                                   AdData adData, String source) {
       Builder builder = new Builder();
       builder.fillCount = new AtomicInteger(0);
       builder.errorCount = new AtomicInteger(0);
       builder.rewardListener = rewardListener;
       builder.fullScreenListener = fullScreenListener;
       builder.preloaded = preloaded;
       builder.adData = adData;
       builder.source = source;
       return builder.build();
    }

    /**
     * Mutable staging object whose fields build copies by reference onto each new session.
     */
    public static final class Builder {
        public AtomicInteger fillCount;
        public AtomicInteger errorCount;
        public int mode = 1;
        public boolean preloaded;
        public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener; // 本次实例的回调监听器
        public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener; // 本次实例的回调监听器
        public AdData adData; // 本次实例的广告信息
        public String source;

        /**
         * Each call returns a new AdSession, but reference fields are shared, not cloned. Two
         * sessions built from one builder therefore share the same counter objects and listeners.
         */
        public final AdSession build() {
            AdSession adSession = new AdSession();
            adSession.rewardListener = this.rewardListener;
            adSession.preloaded = this.preloaded;
            adSession.fullScreenListener = this.fullScreenListener;
            adSession.adData = this.adData;
            adSession.source = this.source;
            adSession.errorCount = this.errorCount;
            adSession.fillCount = this.fillCount;
            adSession.mode = this.mode;
            return adSession;
        }
    }

}
