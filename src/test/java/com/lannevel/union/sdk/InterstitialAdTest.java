/*
 * Robolectric tests for interstitial ads. Each test starts the SDK with five slots, preloads
 * through AdCache, renders with the main looper idled, and checks both the listener calls recorded
 * by TestSdk.Calls and the tracker events read back from the log. Slot 1 puts a gdt layer with an
 * empty unit id ahead of a tt layer. Slot 2 has a tt full-screen unit. Slots 3 to 5 each hold one
 * layer, of ks, gdt and ssp.
 */
package com.lannevel.union.sdk;

import static com.lannevel.union.sdk.TestSdk.adSlot;
import static com.lannevel.union.sdk.TestSdk.events;
import static com.lannevel.union.sdk.TestSdk.layer;
import static com.lannevel.union.sdk.TestSdk.settings;
import static com.lannevel.union.sdk.TestSdk.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.InterstitialAdImpl;
import com.lannevel.union.sdk.cache.AdCache;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    /**
     * Shared recorder; all() drains it, so each assertion sees only the calls made since the
     * previous all().
     */
    private final TestSdk.Calls calls = new TestSdk.Calls();
    /**
     * Kept so tests can reach the resumed Activity or pause it.
     */
    private ActivityController<Activity> activity;

    @Before
    public void start() throws Exception {
        activity = TestSdk.start(settings(
                slot(1, "", layer("gdt", "", 1, "10"), layer("tt", "tt-1", 2, "30")),
                slot(2, "'tt_fs':'tt-fs-2'", layer("tt", "tt-fs-2", 1, "20")),
                slot(3, "", layer("ks", "ks-3", 1, "5")),
                slot(4, "", layer("gdt", "gdt-4", 1, "5")),
                slot(5, "", layer("ssp", "ssp-5", 1, "5"))));
    }

    /**
     * Preloading posts work to the main looper, and idling runs it so AdCache holds the ad before
     * get. The listener is set after loading, so it sees only calls made from render on.
     */
    private UnionInteractionAd preload(long slotId) {
        AdCache.getInstance().preloadInteractionAdWf(adSlot(slotId));
        shadowOf(Looper.getMainLooper()).idle();
        UnionInteractionAd ad = AdCache.get(slotId);
        ad.setInteractionListener(calls);
        return ad;
    }

    /**
     * Idling after render lets the posted render and show callbacks reach the listener before
     * anything is asserted.
     */
    private void render(UnionInteractionAd ad) {
        ad.render();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void preloadPassesOverNoFillAndKeepsEachNetworksAd() {
        // Slot 1's first layer has no unit id, so the expected ad comes from the tt layer: unit
        // tt-1, wf sort "2", and an express ad rather than a full-screen video.
        UnionInteractionAd express = preload(1);
        assertEquals("tt", express.getSource());
        assertNull(express.getTTFullScreenVideoAd());
        assertEquals("tt-1", express.getId());
        assertEquals("2", express.getWfSort());
        assertNotNull(preload(2).getTTFullScreenVideoAd());
        assertNotNull(preload(3).getKsInterstitialAd());
        assertNotNull(preload(4).getUnifiedInterstitialAD());
        assertNotNull(preload(5).getBdExpressInterstitialAd());
    }

    @Test
    public void fullScreenVideoReportsEachEventAndClosePreloadsTheNext() {
        UnionInteractionAd ad = preload(2);
        TTFullScreenVideoAd video = ad.getTTFullScreenVideoAd();
        render(ad);
        // The listener the SDK installed on the video; calling it drives the events as the network
        // would.
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener user = video.getFullScreenVideoAdInteractionListener();
        user.onAdVideoBarClick();
        user.onSkippedVideo();
        user.onVideoComplete();
        user.onAdClose();
        // Skip and video completion reach only the tracker; the interaction listener sees show,
        // click and close.
        assertEquals(Arrays.asList("show", "click", "close"), calls.all());
        assertEquals(1, events("ad_show").size());
        assertEquals(1, events("ad_click").size());
        assertEquals(1, events("ad_skip").size());
        assertEquals(1, events("ad_video_complete").size());
        assertEquals(1, events("ad_close").size());
        // The duration depends on elapsed time, so only its key is checked.
        assertTrue(events("ad_show_duration").get(0).contains("duration="));
        // Idling runs the reload posted on close; afterwards the cache must hold a different ad
        // for slot 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(ad, AdCache.get(2));
    }

    @Test
    public void expressShowsOnlyAfterRenderSuccessAndReportsFirstShowWhenNotCached() {
        UnionInteractionAd ad = preload(1);
        // The test expects source() to stay "tt" even after the AdInfo's source is changed.
        ad.getAdInfo().source = "other";
        render(ad);
        assertEquals(Arrays.asList("renderSuccess", "show"), calls.all());
        assertEquals("tt", ad.source());
        assertEquals(1, events("ad_show").size());
        // A cached express ad reports show but no first_show.
        assertTrue(events("ad_first_show").isEmpty());

        // An express ad whose render always fails with code 3, to check that a failed render gives
        // renderFail and no show.
        TTNativeExpressAd failing = new TTNativeExpressAd(0) {
            @Override
            public void render() {
                getExpressInteractionListener().onRenderFail(null, "no render", 3);
            }
        };
        // Built with the third argument false, unlike the preloaded ad above; for this one the
        // test expects first_show when it is shown.
        InterstitialAdImpl notCached = new InterstitialAdImpl(failing, new AdInfo(), false, adSlot(1));
        notCached.setInteractionListener(calls);
        render(notCached);
        assertEquals(Arrays.asList("renderFail 3"), calls.all());
        assertEquals(1, events("ad_show").size());
        // Showing directly after the failed render reports first_show once.
        failing.showInteractionExpressAd(activity.get());
        assertEquals(1, events("ad_first_show").size());

        // Dismissing gives close after the show recorded above; idling then runs the reload for
        // slot 1.
        failing.getExpressInteractionListener().onAdDismiss();
        assertEquals(Arrays.asList("show", "close"), calls.all());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(ad, AdCache.get(1));
    }

    @Test
    public void ksReportsShowClickAndClose() {
        UnionInteractionAd ad = preload(3);
        render(ad);
        ad.getKsInterstitialAd().getAdInteractionListener().onAdClicked();
        ad.getKsInterstitialAd().getAdInteractionListener().onAdClosed();
        assertEquals(Arrays.asList("show", "click", "close"), calls.all());
        assertEquals("ks", ad.source());
        assertEquals(1, events("ad_show").size());
        assertTrue(events("ad_first_show").isEmpty());
        assertEquals(1, events("ad_click").size());
        assertEquals(1, events("ad_close").size());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(ad, AdCache.get(3));
    }

    @Test
    public void gdtAndSspShowOnTheCurrentActivityAndFailWithoutOne() {
        final List<Activity> shownOn = new ArrayList<>();
        // Built from a source alone, with the network object set afterwards, so no preload is
        // involved.
        InterstitialAdImpl gdt = new InterstitialAdImpl("gdt");
        gdt.setUnifiedInterstitialAD(new UnifiedInterstitialAD(0) {
            @Override
            public void show(Activity activity) {
                shownOn.add(activity);
            }
        });
        InterstitialAdImpl ssp = new InterstitialAdImpl("ssp");
        ssp.setBdExpressInterstitialAd(new ExpressInterstitialAd() {
            @Override
            public void show(Activity activity) {
                shownOn.add(activity);
            }
        });
        render(gdt);
        render(ssp);
        // Both ads are shown on the Activity the test resumed.
        assertEquals(Arrays.asList(activity.get(), activity.get()), shownOn);
        // With the Activity paused there is no current Activity, so rendering the gdt ad reports
        // show_fail instead of showing.
        activity.pause();
        render(preload(4));
        assertEquals(1, events("ad_show_fail").size());
    }

    @Test
    public void downloadsReportOnceAndTheInstallOfThatPackage() {
        AdInfo adInfo = new AdInfo();
        adInfo.packageName = "com.example.game";
        TTFullScreenVideoAd video = new TTFullScreenVideoAd(4);
        TTNativeExpressAd express = new TTNativeExpressAd(4);
        // This AdInfo names the package whose install is broadcast below.
        render(new InterstitialAdImpl(video, adInfo, true, adSlot(2)));
        render(new InterstitialAdImpl(express, new AdInfo(), true, adSlot(1)));
        // Every download callback fires twice, yet only two events of each kind are expected, one
        // per ad, so repeats are not reported.
        for (int i = 0; i < 2; i++) {
            video.getDownloadListener().onDownloadActive(100, 50, "game.apk", "Game");
            video.getDownloadListener().onDownloadFinished(100, "game.apk", "Game");
            express.getDownloadListener().onDownloadActive(100, 50, "other.apk", "Other");
            express.getDownloadListener().onDownloadFinished(100, "other.apk", "Other");
        }
        assertEquals(2, events("ad_download_active").size());
        assertEquals(2, events("ad_download_finish").size());
        // Only the package named in an ad's AdInfo should give ad_install; the receiver runs on
        // the main looper, hence the idle.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events("ad_install").size());
    }

    @Test
    public void lifecycle() throws Exception {
        InterstitialAdImpl gdt = (InterstitialAdImpl) preload(4);
        assertTrue(gdt.isValid());
        // isValid itself sends a tracker event, the first logged since start, carrying its result
        // with the ad's slot, source and unit.
        assertEquals("ad_isValid {isValid=true, slot_id=4, source=gdt, unit_id=gdt-4}", events().get(0));
        // A timeout of 1 followed by a 5 ms sleep makes the ad expire; an expired ad gives a cache
        // time of "0".
        gdt.getAdInfo().timeout = 1;
        Thread.sleep(5);
        assertFalse(gdt.isValid());
        assertEquals("0", gdt.getCacheTime());
        // Releasing twice must not throw, and release drops the gdt object.
        gdt.release();
        gdt.release();
        assertNull(gdt.getUnifiedInterstitialAD());

        InterstitialAdImpl express = new InterstitialAdImpl(new TTNativeExpressAd(4), new AdInfo(), true, adSlot(1));
        // An express ad built with type 4 reports type 4.
        assertEquals(4, express.getType());
        express.setInteractionListener(calls);
        render(express);
        // The second render adds no calls, so render success and show are delivered only once.
        render(express);
        assertEquals(Arrays.asList("renderSuccess", "show"), calls.all());
    }
}
