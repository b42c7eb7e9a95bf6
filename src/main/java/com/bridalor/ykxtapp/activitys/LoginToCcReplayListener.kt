/*
 * Receives the result of a replay login and posts the follow-up work to the activity's UI thread.
 * The constructor values are kept only so LoginToCcReplayOnLoginRunnable can put them into the
 * replay screen's intent.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer

class LoginToCcReplayListener(val activity: MyClassDetailActivity, val teacherId:String, val relationId:String, val title:String, val examType:String, val skuId:String) : DWLiveReplayLoginListener(){

    override fun onException(exception: DWLiveException) {
        activity.runOnUiThread(LoginToCcReplayExceptionRunnable(this,exception))
    }

    override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?) {
        activity.runOnUiThread(LoginToCcReplayOnLoginRunnable(this))
    }
}
