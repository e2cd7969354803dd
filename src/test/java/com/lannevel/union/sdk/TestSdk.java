package com.lannevel.union.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Starts the SDK as an app does, and records what reaches the listeners and the tracker. */
final class TestSdk {
    static final Map<String, String> APP_IDS = new HashMap<>();

    static {
        for (String network : new String[]{"tt", "gdt", "ks", "ssp", "noah", "smb", "op", "adx"}) {
            APP_IDS.put(network, "app-" + network);
        }
    }

    /** Hands the settings (JSON with ' for ") to the SDK, inits it and resumes an Activity. */
    static ActivityController<Activity> start(String settings) throws Exception {
        ShadowLog.clear();
        AdTool.getAdTool().init(settings.replace('\'', '"'));
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), APP_IDS);
        return Robolectric.buildActivity(Activity.class).setup();
    }

    /** A slot of the settings: its id, units ("'tt':'u1'", may be empty) and waterfall layers. */
    static String slot(long id, String units, String... layers) {
        return "{'id':" + id + ",'units':{" + units + "},'wf':{'so':[" + String.join(",", layers) + "]}}";
    }

    static String layer(String id, String si, int pos, String cpm) {
        return "{'id':'" + id + "','si':'" + si + "','pi':'p-" + id + "','pos':" + pos + ",'vt':60000,'cpm':'" + cpm + "','rpm':'7'}";
    }

    static String settings(String... slots) {
        return "{'data':{'as':[" + String.join(",", slots) + "],'backup':{'fs':['__sdk__gdt','__sdk__gdt','__sdk__ks','__sdk__tt']}}}";
    }

    static UnionAdSlot adSlot(long slotId) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(slotId);
        slot.setReq_count(1);
        return slot;
    }

    /** The tracker's events, each "ad_<event> {key=value, ...}". */
    static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReportHandler")) {
            events.add(item.msg);
        }
        return events;
    }

    static List<String> events(String event) {
        List<String> found = new ArrayList<>();
        for (String line : events()) {
            if (line.startsWith(event + " ")) {
                found.add(line);
            }
        }
        return found;
    }

    /** Records every listener call as one line, from any thread. */
    static final class Calls implements UnionInteractionAd.InteractionListener, UnionSplashAd.UnionSplashAdListener,
            UnionDrawVideoAd.UnionDrawVideoAdListener, UnionRewardVideoAd.UnionRewardVideoAdListener,
            UnionFullScreenVideoAd.UnionFullScreenVideoAdListener {
        final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

        /** The next call within 5 s, while the main thread runs the networks' answers; or null. */
        String next() throws InterruptedException {
            return poll(100);
        }

        /** Whatever else arrives within a short while, or null. */
        String more() throws InterruptedException {
            return poll(6);
        }

        private String poll(int times) throws InterruptedException {
            String call = null;
            for (int i = 0; i < times && call == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                call = calls.poll(50, TimeUnit.MILLISECONDS);
            }
            return call;
        }

        /** Every call so far, once the main thread has run what is posted to it. */
        List<String> all() {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> all = new ArrayList<>();
            calls.drainTo(all);
            return all;
        }

        @Override
        public void onAdClick(android.view.View view) {
            calls.add("click");
        }

        @Override
        public void onAdClose() {
            calls.add("close");
        }

        @Override
        public void onAdShow(android.view.View view) {
            calls.add("show");
        }

        @Override
        public void onRenderFail(android.view.View view, String msg, int code) {
            calls.add("renderFail " + code);
        }

        @Override
        public void onRenderSuccess(android.view.View view, float width, float height) {
            calls.add("renderSuccess");
        }

        @Override
        public void onLoad(UnionSplashAd ad) {
            calls.add("splash " + ad.getAdInfo().source + " " + ad.getAdInfo().id);
        }

        @Override
        public void onLoad(UnionDrawVideoAd ad) {
            calls.add("draw " + ad.getAdInfo().source + " " + ad.getAdInfo().id);
        }

        @Override
        public void onLoad(UnionRewardVideoAd ad) {
            calls.add("reward " + ad.getAdInfo().source + " " + ad.getAdInfo().id);
        }

        @Override
        public void onError(int code, String msg) {
            calls.add("error");
        }
    }
}
