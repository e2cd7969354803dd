/*
 * Tests reward-video waterfalls and backups. WaterfallRewardVideoBackup walks a slot's layers and
 * reports either a fill or one error to the session's listener. FullScreenBackup walks the backup
 * tag list given in the settings. Slot 1 puts a layer with no unit id before adx. Both of slot 2's
 * layers lack a unit id and are expected to fail. Slot 3 has one gdt layer, and slot 4 only a ks
 * full-screen unit. Results are read through Calls.next and more, which idle the main looper while
 * they wait.
 */
package com.lannevel.union.sdk;

import static com.lannevel.union.sdk.TestSdk.adSlot;
import static com.lannevel.union.sdk.TestSdk.layer;
import static com.lannevel.union.sdk.TestSdk.settings;
import static com.lannevel.union.sdk.TestSdk.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.banner.AdSession;
import com.lannevel.union.sdk.cache.AdCache;
import com.lannevel.union.sdk.loader.GdtLoader;
import com.lannevel.union.sdk.waterfall.FullScreenBackup;
import com.lannevel.union.sdk.waterfall.WaterfallRewardVideoBackup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private final TestSdk.Calls calls = new TestSdk.Calls();

    @Before
    public void start() throws Exception {
        TestSdk.start(settings(
                slot(1, "", layer("gdt", "", 1, "10"), layer("adx", "adx-1", 2, "30")),
                slot(2, "", layer("gdt", "", 1, "10"), layer("ks", "", 2, "5")),
                slot(3, "", layer("gdt", "gdt-3", 1, "10")),
                slot(4, "'ks_fs':'ks-fs-4'")));
    }

    /**
     * Builds the backup over the slot's waterfall from the settings and points the session's
     * adData back at it.
     */
    private WaterfallRewardVideoBackup waterfall(UnionAdSlot slot, AdSession session, CyclicBarrier barrier) {
        WaterfallRewardVideoBackup backup = new WaterfallRewardVideoBackup(slot, session,
                AdTool.getAdTool().getAdxManager().getWaterfallList(slot.getSlotId()), barrier, null);
        session.adData = backup;
        return backup;
    }

    @Test
    public void waterfallMovesOnFromNoFillAndDeliversTheCachedFill() throws Exception {
        UnionAdSlot slot = adSlot(1);
        // adxCallback is a second listener; the test expects the adx fill to reach both it and the
        // main listener.
        AdSession session = AdSession.create(false, calls, null, null, null);
        TestSdk.Calls adx = new TestSdk.Calls();
        session.adxCallback = adx;
        // A barrier of one party never waits for another chain.
        waterfall(slot, session, new CyclicBarrier(1)).loadBackup("");
        assertEquals("reward adx adx-1", calls.next());
        // more() returning null shows that no second call follows the fill.
        assertNull(calls.more());
        assertEquals("reward adx adx-1", adx.next());
        assertEquals("adx-1", ((UnionRewardVideoAd) AdCache.get(1)).getAdInfo().id);
        // The filled layer's values land on the slot: count 1, switch "1", sort "2", valid time
        // 60000, cpm "30", placement p-adx, rpm "7" and app id app-adx, as TestSdk.layer writes
        // them for adx.
        assertEquals(Arrays.asList(1, "1", "2", 60000L, "30", "p-adx", "7", "app-adx"), Arrays.asList(slot.getAdCount(),
                slot.getWf_switch(), slot.getWf_sort(), slot.getValid_time(), slot.getCpm(), slot.getPlacementId(),
                slot.getRpm(), slot.getAppId()));
    }

    @Test
    public void waterfallWithoutBarrierStillLoadsTheNextLayer() throws Exception {
        AdSession session = AdSession.create(false, calls, null, null, null);
        TestSdk.Calls adx = new TestSdk.Calls();
        session.adxCallback = adx;
        // With a null barrier the chain still reaches the adx layer.
        waterfall(adSlot(1), session, null).loadBackup("");
        assertEquals("reward adx adx-1", adx.next());
        assertEquals("reward adx adx-1", calls.next());
    }

    @Test
    public void waterfallGivesEachNetworkItsOwnAppId() throws Exception {
        for (String network : new String[]{"tt", "gdt", "ssp", "ks", "op", "adx", "ctest", "noah", "smb"}) {
            // Settings are re-inited with a single layer for each network in turn; ctest is
            // expected to take the adx app id, since TestSdk maps none for it.
            AdTool.getAdTool().init(settings(slot(5, "", layer(network, network + "-5", 1, "1"))).replace('\'', '"'));
            UnionAdSlot slot = adSlot(5);
            waterfall(slot, AdSession.create(false, calls, null, null, null), new CyclicBarrier(1)).loadBackup("");
            assertEquals("reward " + network + " " + network + "-5", calls.next());
            assertEquals("app-" + ("ctest".equals(network) ? "adx" : network), slot.getAppId());
        }
    }

    @Test
    public void waterfallErrsOnceWhenEveryLayerFails() throws Exception {
        // Every layer of slot 2 fails, and the listener must hear exactly one error.
        waterfall(adSlot(2), AdSession.create(false, calls, null, null, null), new CyclicBarrier(1)).loadBackup("");
        assertEquals("error", calls.next());
        assertNull(calls.more());
    }

    /**
     * Runs two chains on one barrier of two parties, with req_count 2 and sessions sharing the
     * counters; gives the second chain's slot.
     */
    private UnionAdSlot twoChains(long firstSlotId, long secondSlotId) {
        UnionAdSlot slot = null;
        CyclicBarrier barrier = new CyclicBarrier(2);
        AdSession.Builder builder = new AdSession.Builder();
        // Both sessions share these counters, so each chain can see the other's fills and errors.
        builder.fillCount = new AtomicInteger(0);
        builder.errorCount = new AtomicInteger(0);
        builder.rewardListener = calls;
        for (long slotId : new long[]{firstSlotId, secondSlotId}) {
            slot = adSlot(slotId);
            // A req_count of 2 matches the barrier's two parties.
            slot.setReq_count(2);
            waterfall(slot, builder.build(), barrier).loadBackup("");
        }
        return slot;
    }

    @Test
    public void twoChainsOnOneBarrierGiveOneLoadOrOneError() throws Exception {
        // Slot 3 fills with gdt and slot 2 fails; the pair gives one load, and the returned slot 2
        // keeps wf sort "1".
        UnionAdSlot failing = twoChains(3, 2);
        assertEquals("reward gdt gdt-3", calls.next());
        assertNull(calls.more());
        assertEquals("1", failing.getWf_sort());
        // Both chains fail, and the shared counters let only one error through.
        twoChains(2, 2);
        assertEquals("error", calls.next());
        assertNull(calls.more());
    }

    @Test
    public void sessionsKeepTheirOwnCountersUnderTheirOwnNames() {
        AdSession.Builder builder = new AdSession.Builder();
        builder.fillCount = new AtomicInteger(1);
        builder.errorCount = new AtomicInteger(2);
        // Counters set on the builder carry into the built session.
        AdSession session = builder.build();
        assertEquals(Arrays.asList(1, 2), Arrays.asList(session.fillCount.get(), session.errorCount.get()));
        // create gives each session fresh counters, so incrementing one leaves a new session at 0.
        AdSession one = AdSession.create(false, calls, null, null, null);
        one.fillCount.incrementAndGet();
        assertEquals(0, AdSession.create(false, calls, null, null, null).fillCount.get());
    }

    @Test
    public void backupFailHandsOnItsSource() throws Exception {
        AdSession session = AdSession.create(false, calls, null, null, null);
        // onBackupFail goes on to load the slot's gdt layer and records the failed source on the
        // session.
        waterfall(adSlot(3), session, new CyclicBarrier(1)).onBackupFail("tt", "no fill");
        assertEquals("reward gdt gdt-3", calls.next());
        assertEquals("tt", session.source);
    }

    @Test
    public void loaderWithoutAdDataTellsTheListener() throws Exception {
        // Called directly with no adData on the session, the loader still reports an error to the
        // listener.
        GdtLoader.loadRewardVideo(adSlot(2), AdSession.create(false, calls, null, null, null));
        assertEquals("error", calls.next());
    }

    @Test
    public void fullScreenBackupSkipsTheFailedChannelOnceAndFills() {
        AdSession session = AdSession.create(false, calls, calls, null, null);
        // The backup tags in TestSdk.settings are gdt, gdt, ks and tt, while slot 4 has only a ks
        // unit.
        session.adData = new FullScreenBackup(adSlot(4), session, "fs");
        session.adData.loadBackup("");
        // Four main-looper tasks run one at a time; the test expects that to pass the gdt tags and
        // reach ks.
        for (int task = 0; task < 4; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // poll rather than all(), so only the first call is checked.
        assertEquals("reward ks ks-fs-4", calls.calls.poll());
    }

    @Test
    public void fullScreenBackupErrsWhenTheTagsRunOut() {
        AdSession session = AdSession.create(false, calls, calls, null, null);
        // Slot 2 has no full-screen units, so every tag fails, giving one error and an exhausted
        // backup.
        session.adData = new FullScreenBackup(adSlot(2), session, "fs");
        session.adData.loadBackup("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("error"), calls.all());
        assertEquals(true, session.adData.isExhausted());
    }
}
