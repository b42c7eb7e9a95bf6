/*
 * Handles the first step of leaving a classroom. On success it releases the document view and asks
 * the atlas client to leave. Only after the leave succeeds does it clear the stream views and
 * finish the activity.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sskt.base.callback.CCAtlasCallBack

class ExitCallback(private val activity: ClassRoomActivity): CCAtlasCallBack<Void> {
    override fun onSuccess(aVoid: Void?) {
        // Both steps run on the UI thread because they touch views. A failure at either step
        // leaves the activity open.
        activity.runOnUiThread {
            // 释放文档 view 资源
            activity.mCCDocViewManager!!.release()
            activity.mCCAtlasClient!!.leave(object : CCAtlasCallBack<Void> {
                override fun onSuccess(aVoid: Void?) {
                    activity.runOnUiThread {
                        activity.mVideoStreamViews.clear()
                        activity.finish()
                    }
                }

                override fun onFailure(errCode: Int, errMsg: String) {

                }
            })
        }
    }

    override fun onFailure(errCode: Int, errMsg: String?) {

    }
}
