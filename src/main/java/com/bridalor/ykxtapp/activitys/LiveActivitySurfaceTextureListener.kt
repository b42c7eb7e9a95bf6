package com.bridalor.ykxtapp.activitys

import android.graphics.SurfaceTexture
import android.view.TextureView

/**
 * The live room's video texture: when it becomes available, LiveSurfaceTextureAvailableRunnable
 * hands it to the player on the UI thread. The texture is kept (not released) when the view lets it go.
 */
class LiveActivitySurfaceTextureListener(internal val activity: LiveActivity) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        activity.runOnUiThread(LiveSurfaceTextureAvailableRunnable(this, surface))
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}
