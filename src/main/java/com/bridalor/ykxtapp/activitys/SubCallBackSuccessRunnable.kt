/*
 * Runs once a subscribed remote stream is ready. It attaches the stream's surface, sets the
 * stream's audio permission from the room-wide and per-user settings, inserts its view into the
 * activity's list and refreshes the adapter. back.videoStreamView must already be set, since it is
 * dereferenced with !! throughout.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.stream.bean.CCStream

class SubCallBackSuccessRunnable(
        private val activity: ClassRoomActivity,
        private val back: ClassRoomActivity.SubCallBack,
        private val stream: CCStream?
): Runnable {
    override fun run() {
        if (stream?.surfaceView != null) { //如果返回的数据中携带surfaceView
            back.videoStreamView!!.setSurfaceViewList(stream.surfaceView)
        }
        //设置对应的权限
        if (back.videoStreamView!!.stream.userRole != 0) {
            if (activity.mCCAtlasClient!!.interactBean != null) {
                //全员未允许音频时，同步到该流
                if (!activity.mCCAtlasClient!!.interactBean.isAllAllowAudio) {
                    back.videoStreamView!!.stream.setAllowAudio(activity.mCCAtlasClient!!.interactBean.isAllAllowAudio)//是否允许音频
                }
            }
        }
        //按用户设置同步该流的音频权限
        if (back.videoStreamView!!.stream.userRole != 3) {
            if (activity.mCCAtlasClient!!.userList != null) {
                for (users in activity.mCCAtlasClient!!.userList!!) {
                    if (back.videoStreamView!!.stream.remoteStream.userid == users.userId) {
                        if (!users.userSetting.isAllowAudio) {
                            back.videoStreamView!!.stream.setAllowAudio(false)
                        }
                    }
                    if (back.videoStreamView!!.stream.remoteStream.userid == users.userId) {
                        if (users.userSetting.isAllowAudio) {
                            back.videoStreamView!!.stream.setAllowAudio(true)
                        }
                    }
                }
            }
        }
        //角色0和4插到最前，其余追加到末尾
        val position: Int = if (back.videoStreamView!!.stream.userRole == 0 || back.videoStreamView!!.stream.userRole == 4) {
            0
        } else {
            if (activity.mVideoStreamViews == null) {
                // Returning here also skips the role 1 audio pause below.
                return
            }
            activity.mVideoStreamViews.size
        }

        if (activity.mVideoStreamViews != null && back.videoStreamView != null) {
            activity.mVideoStreamViews.add(position, back.videoStreamView!!)
            activity.videoAdapter!!.notifyDataSetChanged()
        }
        //角色1且未开启音频时暂停该流音频
        if (back.videoStreamView!!.stream.userRole == 1) {
            if ((activity.mCCAtlasClient!!.interactBean != null)) {
                // A talkerOpenAudio of 0 means the role 1 stream starts with its audio paused.
                if (activity.mCCAtlasClient!!.interactBean.talkerOpenAudio == 0) {
                    activity.mCCAtlasClient!!.pauseAudio(back.videoStreamView!!.stream.remoteStream, null)
                }
            }
        }
    }
}
