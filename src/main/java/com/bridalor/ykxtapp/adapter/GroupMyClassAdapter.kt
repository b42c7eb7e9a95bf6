/*
 * Shows course records as a grouped list, one group per record. Each group has a header with the
 * record name and an arrow that turns with the record's own isExpand flag. When a record's
 * isChapter is "1", the group gets one child that hosts a nested GroupMyClassItemAdapter over
 * itemList. Otherwise the group gets one lesson row per listLesperiod entry, with class and
 * homework progress, a homework status label and a courseware entry. expandGroup and collapseGroup
 * change the flag on the record and then notify the adapter, and row clicks are passed to
 * OnClassGroupAdapterListener as group and child positions.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespCourseTaskBean
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 我的课程
 *
 */
class GroupMyClassAdapter(
    context: Context?, private val mGroups: ArrayList<RespCourseTaskBean.DataBean.RecordsBean>?,
    private val onListener: OnClassGroupAdapterListener?,
    private val onItemListener: GroupMyClassItemAdapter.OnClassGroupItemAdapterListener?
) :
    GroupedRecyclerViewAdapter(context) {
    /**
     * A null list counts as zero groups, so an adapter built with null shows nothing.
     */
    override fun getGroupCount(): Int {
        return mGroups?.size ?: 0
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A collapsed group reports no children. A chapter group has exactly one child whenever
        // itemList is non-null, even an empty one, because that child is the nested list. Any
        // other group has one child per listLesperiod entry, or none when that list is null.
        return if (isExpand(groupPosition)) {
            if (mGroups!![groupPosition].isChapter != null && mGroups[groupPosition].isChapter == "1") {
                if (mGroups[groupPosition].itemList != null) 1 else 0
            } else {
                if (mGroups[groupPosition].listLesperiod != null) mGroups[groupPosition].listLesperiod!!.size else 0
            }
        } else 0
    }

    /**
     * Every group draws a header and none draws a footer.
     */
    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.item_myclass_group_list
    }

    override fun getFooterLayout(viewType: Int): Int {
        return 0
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.item_myclass_list_lesson_item
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        val entity = mGroups!![groupPosition]
        holder.setText(R.id.item_myclass_list_item_name, if (entity.name != null) entity.name else "")
        val ivState = holder.get<View>(R.id.titleIv) as ImageView
        // The arrow is rotated 180 degrees while the record is expanded and 0 while it is
        // collapsed, so it follows the flag on each rebind.
        if (entity.isExpand) {
            ivState.rotation = 180f
        } else {
            ivState.rotation = 0f
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {}

    override fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        // One child layout serves both kinds of group. Chapter groups show the nested RecyclerView
        // (0 is View.VISIBLE) and hide the lesson layout.
        if (mGroups!![groupPosition].isChapter != null && mGroups[groupPosition].isChapter == "1") {
            holder.setVisible(R.id.itemRv, 0)
            holder.setVisible(R.id.itemLl, View.GONE)
            (holder.get<View>(R.id.itemRv) as RecyclerView).layoutManager = LinearLayoutManager(mContext)
            // The existing nested adapter is kept and refreshed only when both view tags still
            // match. The keyed tag must equal this group index, and the plain tag must be the very
            // same itemList instance (===). A recycled holder from another group therefore fails
            // the check and gets a new adapter.
            if ((holder.get<View>(R.id.itemRv) as RecyclerView).adapter != null
                && (holder.get<View>(R.id.itemRv) as RecyclerView).getTag(R.id.itemRv) == groupPosition
                && (holder.get<View>(R.id.itemRv) as RecyclerView).tag === mGroups[groupPosition].itemList
            ) {
                ((holder.get<View>(R.id.itemRv) as RecyclerView).adapter as GroupMyClassItemAdapter).notifyDataChanged()
            } else {
                (holder.get<View>(R.id.itemRv) as RecyclerView).setTag(R.id.itemRv, groupPosition)
                (holder.get<View>(R.id.itemRv) as RecyclerView).tag = mGroups[groupPosition].itemList
                (holder.get<View>(R.id.itemRv) as RecyclerView).adapter =
                    GroupMyClassItemAdapter(mContext, mGroups[groupPosition].itemList, onItemListener, groupPosition)
            }
        } else {
            // Recycled rows may keep the grey set further down, so the default color is restored
            // first. The showTag branch below may override it.
            holder.setTextColor(R.id.classHourTv, Color.parseColor("#ff4e00"))
            // 8 is View.GONE. This hides the nested list that a chapter bind may have left
            // visible.
            holder.setVisible(R.id.itemRv, 8)
            holder.setVisible(R.id.itemLl, 0)
            // listLesperiod is non-null here, because getChildrenCount gives a non-chapter group
            // children only when that list exists.
            val entity = mGroups[groupPosition].listLesperiod!![childPosition]
            holder.setText(R.id.item_myclass_list_lesson_item_name, entity.name)
            // For type "2" the time is made INVISIBLE rather than GONE, so its space stays. For
            // other types a missing beginDate drops the date and its dash, so a row with only
            // endDate shows just that date.
            if (entity.type == "2") {
                holder.setVisible(R.id.item_myclass_list_lesson_item_item_time, View.INVISIBLE)
            } else {
                holder.setText(
                    R.id.item_myclass_list_lesson_item_item_time,
                    (if (entity.beginDate != null) entity.beginDate + "-" else "") + if (entity.endDate != null) entity.endDate else ""
                )
                holder.setVisible(R.id.item_myclass_list_lesson_item_item_time, View.VISIBLE)
            }
            //上课进度
            var classHour = 0.0
            // percentage is a string fraction scaled by 100. A null, blank or non-positive value
            // leaves the bar at 0. For example, "0.456" gives 45.6, which HALF_UP rounds to 46.
            if (entity.percentage != null && !entity.percentage!!.isBlank() && entity.percentage!!
                    .toDouble() > 0
            ) {
                classHour = entity.percentage!!
                    .toDouble() * 100
            }
            (holder.get<View>(R.id.classHourBar) as ProgressBar).progress =
                BigDecimal(classHour).setScale(0, RoundingMode.HALF_UP).toInt()
            // The label follows the same rule as the bar. For example, "0.125" gives 12.5, which
            // becomes "13%".
            var classHourStr = "0%"
            if (entity.percentage != null && !entity.percentage!!.isBlank() && entity.percentage!!
                    .toDouble() > 0
            ) {
                classHourStr =
                    BigDecimal(entity.percentage!!.toDouble() * 100).setScale(0, RoundingMode.HALF_UP)
                        .toString() + "%"
            }
            holder.setText(R.id.classHourNumTv, classHourStr)
            // Types 1, 4, 5 and 6 pick an icon by status. Status "30" and "40" share one icon,
            // while "20" and every other status share another. Type "2" has its own icon. Any
            // other type leaves whatever icon the recycled view already held.
            if (entity.type == "1" || entity.type == "5" || entity.type == "4" || entity.type == "6") {
                if (entity.status == "20") {
                    holder.setImageResource(R.id.item_myclass_list_lesson_item_type_iv, R.drawable.icon_state_ffj)
                } else if (entity.status == "30") {
                    holder.setImageResource(R.id.item_myclass_list_lesson_item_type_iv, R.drawable.icon_state_one_ff)
                } else if (entity.status == "40") {
                    holder.setImageResource(R.id.item_myclass_list_lesson_item_type_iv, R.drawable.icon_state_one_ff)
                } else {
                    holder.setImageResource(R.id.item_myclass_list_lesson_item_type_iv, R.drawable.icon_state_ffj)
                }
            } else if (entity.type == "2") {
                holder.setImageResource(R.id.item_myclass_list_lesson_item_type_iv, R.drawable.icon_state_ffe)
            }
            // A null or unlisted workStatus falls back to the same default homework label as "1".
            if (entity.workStatus != null) {
                when (entity.workStatus) {
                    "1" -> holder.setText(R.id.homeWork, "课后作业")
                    "2" -> holder.setText(R.id.homeWork, "作业-待批阅")
                    "3" -> holder.setText(R.id.homeWork, "作业-批阅中")
                    "4" -> holder.setText(R.id.homeWork, "作业-已批阅")
                    else -> holder.setText(R.id.homeWork, "课后作业")
                }
            } else {
                holder.setText(R.id.homeWork, "课后作业")
            }
            // The bar only checks that workProgress is non-empty, then scales by 100 with HALF_UP.
            // For example, "0.5" gives 50.
            if (entity.workProgress != null && entity.workProgress!!.isNotEmpty()) {
                (holder.get<View>(R.id.taskBar) as ProgressBar).progress =
                    BigDecimal(
                        entity.workProgress!!.toDouble() * 100
                    ).setScale(0, RoundingMode.HALF_UP).toInt()
            } else {
                (holder.get<View>(R.id.taskBar) as ProgressBar).progress = 0
            }
            // The label reads "0%" unless workProgress is present, non-blank and positive.
            var workProgressStr = "0%"
            if (entity.workProgress != null && !entity.workProgress!!.isBlank() && entity.workProgress!!
                    .toDouble() > 0
            ) {
                workProgressStr =
                    BigDecimal(
                        entity.workProgress!!.toDouble() * 100
                    ).setScale(0, RoundingMode.HALF_UP).toString() + "%"
            }
            holder.setText(R.id.taskNumTv, workProgressStr)
            //进度是否显示
            if (entity.showTag == 0) {
                holder.setVisible(R.id.classHourBar, View.GONE)
                holder.setVisible(R.id.classHourHintTv, View.GONE)
                holder.setVisible(R.id.classHourNumTv, View.GONE)
                holder.setVisible(R.id.classHourTv, View.GONE)
                holder.setVisible(R.id.taskBar, View.GONE)
                holder.setVisible(R.id.taskHintTv, View.GONE)
                holder.setVisible(R.id.taskNumTv, View.GONE)
                holder.setVisible(R.id.homeWork, View.GONE)
                holder.setVisible(R.id.item_myclass_list_lesson_item_more_ll, View.VISIBLE)
            } else {
                holder.setVisible(R.id.item_myclass_list_lesson_item_more_ll, View.GONE)
                //上课进度
                if (entity.percentage != null && !entity.percentage!!.isBlank()
                    && entity.percentage!!.toDouble() >= 100
                ) {
                    holder.setVisible(R.id.classHourBar, View.GONE)
                    holder.setVisible(R.id.classHourHintTv, View.VISIBLE)
                    holder.setVisible(R.id.classHourNumTv, View.GONE)
                    holder.setVisible(R.id.classHourTv, View.VISIBLE)
                    holder.setTextColor(R.id.classHourTv, Color.parseColor("#9c9c9c"))
                } else {
                    holder.setVisible(R.id.classHourBar, View.VISIBLE)
                    holder.setVisible(R.id.classHourHintTv, View.GONE)
                    holder.setVisible(R.id.classHourNumTv, View.VISIBLE)
                    holder.setVisible(R.id.classHourTv, View.VISIBLE)
                    holder.setTextColor(R.id.classHourTv, Color.parseColor("#ff4e00"))
                }
                //作业
                if (entity.workStatus != null && entity.workStatus != "0") {
                    if (entity.workProgress != null && !entity.workProgress!!.isBlank() && entity.workProgress!!
                            .toDouble() > 100
                    ) {
                        holder.setVisible(R.id.taskBar, View.GONE)
                        holder.setVisible(R.id.taskHintTv, View.VISIBLE)
                        holder.setVisible(R.id.homeWork, View.VISIBLE)
                        holder.setVisible(R.id.taskNumTv, View.GONE)
                        holder.setTextColor(R.id.homeWork, Color.parseColor("#9c9c9c"))
                    } else {
                        holder.setVisible(R.id.taskBar, View.VISIBLE)
                        holder.setVisible(R.id.taskHintTv, View.GONE)
                        holder.setVisible(R.id.homeWork, View.VISIBLE)
                        holder.setVisible(R.id.taskNumTv, View.VISIBLE)
                        holder.setTextColor(R.id.homeWork, Color.parseColor("#ff4e00"))
                    }
                } else {
                    holder.setVisible(R.id.taskBar, View.GONE)
                    holder.setVisible(R.id.taskHintTv, View.GONE)
                    holder.setVisible(R.id.homeWork, View.GONE)
                    holder.setVisible(R.id.taskNumTv, View.GONE)
                }
            }
            //是否有课件
            if (entity.isExistDoc != null && entity.isExistDoc == "1") {
                holder.setVisible(R.id.coursewareLl, View.VISIBLE)
            } else {
                holder.setVisible(R.id.coursewareLl, View.GONE)
            }
            // Listeners are set again on every bind, so each one captures the positions of the
            // row's current data. Each listener does nothing when onListener is null.
            val layout = holder.get<View>(R.id.itemLl) as ConstraintLayout
            layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (onListener != null) {
                        onListener.clickItem(groupPosition, childPosition)
                    }
                }
            })
            val moreLl = holder.get<View>(R.id.item_myclass_list_lesson_item_more_ll) as LinearLayout
            moreLl.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (onListener != null) {
                        onListener.clickMore(groupPosition, childPosition)
                    }
                }
            })
            val coursewareLl = holder.get<View>(R.id.coursewareLl) as LinearLayout
            coursewareLl.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (onListener != null) {
                        onListener.clickCourseware(groupPosition, childPosition)
                    }
                }
            })
            val homeWork = holder.get<View>(R.id.homeWork) as TextView
            homeWork.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (onListener != null) {
                        onListener.clickHomeWork(groupPosition, childPosition)
                    }
                }
            })
        }
    }

    /**
     * The expansion state lives on the record itself, so it is kept when the adapter is rebuilt
     * over the same list.
     */
    fun isExpand(groupPosition: Int): Boolean {
        return mGroups!![groupPosition].isExpand
    }

    /**
     * 展开一个分组
     *
     * @param groupPosition 组位置
     */
    @JvmOverloads
    fun expandGroup(groupPosition: Int, animate: Boolean = false) {
        // The flag is set before the notify call, so getChildrenCount already reflects the
        // expanded state. With animate, only this group's children are reported as inserted.
        // Without it, the whole adapter is refreshed.
        mGroups!![groupPosition].isExpand = true
        if (animate) {
            notifyChildrenInserted(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    /**
     * 收起一个分组
     *
     * @param groupPosition 组位置
     */
    @JvmOverloads
    fun collapseGroup(groupPosition: Int, animate: Boolean = false) {
        // This mirrors expandGroup. The flag is cleared first, then the group's children are
        // reported as removed, or the whole adapter is refreshed.
        mGroups!![groupPosition].isExpand = false
        if (animate) {
            notifyChildrenRemoved(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the clicks it
     * handles. childPosition is the index into that group's listLesperiod.
     */
    interface OnClassGroupAdapterListener {
        fun clickItem(groupPosition: Int, childPosition: Int) {}
        fun clickMore(groupPosition: Int, childPosition: Int) {}
        fun clickCourseware(groupPosition: Int, childPosition: Int) {}
        fun clickHomeWork(groupPosition: Int, childPosition: Int) {}
    }
}
