/*
 * On a long-press of a message row, asks the adapter's activity to show its popup anchored at that
 * row's tv_message view with the row's record, and returns true so the event counts as consumed.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespMessageBean

/**
 * 消息列表
 */
class MessageActivityInitViewLongClickListener(val owner: MessageActivityInitViewAdapter, val holder: SmartViewHolder?, val model: RespMessageBean.DataBean.RecordsBean?) : View.OnLongClickListener {

    override fun onLongClick(it: View?): Boolean {
        owner.activity.showPopWindow(holder?.findViewById(R.id.tv_message)!!, model)
        return true
    }

}
