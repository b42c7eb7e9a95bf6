/*
 * Sends the mic up and down notifications to ClassRoomUpMaiTask and ClassRoomDownMaiTask on the UI
 * thread; onUpMai ignores its yesNo value.
 */
package com.bridalor.ykxtapp.activitys

import com.example.ccbarleylibrary.CCBarLeyManager

internal class ClassRoomMaiStatusListener(val activity: ClassRoomActivity) : CCBarLeyManager.OnNotifyMaiStatusLisnter {
    override fun onUpMai(yesNo: Int) {
        activity.runOnUiThread(ClassRoomUpMaiTask(this))
    }

    override fun onDownMai() {
        activity.runOnUiThread(ClassRoomDownMaiTask(this))
    }

}
