/*
 * Saves the bitmap that Glide delivers for the long-pressed QR image into the device's picture
 * gallery, named after the last segment of the url, then broadcasts a media scan and shows a
 * success toast.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class MySpecialClassDetailShowQrTarget(private val runnable: ShowQrRunnable, width: Int, height: Int) : SimpleTarget<Bitmap>(width, height) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val activity = runnable.permissionListener.longClickListener.activity
        val cr = activity.contentResolver

        // `!!` throws if url is null.
        val url = runnable.permissionListener.longClickListener.url!!
        // For "a/b/qr.png" this gives "qr.png"; a url with no slash gives -1 + 1 = 0, so the whole
        // url is the name.
        val fileName = url.substring(url.lastIndexOf("/")+1, url.length)
        MediaStore.Images.Media.insertImage(cr, resource, fileName, null)
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
        activity.sendBroadcast(intent)
        activity.toast("保存成功")
    }
}
