package com.bridalor.ykxtapp.activitys.task

import android.widget.AdapterView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespTaskTeacherDetailBean
import com.bridalor.ykxtapp.entity.TaskBean

/**
 * The characters, each under its pinyin, of the eight characters a row (topic type 1) of a corrected homework topic; the part being read is red.
 */
class CorrectOneAdapter(
    private val taskBean: RespTaskTeacherDetailBean.Data.HomeworkUser,
    list: Collection<TaskBean>?,
    layoutId: Int,
    listener: AdapterView.OnItemClickListener?
) : BaseRecyclerAdapter<TaskBean>(list, layoutId, listener) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: TaskBean, position: Int) {
        holder?.text(R.id.pinyinTv, model.pinyin)
        holder?.text(R.id.contentTv, model.content)
        if (model.isRed) {
            holder?.textColorId(R.id.pinyinTv, R.color.color_cf2020)
            holder?.textColorId(R.id.contentTv, R.color.color_cf2020)
        } else {
            holder?.textColorId(R.id.pinyinTv, R.color.color_9a9a9a)
            holder?.textColorId(R.id.contentTv, R.color.color_080808)
        }
    }
}
