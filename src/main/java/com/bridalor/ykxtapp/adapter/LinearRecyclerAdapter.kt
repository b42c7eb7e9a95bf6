/*
 * The host supplies a flat list in which each title record comes before its day's lessons. Two
 * view types choose between the title layout and the lesson layout. isPinnedPosition tells
 * PinnedHeaderItemDecoration which rows are headers. The date and times are cut out of the
 * beginLesperiod and endLesperiod strings by character position, and the button label is decided
 * against App.instance.time.
 */
package com.bridalor.ykxtapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespShortMoticeBean
import com.bridalor.ykxtapp.views.pinnedheader.PinnedHeaderItemDecoration
import java.text.SimpleDateFormat

/**
 * The public lessons of ShortNoticeActivity's tabs: a day row (isTitle) before each day's lessons,
 * pinned while its lessons scroll, and per lesson its name, time, bookings and a button whose
 * label the host reads on a tap: "预约" (book), "已预约" (booked) or "进入课堂" once it has begun.
 */
class LinearRecyclerAdapter(
    private var list: MutableList<RespShortMoticeBean.DataBean.RecordsBean>,
    private val listener: MyClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    interface MyClickListener {
        fun clickListener(v: View?, position: Int)
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun setData(list: MutableList<RespShortMoticeBean.DataBean.RecordsBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int = if (list[position].isTitle) TYPE_TITLE else TYPE_ITEM

    /**
     * A position outside the list answers false instead of throwing.
     */
    override fun isPinnedPosition(position: Int): Boolean =
        position in 0 until list.size && list[position].isTitle

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_TITLE) R.layout.item_short_notice_title else R.layout.item_short_notice
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        val view = holder.itemView
        val begin = item.beginLesperiod ?: ""
        if (item.isTitle) {
            // Characters 5 to 10 of a yyyy-MM-dd HH:mm:ss string are its MM-dd part. A null begin
            // becomes empty, and any string shorter than 10 characters is shown whole.
            view.findViewById<TextView>(R.id.dateTv).text = if (begin.length >= 10) begin.substring(5, 10) else begin
            return
        }
        view.findViewById<TextView>(R.id.nameTv).text = item.skuName ?: ""
        val end = item.endLesperiod ?: ""
        view.findViewById<TextView>(R.id.timeTv).text =
            "${if (begin.length >= 16) begin.substring(11, 16) else begin}-${if (end.length >= 16) end.substring(11, 16) else end}"
        view.findViewById<TextView>(R.id.buyersTv).text = "${item.buyers}人已预约"
        val orderTv = view.findViewById<TextView>(R.id.orderTv)
        // The order of the checks matters: a lesson that has begun shows 进入课堂 even when it is
        // booked.
        orderTv.text = when {
            hasBegun(begin) -> "进入课堂"
            item.isOrderFlag -> "已预约"
            else -> "预约"
        }
        // The position is read at tap time, not at bind time, so a row that has moved since
        // binding reports where it is now. It can be NO_POSITION (-1) while the list is changing.
        orderTv.setOnClickListener { listener?.clickListener(it, holder.adapterPosition) }
    }

    private fun hasBegun(begin: String): Boolean = try {
        // The begin time is parsed in the device's default time zone. A lesson counts as begun
        // when that time is at or before App.instance.time. An unparsable or empty string counts
        // as not begun, so the label falls back to the booking state.
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(begin)!!.time <= App.instance.time
    } catch (e: Exception) {
        false
    }

    companion object {
        /**
         * Only equality with TYPE_TITLE is tested in onCreateViewHolder, so the two values just
         * need to differ.
         */
        private const val TYPE_TITLE = 1
        private const val TYPE_ITEM = 2
    }
}
