/*
 * Loads the long-click listener's QR URL as a bitmap with Glide and hands it to ShowQrTarget.
 */
package com.bridalor.ykxtapp.activitys

import com.bumptech.glide.Glide

class ShowQrSaveRunnable(val permission: ShowQrPermissionListener) : Runnable{

    override fun run() {
        val target = ShowQrTarget(this)
        Glide.with(permission.longClick.activity).asBitmap().load(permission.longClick.url).into(target)
    }
}
