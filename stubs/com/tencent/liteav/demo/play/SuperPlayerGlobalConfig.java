// Stand-in for SuperPlayer's global settings (com.tencent.liteav.demo.play), the LiteAV demo module, which is
// not served: the player settings the app reads, at the demo's defaults.
package com.tencent.liteav.demo.play;

public class SuperPlayerGlobalConfig {

    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();

    // TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION: the whole picture shown, letterboxed.
    public int renderMode = 1;
    public boolean enableHWAcceleration = true;

    public static SuperPlayerGlobalConfig getInstance() {
        return INSTANCE;
    }
}
