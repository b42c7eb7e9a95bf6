/*
 * Applies the result of a collect or uncollect request to the course detail screen. On code 0,
 * praise "1" sets collectType to 1 with the checked icon, and any other praise sets collectType to
 * 2 with the unchecked icon. Uncollecting also posts CancelCollectEvent on the default EventBus. A
 * nonzero code shows the server message as a toast. A null response or onFail leaves the screen
 * unchanged.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.event.CancelCollectEvent
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

import org.greenrobot.eventbus.EventBus

class SetCollectObserver:BaseObserver<RespBaseInfo>{
    private var detailActivity:CourseDetailActivity
    private var praise:String
    constructor(detailActivity:CourseDetailActivity,praise:String,context:Context):super(context){
        this.detailActivity = detailActivity
        this.praise = praise
    }
    override fun onSuccess(t: RespBaseInfo?) {
        if (t!=null) {
            if (t.code == 0) {
                // Only the exact string "1" counts as collecting; any other value, empty included,
                // is handled as uncollecting.
                if (praise == "1") {
                    detailActivity.collectType = 1
                    detailActivity.findViewById<ImageView>(R.id.collectIv).setImageResource(R.drawable.icon_collect_check)
                    detailActivity.findViewById<TextView>(R.id.collectTv).text = "已收藏"
                } else {
                    // The event is posted only for a successful uncollect, before the icon and
                    // text change.
                    EventBus.getDefault().post(CancelCollectEvent())
                    detailActivity.collectType = 2
                    detailActivity.findViewById<ImageView>(R.id.collectIv).setImageResource(R.drawable.icon_collect_uncheck)
                    detailActivity.findViewById<TextView>(R.id.collectTv).text = "收藏"
                }
            } else {
                // With a null message, a failed reply gives the user no feedback.
                if (t.message!=null) {
                    detailActivity.toast(t.message)
                }
            }
        }
    }

    override fun onFail(e: ApiException) {

    }

}
