/*
 * Walks a reward-video waterfall on an executor. A failure path adds to the error count, waits at
 * a barrier shared with other parties, and moves on only if no party filled. It then pops the head
 * layer under a lock, copies that layer's settings onto the shared slot, and calls the matching
 * network loader. Fills from onAdLoaded and onCacheSuccess reach the same barrier, and onAdLoaded
 * calls onLoad once fills plus errors reach the slot's request count. When the list is empty,
 * awaitLastLayer and onBackupError still reach the barrier so waiting parties are released, and
 * onBackupError reports onError once errors reach the request count.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.NamedThreadFactory;
import com.lannevel.union.sdk.banner.AdSession;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.cache.AdCache;
import com.lannevel.union.sdk.loader.AdxLoader;
import com.lannevel.union.sdk.loader.GdtLoader;
import com.lannevel.union.sdk.loader.KsLoader;
import com.lannevel.union.sdk.loader.NoahLoader;
import com.lannevel.union.sdk.loader.OpLoader;
import com.lannevel.union.sdk.loader.SmbLoader;
import com.lannevel.union.sdk.loader.SspLoader;
import com.lannevel.union.sdk.loader.TtLoader;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reward-video waterfall driver. Parties sharing mCyclicBarrier each arrive once per round, as a
 * fill (fillCount) or a failure (errorCount), and the counts after the barrier trips decide
 * whether to stop, go to the next layer, or report. The list is consumed from the head, one layer
 * per request.
 */
public final class WaterfallRewardVideoBackup implements AdData {
    /**
     * Consumed from the head inside the synchronized block in requestBackup, so concurrent tasks
     * each take a different layer.
     */
    List<AdSetting.Data.As.Wf.So> waterfallList;
    /**
     * Incremented by every task that reaches the barrier. It is read only in log messages.
     */
    int waitCount;
    /**
     * Incremented once for each layer taken off the list.
     */
    int retryCount = 0;
    /**
     * May be null. Without it, requestBackup neither counts nor waits, and it locks on
     * waterfallList instead.
     */
    CyclicBarrier mCyclicBarrier;
    /**
     * When none is given, a fixed pool of two named threads is created. Every barrier wait blocks
     * one thread of this executor.
     */
    private ExecutorService executor;
    AdSession adParams;
    Handler handler;
    UnionAdSlot slot;

    public WaterfallRewardVideoBackup(UnionAdSlot slot, AdSession adParams, List<AdSetting.Data.As.Wf.So> waterfallList,
                                      CyclicBarrier cyclicBarrier, ExecutorService executor) {
        // Fields are all assigned before the log call, so an exception there (for example a null
        // slot) is swallowed with the object already set up.
        try {
            this.slot = slot;
            this.adParams = adParams;
            handler = new Handler(Looper.getMainLooper());
            if (cyclicBarrier != null) {
                mCyclicBarrier = cyclicBarrier;
            }
            this.executor = executor;
            if (this.executor == null) {
                this.executor = Executors.newFixedThreadPool(2, new NamedThreadFactory("union_ad"));
            }
            this.waterfallList = waterfallList;
            BLogger.d("UAD_LOG", "WaterfullRewardVideoAdBackup obj:" + hashCode() + "size=" + slot.getReq_count());
        } catch (Exception e) {
        }
    }

