/*
 * Acts on the storage permission request made by ShowMorePopClickListener. A grant opens
 * ChooseCourseDownLoadActivity on the UI thread with the activity's SKU and title. A denial shows
 * the storage permission tips dialog.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import com.bridalor.ykxtapp.utils.MPermissionUtils

class ShowMorePopPermissionListener(private val listener: ShowMorePopClickListener) : MPermissionUtils.OnPermissionListener{

    override fun onPermissionGranted() {
        listener.activity.runOnUiThread {
            listener.activity.startActivity(Intent(listener.activity,ChooseCourseDownLoadActivity::class.java)
                    .putExtra("skuId",listener.activity.skuId)
                    .putExtra("title",listener.activity.titleStr)
                    .putExtra("headerImg",listener.activity.titleStr)
            )
        }
    }

    override fun onPermissionDenied() {
        MPermissionUtils.showTipsDialog(listener.activity,"开启读写手机存储")
    }
}
