/*
 * On a tap, passes the row's order id to the activity's getAddressList. A null model or id makes
 * !! throw.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import com.bridalor.ykxtapp.entity.RespOrderListBean

class GetAddressListClickListener(private val adapter: MyOrderListAdapter,private val model:  RespOrderListBean.DataBean.RecordsBean?) : View.OnClickListener {
    override fun onClick(it: View?) {
        adapter.activity.getAddressList(model?.id!!)
    }
}
