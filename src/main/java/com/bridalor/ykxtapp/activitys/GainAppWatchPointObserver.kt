/*
 * Handles the watch-points reply. On code 0 it marks the score badge as done, sets doScare and,
 * 1.5 seconds later, slides the badge right. A null body, any other code or a failure changes
 * nothing.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.os.Handler
import android.widget.LinearLayout

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * @Describe：获取学习积分
 */
open class GainAppWatchPointObserver(val activity: RePlayActivity, context: Context) : BaseObserver<RespBaseInfo>(context) {

    override fun onSuccess(t: RespBaseInfo?) {
        if (t != null) {
            if (t.code == 0) {
                activity.findViewById<LinearLayout>(R.id.scoreLl).setBackgroundResource(R.drawable.icon_live_do_score)
                activity.doScare = true
                // Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one.
                Handler().postDelayed(ScoreLayoutRunnable(this), 1500)
            }
        }
    }

    override fun onFail(e: ApiException) {
    }

}
