/*
 * Receives the storage permission outcome for ShowPopClickListener: when granted, it shows the
 * share popup, then closes mPopupWindow; when denied, it shows a tips dialog naming the needed
 * permissions.
 */
package com.bridalor.ykxtapp.activitys

import com.bridalor.ykxtapp.utils.MPermissionUtils

class ShowPopPermissionListener(private val listener: ShowPopClickListener) :
    MPermissionUtils.OnPermissionListener {
    override fun onPermissionGranted() {
        listener.activity.showSharePop()
        listener.activity.mPopupWindow?.dismiss()
    }

    override fun onPermissionDenied() {
        MPermissionUtils.showTipsDialog(
            listener.activity,
            "开启相机、获取手机信息、读写手机存储"
        )
    }

}
