/*
 * Tests splash and draw loading in two forms. Single-platform fallbacks switch from a failed
 * network to another unit of the slot. Waterfalls walk the layers in the settings until one fills.
 * Slot 1 has gdt and ks units plus three layers, the first without a unit id. Slot 2 has an
 * unknown network, then a noah layer with no unit. Slot 3 has only a ks unit.
 */
package com.lannevel.union.sdk;

import static com.lannevel.union.sdk.TestSdk.adSlot;
import static com.lannevel.union.sdk.TestSdk.layer;
import static com.lannevel.union.sdk.TestSdk.settings;
import static com.lannevel.union.sdk.TestSdk.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.waterfall.DrawAdDispatcher;
import com.lannevel.union.sdk.waterfall.DrawWaterfallAd;
import com.lannevel.union.sdk.waterfall.SplashSingleAd;
import com.lannevel.union.sdk.waterfall.SplashWaterfallAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashDrawWaterfallTest {
    private final TestSdk.Calls calls = new TestSdk.Calls();

    @Before
    public void start() throws Exception {
        TestSdk.start(settings(
                slot(1, "'gdt':'gdt-1','ks':'ks-1'",
                        layer("gdt", "", 1, "10"), layer("tt", "tt-1", 2, "30"), layer("ks", "ks-1", 3, "5")),
                slot(2, "", layer("xyz", "x-2", 1, "1"), layer("noah", "", 2, "1")),
                slot(3, "'ks':'ks-3'")));
    }

    /**
     * Returned as the settings hold it, so the size checks below see changes the waterfall makes
     * to it.
     */
    private static List<AdSetting.Data.As.Wf.So> waterfall(long slotId) {
        return AdTool.getAdTool().getAdxManager().getWaterfallList(slotId);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashSingleAdLoadsTheOtherPlatformOnce() throws Exception {
        // After tt fails it loads the slot's gdt unit. A second ad started after gdt fails gives
        // an error, not ks, so a single ad switches only once.
        SplashSingleAd single = new SplashSingleAd(adSlot(1), calls, 3000);
        single.loadWaterfall("tt");
        assertTrue(single.isExhausted());
        new SplashSingleAd(adSlot(1), calls, 3000).loadWaterfall("gdt");
        assertEquals(Arrays.asList("splash gdt gdt-1", "error"), calls.all());
    }

    @Test
    public void splashWaterfallMovesOnFromNoFillAndStopsAtAFill() {
        UnionAdSlot slot = adSlot(1);
        List<AdSetting.Data.As.Wf.So> layers = waterfall(1);
        SplashWaterfallAd splash = new SplashWaterfallAd(slot, layers, calls, 3000);
        // The gdt layer with no unit is passed over and tt fills; its values land on the slot, and
        // the list keeps one layer.
        splash.loadWaterfall("");
        idle();
        assertEquals(Arrays.asList("splash tt tt-1"), calls.all());
        assertEquals(Arrays.asList(1, "1", "2", 60000L, "30"), Arrays.asList(slot.getAdCount(), slot.getWf_switch(),
                slot.getWf_sort(), slot.getValid_time(), slot.getCpm()));
        assertEquals(1, layers.size());

        // A backup tag loads the slot's gdt unit by platform and leaves the layer list as it was.
        splash.loadPlatformAd("__sdk__gdt", "");
        assertEquals(Arrays.asList("splash gdt gdt-1"), calls.all());
        assertEquals(1, layers.size());
    }

    @Test
    public void splashWaterfallPassesAnUnknownIdAndEndsInErrorAfterTheLastLayer() {
        SplashWaterfallAd splash = new SplashWaterfallAd(adSlot(2), waterfall(2), calls, 3000);
        // The unknown network gives no callback; the second load moves past the noah layer and
        // ends in one error.
        splash.loadWaterfall("");
        idle();
        assertTrue(calls.all().isEmpty());
        splash.loadWaterfall("");
        idle();
        assertEquals(Arrays.asList("error"), calls.all());
        assertTrue(splash.isExhausted());
    }

    @Test
    public void splashWaterfallGivesEachNetworkItsOwnAppId() throws Exception {
        for (String network : new String[]{"gdt", "tt", "ks", "noah", "ssp", "smb"}) {
            // Settings are replaced with a single layer for each network in turn, and the slot
            // must take that network's app id.
            AdTool.getAdTool().init(settings(slot(1, "", layer(network, network + "-1", 4, "40"))).replace('\'', '"'));
            UnionAdSlot slot = adSlot(1);
            new SplashWaterfallAd(slot, waterfall(1), calls, 3000).loadWaterfall("");
            idle();
            assertEquals(Arrays.asList("splash " + network + " " + network + "-1"), calls.all());
            assertEquals("app-" + network, slot.getAppId());
        }
    }

    @Test
    public void drawDispatcherMovesOnTtGdtKsAndErrsOnceExhausted() {
        // After tt fails, the dispatcher loads ks from the slot's units; after ks fails, nothing
        // is left and it errs.
        new DrawAdDispatcher(adSlot(3), calls).loadWaterfall("tt");
        assertEquals(Arrays.asList("draw ks ks-3"), calls.all());
        DrawAdDispatcher dispatcher = new DrawAdDispatcher(adSlot(3), calls);
        dispatcher.loadWaterfall("ks");
        assertEquals(Arrays.asList("error"), calls.all());
        assertTrue(dispatcher.isExhausted());
    }

    @Test
    public void drawWaterfallMovesOnAndLoadsOnePlatform() {
        DrawWaterfallAd draw = new DrawWaterfallAd(adSlot(1), waterfall(1), calls);
        draw.loadWaterfall("");
        idle();
        assertEquals(Arrays.asList("draw tt tt-1"), calls.all());
        // A backup tag loads the slot's ks unit directly.
        draw.loadPlatformAd("__sdk__ks", "");
        assertEquals(Arrays.asList("draw ks ks-1"), calls.all());
    }
}
