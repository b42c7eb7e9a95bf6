/*
 * Handles the camera and microphone permission result: a grant runs OnPermissionGrantedTask on the
 * UI thread with this listener, and a denial shows the tips dialog.
 */
package com.bridalor.ykxtapp.activitys

import com.bridalor.ykxtapp.utils.MPermissionUtils

class OnClickPermissionListener(val activity: ClassRoomActivity) : MPermissionUtils.OnPermissionListener{
    override fun onPermissionGranted() {
        activity.runOnUiThread(OnPermissionGrantedTask(this))
    }

    override fun onPermissionDenied() {
        MPermissionUtils.showTipsDialog(activity,"开启相机、麦克风")
    }
}
