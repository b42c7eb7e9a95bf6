/*
 * Receives the result of a replay login and keeps the fields the replay screen needs. Both
 * outcomes are moved to the activity's UI thread through a runnable that reads this listener's
 * public fields. The fragment must still be attached to its activity when either callback arrives.
 */
package com.bridalor.ykxtapp.fragments

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer

internal class CourseFragmentLoginToCcReplayListener(
    val courseFragment: CourseFragment,
    val teacherId: String,
    val relationId: String,
    val title: String,
    val examType: String,
    val skuId: String
) : DWLiveReplayLoginListener() {
    override fun onException(exception: DWLiveException) {
        courseFragment.activity!!.runOnUiThread(CourseFragmentLoginToCcReplayExceptionRunnable(this, exception))
    }

    override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?) {
        courseFragment.activity!!.runOnUiThread(CourseFragmentLoginToCcReplayOnLoginRunnable(this))
    }
}
