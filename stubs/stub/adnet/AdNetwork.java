// Stand-in for every ad network's ad request (their servers can't be had here). It is asked for one kind of
// ad by network id, app id and unit id, and answers through the callback on the main thread, as the networks
// do: a fill built from the request, or an error when the unit id is null or empty. For interstitials it
// hands back that network's ad object. No network, no timers.
package stub.adnet;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public final class AdNetwork {
    public static final String SPLASH = "splash";
    public static final String DRAW = "draw";
    public static final String REWARD = "reward";
    public static final String FULL_SCREEN = "full_screen";
    public static final String INTERSTITIAL = "interstitial";

    public interface Callback {
        void onFill(Object ad);

        void onError(int code, String message);
    }

    /** What a network fills a splash, draw, reward or full-screen request with. */
    public static final class Fill {
        public final String kind;
        public final String network;
        public final String appId;
        public final String unitId;

        Fill(String kind, String network, String appId, String unitId) {
            this.kind = kind;
            this.network = network;
            this.appId = appId;
            this.unitId = unitId;
        }
    }

    public static void request(String kind, final String network, String appId, String unitId, final Callback callback) {
        final Object ad = unitId == null || unitId.isEmpty() ? null
                : INTERSTITIAL.equals(kind) ? interstitial(network)
                : FULL_SCREEN.equals(kind) && "tt".equals(network) ? new TTFullScreenVideoAd(0)
                : new Fill(kind, network, appId, unitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    callback.onError(20001, network + ": no fill");
                } else {
                    callback.onFill(ad);
                }
            }
        });
    }

    private static Object interstitial(String network) {
        switch (network) {
            case "tt":
                return new TTNativeExpressAd(0);
            case "ks":
                return new KsInterstitialAd();
            case "gdt":
                return new UnifiedInterstitialAD(0);
            case "ssp":
                return new ExpressInterstitialAd();
            default:
                return null;
        }
    }
}
