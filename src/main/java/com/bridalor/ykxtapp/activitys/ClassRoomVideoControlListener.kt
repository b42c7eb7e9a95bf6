/*
 * A single shared video-control listener that ignores every callback it receives.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sskt.base.callback.OnVideoControlListener

internal object ClassRoomVideoControlListener : OnVideoControlListener {

    override fun OnVideoControl(userId: String?, state: String?) {

    }
}
