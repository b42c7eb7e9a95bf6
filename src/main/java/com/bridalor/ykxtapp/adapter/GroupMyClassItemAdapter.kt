/*
 * Shows a list of chapters as groups and their lessons as child rows in a grouped RecyclerView,
 * with progress, homework status and action buttons on each lesson row. Whether a chapter is open
 * is stored on the chapter bean itself in isExpand. getChildrenCount reports no rows for a closed
 * chapter, so expanding or collapsing only flips that flag and notifies the adapter. Each click is
 * passed to the listener with the constructor's fatherPosition plus the chapter and lesson
 * positions. Only getGroupCount tolerates a null mGroups; the other methods dereference it with
 * !!.
 */
package com.bridalor.ykxtapp.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespCourseTaskBean

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * fatherPosition is never changed here; it is passed unchanged as the first argument of every
 * listener callback.
 */
class GroupMyClassItemAdapter(
    context: Context,
    private val mGroups: ArrayList<RespCourseTaskBean.DataBean.ItemDataBean>?,
    private val onListener: OnClassGroupItemAdapterListener?,
    private val fatherPosition: Int
) :
    GroupedRecyclerViewAdapter(context) {

    /**
     * Every callback has an empty default body, so an implementer overrides only the events it
     * cares about.
     */
    interface OnClassGroupItemAdapterListener {
        fun chapterClickItem(fatherPosition: Int, chapterPosition: Int) {}
        fun courseClickItem(fatherPosition: Int, chapterPosition: Int, coursePosition: Int) {}
        fun itemMoreClick(fatherPosition: Int, chapterPosition: Int, coursePosition: Int) {}
        fun itemCoursewareClick(fatherPosition: Int, chapterPosition: Int, coursePosition: Int) {}
        fun itemHomeClick(fatherPosition: Int, chapterPosition: Int, coursePosition: Int) {}
    }

    override fun getGroupCount(): Int {
        return mGroups?.size ?: 0
    }

    /**
     * A closed chapter reports zero lessons. An open chapter whose listLesperiod is null also
     * reports zero.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return if (isExpand(groupPosition)) {
            mGroups!![groupPosition].listLesperiod?.size?:0
        } else {
            0
        }
    }

    /**
     * Every chapter gets a header row and none gets a footer, so the footer layout and bind
     * methods below are never used.
     */
    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.item_myclass_list_item
    }

    override fun getFooterLayout(viewType: Int): Int {
        return 0
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.item_myclass_list_lesson_asd_item
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        val item = mGroups!![groupPosition]
        holder.setText(R.id.tv_title, item.name ?: "")
        val ivHeader = holder.get<ImageView>(R.id.titleIv)
        // The arrow is rotated 180 degrees while the chapter is open and 0 while it is closed; the
        // rotation is set both ways because header holders are recycled.
        if (item.isExpand) {
            ivHeader.rotation = 180f
        } else {
            ivHeader.rotation = 0f
        }
        val itemLl = holder.get<ConstraintLayout>(R.id.itemLl)
        // A click on a chapter with lessons toggles it open or closed. A closed chapter with no
        // lessons cannot open, so the click goes to chapterClickItem instead.
        itemLl.setOnClickListener {
            if (mGroups!![groupPosition].isExpand) {
                collapseGroup(groupPosition)
            } else {
                if (mGroups[groupPosition].listLesperiod != null && mGroups[groupPosition].listLesperiod.isNotEmpty()) {
                    expandGroup(groupPosition)
                } else {
                    onListener?.chapterClickItem(fatherPosition, groupPosition)
                }
            }
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {}

    override fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        // The color and itemRv visibility are reset on every bind because holders are recycled;
        // the showTag branch below may set the color again.
        holder.setTextColor(R.id.classHourTv,Color.parseColor("#ff4e00"))
        holder.setVisible(R.id.itemRv, View.GONE)
        val entity = mGroups!![groupPosition].listLesperiod[childPosition]
        holder.setText(R.id.tv_title, entity.name)
        // The value 4 is View.INVISIBLE, so the intro line keeps its space but shows nothing for
        // type "2".
        if (entity.type == "2") {
            holder.setVisible(R.id.tv_intro, 4)
        } else {
            // With beginDate A and endDate B the text is "A-B". With only A it is "A-", with only
            // B it is "B", and with neither it is empty.
            val startTime = entity.beginDate?.let { "${entity.beginDate}-" } ?: ""
            val endTime = entity.endDate?.let { entity.endDate } ?: ""
            holder.setText(R.id.tv_intro, "$startTime$endTime")
            holder.setVisible(R.id.tv_intro, View.VISIBLE)
        }

        val classHourPb = holder.get<ProgressBar>(R.id.classHourBar)
        val percentIntKHour = (entity.percentage?.run {
            isNotBlank() && this.toDouble() > 0
        }?.takeIf { it }?.let{
            BigDecimal(entity.percentage!!.toDouble() * 100).setScale(0, RoundingMode.HALF_UP).toInt()
        }) ?: 0
        classHourPb.progress = percentIntKHour
        // The same scaling produces the label, so "0.456" is shown as "46%" and anything not above
        // zero as "0%".
        val percentStrKHour = (entity.percentage?.let{
            it.isNotBlank() && it.toDouble() > 0
        })?.takeIf { it }?.let {
            "${BigDecimal(entity.percentage!!.toDouble() * 100).setScale(0,RoundingMode.HALF_UP)}%"
        }?: "0%"
        holder.setText(R.id.classHourNumTv,percentStrKHour)
        // For types 1, 4, 5 and 6, status "30" and "40" share one icon and every other status gets
        // the other icon. Type "2" has its own icon, and any other type sets no icon here.
        if (entity.type == "1" || entity.type == "5" || entity.type == "4" || entity.type == "6") {
            //直播录播
            if (entity.status == "20") {
                holder.setImageResource(R.id.iv_state, R.drawable.icon_state_ffj)
            } else if (entity.status == "30") {
                holder.setImageResource(R.id.iv_state, R.drawable.icon_state_one_ff)
            } else if (entity.status == "40") {
                holder.setImageResource(R.id.iv_state, R.drawable.icon_state_one_ff)
            } else {
                holder.setImageResource(R.id.iv_state, R.drawable.icon_state_ffj)
            }
        } else if (entity.type == "2") {
            //图文类型
            holder.setImageResource(R.id.iv_state, R.drawable.icon_state_ffe)
        }

        // Homework labels are set per workStatus; a null or unlisted status falls back to the
        // default label.
        entity.workStatus?.let {
            when (entity.workStatus) {
                "1" -> holder.setText(R.id.homeWork, "课后作业")
                "2" -> holder.setText(R.id.homeWork, "作业-待批阅")
                "3" -> holder.setText(R.id.homeWork, "作业-批阅中")
                "4" -> holder.setText(R.id.homeWork, "作业-已批阅")
                else -> holder.setText(R.id.homeWork, "课后作业")
            }
        } ?: holder.setText(R.id.homeWork, "课后作业")
        // Homework progress uses the same fraction-to-percent rounding, for example "0.5" gives
        // 50. A null or empty value sets the bar to 0.
        val workProgress = entity.workProgress
        if (workProgress != null && workProgress.isNotEmpty()) {
            val taskBar = holder.get<ProgressBar>(R.id.taskBar)
            val percentIntHome = BigDecimal(workProgress.toDouble() * 100).setScale(0, RoundingMode.HALF_UP).toInt()
            taskBar.progress = percentIntHome
        } else {
            val taskBar = holder.get<ProgressBar>(R.id.taskBar)
            taskBar.progress = 0
        }
        // The label shows "0%" unless workProgress parses to a value above zero.
        val homeNum = (entity.workProgress?.let {
            it.isNotEmpty() && it.toDouble() > 0
        })?.takeIf { it }?.let {
            "${BigDecimal(entity.workProgress!!.toDouble() * 100).setScale(0,RoundingMode.HALF_UP)}%"
        }?: "0%"
        holder.setText(R.id.taskNumTv,homeNum)
        //0隐藏，1显示
        if (entity.showTag == 0){
            holder.setVisible(R.id.classHourBar,View.GONE)
            holder.setVisible(R.id.classHourHintTv,View.GONE)
            holder.setVisible(R.id.classHourNumTv,View.GONE)
            holder.setVisible(R.id.classHourTv,View.GONE)
            holder.setVisible(R.id.taskBar,View.GONE)
            holder.setVisible(R.id.taskHintTv,View.GONE)
            holder.setVisible(R.id.taskNumTv,View.GONE)
            holder.setVisible(R.id.homeWork,View.GONE)
            holder.setVisible(R.id.moreLl,View.VISIBLE)
        }else{
            holder.setVisible(R.id.moreLl,View.GONE)
            // This compares the raw percentage with 100, not the scaled value. Once it reaches
            // 100, the bar and number are swapped for the hint text and the label turns grey.
            if (entity.percentage != null && entity.percentage!!.isNotBlank() && entity.percentage!!.toDouble() >= 100){
                holder.setVisible(R.id.classHourBar,View.GONE)
                holder.setVisible(R.id.classHourHintTv,View.VISIBLE)
                holder.setVisible(R.id.classHourNumTv,View.GONE)
                holder.setVisible(R.id.classHourTv,View.VISIBLE)
                holder.setTextColor(R.id.classHourTv,Color.parseColor("#9c9c9c"))
            }else{
                holder.setVisible(R.id.classHourBar,View.VISIBLE)
                holder.setVisible(R.id.classHourHintTv,View.GONE)
                holder.setVisible(R.id.classHourNumTv,View.VISIBLE)
                holder.setVisible(R.id.classHourTv,View.VISIBLE)
                holder.setTextColor(R.id.classHourTv,Color.parseColor("#ff4e00"))
            }

            // A null workStatus or "0" hides the whole homework section, including the homeWork
            // button.
            if (entity.workStatus == null || entity.workStatus == "0"){
                holder.setVisible(R.id.taskBar,View.GONE)
                holder.setVisible(R.id.taskHintTv,View.GONE)
                holder.setVisible(R.id.homeWork,View.GONE)
                holder.setVisible(R.id.taskNumTv,View.GONE)
            }else{
                // Only a workProgress strictly above 100 switches to the finished style: hint
                // shown, bar and number hidden, label grey.
                if (entity.workProgress != null && entity.workProgress!!.isNotEmpty() && entity.workProgress!!.toDouble() > 100){
                    holder.setVisible(R.id.taskBar,View.GONE)
                    holder.setVisible(R.id.taskHintTv,View.VISIBLE)
                    holder.setVisible(R.id.homeWork,View.VISIBLE)
                    holder.setVisible(R.id.taskNumTv,View.GONE)
                    holder.setTextColor(R.id.homeWork,Color.parseColor("#9c9c9c"))
                }else{
                    holder.setVisible(R.id.taskBar,View.VISIBLE)
                    holder.setVisible(R.id.taskHintTv,View.GONE)
                    holder.setVisible(R.id.homeWork,View.VISIBLE)
                    holder.setVisible(R.id.taskNumTv,View.VISIBLE)
                    holder.setTextColor(R.id.homeWork,Color.parseColor("#ff4e00"))
                }
            }
        }

        // 如果没有图文则隐藏，有图文就显示
        if (entity.isExistDoc == null || entity.isExistDoc != "1"){
            // The courseware button is shown only when isExistDoc is exactly "1".
            holder.setVisible(R.id.coursewareLl,View.GONE)
        }else{
            holder.setVisible(R.id.coursewareLl,View.VISIBLE)
        }
        // Listeners are set on every bind, which replaces the ones left on a recycled holder, so
        // the captured positions always match this row.
        val itemLl = holder.get<ConstraintLayout>(R.id.itemLl)
        itemLl.setOnClickListener {
            onListener?.courseClickItem(fatherPosition, groupPosition, childPosition)
        }
        val moreLl = holder.get<LinearLayout>(R.id.moreLl)
        moreLl.setOnClickListener {
            onListener?.itemMoreClick(fatherPosition, groupPosition, childPosition)
        }
        val coursewareLl = holder.get<LinearLayout>(R.id.coursewareLl)
        coursewareLl.setOnClickListener {
            onListener?.itemCoursewareClick(fatherPosition, groupPosition, childPosition)
        }
        val homeWork = holder.get<TextView>(R.id.homeWork)
        homeWork.setOnClickListener {
            onListener?.itemHomeClick(fatherPosition, groupPosition, childPosition)
        }
    }


    /**
     * Reads the flag from the chapter bean; mGroups must not be null.
     */
    fun isExpand(position: Int): Boolean {
        return mGroups!![position].isExpand
    }

    /**
     * JvmOverloads makes the default animate value available to Java callers. The flag is set
     * before notifying because the library asks getChildrenCount how many rows were inserted. When
     * animate is false, the whole list is rebound instead.
     */
    @JvmOverloads
    fun expandGroup(position: Int, animate: Boolean = false) {
        mGroups!![position].isExpand = true
        if (animate) {
            notifyChildrenInserted(position)
        } else {
            notifyDataChanged()
        }
    }

    /**
     * Mirrors expandGroup: it clears the flag, then either animates the lesson rows away or
     * rebinds everything, which also turns the header arrow back.
     */
    @JvmOverloads
    fun collapseGroup(position: Int, animate: Boolean = false) {
        mGroups!![position].isExpand = false
        if (animate) {
            notifyChildrenRemoved(position)
        } else {
            notifyDataChanged()
        }
    }
}
