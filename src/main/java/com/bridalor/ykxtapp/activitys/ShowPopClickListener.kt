/*
 * Logs an analytics event on click, then requests external storage read and write permissions with
 * request code 11, handing the outcome to a ShowPopPermissionListener that opens the share popup.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.view.View
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.umeng.analytics.MobclickAgent

class ShowPopClickListener(val activity: TakingExamActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        MobclickAgent.onEvent(activity, "event102")
        MPermissionUtils.requestPermissionsResult(
            activity,
            11,
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ),
            ShowPopPermissionListener(this)
        )
    }

}
