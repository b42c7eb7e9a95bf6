/*
 * Carries the values the replay screen needs and reacts to the replay login result. Both callbacks
 * post to the UI thread: success goes to MockExamListReplayLoginRunnable, which reads these
 * fields, and failure goes to MockExamListReplayExceptionRunnable.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer

internal class MockExamListReplayListener (
        val activity: MockExamListActivity, val id: String,
        val mockExamId: String, val teacherId: String,
        val relationId: String, val title: String,
        val examType: String) : DWLiveReplayLoginListener() {

    override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?) {
        activity.runOnUiThread(MockExamListReplayLoginRunnable(this))
    }

    override fun onException(exception: DWLiveException) {
        activity.runOnUiThread(MockExamListReplayExceptionRunnable(this, exception))
    }
}
