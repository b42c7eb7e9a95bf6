/*
 * Handles the reply to a tail-money order lookup for skuid and picks the next screen. Exactly one
 * order is handed, together with skuid, to the fragment's orderDetail. Two or more open
 * MyOrderListActivity. The fragment's customeDialog is dismissed on an empty list, after opening
 * the order list and on failure. It is not dismissed by the single-order path or on a null or
 * non-zero reply.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import android.content.Intent
import com.bridalor.ykxtapp.activitys.MyOrderListActivity
import com.bridalor.ykxtapp.entity.PayOrderBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

internal class CourseFragmentGetTailMoneyOrderListObserver(
    private val courseFragment: CourseFragment,
    private val skuid: String,
    context: Context
) : BaseObserver<PayOrderBean>(context) {
    override fun onSuccess(t: PayOrderBean?) {
        if (t == null || t.code != 0) {
            return
        }
        if (t.data.isNullOrEmpty()) {
            if (courseFragment.customeDialog != null) {
                courseFragment.customeDialog!!.dismiss()
            }
            return
        }
        if (t.data!!.size == 1) {
            courseFragment.orderDetail(t.data!![0], skuid)
            return
        }
        courseFragment.startActivity(Intent(courseFragment.activity, MyOrderListActivity::class.java))
        if (courseFragment.customeDialog != null) {
            courseFragment.customeDialog!!.dismiss()
        }
    }

    override fun onFail(e: ApiException) {
        if (courseFragment.customeDialog != null) {
            courseFragment.customeDialog!!.dismiss()
        }
    }
}
