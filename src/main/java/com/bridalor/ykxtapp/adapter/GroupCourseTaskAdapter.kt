/*
 * Drives a grouped RecyclerView of course task records, with one header per record and child rows
 * only while that record's isExpand flag is set. A record whose isChapter is "1" gets one child
 * row that hosts a nested RecyclerView backed by a GroupCourseTaskItemAdapter over its itemList.
 * Any other record gets one child row per listLesperiod entry. Expansion state lives on the
 * records in mGroups: expandGroup and collapseGroup write it and then notify, and getChildrenCount
 * reads it back. Plain row clicks go to onListener with group and child positions, while the
 * nested adapter receives onItemListener.
 */
package com.bridalor.ykxtapp.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespCourseTaskBean

class GroupCourseTaskAdapter(
    context: Context?,
    private val mGroups: ArrayList<RespCourseTaskBean.DataBean.RecordsBean>?,
    private val onListener: OnClassGroupAdapterListener?,
    private val onItemListener: GroupCourseTaskItemAdapter.OnClassGroupItemAdapterListener?,
) : GroupedRecyclerViewAdapter(context) {
    override fun getGroupCount(): Int {
        return mGroups?.size ?: 0
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Collapsed groups report zero children. For example, an expanded chapter with a non-null
        // itemList gives 1, and an expanded non-chapter with three listLesperiod entries gives 3.
        return if (isExpand(groupPosition)) {
            if (mGroups!![groupPosition].isChapter != null && mGroups[groupPosition].isChapter == "1")
                if (mGroups[groupPosition].itemList != null)
                    1 else 0
            else if (mGroups[groupPosition].listLesperiod != null)
                mGroups[groupPosition].listLesperiod!!.size
            else 0
        } else 0
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.item_course_task_group_list
    }

    override fun getFooterLayout(viewType: Int): Int {
        return 0
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.item_class_task_group_list_item
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        val entity = mGroups!![groupPosition]

        holder.setText(R.id.titleTv, entity.name ?: "")
        val ivState: ImageView = holder.get(R.id.titleIv)
        // The first group hides topView and the last hides bottomView. With three groups, group 0
        // hides top, group 2 hides bottom, and group 1 shows both.
        if (groupPosition == 0)
            holder.setVisible(R.id.topView, View.INVISIBLE)
        else
            holder.setVisible(R.id.topView, View.VISIBLE)

        // The arrow is turned 180 degrees while the group is expanded and reset to 0 otherwise,
        // because recycled holders keep their old rotation.
        if (entity.isExpand) {
            ivState.rotation = 180F
        } else {
            ivState.rotation = 0F
        }

        if (groupPosition == mGroups.size - 1)
            holder.setVisible(R.id.bottomView, View.INVISIBLE)
        else
            holder.setVisible(R.id.bottomView, View.VISIBLE)
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {
    }

    override fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        // A chapter's single child row shows only the nested list, so the connector views used by
        // lesson rows are hidden.
        if (mGroups!![groupPosition].isChapter != null && mGroups[groupPosition].isChapter == "1") {
            holder.setVisible(R.id.itemRv, View.VISIBLE)
            holder.setVisible(R.id.topView, View.GONE)
            holder.setVisible(R.id.centerView, View.GONE)
            holder.setVisible(R.id.bottomView, View.GONE)
            holder.setVisible(R.id.line2View, View.GONE)
            // A new LinearLayoutManager is attached on every bind of a chapter row, including
            // rebinds of the same group.
            holder.get<RecyclerView>(R.id.itemRv).layoutManager = LinearLayoutManager(mContext)
            // An adapter already on this holder for this group is refreshed, not replaced. A holder
            // recycled from another group gets a new adapter for this group's list and position.
            if (holder.get<RecyclerView>(R.id.itemRv).adapter != null && holder.get<RecyclerView>(R.id.itemRv).tag == groupPosition) {
                val adapter: GroupCourseTaskItemAdapter =
                    holder.get<RecyclerView>(R.id.itemRv).adapter as GroupCourseTaskItemAdapter
                adapter.notifyDataChanged()
            } else {
                // The tag stores the group this nested adapter was built for, and the check above
                // compares against it on later binds.
                holder.get<RecyclerView>(R.id.itemRv).tag = groupPosition
                holder.get<RecyclerView>(R.id.itemRv).adapter =
                    GroupCourseTaskItemAdapter(
                        mContext,
                        mGroups[groupPosition].itemList,
                        onItemListener,
                        groupPosition,
                    )
            }
        } else {
            holder.setVisible(R.id.itemRv, View.GONE)
            // childPosition indexes listLesperiod directly. It stays in range because
            // getChildrenCount returned that list's size for this group.
            val entity = mGroups[groupPosition].listLesperiod!![childPosition]
            holder.setText(R.id.titleTv, entity.name)
            if (childPosition == 0)
                holder.setVisible(R.id.topView, View.INVISIBLE)
            else
                holder.setVisible(R.id.topView, View.VISIBLE)
            // Type "2" hides the subtitle without removing its space, and every other type shows
            // beginDate there.
            if (entity.type == "2") {
                holder.setVisible(R.id.subTitleTv, View.INVISIBLE)
            } else {
                holder.setText(R.id.subTitleTv, entity.beginDate)
                holder.setVisible(R.id.subTitleTv, View.VISIBLE)
            }
            val ll: ConstraintLayout = holder.get(R.id.itemLl)
            // The click listener is replaced on every bind, so it reports the positions of the
            // current bind.
            ll.setOnClickListener {
                if (onListener != null) {
                    onListener.clickItem(groupPosition, childPosition)
                }
            }
        }
    }


    fun isExpand(groupPosition: Int): Boolean {
        return mGroups!![groupPosition].isExpand
    }

    fun expandGroup(groupPosition: Int) {
        expandGroup(groupPosition, false)
    }

    /**
     * The flag is set before notifying because the adapter reads the new child count through
     * getChildrenCount. With animate the change is reported as an insertion of this group's
     * children, and without it the whole list is refreshed.
     */
    fun expandGroup(groupPosition: Int, animate: Boolean) {
        val entity = mGroups!![groupPosition]
        entity.isExpand = (true)
        if (animate) {
            notifyChildrenInserted(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    fun collapseGroup(groupPosition: Int) {
        collapseGroup(groupPosition, false)
    }

    /**
     * This mirrors expandGroup. The flag is cleared first, then the change is reported as a
     * removal of this group's children or as a full refresh.
     */
    fun collapseGroup(groupPosition: Int, animate: Boolean) {
        val entity = mGroups!![groupPosition]
        entity.isExpand = (false)
        if (animate) {
            notifyChildrenRemoved(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    /**
     * 组监听
     */
    interface OnClassGroupAdapterListener {
        /**
         * The empty default body lets implementers skip overriding clickItem.
         */
        fun clickItem(groupPosition: Int, childPosition: Int) {}
    }
}
