/*
 * Binds each mock exam record of MockExamListActivity's list to a row that shows its start date
 * and name, plus a nested vertical list of its exam papers. The papers are drawn by
 * MockExamPaperAdapter, which gets the activity, the record and the row position.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.AdapterView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespMockInfo
import com.bridalor.ykxtapp.utils.ToolUtils

internal class MockExamListInitViewAdapter
    (private val outer: MockExamListActivity, data: Collection<RespMockInfo.DataBean.RecordsBean>?, layoutId: Int,
     listener: AdapterView.OnItemClickListener?) : BaseRecyclerAdapter<RespMockInfo.DataBean.RecordsBean>(data, layoutId, listener) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: RespMockInfo.DataBean.RecordsBean?, position: Int) {
        // model is forced non-null, so a null model throws here. A record without mockVo sets
        // nothing in the row.
        if (model!!.mockVo == null) {
            return
        }
        // A missing begin date shows as an empty string. Otherwise the date goes through
        // ToolUtils.dateToYMD.
        holder?.text(R.id.allDateTv, if (model.mockVo?.beginDate == null) "" else ToolUtils.dateToYMD(model.mockVo?.beginDate))
        var text: String? = ""
        if (model.mockVo?.name != null) {
            text = model.mockVo?.name
        }
        holder?.text(R.id.title, text)
        // The paper list is read from the activity's subjectList at this position, not from model.
        // subjectList must be non-null and hold at least position + 1 entries, or this line
        // throws.
        val mockVo = outer.subjectList!![position].mockVo
        val mockExampapers = mockVo.mockExampapers
        if (mockExampapers == null || mockExampapers.isEmpty()) {
            (holder?.findViewById(R.id.itemRv) as RecyclerView).adapter = null
            return
        }
        val recyclerView = holder?.findViewById(R.id.itemRv) as RecyclerView
        // A new LinearLayoutManager is set on every bind, before the adapter is attached.
        recyclerView.layoutManager = LinearLayoutManager(outer)
        val replaysBean = holder?.findViewById(R.id.itemRv) as RecyclerView
        // A null listener is passed, so item clicks are left to MockExamPaperAdapter itself.
        replaysBean.adapter = MockExamPaperAdapter(outer, model, position, mockExampapers, R.layout.item_mock_lever, null)
    }

}
