/*
 * Shows a list of chapters as group headers, each with its lessons as children, inside a grouped
 * RecyclerView. Each chapter bean's isExpand flag is the only expansion state, and
 * getChildrenCount reports lessons only while that flag is set. Clicking a header flips the flag
 * through expandGroup or collapseGroup and refreshes the list. If the chapter has no lessons, the
 * click goes to the listener instead. Every listener call also passes fatherPosition, which this
 * adapter never uses for layout.
 */
package com.bridalor.ykxtapp.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespCourseTaskBean

/**
 * A null mGroups gives zero groups, but the bind and expand methods use !!, so they assume the
 * list is present.
 */
class GroupCourseTaskItemAdapter(    context: Context?, private val mGroups: ArrayList<RespCourseTaskBean.DataBean.ItemDataBean>?,
                                     private val onListener: OnClassGroupItemAdapterListener?,private val fatherPosition:Int
) : GroupedRecyclerViewAdapter(context) {

    override fun getGroupCount(): Int {
        return mGroups?.size ?: 0
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A collapsed group reports zero children, so setting isExpand and notifying is enough to
        // hide or show its lessons.
        return if (isExpand(groupPosition)) mGroups!![groupPosition].listLesperiod?.size ?: 0 else 0
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.item_course_task_lesson_group_list
    }

    override fun getFooterLayout(viewType: Int): Int {
        return 0
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.item_class_task_group_list_item
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        val entity: RespCourseTaskBean.DataBean.ItemDataBean = mGroups!![groupPosition]
        holder.setText(R.id.tvTitle, entity.name?:"")
        val ivState = holder.get<ImageView>(R.id.titleIv)
        // The first header hides its top connector and the last hides its bottom one; with three
        // groups, group 2 keeps topView but hides bottomView.
        if(groupPosition==0){
            holder.setVisible(R.id.topView,View.INVISIBLE)
        }else{
            holder.setVisible(R.id.topView,View.VISIBLE)
        }
        // The arrow points down (180°) while expanded and returns to 0° when collapsed.
        if (entity.isExpand) {
            ivState.rotation = 180f
        } else {
            ivState.rotation = 0f
        }

        if(groupPosition!=mGroups.size-1){
            holder.setVisible(R.id.bottomView,View.VISIBLE)
        }else{
            holder.setVisible(R.id.bottomView,View.INVISIBLE)
        }

        val constTitle: ConstraintLayout = holder.get<ConstraintLayout>(R.id.itemLl) as ConstraintLayout
        constTitle.setOnClickListener(View.OnClickListener {

            // The click reads the flag at click time, not the bound entity, and both branches call
            // without animation, so the whole list refreshes.
            if (mGroups[groupPosition].isExpand) {
                collapseGroup(groupPosition,false)
            }else{
                // A chapter with a null or empty lesson list is never expanded; its click goes to
                // chapterClickItem instead.
                if (mGroups[groupPosition].listLesperiod != null && mGroups[groupPosition].listLesperiod!!.isNotEmpty()) {
                    expandGroup(groupPosition,false)
                }else{
                    if (onListener != null) {
                        onListener!!.chapterClickItem(fatherPosition,groupPosition)
                    }
                }
            }

        })
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {
    }

    override fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        // The nested list view in the child layout is always hidden here.
        holder.setVisible(R.id.itemRv,View.GONE)
        val entity = mGroups!![groupPosition].listLesperiod!![childPosition]
        holder.setText(R.id.tvTitle, entity.name)
        if(childPosition==0){
            holder.setVisible(R.id.topView,View.INVISIBLE)
        }else{
            holder.setVisible(R.id.topView,View.VISIBLE)
        }

        // Lessons of type "2" leave the time slot invisible but keep its space; other types show
        // beginDate.
        if (entity.type == "2") {
            holder.setVisible(R.id.tvTime,View.INVISIBLE)
        } else {
            holder.setText(R.id.tvTime,entity.beginDate)
            holder.setVisible(R.id.tvTime,View.VISIBLE)
        }

        val constTitle: ConstraintLayout = holder.get<ConstraintLayout>(R.id.itemLl) as ConstraintLayout
        constTitle.setOnClickListener {
            if (onListener != null) {
                onListener!!.courseClickItem(fatherPosition,groupPosition, childPosition)
            }
        }
    }

    fun isExpand(groupPosition: Int): Boolean {
        return mGroups!![groupPosition].isExpand
    }

    /**
     * 展开一个组
     *
     * @param groupPosition
     * @param animate
     */
    @JvmOverloads
    fun expandGroup(groupPosition: Int, animate: Boolean = false) {
        // The flag is set before notifying because both refresh paths read the child count from
        // it.
        mGroups!![groupPosition].isExpand = true
        if (animate) {
            notifyChildrenInserted(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    @JvmOverloads
    fun collapseGroup(groupPosition: Int, animate: Boolean = false) {
        mGroups!![groupPosition].isExpand = false
        if (animate) {
            notifyChildrenRemoved(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    /**
     * Both callbacks have empty default bodies, so an implementer overrides only the one it needs.
     */
    interface OnClassGroupItemAdapterListener {
        fun chapterClickItem(fatherPosition:Int,chapterPosition: Int){}
        fun courseClickItem(fatherPosition:Int,chapterPosition: Int, coursePosition: Int){}
    }

}
