/*
 * Passes a loaded chat history to ClassRoomChatHistoryTask on the UI thread, which adds it to the
 * chat list; failures are ignored.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sskt.base.bean.ChatMsgHistory
import com.example.ccchatlibrary.CCChatCallBack

class ClassRoomChatHistoryCallback(val activity: ClassRoomActivity) : CCChatCallBack<ChatMsgHistory> {

    override fun onSuccess(chatHistory: ChatMsgHistory?) {
        activity.runOnUiThread(ClassRoomChatHistoryTask(this, chatHistory))
    }

    override fun onFailure(message: String?) {

    }

}