    @Override // com.lannevel.union.sdk.waterfall.AdData
    public final void onCacheSuccess() {
        try {
            // Once the barrier trips, requestBackup tasks see fillCount > 0 and do not request
            // the next layer.
            adParams.fillCount.incrementAndGet();
            // The wait runs on the executor so the caller is not blocked. fillCount is raised
            // before submitting, so the count is already visible before this party arrives.
            this.executor.submit(new Runnable() {

                @Override // java.lang.Runnable
                public final void run() {
                    try {
                        WaterfallRewardVideoBackup.this.waitCount++;
                        BLogger.e("UAD_LOG", slot.getUnitId()+" await瀑布流缓存成功等待ing slotId=" + slot.getSlotId()
                                + " waitCount=" + waitCount
                                + " mAtomicInteger=" + adParams.fillCount.get());
                        // Blocks until every party has arrived. A broken barrier or an interrupt
                        // is only printed.
                        mCyclicBarrier.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            AdEventReporter.logError(e.getMessage());
        }
    }

    @Override // com.lannevel.union.sdk.waterfall.AdData
    public final void requestBackup(final String source) {
        // Only rewardListener is checked here; adParams itself must be non-null.
        if (this.slot == null || this.adParams.rewardListener == null || this.waterfallList == null || this.waterfallList.size() == 0) {
            return;
        }
        this.executor.submit(new Runnable() {

            @Override // java.lang.Runnable
            public final void run() {
                if (mCyclicBarrier != null) {
                    try {
                        WaterfallRewardVideoBackup.this.waitCount++;
                        BLogger.e("UAD_LOG", slot.getUnitId() + " await瀑布流缓存失败等待ing "
                                + Thread.currentThread().getName() + "：" + slot.getSlotId()
                                + " awaitCount=" + waitCount);
                        // The error is counted before waiting, so once the barrier trips every
                        // party sees the whole round's totals.
                        adParams.errorCount.incrementAndGet();
                        mCyclicBarrier.await();
                        BLogger.e("UAD_LOG", "onBackupList unionAdParams.fillAtomicInteger.get()=" + adParams.fillCount.get()
                                + " unionAdParams.errorAtomicInteger.get()=" + adParams.errorCount.get());
                        // If any party filled this round, no further layer is requested. For
                        // example, with two parties, one fill and one failure, fillCount is 1 and
                        // the failing task returns here.
                        if (adParams.fillCount.get() > 0) {
                            return;
                        }
                    } catch (Exception e) {
                        // If the wait throws, the task still goes on to request the next layer.
                        e.printStackTrace();
                    }
                }
                String id;
                String si;
                // take the next waterfall layer off the list
                synchronized (mCyclicBarrier != null ? mCyclicBarrier : waterfallList) {
                    if (waterfallList.size() <= 0) {
                        // With no layer left, the task arrives at the barrier again through
                        // awaitLastLayer instead of loading.
                        awaitLastLayer();
                        return;
                    }
                    id = waterfallList.get(0).getId();
                    si = waterfallList.get(0).getSi();
                    String pi = waterfallList.get(0).getPi();
                    String tag;
                    String msg;
                    // The branch only picks a log tag and message and does not affect loading. The
                    // retry case is checked before bidding, high and other-ad.
                    if (slot.getRty_cn() > 0 && !slot.isOtherAD()) {
                        tag = "UAD_WF_RETRY_LOG";
                        msg = "瀑布流重试请求长度： " + waterfallList.size();
                    } else if (slot.isBidding()) {
                        tag = "UAD_FOUR";
                        msg = "瀑布流04场景请求列表长度： " + waterfallList.size();
                    } else if (slot.isHigh()) {
                        tag = "UAD_FIVE_RETRY";
                        msg = "瀑布流05场景请求列表长度： " + waterfallList.size();
                    } else if (slot.isOtherAD()) {
                        tag = "UAD_THIRD";
                        msg = new StringBuilder().append(slot.getRty_cn() > 0 ? "重试 " : "")
                                .append("06场景瀑布流请求列表长度： ")
                                .append(waterfallList.size()).toString();
                    } else {
                        tag = "UAD_WF_LOG";
                        msg = "瀑布流串行请求列表长度： " + waterfallList.size()
                                + " mAtomicInteger.get()=" + adParams.fillCount.get();
                    }
                    BLogger.d(tag, msg);
                    retryCount++;
                    BLogger.d("UAD_WF_RETRY_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 "
                            + slot.getSlotId() + " 下一层：" + id + " unitId:" + si
                            + " sort:" + waterfallList.get(0).getPos() + " obj:" + WaterfallRewardVideoBackup.this.hashCode());
                    // The head layer's settings go onto the shared slot. The next layer taken
                    // overwrites them.
                    slot.setAdCount(1);
                    slot.setWf_sort("" + waterfallList.get(0).getPos());
                    slot.setWf_switch("1");
                    slot.setValid_time(waterfallList.get(0).getVt());
                    slot.setCpm(waterfallList.get(0).getCpm());
                    slot.setPlacementId(pi);
                    // rpm is copied only for adx or ctest layers (ignoring case) whose rpm is
                    // neither empty nor "0". Otherwise the slot keeps its previous rpm.
                    if (("adx".equalsIgnoreCase(id) || "ctest".equalsIgnoreCase(id))
                            && !"0".equals(waterfallList.get(0).getRpm())
                            && !TextUtils.isEmpty(waterfallList.get(0).getRpm())) {
                        slot.setRpm(waterfallList.get(0).getRpm());
                    }
                    // The layer is removed only after every field has been read from it, all
                    // within the lock.
                    waterfallList.remove(0);
                }
                // Once a layer is taken, the error count starts again at zero for the next round.
                adParams.errorCount.set(0);
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                slot.setUnitId(si);
                // Ids are matched exactly here. Any id not matched below, "tt" included, loads
                // through tt.
                if (!"tt".equals(id)) {
                    if ("gdt".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        // Only the gdt branch writes the source onto the session before loading.
                        adParams.source = source;
                        GdtLoader.loadRewardVideo(slot, adParams);
                        return;
                    }
                    if ("ssp".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                        SspLoader.loadRewardVideo(slot, adParams);
                        return;
                    }
                    if ("ks".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        KsLoader.loadRewardVideo(slot, adParams);
                        return;
                    }
                    if ("op".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
                        OpLoader.loadRewardVideo(slot, adParams);
                        return;
                    }
                    if ("adx".equals(id) || "ctest".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("adx"));
                        // Unlike the other loaders, AdxLoader gets the reward listener, this
                        // waterfall instance and adxCallback as separate arguments, along with the
                        // layer id.
                        AdxLoader.loadRewardVideo(slot, id, adParams.rewardListener, WaterfallRewardVideoBackup.this, adParams.adxCallback);
                        return;
                    }
                    if ("noah".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                        NoahLoader.loadRewardVideo(slot, adParams);
                        return;
                    }
                    if ("smb".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                        SmbLoader.loadRewardVideo(slot, adParams);
                        return;
                    }
                }
                // The tt path runs for "tt" and for every id no branch above matches.
                slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                TtLoader.loadRewardVideo(slot, adParams);
            }
        });
    }

    @Override // com.lannevel.union.sdk.waterfall.AdData
    public final void loadBackup(String source) {
        // Delegates to requestBackup, so the first load uses the same barrier round logic as a
        // retry.
        requestBackup(source);
    }

    @Override // com.lannevel.union.sdk.waterfall.AdData
    public final void onBackupFail(String source, String error) {
        // A failure from one network leads straight to a request for the next layer.
        requestBackup(source);
    }

    @Override // com.lannevel.union.sdk.waterfall.AdData
    public final void onBackupList(List<String> list, UnionRewardVideoAd unionRewardVideoAd) {
    }

    /**
     * Arrives at the barrier as one more error, so parties waiting in the same round are released
     * even though no layer is loaded. Does nothing without a barrier.
     */
    void awaitLastLayer() {
        if (this.mCyclicBarrier != null) {
            try {
                this.executor.submit(new Runnable() {

                    @Override // java.lang.Runnable
                    public final void run() {
                        try {
                            WaterfallRewardVideoBackup.this.waitCount++;
                            BLogger.d("UAD_LOG", "await1瀑布流截断等待ing或者最后一层瀑布流请求 slotId=" + slot.getSlotId() + " unitId=" + slot.getUnitId()
                                    + " waitCount=" + waitCount);
                            // errorCount is null-checked only here; the other tasks use it
                            // directly.
                            if (WaterfallRewardVideoBackup.this.adParams.errorCount != null) {
                                WaterfallRewardVideoBackup.this.adParams.errorCount.incrementAndGet();
                            }
                            WaterfallRewardVideoBackup.this.mCyclicBarrier.await();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                AdEventReporter.logError(e.getMessage());
            }
        }
    }

    @Override // com.lannevel.union.sdk.waterfall.AdData
    public final void onAdLoaded(final Object ad) {
        try {
            // The ad is cached under the slot id before any waiting, so it is stored even when
            // onLoad is not called.
            AdCache.put(slot.getSlotId(), (UnionRewardVideoAd) ad);
            this.executor.submit(new Runnable() {

                @Override // java.lang.Runnable
                public final void run() {
                    try {
                        WaterfallRewardVideoBackup.this.waitCount++;
                        BLogger.e("UAD_LOG", slot.getUnitId()+" await瀑布流缓存成功等待ing slotId=" + slot.getSlotId()
                                + " waitCount=" + waitCount
                                + " mAtomicInteger=" + adParams.fillCount.get());
                        // Unlike onCacheSuccess, the fill is counted inside the task, just before
                        // the wait.
                        WaterfallRewardVideoBackup.this.adParams.fillCount.incrementAndGet();
                        if (WaterfallRewardVideoBackup.this.mCyclicBarrier != null) {
                            WaterfallRewardVideoBackup.this.mCyclicBarrier.await();
                        }
                        BLogger.e("UAD_LOG", "unionAdParams.fillAtomicInteger.get()=" + WaterfallRewardVideoBackup.this.adParams.fillCount.get()
                                + " unionAdParams.errorAtomicInteger.get()=" + WaterfallRewardVideoBackup.this.adParams.errorCount.get());
                        // onLoad fires only when fills plus errors reach the request count. For
                        // example, a request count of 3 with one fill and two errors gives 3 ≥ 3,
                        // so onLoad runs. Without a barrier there is no wait and the check runs at
                        // once.
                        if (WaterfallRewardVideoBackup.this.adParams.rewardListener != null && WaterfallRewardVideoBackup.this.adParams.fillCount.get() + WaterfallRewardVideoBackup.this.adParams.errorCount.get() >= WaterfallRewardVideoBackup.this.slot.getReq_count()) {
                            WaterfallRewardVideoBackup.this.adParams.rewardListener.onLoad((UnionRewardVideoAd) ad);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            AdEventReporter.logError(e.getMessage());
        }
    }

    @Override // com.lannevel.union.sdk.waterfall.AdData
    public final boolean onBackupError(final int errorCode, final String errorMsg) {
        if (this.slot != null && this.adParams.rewardListener != null) {
            // Returns false while layers remain, so the caller keeps going. Once the list is empty
            // it returns true.
            if (this.waterfallList != null && this.waterfallList.size() != 0) {
                return false;
            }
            // Without a barrier it returns true and never calls onError.
            if (this.mCyclicBarrier != null) {
                try {
                    this.executor.submit(new Runnable() {

                        @Override // java.lang.Runnable
                        public final void run() {
                            try {
                                WaterfallRewardVideoBackup.this.waitCount++;
                                WaterfallRewardVideoBackup.this.adParams.errorCount.incrementAndGet();
                                WaterfallRewardVideoBackup.this.mCyclicBarrier.await();
                                BLogger.d("UAD_LOG", "isCallError 瀑布流截断等待ing或者最后一层瀑布流请求 slotId=" + slot.getSlotId() + " unitId=" + slot.getUnitId()
                                        + " waitCount=" + waitCount
                                        + " callbackCount=" + WaterfallRewardVideoBackup.this.adParams.errorCount.get());
                                if (WaterfallRewardVideoBackup.this.adParams.rewardListener != null) {
                                    // Checking and resetting under the lock lets one task at most
                                    // report. Example: req_count 2 and two failures give errorCount
                                    // 2. The first task resets it to 0 and calls onError, and the
                                    // second sees 0 and skips.
                                    synchronized (WaterfallRewardVideoBackup.this.mCyclicBarrier) {
                                        if (WaterfallRewardVideoBackup.this.adParams.errorCount.get() >= WaterfallRewardVideoBackup.this.slot.getReq_count()) {
                                            WaterfallRewardVideoBackup.this.adParams.errorCount.set(0);
                                            BLogger.e("UAD_LOG", slot.getSlotId() + " 瀑布流请求无填充，执行onError回调 errorCode=" + errorCode + " errorMsg=" + errorMsg);
                                            WaterfallRewardVideoBackup.this.adParams.rewardListener.onError(errorCode, errorMsg);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    AdEventReporter.logError(e.getMessage());
                }
            }
        }
        return true;
    }

    @Override // com.lannevel.union.sdk.waterfall.AdData
    public final boolean isExhausted() {
        // This check has a side effect. Each call made with an empty list and a listener present
        // calls awaitLastLayer, which adds one more error and one more barrier arrival.
        if (this.slot != null && this.adParams.rewardListener != null) {
            if (this.waterfallList != null && this.waterfallList.size() != 0) {
                return false;
            }
            awaitLastLayer();
        }
        return true;
    }
}
