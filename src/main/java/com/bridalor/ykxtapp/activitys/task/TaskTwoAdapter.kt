package com.bridalor.ykxtapp.activitys.task

import android.widget.AdapterView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespTaskDetailBean
import com.bridalor.ykxtapp.entity.TaskBean

/**
 * The characters, each under its pinyin, of the five characters a row (topic type 2) of a homework topic in the preview; the part being read is red.
 */
class TaskTwoAdapter(
    private val taskBean: RespTaskDetailBean.Data.HomeworkTopic,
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
