/*
 * Saves the loaded QR bitmap to the gallery through MediaStore, sends a media-scanner broadcast
 * and toasts success. SIZE_ORIGINAL keeps the source resolution.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

class ShowQrTarget(private val saver: ShowQrSaveRunnable) : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL){

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val activity = saver.permission.longClick.activity
        val url = saver.permission.longClick.url
        // The image title is the text after the last slash, so a URL ending in /qr/a.png gives
        // a.png. With no slash, lastIndexOf returns -1 and the whole URL is used.
        MediaStore.Images.Media.insertImage(activity.contentResolver, resource, url!!.substring(url.lastIndexOf("/") + 1, url.length), null)
        activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(url)))
        activity.toast("保存成功")
    }
}
