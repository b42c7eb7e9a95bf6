package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.view.View

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.MPermissionUtils

class MySpecialClassDetailShowQrLongClickListener(val activity: MySpecialClassDetailActivity, val url: String?) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        when (v.id) {
            // Only the QR image view starts the storage permission request.
            R.id.iv_qr -> {
                //获取权限
                MPermissionUtils.requestPermissionsResult(activity, 19,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        , MySpecialClassDetailShowQrPermissionListener(this))
            }
        }
        // Returns true for every view, so the long press is consumed even when the id is not
        // iv_qr.
        return true
    }

}
