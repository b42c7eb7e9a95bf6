/*
 * Reacts to the result of a course-change request on the order detail screen. On code 0 it clears
 * the activity's isClass flag. It then either opens payment (when hasBuy) or reloads the order by
 * orderId. In both cases it calls deleteCourse and posts a ChangeClassEvent on the default
 * EventBus. A non-zero code shows the server message as a short toast, if there is one.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.content.Intent
import com.bridalor.ykxtapp.entity.RespChangeBean
import com.bridalor.ykxtapp.event.ChangeClassEvent
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import org.greenrobot.eventbus.EventBus

/**
 * description:change course
 */
class ChangeClazzObserver(
    private val activity: OrderDetailActivity
    , private val hasBuy: Boolean
    , private val money: String
    , private val orderId: String
    , context: Context
) : BaseObserver<RespChangeBean>(context) {


    override fun onSuccess(t: RespChangeBean?) {
        t?.let { t ->
            if (t.code == 0) {
                activity.isClass = false
                if (hasBuy) {
                    // A null originalSkuId or orderId in the response becomes an empty string, so
                    // the payment screen always receives both extras. The price extra is the money
                    // string given at construction.
                    activity.startActivity(
                        Intent(
                            activity,
                            OrderPayActivity::class.java
                        ).putExtra(
                            "skuId",
                            if (t.data.originalSkuId != null) t.data.originalSkuId else ""
                        ).putExtra(
                            "orderId",
                            if (t.data.orderId != null) t.data.orderId else ""
                        ).putExtra("price", money)
                    )
                } else {
                    activity.orderDetail(orderId)
                }
                activity.deleteCourse()
                EventBus.getDefault().post(ChangeClassEvent())
            } else if (t.message != null) {
                ToastUtil.showShort(activity, t.message)
            }
        }

    }

    override fun onFail(e: ApiException?) {

    }
}
