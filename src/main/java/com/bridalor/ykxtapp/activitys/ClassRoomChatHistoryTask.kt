/*
 * Converts each chat history entry into a ChatMessage and appends it to the activity's chatList.
 * It then refreshes the adapter and scrolls to the newest row. It runs on the UI thread, posted by
 * ClassRoomChatHistoryCallback.
 */
package com.bridalor.ykxtapp.activitys

import androidx.recyclerview.widget.RecyclerView

import com.bokecc.sdk.mobile.live.pojo.ChatMessage
import com.bokecc.sskt.base.bean.ChatMsgHistory
import com.bridalor.ykxtapp.R

internal class ClassRoomChatHistoryTask(val listener: ClassRoomChatHistoryCallback, val chatHistory: ChatMsgHistory?) : Runnable {
    override fun run() {
        // A null history, a null data list or an empty list leaves the chat unchanged, and the
        // adapter is not refreshed.
        if (chatHistory != null && chatHistory.chatHistoryData != null) {
            val chatHistoryData = chatHistory.chatHistoryData
            if (!chatHistoryData.isEmpty()) {
                for (i in chatHistory.chatHistoryData) {
                    val chatEntity = ChatMessage()
                    // Sender fields are copied only when they are non-null, so ChatMessage keeps
                    // its own values for any missing field.
                    if (i != null && i.from != null) {
                        val from = i.from
                        if (from.userAvatar != null) {
                            chatEntity.avatar = from.userAvatar
                        }
                        if (from.userName != null) {
                            chatEntity.userName = from.userName
                        }
                        if (from.userId != null) {
                            chatEntity.userId = from.userId
                        }
                        if (from.userRole != null) {
                            // The role is stored in its String form.
                            chatEntity.userRole = "" + from.userRole
                        }
                    }
                    // A missing message body still produces a row with empty text, so every entry
                    // adds exactly one row.
                    var msg = ""
                    if (i.msg != null && i.msg.msg != null) {
                        msg = i.msg.msg
                    }
                    chatEntity.message = msg
                    // Rows are appended to the existing ones, so loading the history twice adds
                    // the same rows twice.
                    listener.activity.chatList.add(chatEntity)
                }

                listener.activity.chatAdapter?.refresh(listener.activity.chatList)
                // Scrolls only when there are two or more rows; with 3 rows it scrolls to position
                // 2.
                if (listener.activity.chatList != null && listener.activity.chatList.size > 1) {
                    listener.activity.findViewById<RecyclerView>(R.id.chatRv).scrollToPosition(listener.activity.chatList.size - 1)
                }
            }
        }
    }
}
