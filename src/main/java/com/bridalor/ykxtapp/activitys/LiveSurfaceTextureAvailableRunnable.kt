/*
 * Runs when the live TextureView's surface texture becomes available. If the activity already
 * holds a SurfaceTexture, that texture is put back on the view and the player's Surface is left
 * untouched. Otherwise the new texture is stored, wrapped in a Surface and given to the player.
 */
package com.bridalor.ykxtapp.activitys

import android.graphics.SurfaceTexture
import android.view.Surface

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.views.ResizeTextureView

internal class LiveSurfaceTextureAvailableRunnable(private val observer: LiveActivitySurfaceTextureListener, private val surface: SurfaceTexture) : Runnable {
    override fun run() {
        val activity = observer.activity
        // Nothing is attached once the activity is finishing.
        if (activity.isFinishing) {
            return
        }
        if (activity.mSurfaceTexture != null) {
            activity.findViewById<ResizeTextureView>(R.id.liveTextureView).surfaceTexture = activity.mSurfaceTexture
        } else {
            activity.mSurfaceTexture = surface
            activity.mSurface = Surface(activity.mSurfaceTexture)
            // player has to be non-null at this point, because !! throws otherwise.
            activity.player!!.setSurface(activity.mSurface)
        }
    }
}
