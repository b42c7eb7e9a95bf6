/*
 * Handles the reply to a watch-point request. Only a non-null reply with code 0 restyles the score
 * card, sets doScare and slides that card right after 1500 ms. Failures and other codes change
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

class RePlayRecordingGainAppWatchPointObserver(private val activity: RePlayRecordingActivity, context: Context) : BaseObserver<RespBaseInfo>(context) {

    override fun onSuccess(t: RespBaseInfo?) {
        if (t != null) {
            if (t.code == 0) {
                activity.findViewById<LinearLayout>(R.id.scoreLl).setBackgroundResource(R.drawable.icon_live_do_score)
                activity.doScare = true
                Handler().postDelayed(ScoreSlideRunnable(activity), 1500)//卡片向右滑动
            }
        }
    }

    override fun onFail(e: ApiException?) {

    }
}
