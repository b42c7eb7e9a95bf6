/*
 * Handles the result of publishing the local stream: success sets audio and video from the
 * interact bean's settings, and failure drops the self view from the video list.
 */
package com.bridalor.ykxtapp.activitys

import android.util.Log
import com.bokecc.sskt.base.callback.CCAtlasCallBack

class PublishMineCallBack(private  val activity: ClassRoomActivity) : CCAtlasCallBack<Void>{
    override fun onSuccess(result: Void?) {
        Log.i("应用层推流","成功")
        // This runs on the callback's own thread, and mCCAtlasClient must be non-null here or the
        // call throws.
        val ccInteractBean = activity.mCCAtlasClient!!.interactBean
        if (ccInteractBean.isAllAllowAudio) {
            // A mediaMode of 0 gives audio only and 1 gives video and audio; any other value
            // changes nothing.
            if (activity.mCCAtlasClient!!.interactBean.mediaMode == 0) {
                activity.mCCAtlasClient!!.enableVideo(false)
                activity.mCCAtlasClient!!.enableAudio(true)
            } else if (activity.mCCAtlasClient!!.interactBean.mediaMode == 1) {
                activity.mCCAtlasClient!!.enableVideo(true)
                activity.mCCAtlasClient!!.enableAudio(true)
            }
        } else {
            activity.mCCAtlasClient!!.disableAudio(true)
        }
    }

    override fun onFailure(errCode: Int, errMsg: String){
        Log.i("应用层推流：", errMsg)
        activity.runOnUiThread {
            activity.mVideoStreamViews.remove(activity.mSelfStreamView)
            activity.videoAdapter!!.notifyDataSetChanged()
        }
    }
}
