/*
 * Applies a single-user chat ban only when the banned id matches the local client's userId.
 */
package com.bridalor.ykxtapp.activitys

internal class ClassRoomChatGagOneTask(val listener: ClassRoomChatGagListener, val userId: String?, val isBanned: Boolean) : Runnable {
    override fun run() {
        val user = listener.activity.mCCAtlasClient?.userId
        // A null client gives a null user, which matches only a null userId.
        if (user == userId) {
            listener.activity.banChat = isBanned
        }
    }
}
