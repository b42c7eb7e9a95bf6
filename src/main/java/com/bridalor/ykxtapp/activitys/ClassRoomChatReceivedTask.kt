/*
 * Turns one incoming chat message into a ChatMessage row. When the text starts with one of the
 * gift prefixes, it also puts a gift entry into the RewardLayout. It runs on the UI thread, posted
 * by ClassRoomChatListener.
 */
package com.bridalor.ykxtapp.activitys

import androidx.recyclerview.widget.RecyclerView

import com.bokecc.sdk.mobile.live.pojo.ChatMessage
import com.bokecc.sskt.base.bean.CCUser
import com.bokecc.sskt.base.bean.ChatMsg
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.SendGiftBean
import com.zhangyf.gift.RewardLayout

internal class ClassRoomChatReceivedTask(val listener: ClassRoomChatListener, val user: CCUser?, val msg: ChatMsg?) : Runnable {

    override fun run() {
        // Any exception, for example from a null view lookup, is printed and the message is
        // dropped, and the UI thread keeps running.
        try {
            val chatEntity = ChatMessage()
            if (user != null) {
                if (user.userAvatar != null) {
                    chatEntity.avatar = user.userAvatar
                }
                if (user.userName != null) {
                    chatEntity.userName = user.userName
                }
                if (user.userId != null) {
                    chatEntity.userId = user.userId
                } else {
                    // With no userId, the current time in milliseconds as a string is used, so
                    // both the row and any gift still carry an identifier.
                    chatEntity.userId = "" + System.currentTimeMillis()
                }
                if (user.userRole != null) {
                    chatEntity.userRole = "" + user.userRole
                }
            }
            // With a null message the row is still added, only without message text, and no gift
            // is shown.
            if (msg != null && msg.msg != null) {
                chatEntity.message = msg.msg
                val message = chatEntity.message
                // The prefixes are checked in order and only the first match runs; each one picks
                // a gift id and a drawable. For example, text starting with the 12 prefix puts
                // gift 12 with icon_gift_flows. Any other text shows no gift.
                if (message.startsWith("[*aa#_11]")) {
                    listener.activity.findViewById<RewardLayout>(R.id.rewardLayout).put(SendGiftBean(chatEntity.userId, 11, chatEntity.userName, "小星星", R.drawable.icon_gift_star, 2000, chatEntity.avatar))
                } else if (message.startsWith("[*aa#_12]")) {
                    listener.activity.findViewById<RewardLayout>(R.id.rewardLayout).put(SendGiftBean(chatEntity.userId, 12, chatEntity.userName, "康乃馨", R.drawable.icon_gift_flows, 2000, chatEntity.avatar))
                } else if (message.startsWith("[*aa#_13]")) {
                    listener.activity.findViewById<RewardLayout>(R.id.rewardLayout).put(SendGiftBean(chatEntity.userId, 13, chatEntity.userName, "鼓掌", R.drawable.icon_gift_hand, 2000, chatEntity.avatar))
                } else if (message.startsWith("[*aa#_14]")) {
                    listener.activity.findViewById<RewardLayout>(R.id.rewardLayout).put(SendGiftBean(chatEntity.userId, 14, chatEntity.userName, "爱心", R.drawable.icon_gift_heart, 2000, chatEntity.avatar))
                } else if (message.startsWith("[*aa#_21]")) {
                    listener.activity.findViewById<RewardLayout>(R.id.rewardLayout).put(SendGiftBean(chatEntity.userId, 21, chatEntity.userName, "棒棒糖", R.drawable.icon_gift_sugar, 2000, chatEntity.avatar))
                }
            }
            // Gift messages are appended as chat rows too, with their full text including the
            // prefix.
            listener.activity.chatList.add(chatEntity)
            listener.activity.chatAdapter?.refresh(listener.activity.chatList)
            // Scrolls only when there are at least two rows, and then to the last index, size - 1.
            if (listener.activity.chatList != null && listener.activity.chatList.size > 1) {
                listener.activity.findViewById<RecyclerView>(R.id.chatRv).scrollToPosition(listener.activity.chatList.size - 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
