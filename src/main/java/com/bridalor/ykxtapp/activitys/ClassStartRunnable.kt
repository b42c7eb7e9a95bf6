/*
 * When the class starts and the room is live, hides the header and shows the video list. It then
 * copies the chat manager's two ban flags into the activity and sets up the document view.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R

/**
 * 老师开始直播
 */
internal class ClassStartRunnable(val listener: ClassStatusListener) : Runnable {
    override fun run() {
        // mCCAtlasClient must already be set; when the room is not live, the screen is left
        // unchanged.
        if (listener.activity.mCCAtlasClient!!.isRoomLive) {

            listener.activity.findViewById<LinearLayout>(R.id.headerLl).visibility = View.GONE
            listener.activity.findViewById<RecyclerView>(R.id.mVideos).visibility = View.VISIBLE

            if (null != listener.activity.mCCChatManager) {
                listener.activity.mCCChatManager!!.isGag
                listener.activity.banChat = listener.activity.mCCChatManager!!.isGag
            }
            if (null != listener.activity.mCCChatManager) {
                listener.activity.mCCChatManager!!.isRoomGag
                listener.activity.banAllChat = listener.activity.mCCChatManager!!.isRoomGag
            }
            // 初始化CC文档
            listener.activity.initCCDoc()
        }
    }
}
