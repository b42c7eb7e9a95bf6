/*
 * Handles the HTTP response that requests a live-room session. A usable session is handed, with
 * this observer, to JoinCcRoomRunnable on the UI thread, which reads the room and class fields
 * kept here. Every other outcome, including a failed request, only dismisses the activity's
 * dialog.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import com.bridalor.ykxtapp.entity.CcSessionBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class LoginToCcRoomObserver(val activity: MyClassDetailActivity,val roomId:String,
                            val userAcount:String,val teacherId:String,val classTitle:String,
                            val lesperiodId:String,context: Context) : BaseObserver<CcSessionBean>(context){

    override fun onSuccess(t: CcSessionBean?) {
        // Only a non-null response with code 0 and non-null data moves on. Any other success
        // closes the dialog.
        if (t != null && t.code == 0){
            t.data?.let {
                activity.runOnUiThread(JoinCcRoomRunnable(this,t))
            } ?: activity.customeDialog?.dismiss()
        } else {
            activity.customeDialog?.dismiss()
        }
    }

    override fun onFail(e: ApiException?) {
        activity.customeDialog?.dismiss()
    }
}
