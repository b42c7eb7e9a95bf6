/*
 * Receives the replay login result and moves the follow-up work onto the UI thread in both the
 * success and the failure case. ReplayLoginRunnable reads the public constructor properties back
 * to build the replay intent.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer

class ReplayLoginListener(val activity: MySpecialClassDetailActivity, val teacherId: String?,val title:String,val relationId:String,val skuId:String) : DWLiveReplayLoginListener() {
    override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?) {
        activity.runOnUiThread(ReplayLoginRunnable(this))
    }

    override fun onException(exception: DWLiveException) {
        activity.runOnUiThread(ReplayExceptionRunnable(this, exception))
    }
}
