/*
 * Shows expandable groups of live-class records, each with a header row and child rows, using
 * GroupedRecyclerViewAdapter. Each group's child count depends on its isExpand flag and on whether
 * isChapter is "1". A chapter group gets a single child that hosts a nested RecyclerView with
 * GroupLiveClassItemAdapter over itemList. Any other group gets one row per listLesperiod entry.
 * expandGroup and collapseGroup change isExpand on the elements of the passed-in list and then
 * notify. Row taps go to onListener, while taps inside nested lists go to onItemListener.
 */
package com.bridalor.ykxtapp.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespCourseTaskBean

class GroupLiveClassAdapter(context: Context,
                            private val mGroups: ArrayList<RespCourseTaskBean.DataBean.RecordsBean>?,
                            private val onListener:OnGroupLiveClassAdapterListener?,
                            private val onItemListener:GroupLiveClassItemAdapter.OnGroupLiveClassItemListener?) : GroupedRecyclerViewAdapter(context) {


    /**
     * A null list means zero groups. With no groups, the framework asks for no header or child
     * bindings that would dereference mGroups with !!.
     */
    override fun getGroupCount() = if (mGroups == null) 0 else mGroups.size

    /**
     * Example: a collapsed group gives 0. An expanded chapter group gives 1 whenever itemList is
     * non-null, even if that list is empty. An expanded non-chapter group with three listLesperiod
     * entries gives 3.
     */
    override fun getChildrenCount(groupPosition: Int) = if (isExpand(groupPosition)) {
        if (mGroups!![groupPosition].isChapter != null && mGroups[groupPosition].isChapter == "1"){//带章节的
            if (mGroups[groupPosition].itemList !=null){
                1
            }else{
                0
            }
        }else{
            if (mGroups[groupPosition].listLesperiod!=null){
                mGroups[groupPosition].listLesperiod!!.size
            }else{
                0
            }
        }
    } else {
        0
    }

    override fun hasHeader(groupPosition: Int) = true
    override fun hasFooter(groupPosition: Int) = false
    override fun getHeaderLayout(viewType: Int) = R.layout.item_course_live_group_list
    override fun getFooterLayout(viewType: Int) = 0
    override fun getChildLayout(viewType: Int) = R.layout.item_class_live_group_list_item

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        val entity = mGroups!![groupPosition]
        holder.setText(R.id.titleTv, entity.name?:"")
        val ivState = holder.get<ImageView>(R.id.titleIv)
        // topView is hidden on the first header and bottomView on the last. INVISIBLE keeps their
        // space, so every header has the same height.
        if (groupPosition == 0) {
            holder.setVisible(R.id.topView, View.INVISIBLE)
        } else {
            holder.setVisible(R.id.topView, View.VISIBLE)
        }

        // The state icon is turned 180 degrees while the group is expanded and reset to 0
        // otherwise. Resetting matters because header views are recycled.
        if (entity.isExpand) {
            ivState.rotation = 180f
        } else {
            ivState.rotation = 0f
        }

        if (groupPosition==mGroups.size-1) {
            holder.setVisible(R.id.bottomView, View.INVISIBLE)
        } else {
            holder.setVisible(R.id.bottomView, View.VISIBLE)
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {}

    override fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        // The chapter test here must match the one in getChildrenCount. If they differ, a chapter
        // group would index listLesperiod or a plain group would get a nested list.
        if (mGroups!![groupPosition].isChapter != null &&mGroups[groupPosition].isChapter=="1"){//带章节的
            holder.setVisible(R.id.itemRv,View.VISIBLE)
            holder.setVisible(R.id.topView,View.GONE)
            holder.setVisible(R.id.centerView,View.GONE)
            holder.setVisible(R.id.bottomView,View.GONE)
            holder.setVisible(R.id.typeIv,View.GONE)
            val rv = holder.get<RecyclerView>(R.id.itemRv)
            rv.layoutManager = LinearLayoutManager(mContext)
            // A recycled child view that already has a nested adapter for this group only refreshes
            // it. A new adapter, bound to this group's itemList and position, is created when none
            // is attached or the attached one belongs to another group.
            if (holder.get<RecyclerView>(R.id.itemRv).adapter!=null && rv.tag == groupPosition){
                (holder.get<RecyclerView>(R.id.itemRv).adapter as GroupLiveClassItemAdapter).notifyDataChanged()
            }else{
                rv.tag = groupPosition
                rv.adapter = GroupLiveClassItemAdapter(mContext,mGroups[groupPosition].itemList,onItemListener,groupPosition)
            }
        }else{
            holder.setVisible(R.id.itemRv,View.GONE)
            // childPosition indexes listLesperiod directly. It stays in range because the child
            // count was taken from that list's size.
            val entity = mGroups!![groupPosition].listLesperiod!![childPosition]
            holder.setText(R.id.titleTv, entity.name)
            // Both colors and selectIv are set in each branch, so a recycled row never keeps a
            // checked look from another entry.
            if (entity.isCheck){
                holder.setTextColor(R.id.titleTv, Color.parseColor("#ff4e00"))
                holder.setTextColor(R.id.tvTicketCancle, Color.parseColor("#ff4e00"))
                holder.setVisible(R.id.selectIv,View.VISIBLE)
            }else{
                holder.setTextColor(R.id.titleTv, Color.parseColor("#2f2f2f"))
                holder.setTextColor(R.id.tvTicketCancle, Color.parseColor("#9c9c9c"))
                holder.setVisible(R.id.selectIv,View.GONE)
            }
            if (childPosition == 0) {
                holder.setVisible(R.id.topView, View.INVISIBLE)
            } else {
                holder.setVisible(R.id.topView, View.VISIBLE)
            }
            // For type "2" the date is hidden but keeps its layout space. For other types the date
            // shows beginDate.
            if (entity.type == "2"){
                holder.setVisible(R.id.tvTicketCancle,View.INVISIBLE)
            }else{
                holder.setText(R.id.tvTicketCancle,entity.beginDate)
                holder.setVisible(R.id.tvTicketCancle,View.VISIBLE)
            }
            val itemLl = holder.get<ConstraintLayout>(R.id.itemLl)
            // The listener captures the group and child positions at bind time. They stay correct
            // only while the data is re-notified after any change to the lists.
            itemLl.setOnClickListener {
                onListener?.clickItem(groupPosition,childPosition)
            }
        }
    }


    fun isExpand(groupPosition: Int) = mGroups!![groupPosition].isExpand

    @JvmOverloads
    fun expandGroup(groupPosition: Int, animate: Boolean = false) {
        mGroups!![groupPosition].isExpand = true
        if (animate) {
            notifyChildrenInserted(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    @JvmOverloads
    fun collapseGroup(groupPosition: Int, animate: Boolean = false) {
        // As in expandGroup, the flag changes first. The removal notice then drops the children
        // this group had shown.
        mGroups!![groupPosition].isExpand = false
        if (animate) {
            notifyChildrenRemoved(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    interface OnGroupLiveClassAdapterListener{
        /**
         * The empty default body lets implementers leave this method out.
         */
        fun clickItem(groupPosition: Int, childPosition: Int) {}
    }
}
