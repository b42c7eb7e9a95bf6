/*
 * Receives chat-ban events from the chat manager and posts each one as a Runnable through
 * runOnUiThread, so the activity's ban fields change only on the UI thread.
 */
package com.bridalor.ykxtapp.activitys

import com.example.ccchatlibrary.CCChatManager

internal class ClassRoomChatGagListener(val activity: ClassRoomActivity) : CCChatManager.OnGagListener {

    override fun onChatGagAll(isBanned: Boolean) {
        activity.runOnUiThread(ClassRoomChatGagAllTask(this, isBanned))
    }

    override fun onChatGagOne(userId: String?, isBanned: Boolean) {
        activity.runOnUiThread(ClassRoomChatGagOneTask(this, userId, isBanned))
    }
}
