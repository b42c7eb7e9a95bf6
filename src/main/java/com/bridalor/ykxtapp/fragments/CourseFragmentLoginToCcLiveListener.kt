/*
 * Receives the result of a live login for one lesson and carries the lesson's ids along. On login
 * it opens LiveActivity with teacherId, roomId, userId, isMiniClass, lesperiodId and skuId as
 * extras, then dismisses the fragment's customeDialog. On failure it posts
 * CourseFragmentLoginToCcLiveExceptionRunnable to the activity's UI thread, which dismisses the
 * dialog and shows the error.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.bridalor.ykxtapp.activitys.LiveActivity

internal class CourseFragmentLoginToCcLiveListener(
    val courseFragment: CourseFragment,
    private val teacherId: String,
    private val roomId: String,
    private val userId: String,
    private val isMiniClass: Boolean,
    private val lesperiodId: String,
    private val skuId: String
) : DWLiveLoginListener {
    override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
        // If the fragment is no longer attached to an activity, the login result is dropped and
        // the dialog is left as it is.
        val activity = courseFragment.activity ?: return
        courseFragment.startActivity(
            Intent(activity, LiveActivity::class.java)
                .putExtra("teacherId", teacherId)
                .putExtra("roomId", roomId)
                .putExtra("userId", userId)
                .putExtra("isMiniClass", isMiniClass)
                .putExtra("lesperiodId", lesperiodId)
                .putExtra("skuId", skuId)
        )
        if (courseFragment.customeDialog != null) {
            courseFragment.customeDialog!!.dismiss()
        }
    }

    override fun onException(e: DWLiveException) {
        courseFragment.activity!!.runOnUiThread(CourseFragmentLoginToCcLiveExceptionRunnable(this, e))
    }
}
