/*
 * Handles the order-detail response for a course. With code 0 and data present, it opens
 * OrderPayActivity with the SKU id, order id, payAmt and a sign flag, then closes the fragment's
 * customeDialog, which is also dismissed on every other outcome.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import android.content.Intent

import com.bridalor.ykxtapp.activitys.OrderPayActivity
import com.bridalor.ykxtapp.entity.OrderDetailBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class CourseFragmentOrderDetailObserver(private val fragment: CourseFragment, private val skuid: String, private val orderId: String, context: Context) : BaseObserver<OrderDetailBean>(context) {
    override fun onSuccess(t: OrderDetailBean?) {
        if (t?.code == 0) {
            t.data?.let {
                fragment.startActivity(Intent(fragment.activity, OrderPayActivity::class.java)
                        .putExtra("skuId", skuid)
                        .putExtra("sign", it.signType == "1")
                        .putExtra("orderId", orderId)
                        .putExtra("price", it.payAmt)
                )
                fragment.customeDialog?.dismiss()
            }
        }
        fragment.customeDialog?.dismiss()
    }

    override fun onFail(e: ApiException?) {
        fragment.customeDialog?.dismiss()
    }

}
