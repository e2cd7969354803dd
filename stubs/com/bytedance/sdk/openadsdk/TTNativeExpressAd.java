// Stand-in for the tt (bytedance) ad SDK, which can't be had here: an express interstitial. render() answers
// render success, a show answers the show callback; it keeps its listeners so a caller can act as the user.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public class TTNativeExpressAd {
    private final int interactionType;
    private AdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;

    public TTNativeExpressAd(int interactionType) {
        this.interactionType = interactionType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public AdInteractionListener getExpressInteractionListener() {
        return interactionListener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public TTAppDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void render() {
        interactionListener.onRenderSuccess(null, 0f, 0f);
    }

    public void showInteractionExpressAd(Activity activity) {
        interactionListener.onAdShow(null, interactionType);
    }

    public void destroy() {
        interactionListener = null;
        downloadListener = null;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdDismiss();

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
