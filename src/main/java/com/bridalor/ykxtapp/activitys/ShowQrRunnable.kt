/*
 * Loads the long-click listener's url as a bitmap with Glide into a
 * MySpecialClassDetailShowQrTarget built with Target.SIZE_ORIGINAL for both dimensions, reaching
 * the activity and url back through the listener chain.
 */
package com.bridalor.ykxtapp.activitys

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target

class ShowQrRunnable(val permissionListener: MySpecialClassDetailShowQrPermissionListener) : Runnable {
    override fun run() {
        val target = MySpecialClassDetailShowQrTarget(this, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        Glide.with(permissionListener.longClickListener.activity)
                .asBitmap()
                .load(permissionListener.longClickListener.url)
                .into(target)
    }


}
