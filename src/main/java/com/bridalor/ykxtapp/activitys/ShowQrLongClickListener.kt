/*
 * Starts saving the QR image on a long press. The view id is checked here, and true is returned
 * for every view, so the long press counts as handled even when the view is not the QR image.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.view.View
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.MPermissionUtils

class ShowQrLongClickListener(val activity: MyClassDetailActivity,val url:String?) : View.OnLongClickListener{

    override fun onLongClick(v: View): Boolean {
        // Only the QR image (iv_qr) starts a save, with request code 12.
        if (v.id == R.id.iv_qr){
            MPermissionUtils.requestPermissionsResult(activity, 12, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                    ,ShowQrPermissionListener(this))
        }
        return true
    }
}
