/*
 * Binds each message record to a recycled row and attaches a long-press listener to its message
 * text. The listener calls back into the activity's popup. The bubble, divider and course labels
 * are set on every bind, so a reused holder never keeps the state of the row it showed before.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespMessageBean

/**
 * 消息列表
 */
class MessageActivityInitViewAdapter(val activity: MessageActivity, list: MutableCollection<RespMessageBean.DataBean.RecordsBean>?, layoutResId: Int, itemClickListener: AdapterView.OnItemClickListener?) : BaseRecyclerAdapter<RespMessageBean.DataBean.RecordsBean>(list, layoutResId, itemClickListener) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: RespMessageBean.DataBean.RecordsBean?, position: Int) {
        holder?.text(R.id.tv_message, model?.content ?: "")
        holder?.text(R.id.tv_time, model?.sendTime ?: "")
        holder?.findViewById<TextView>(R.id.tv_message)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_ffffff_3dp)
        // The divider shows only on the final row, as measured against activity.list rather than
        // the adapter's own collection; with 5 messages only position 4 shows view_line, so the
        // two lists must hold the same items.
        if (position == activity.list.size - 1 ){
            holder?.findViewById<View>(R.id.view_line)!!.visibility=View.VISIBLE
        }else{
            holder?.findViewById<View>(R.id.view_line)!!.visibility=View.GONE
        }

        // Both course labels are hidden first, and only the first listMsgSkip entry can show them
        // again.
        holder?.findViewById<TextView>(R.id.courseTv)!!.visibility = View.GONE
        holder?.findViewById<TextView>(R.id.courseTitleTv)!!.visibility = View.GONE
        if (model?.listMsgSkip != null && model?.listMsgSkip!!.isNotEmpty() && model?.listMsgSkip!![0] != null) {
            holder?.findViewById<TextView>(R.id.courseTitleTv)!!.visibility = View.VISIBLE
            holder?.text(R.id.courseTitleTv, model?.listMsgSkip!![0].title)
            // The title is shown for any first entry, but courseTv appears only for type "1" or
            // "2"; any other type shows the title alone.
            when (model?.listMsgSkip!![0].type) {
                "1" ->
                    holder?.findViewById<TextView>(R.id.courseTv)!!.visibility = View.VISIBLE
                "2" ->
                    holder?.findViewById<TextView>(R.id.courseTv)!!.visibility = View.VISIBLE
            }
        }
        // A new listener is made on each bind so that it holds this holder and this record.
        holder?.findViewById<TextView>(R.id.tv_message)?.setOnLongClickListener(MessageActivityInitViewLongClickListener(this, holder, model))
    }

}
