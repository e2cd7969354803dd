// Stand-in for the tt (bytedance) ad SDK, which can't be had here: the scene the full-screen video is shown in.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
