/*
 * Handles the reply to a live-class scoring request. When the reply code is 0, it switches the
 * score panel's background, sets the activity's doScare flag and slides the panel away 1.5 seconds
 * later. Failures are ignored.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.os.Handler
import android.widget.LinearLayout
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class AppWatchPointObserver(private val activity: ClassRoomActivity, context: Context?): BaseObserver<RespBaseInfo>(context) {
    override fun onSuccess(t: RespBaseInfo?) {
        // A null reply or any nonzero code leaves the panel and the flag unchanged.
        if (t?.code == 0) {
            //直播打点成功
            activity.findViewById<LinearLayout>(R.id.scoreLl).setBackgroundResource(R.drawable.icon_live_do_score)
            activity.doScare = true
            //1.5秒后收起分数展示
            Handler().postDelayed({ activity.cardSlideToRight(activity.findViewById<LinearLayout>(R.id.scoreLl)) }, 1500)
        }
    }

    override fun onFail(e: ApiException?) {

    }
}
