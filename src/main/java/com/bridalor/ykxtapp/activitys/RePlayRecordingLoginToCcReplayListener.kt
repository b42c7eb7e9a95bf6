/*
 * Receives the replay login outcome and passes it to the UI thread through runOnUiThread, because
 * both resulting runnables touch the dialog or start and finish activities. The success path
 * forwards the five values so the next screen receives them.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer

/**
 * 登录回放 回调事件
 */
class RePlayRecordingLoginToCcReplayListener(private val activity: RePlayRecordingActivity, private val teacherId: String, private val relationId: String,
                              private val title: String, private val examType: String, private val skuId: String) : DWLiveReplayLoginListener() {
    override fun onException(exception: DWLiveException) {
        activity.runOnUiThread(CcReplayExceptionRunnable(activity, exception))
    }

    override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?) {
        activity.runOnUiThread(CcReplayLoginRunnable(activity, teacherId, relationId, title, examType, skuId))
    }
}
