/*
 * Handles the watch-point award response. On code 0 it switches scoreLl to the scored icon, sets
 * doScare, and 1500 ms later posts the slide-out runnable. A null response, a non-zero code or a
 * failure changes nothing.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.os.Handler
import android.widget.LinearLayout

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class LiveActivityGainAppWatchPoint(
    internal val activity: LiveActivity,
    context: Context
) : BaseObserver<RespBaseInfo>(context) {
    override fun onSuccess(respBaseInfo: RespBaseInfo?) {
        if (respBaseInfo != null) {
            if (respBaseInfo.getCode() == 0) {
                //积分成功
                activity.findViewById<LinearLayout>(R.id.scoreLl).setBackgroundResource(R.drawable.icon_live_do_score)
                activity.doScare = true
                // Handler() binds to the calling thread's Looper, so this callback must arrive on
                // a thread that has one.
                Handler().postDelayed(LiveActivityGainAppWatchPointOnSuccess(this), 1500)
            }
        }
    }

    override fun onFail(e: ApiException?) {

    }
}
