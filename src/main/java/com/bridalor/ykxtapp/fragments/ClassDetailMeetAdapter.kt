/*
 * Binds each course record of a class-detail list, either as a collapsible section with a check
 * icon, title and lesson list, or, when the fragment's spuType is "8", as an always-open block
 * with no header. The record's isCheck flag picks the icon and whether the body is shown, so
 * changing that flag and rebinding the row opens or closes the section. Each record's lesson
 * periods go into a nested ClassDetailItemAdapter placed in the row's courseRv. That inner adapter
 * receives this adapter, the row position and the record.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.ClassCourseBean

class ClassDetailMeetAdapter(
    val fragment: ClassDetailMeetFragment,
    datas: Collection<ClassCourseBean.DataBean.RecordsBean>?,
    layoutResId: Int,
    items: AdapterView.OnItemClickListener?
) : BaseRecyclerAdapter<ClassCourseBean.DataBean.RecordsBean>(datas, layoutResId, items) {

    override fun onBindViewHolder(
        holder: SmartViewHolder?,
        model: ClassCourseBean.DataBean.RecordsBean?,
        position: Int
    ) {
        // For spuType "8", the header is hidden and the body is always shown, whatever isCheck
        // holds.
        if (fragment.spuType == "8") {
            holder?.findViewById<View>(R.id.titleLl)?.visibility = View.GONE
            holder?.findViewById<View>(R.id.itemLl)?.visibility = View.VISIBLE
        } else {
            holder?.findViewById<View>(R.id.titleLl)?.visibility = View.VISIBLE
            // The model is asserted non-null here, so a null record throws on this path.
            if (model!!.isCheck) {
                (holder?.findViewById<View>(R.id.titleIv) as ImageView).setImageResource(R.drawable.icon_live_class_check)
                holder?.findViewById<View>(R.id.itemLl)!!.visibility = View.VISIBLE
            } else {
                (holder?.findViewById<View>(R.id.titleIv) as ImageView)
                    .setImageResource(R.drawable.icon_live_class_uncheck)
                holder?.findViewById<View>(R.id.itemLl)!!.visibility = View.GONE
            }
            holder?.text(R.id.titleTv, model.name ?: "")
            if (model.showTag == "0") {// hide the lesson list and show the empty hint instead
                holder?.findViewById<View>(R.id.courseRv)!!.visibility = View.GONE
                holder?.findViewById<View>(R.id.enmityTv)!!.visibility = View.VISIBLE
                holder?.findViewById<View>(R.id.itemLineView)!!.visibility = View.VISIBLE
            } else {
                holder?.findViewById<View>(R.id.enmityTv)!!.visibility = View.GONE
                holder?.findViewById<View>(R.id.itemLineView)!!.visibility = View.GONE
                holder?.findViewById<View>(R.id.courseRv)!!.visibility = View.VISIBLE
            }
        }
        // On the spuType "8" path this is the first place the model is asserted non-null.
        val listLesperiod = model!!.listLesperiod
        if (listLesperiod != null && listLesperiod.isNotEmpty()) {
            // A new inner adapter is built on every bind and replaces whatever a recycled holder
            // held before.
            val adapter = ClassDetailItemAdapter(
                this,
                position,
                model,
                listLesperiod,
                R.layout.item_myclass_detail_item_meet,
                null
            )
            val layoutManager = LinearLayoutManager(fragment.activity)
            layoutManager.isSmoothScrollbarEnabled = true
            layoutManager.isAutoMeasureEnabled = true
            val rv = holder?.findViewById<View>(R.id.courseRv) as RecyclerView
            rv.layoutManager = layoutManager
            // With no item animator and nested scrolling turned off, the inner list stays static
            // and the outer list handles the scrolling.
            rv.itemAnimator = null
            rv.setHasFixedSize(true)
            rv.isNestedScrollingEnabled = false
            rv.adapter = adapter
        } else {
            (holder?.findViewById<View>(R.id.courseRv) as RecyclerView).adapter = null
            // Only spuType "8" sets the empty hint here, because the other path already chose
            // these views from showTag.
            if (fragment.spuType == "8") {
                holder.findViewById<View>(R.id.courseRv)?.visibility = View.GONE
                holder.findViewById<View>(R.id.enmityTv)?.visibility = View.VISIBLE
                holder.findViewById<View>(R.id.itemLineView)?.visibility = View.VISIBLE
            }
        }
    }

}
