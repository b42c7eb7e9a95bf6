/*
 * Copies the all-chat ban flag onto the activity's banAllChat field when run on the UI thread.
 */
package com.bridalor.ykxtapp.activitys

internal class ClassRoomChatGagAllTask(val listener: ClassRoomChatGagListener, val isBanned: Boolean) : Runnable {

    override fun run() {
        listener.activity.banAllChat = isBanned
    }
}
