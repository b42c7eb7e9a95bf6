package com.bridalor.ykxtapp.fragments

import android.view.View
import android.widget.AdapterView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespMyNewClassBean

/**
 * The classes of the home tab's class list (CourseFragment): each row shows the class name, and a
 * tap on its enter button (onLineTv) opens the class's first lesson through
 * CourseFragmentInitViewBindClickListener.
 */
internal class CourseFragmentInitViewAdapter(
    val courseFragment: CourseFragment,
    list: Collection<RespMyNewClassBean.DataBean.RecordsBean>?,
    layoutId: Int,
    listener: AdapterView.OnItemClickListener?
) : BaseRecyclerAdapter<RespMyNewClassBean.DataBean.RecordsBean>(list, layoutId, listener) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: RespMyNewClassBean.DataBean.RecordsBean?, position: Int) {
        holder?.text(R.id.nameTv, model?.skuName ?: "")
        holder?.findViewById<View>(R.id.onLineTv)
            ?.setOnClickListener(CourseFragmentInitViewBindClickListener(this, position, model))
    }
}
