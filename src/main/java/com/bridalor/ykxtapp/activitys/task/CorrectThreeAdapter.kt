/*
 * Renders a type-3 topic as a vertical list of lines, each line a nested grid built from its own
 * list of TaskBean; the outer bind creates the inner adapter, and the inner bind colours each
 * character by isRed.
 */
package com.bridalor.ykxtapp.activitys.task

import android.widget.AdapterView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespTaskTeacherDetailBean
import com.bridalor.ykxtapp.entity.TaskBean

/**
 * The lines of a corrected homework topic of type 3 (a text read line by line): each line ten characters a row, each under its pinyin; the part being read is
 * red.
 */
class CorrectThreeAdapter(
    private val parentAdapter: CorrectTaskAdapter,
    private val taskBean: RespTaskTeacherDetailBean.Data.HomeworkUser,
    list: Collection<ArrayList<TaskBean>>?,
    layoutId: Int,
    listener: AdapterView.OnItemClickListener?
) : BaseRecyclerAdapter<ArrayList<TaskBean>>(list, layoutId, listener) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: ArrayList<TaskBean>, position: Int) {
        // holder must be non-null, and the row layout must contain itemRv.
        val itemRv = holder!!.findViewById(R.id.itemRv) as RecyclerView
        // Ten columns per grid row, so a 23-character line wraps into rows of 10, 10 and 3.
        itemRv.layoutManager = GridLayoutManager(itemRv.context, 10)
        // A new inner adapter is built on every bind and replaces whatever a recycled row held, so
        // the grid always shows this line's characters.
        itemRv.adapter = object : BaseRecyclerAdapter<TaskBean>(model, R.layout.item_do_task_one, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, content: TaskBean, position: Int) {
                holder?.text(R.id.pinyinTv, content.pinyin)
                holder?.text(R.id.contentTv, content.content)
                // Both colours are set in each branch, so a recycled cell never keeps the red of
                // an earlier character.
                if (content.isRed) {
                    holder?.textColorId(R.id.pinyinTv, R.color.color_cf2020)
                    holder?.textColorId(R.id.contentTv, R.color.color_cf2020)
                } else {
                    holder?.textColorId(R.id.pinyinTv, R.color.color_9a9a9a)
                    holder?.textColorId(R.id.contentTv, R.color.color_080808)
                }
            }
        }
    }
}
