/*
 * Decides which screen follows an address lookup for an order. If the response has code 0 and a
 * non-empty records list, ChooseAddressActivity opens with the orderId. In every other case,
 * including a null response or a non-zero code, IncreaseAddressActivity opens with the orderId and
 * fromOrder set to true.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.content.Intent
import com.bridalor.ykxtapp.entity.RespAddressListBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * description:判断是否需要选收货地址
 */
class OrderDetailAddressListObserver(
    private val activity: OrderDetailActivity
    , private val orderId: String
    , context: Context
) : BaseObserver<RespAddressListBean>(context) {

    override fun onSuccess(t: RespAddressListBean?) {
        if (t != null && t.code == 0 && t.data?.records != null && t.data.records.isNotEmpty()) {
            activity.startActivity(
                Intent(
                    activity,
                    ChooseAddressActivity::class.java
                ).putExtra("orderId", orderId)
            )
        } else {
            activity.startActivity(
                Intent(activity, IncreaseAddressActivity::class.java)
                    .putExtra("orderId", orderId)
                    .putExtra("fromOrder", true)
            )
        }
    }

    override fun onFail(e: ApiException?) {

    }
}
