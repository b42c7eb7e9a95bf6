/*
 * Handles the storage permission result for the QR long press: a grant posts a ShowQrRunnable to
 * the activity's UI thread, and a denial shows a tips dialog.
 */
package com.bridalor.ykxtapp.activitys

import com.bridalor.ykxtapp.utils.MPermissionUtils

class MySpecialClassDetailShowQrPermissionListener(val longClickListener: MySpecialClassDetailShowQrLongClickListener) : MPermissionUtils.OnPermissionListener {
    override fun onPermissionGranted() {
        longClickListener.activity.runOnUiThread(ShowQrRunnable(this))

    }

    override fun onPermissionDenied() {
        MPermissionUtils.showTipsDialog(longClickListener.activity, "开启读写手机存储")
    }

}
