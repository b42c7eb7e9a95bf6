package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer

/**
 * The replay room's login from RePlayActivity.loginToCcLive: once in, the player is built on the
 * UI thread; a failed login closes the wait dialog and leaves the screen as it is.
 */
class LoginListener(private val activity: RePlayActivity) : DWLiveReplayLoginListener() {

    override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?) {
        activity.runOnUiThread {
            if (!activity.isFinishing) {
                activity.initPlayer()
            }
        }
    }

    override fun onException(exception: DWLiveException) {
        activity.runOnUiThread {
            if (!activity.isFinishing) {
                activity.customeDialog?.dismiss()
            }
            exception.printStackTrace()
        }
    }
}
