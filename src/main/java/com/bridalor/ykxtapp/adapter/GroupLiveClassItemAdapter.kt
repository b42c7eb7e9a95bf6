/*
 * Shows chapters as a two-level expandable list on top of GroupedRecyclerViewAdapter: each chapter
 * is a group with a header, and its lessons become child rows only while that chapter's isExpand
 * flag is true. The flag lives on the ItemDataBean objects themselves, so getChildrenCount, the
 * header arrow and the expand and collapse methods all read or write the same state. A header tap
 * toggles the flag, or hands the tap to the listener when the chapter has no lessons. A lesson tap
 * reports fatherPosition, chapter and lesson indices to the listener.
 */
package com.bridalor.ykxtapp.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.CourseTaskLesperiodBean
import com.bridalor.ykxtapp.entity.RespCourseTaskBean

/**
 * fatherPosition plays no part in layout and is passed unchanged to every listener callback. The
 * !! on mGroups is reached only from bind and click code, which a null list never triggers because
 * getGroupCount then returns 0.
 */
class GroupLiveClassItemAdapter(context: Context, private val mGroups: ArrayList<RespCourseTaskBean.DataBean.ItemDataBean>?,private val onListener: OnGroupLiveClassItemListener?,private val fatherPosition:Int): GroupedRecyclerViewAdapter(context)  {


    override fun getGroupCount(): Int {
        return mGroups?.size ?: 0
    }

    /**
     * A collapsed chapter reports zero children, so only its header is laid out. For example, a
     * chapter with 3 lessons gives 3 child rows when expanded and 0 when collapsed.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return if (isExpand(groupPosition)) {
            mGroups!![groupPosition].listLesperiod?.size ?: 0
        } else 0
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.item_course_live_lesson_group_list
    }

    override fun getFooterLayout(viewType: Int): Int {
        // Layout 0 is never inflated, because hasFooter returns false for every group.
        return 0
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.item_class_live_group_list_item
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        val entity = mGroups!![groupPosition] as RespCourseTaskBean.DataBean.ItemDataBean
        holder.setText(R.id.titleTv,if(!entity?.name.isNullOrEmpty())entity?.name.toString() else "")
        val ivState = holder!!.get<ImageView>(R.id.titleIv)
        // The top view is hidden only on the first chapter and the bottom view only on the last.
        // With 3 chapters, group 0 hides topView and group 2 hides bottomView.
        if(groupPosition == 0){
            holder.setVisible(R.id.topView, View.INVISIBLE)
        }else{
            holder.setVisible(R.id.topView, View.VISIBLE)
        }
        // The arrow turns 180 degrees while the chapter is expanded and returns to 0 when
        // collapsed.
        if (entity.isExpand) {
            ivState.rotation = 180.0f
        } else {
            ivState.rotation = 0.0f
        }
        if(groupPosition == mGroups!!.size-1){
            holder.setVisible(R.id.bottomView, View.INVISIBLE)
        }else{
            holder.setVisible(R.id.bottomView, View.VISIBLE)
        }
        val layout=holder.get<ConstraintLayout>(R.id.itemLl)
        layout.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                // The flag is read again when the tap happens, not at bind time, so a tap always
                // toggles the current state.
                if(mGroups!![groupPosition].isExpand){
                    collapseGroup(groupPosition, false)
                }else{
                    // A chapter without lessons is reported to the listener instead of being expanded
                    if(mGroups!![groupPosition].listLesperiod==null||mGroups!![groupPosition].listLesperiod.isEmpty()){
                        onListener?.chapterClickItem(fatherPosition,groupPosition)
                    }else{
                        expandGroup(groupPosition, false)
                    }
                }
            }
        })
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {

    }

    override fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        // itemRv is hidden in every lesson row.
        holder.setVisible(R.id.itemRv, View.GONE)
        val entity = mGroups!![groupPosition].listLesperiod[childPosition] as CourseTaskLesperiodBean
        holder.setText(R.id.titleTv,entity.name)
        // isCheck picks the highlight colours for both texts and shows selectIv. Otherwise the
        // default colours are used and the icon is removed.
        if (entity.isCheck){
            holder.setTextColor(R.id.titleTv,Color.parseColor("#ff4e00"))
            holder.setTextColor(R.id.timeTv,Color.parseColor("#ff4e00"))
            holder.setVisible(R.id.selectIv,View.VISIBLE)
        }else{
            holder.setTextColor(R.id.titleTv,Color.parseColor("#2f2f2f"))
            holder.setTextColor(R.id.timeTv,Color.parseColor("#9c9c9c"))
            holder.setVisible(R.id.selectIv,View.GONE)
        }
        if(childPosition == 0){
            holder.setVisible(R.id.topView, View.INVISIBLE)
        }else{
            holder.setVisible(R.id.topView, View.VISIBLE)
        }
        // Lessons of type "2" hide the time text. Every other type shows beginDate.
        if(entity.type=="2"){
            holder.setVisible(R.id.timeTv,View.INVISIBLE)
        }else{
            holder.setText(R.id.timeTv,entity.beginDate)
            holder.setVisible(R.id.timeTv,View.VISIBLE)
        }

        val layout=holder.get<ConstraintLayout>(R.id.itemLl)
        layout.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                if (onListener!=null){
                    onListener!!.courseClickItem(fatherPosition,groupPosition,childPosition)
                }
            }
        })
    }


    fun isExpand(groupPosition: Int): Boolean {
        val entity = mGroups!![groupPosition] as RespCourseTaskBean.DataBean.ItemDataBean
        return entity.isExpand
    }

    @JvmOverloads
    fun expandGroup(groupPosition: Int,animate:Boolean=false) {
        mGroups!![groupPosition].isExpand = true
        if (animate) {
            notifyChildrenInserted(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    @JvmOverloads
    fun collapseGroup(groupPosition: Int,animate:Boolean=false) {
        mGroups!![groupPosition].isExpand=false
        if (animate) {
            notifyChildrenRemoved(groupPosition)
        } else {
            notifyDataChanged()
        }
    }


    /**
     * Both callbacks have empty default bodies, so an implementer overrides only the ones it
     * needs.
     */
    public interface OnGroupLiveClassItemListener{
        fun chapterClickItem(fatherPosition:Int,chapterPosition:Int){}
        fun courseClickItem(fatherPosition:Int,chapterPosition:Int,coursePosition:Int){}
    }


}
