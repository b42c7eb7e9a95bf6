/*
 * Reports the result of a cancel-connect request as a toast, posted to the UI thread.
 */
package com.bridalor.ykxtapp.activitys

import com.example.ccbarleylibrary.CCBarLeyCallBack

class OnClickConnectCallBack(private val activity: ClassRoomActivity) : CCBarLeyCallBack<Void?>{
    override fun onSuccess(result: Void?) {
        activity.runOnUiThread {
            activity.toast("已取消连麦")
        }
    }

    override fun onFailure(err: String?) {
        activity.runOnUiThread {
            // A null error message shows nothing.
            if (err != null) {
                activity.toast(err)
            }
        }
    }
}
