package com.bridalor.ykxtapp.activitys

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView

/**
 * The replay video's TextureView (liveTextureView): each time its surface is ready the player draws
 * on it; RePlayActivity keeps the texture and the surface in mSurfaceTexture and mSurface.
 */
class SurfaceListener(private val activity: RePlayActivity) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        activity.mSurfaceTexture = surface
        activity.mSurface = Surface(surface)
        activity.player?.setSurface(activity.mSurface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        activity.mSurface?.release()
        activity.mSurface = null
        activity.mSurfaceTexture = null
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}
