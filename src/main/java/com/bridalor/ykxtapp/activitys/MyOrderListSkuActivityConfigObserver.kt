/*
 * Copies activity configuration for one order into the row at position. Each of the four advance
 * and payment time fields is overwritten only when the response supplies it, while
 * paymentTimeStatus is always copied, even when null. The row is then redrawn; a nonzero code,
 * null data, an empty list or a failed request changes nothing.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context

import com.bridalor.ykxtapp.entity.ActConfigBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class MyOrderListSkuActivityConfigObserver(private val owner: MyOrderListActivity, private val position: Int, context: Context) : BaseObserver<ActConfigBean>(
    context
) {
    override fun onSuccess(t: ActConfigBean?) {
        t?.apply {
            if (code == 0) {
                if (data != null && owner.list!!.isNotEmpty()) {
                    data?.apply {
                        if (advanceStartTime != null) {
                            owner.list!![position].advanceStartTime = advanceStartTime
                        }
                        if (advanceEndTime != null) {
                            owner.list!![position].advanceEndTime = advanceEndTime
                        }
                        if (paymentStartTime != null) {
                            owner.list!![position].paymentStartTime = paymentStartTime
                        }
                        if (paymentEndTime != null) {
                            owner.list!![position].paymentEndTime = paymentEndTime
                        }
                        owner.list!![position].paymentTimeStatus = paymentTimeStatus
                    }
                    // notifyItemChanged redraws only this index, so position must still match the
                    // row the request was made for.
                    owner.adapter!!.notifyItemChanged(position)
                }
            }
        }
    }

    override fun onFail(e: ApiException?) {
    }
}
