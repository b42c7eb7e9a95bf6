/*
 * After unpublishing, whether it succeeded or failed, removes the local stream view from the video
 * list and refreshes the adapter on the UI thread.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sskt.base.callback.CCAtlasCallBack

class UnPublishMineCallBack(private val activity: ClassRoomActivity) : CCAtlasCallBack<Void>{
    override fun onSuccess(result: Void?) {
        activity.runOnUiThread {
            activity.mVideoStreamViews.remove(activity.mSelfStreamView)
            activity.videoAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onFailure(errCode: Int, errMsg: String?) {
        activity.runOnUiThread {
            // A failed unpublish still clears the self view in the same way.
            activity.mVideoStreamViews.remove(activity.mSelfStreamView)
            activity.videoAdapter!!.notifyDataSetChanged()
        }
    }
}
