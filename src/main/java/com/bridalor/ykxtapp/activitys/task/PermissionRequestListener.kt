package com.bridalor.ykxtapp.activitys.task

import com.bridalor.ykxtapp.utils.MPermissionUtils

/**
 * The answer to DoTaskActivity's start button asking for storage and the microphone: once granted
 * the homework starts (unless it is already counting down or recording).
 */
class PermissionRequestListener(private val activity: DoTaskActivity) : MPermissionUtils.OnPermissionListener {
    override fun onPermissionGranted() {
        if (activity.startState == 0) {
            activity.startHomework()
        }
    }

    override fun onPermissionDenied() {
        MPermissionUtils.showTipsDialog(activity, "读写手机存储、录音")
    }
}
