/*
 * On click, logs an analytics event through MobclickAgent, then opens ChangeDetailActivity with
 * the order's id as the "orderId" extra.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View

import com.bridalor.ykxtapp.entity.RespOrderListBean
import com.umeng.analytics.MobclickAgent

class ChangeDetailClickListener(var outer: MyOrderListInitView, private var model : RespOrderListBean.DataBean.RecordsBean?) : View.OnClickListener {

    override fun onClick(v: View) {
        MobclickAgent.onEvent(outer.activity,"event307")
        // A null model still starts the screen, with a null "orderId" extra.
        outer.activity.startActivity(Intent(outer.activity,ChangeDetailActivity::class.java).putExtra("orderId", model?.id))
    }
}
