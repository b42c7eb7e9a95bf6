/*
 * Handles the storage permission result. A grant opens the download chooser on the UI thread, and
 * a denial shows a tips dialog.
 */
package com.bridalor.ykxtapp.activitys

import com.bridalor.ykxtapp.utils.MPermissionUtils

class PermissionListener(val activity: MySpecialClassDetailActivity) : MPermissionUtils.OnPermissionListener{
    override fun onPermissionGranted() {
        activity.runOnUiThread(PermissionGrantedRunnable(this));
    }

    override fun onPermissionDenied() {
        MPermissionUtils.showTipsDialog(activity,"开启读写手机存储")
    }

}
