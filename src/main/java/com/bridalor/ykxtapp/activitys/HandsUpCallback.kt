/*
 * Reports the result of the hands-up request on the UI thread, reaching the activity through the
 * task's action; success does nothing and failure shows the message.
 */
package com.bridalor.ykxtapp.activitys

import com.example.ccbarleylibrary.CCBarLeyCallBack

internal class HandsUpCallback(val task: PermissionGrantedTask) : CCBarLeyCallBack<Void> {

    override fun onSuccess(p0: Void?) {
        task.action.activity.runOnUiThread(HandsUpSuccessTask)
    }

    override fun onFailure(message: String?) {
        task.action.activity.runOnUiThread(HandsUpFailureTask(this, message))
    }

}
