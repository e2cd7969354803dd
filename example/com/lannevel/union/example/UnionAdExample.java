/*
 * Runs the SDK end to end as one Robolectric JUnit test. AdTool parses the settings into per-slot
 * waterfalls, and AdUnionTool records each network's app id. Both inits come first because loading
 * reads those lists and ids. Three slots are then loaded in turn, and each load is asynchronous,
 * so the test idles the main looper after every request before it looks at results. The
 * interstitial goes through AdCache, the splash through SplashWaterfallAd, and the reward video
 * through an AdSession whose adData is a WaterfallRewardVideoBackup.
 */
package com.lannevel.union.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdSession;
import com.lannevel.union.sdk.cache.AdCache;
import com.lannevel.union.sdk.waterfall.SplashWaterfallAd;
import com.lannevel.union.sdk.waterfall.WaterfallRewardVideoBackup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

/**
 * An app's use of the SDK, run under Robolectric: init from a settings JSON; an interstitial
 * preloaded, shown and closed; a splash waterfall whose first layer has no fill; a reward-video
 * waterfall. Prints each listener callback ([example]) and each reported event (I/ReportHandler).
 */
@RunWith(RobolectricTestRunner.class)
public class UnionAdExample {
    /**
     * Three slots, each with a two-layer waterfall ('so') in pos order. The first layer of each
     * has an empty unit id ('si'), and it is the layer the printed headings expect to get no fill.
     * Slot 100's tt layer uses its tt_fs unit, so AdCache loads it as a full-screen video. The
     * single quotes become double quotes here to give valid JSON.
     */
    private static final String SETTINGS = ("{'data':{'as':["
            + "{'id':100,'units':{'tt_fs':'tt-fs-100'},'wf':{'so':["
            + "{'id':'ks','si':'','pos':1,'cpm':'80'},{'id':'tt','si':'tt-fs-100','pos':2,'cpm':'60'}]}},"
            + "{'id':200,'wf':{'so':["
            + "{'id':'gdt','si':'','pos':1,'vt':5000},{'id':'ks','si':'ks-200','pos':2,'vt':5000}]}},"
            + "{'id':300,'wf':{'so':["
            + "{'id':'tt','si':'','pos':1},{'id':'adx','si':'adx-300','pos':2,'rpm':'12'}]}}]}}").replace('\'', '"');

    /**
     * The prefix sets these lines apart from the log lines that ShadowLog also writes to standard
     * out.
     */
    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    /**
     * Each scenario gets a fresh slot, because the waterfalls overwrite the app id, unit id and
     * layer values on the slot they load.
     */
    private static UnionAdSlot slot(long slotId) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(slotId);
        slot.setReq_count(1);
        return slot;
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to standard out, which is where the reported events
        // appear.
        ShadowLog.stream = System.out;
        Map<String, String> appIds = new HashMap<>();
        appIds.put("tt", "app-tt");
        appIds.put("gdt", "app-gdt");
        appIds.put("ks", "app-ks");
        appIds.put("adx", "app-adx");
        AdTool.getAdTool().init(SETTINGS);
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), appIds);
        Robolectric.buildActivity(Activity.class).setup();

        print("-- interstitial: preload, show, close");
        AdCache.getInstance().preloadInteractionAdWf(slot(100));
        // Runs the tasks queued on the main looper, so callbacks posted there have run before the
        // cache is read.
        shadowOf(Looper.getMainLooper()).idle();
        // T is taken from this assignment; if the slot held a reward video, the cast would fail
        // here with ClassCastException.
        UnionInteractionAd interstitial = AdCache.get(100);
        print("cached " + interstitial.getSource() + " ad, unit " + interstitial.getId());
        interstitial.setInteractionListener(new UnionInteractionAd.InteractionListener() {
            @Override
            public void onAdClick(View view) {
                print("interstitial onAdClick");
            }

            @Override
            public void onAdClose() {
                print("interstitial onAdClose");
            }

            @Override
            public void onAdShow(View view) {
                print("interstitial onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                print("interstitial onRenderFail " + code + " " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                print("interstitial onRenderSuccess");
            }
        });
        // Kept before render so the test can later play the close that a user would trigger on
        // this video.
        TTFullScreenVideoAd video = interstitial.getTTFullScreenVideoAd();
        interstitial.render();
        shadowOf(Looper.getMainLooper()).idle();
        print("the user closes the video");
        // Calls the listener that the SDK set on the video ad, as the network does when the user
        // closes it.
        video.getFullScreenVideoAdInteractionListener().onAdClose();
        shadowOf(Looper.getMainLooper()).idle();

        print("-- splash waterfall: gdt has no fill, ks fills");
        UnionAdSlot splashSlot = slot(200);
        // The empty string passed to loadWaterfall stands for the previous network, since none has
        // been tried yet; on a layer's failure, AdLoader passes the network that failed.
        new SplashWaterfallAd(splashSlot, AdTool.getAdTool().getAdxManager().getWaterfallList(200),
                new UnionSplashAd.UnionSplashAdListener() {
                    @Override
                    public void onLoad(UnionSplashAd ad) {
                        print("splash onLoad " + ad.getAdInfo().source + " unit " + ad.getAdInfo().id);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        print("splash onError " + code + " " + msg);
                    }
                }, 3000).loadWaterfall("");
        shadowOf(Looper.getMainLooper()).idle();

        print("-- reward-video waterfall: tt has no fill, adx fills");
        // Counted down by whichever callback arrives, so the loop below stops on a fill or an
        // error alike.
        final CountDownLatch done = new CountDownLatch(1);
        AdSession session = AdSession.create(false, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                print("reward onLoad " + ad.getAdInfo().source + " unit " + ad.getAdInfo().id);
                done.countDown();
            }

            @Override
            public void onError(int code, String msg) {
                print("reward onError " + code + " " + msg);
                done.countDown();
            }
        }, null, null, null);
        // The backup needs the session, and loaders reach the backup through session.adData, so it
        // is built after create and attached here. A one-party CyclicBarrier trips at once on
        // every await.
        session.adData = new WaterfallRewardVideoBackup(slot(300), session,
                AdTool.getAdTool().getAdxManager().getWaterfallList(300), new CyclicBarrier(1), null);
        session.adData.loadBackup("");
        // Alternates a 20 ms wait with a looper idle, and ends only once the latch has been
        // counted down.
        while (!done.await(20, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
