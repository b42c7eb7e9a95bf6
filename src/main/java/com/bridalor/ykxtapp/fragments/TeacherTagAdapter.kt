/*
 * Binds teacher tags into a RecyclerView by writing each tag's tagText into the teacher_tag_name
 * view. The data collection, layoutId and item click listener are passed unchanged to
 * BaseRecyclerAdapter, which handles them. courseModel is kept privately, and the binding shown
 * here does not read it.
 */
package com.bridalor.ykxtapp.fragments

import android.widget.AdapterView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.CourseTaskLesperiodBean
import com.bridalor.ykxtapp.entity.ListLesperiodBean

class TeacherTagAdapter(private val courseModel: CourseTaskLesperiodBean, data: MutableCollection<ListLesperiodBean.AppUserInfoBean.AppTeacherTagListBean>?, layoutId: Int, listener: AdapterView.OnItemClickListener?) : BaseRecyclerAdapter<ListLesperiodBean.AppUserInfoBean.AppTeacherTagListBean>(data, layoutId, listener) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: ListLesperiodBean.AppUserInfoBean.AppTeacherTagListBean?, position: Int) {
        // A null holder skips binding, and a null tagText is shown as an empty label rather than
        // left unset.
        holder?.text(R.id.teacher_tag_name, model!!.tagText?:"")
    }
}
