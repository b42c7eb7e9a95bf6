/*
 * When leaving succeeds, clears the video stream list and finishes the activity on the UI thread.
 * A failure is ignored, so the activity stays open.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sskt.base.callback.CCAtlasCallBack

class LeaveCallback(private val activity: ClassRoomActivity): CCAtlasCallBack<Void>{
    override fun onSuccess(aVoid: Void?) {
        activity.runOnUiThread {
            activity.mVideoStreamViews.clear()
            activity.finish()
        }
    }

    override fun onFailure(errCode: Int, errMsg: String) {
    }
}
