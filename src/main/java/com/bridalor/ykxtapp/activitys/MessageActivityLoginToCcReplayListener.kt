/*
 * Receives the result of the CC replay login, keeping the values that the replay screen needs.
 * Both callbacks post their work to the UI thread. On success,
 * MessageActivityLoginToCcReplayLoginRunnable reads these fields to open RePlayActivity. On an
 * exception, the other runnable closes the dialog and shows a toast.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer

/**
 * 登录CC回放
 */
class MessageActivityLoginToCcReplayListener(val activity: MessageActivity, val teacherId: String?, val isPublic: Boolean, val relationId: String?, val examType: String?, val title: String?, val skuId: String?) : DWLiveReplayLoginListener() {

    override fun onException(exception: DWLiveException) {
        activity.runOnUiThread(MessageActivityLoginToCcReplayExceptionRunnable(this, exception))
    }

    override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?) {
        activity.runOnUiThread(MessageActivityLoginToCcReplayLoginRunnable(this))
    }
}
