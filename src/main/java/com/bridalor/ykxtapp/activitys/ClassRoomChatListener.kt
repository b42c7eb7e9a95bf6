/*
 * Passes each received chat message to ClassRoomChatReceivedTask on the UI thread; isHistory is
 * not passed on, so history messages are added the same way as live ones, and errors are ignored.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sskt.base.bean.CCUser
import com.bokecc.sskt.base.bean.ChatMsg
import com.example.ccchatlibrary.CCChatManager

internal class ClassRoomChatListener(val activity: ClassRoomActivity) : CCChatManager.OnChatListener {

    override fun onReceived(user: CCUser?, msg: ChatMsg?, isHistory: Boolean) {
        activity.runOnUiThread(ClassRoomChatReceivedTask(this, user, msg))
    }

    override fun onError(error: String?) {

    }
}
