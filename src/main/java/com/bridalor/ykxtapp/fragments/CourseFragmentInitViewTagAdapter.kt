/*
 * Binds teacher tag items into a recycler list, writing each tag's text into teacher_tag_name, or
 * an empty string when the text is null.
 */
package com.bridalor.ykxtapp.fragments

import android.widget.AdapterView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespMyNewClassBean

internal class CourseFragmentInitViewTagAdapter(
    private val model: RespMyNewClassBean.DataBean.RecordsBean,
    items: Collection<RespMyNewClassBean.AppTeacherTagListBean>,
    layoutId: Int,
    listener: AdapterView.OnItemClickListener?
) : BaseRecyclerAdapter<RespMyNewClassBean.AppTeacherTagListBean>(items, layoutId, listener) {
    /**
     * The model parameter here is the tag item for this row, not the course record held by the
     * class.
     */
    override fun onBindViewHolder(holder: SmartViewHolder?, model: RespMyNewClassBean.AppTeacherTagListBean?, position: Int) {
        holder?.text(R.id.teacher_tag_name, model!!.tagText ?: "")
    }
}
