/*
 * Passes the storage permission result on to the QR save. A grant posts ShowQrSaveRunnable to the
 * UI thread, and a denial shows the storage tips dialog.
 */
package com.bridalor.ykxtapp.activitys

import com.bridalor.ykxtapp.utils.MPermissionUtils

class ShowQrPermissionListener(val longClick:ShowQrLongClickListener) : MPermissionUtils.OnPermissionListener{

    override fun onPermissionGranted() {
        longClick.activity.runOnUiThread(ShowQrSaveRunnable(this))
    }

    override fun onPermissionDenied() {
        MPermissionUtils.showTipsDialog(longClick.activity,"开启读写手机存储")
    }
}
