/*
 * Binds the exam paper rows listed under one outer mock exam record, and routes their taps to
 * report, retake, replay and courseware screens. Each bind fills the score, dates, head counts and
 * report or retake controls from the paper item. The expand state of the live explanation section
 * is stored on the item itself (isLesperiodShow). Taps change that flag and then ask the
 * activity's outer adapter to refresh the outer row, which rebinds these rows. Data loading and
 * replay are handed back to MockExamListActivity.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import vellador.zhixing.com.vellador.utils.ConstantUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespMockInfo
import com.bridalor.ykxtapp.utils.ToolUtils

/**
 * model and position identify the outer record and its row in activity.adapter. Clicks use them to
 * read the outer mockVo name and mockExamId, and to refresh the outer row.
 */
class MockExamPaperAdapter(private val activity: MockExamListActivity,
                           private val model: RespMockInfo.DataBean.RecordsBean,
                           private val position: Int,
                           data: Collection<RespMockInfo.DataBean.RecordsBean.MockVoBean.MockExampapersBean>, layoutId: Int, listener: AdapterView.OnItemClickListener?) : BaseRecyclerAdapter<RespMockInfo.DataBean.RecordsBean.MockVoBean.MockExampapersBean>(data, layoutId, listener) {

    override fun onBindViewHolder(holder: SmartViewHolder?, modelItem: RespMockInfo.DataBean.RecordsBean.MockVoBean.MockExampapersBean?, positionItem: Int) {
        // Rows are recycled, so the score view is set to visible or gone on every bind instead of
        // keeping whatever visibility it had before.
        if(modelItem?.score != null) {
            holder?.text(R.id.scoreTv, modelItem?.score ?: "")
            // The custom typeface is applied only when the activity has one loaded; otherwise the
            // layout's font stays.
            if (activity.typeface != null) {
                (holder?.findViewById<View>(R.id.scoreTv) as TextView).typeface = activity.typeface
            }
            holder?.findViewById<View>(R.id.scoreTv)!!.visibility = View.VISIBLE
        }else{
            holder?.findViewById<View>(R.id.scoreTv)!!.visibility = View.GONE
        }
        holder?.text(R.id.itemTitleTv, modelItem?.examPaperTitle ?: "")
        // The date line is shown only when beginDate is non-empty. It reads as the day, then the
        // start time and end time joined by a dash.
        holder?.text(R.id.itemDateTv, if (modelItem?.beginDate != null && modelItem.beginDate!!.length > 0) "${ToolUtils.dateToYMD(modelItem.beginDate)} ${ToolUtils.dateToMs(modelItem.beginDate)}-${ToolUtils.dateToMs(modelItem.endDate)}" else "")
        holder?.text(R.id.personalTv, modelItem?.peopleTotle.toString())
        // State 3 selects the report icon and label. Any other state selects retake. The click
        // handler on reportIv branches on the same test.
        if (modelItem!!.userExamState == 3) {
            holder?.image(R.id.reportIv, R.drawable.icon_check_report)
            holder?.text(R.id.reportTv, "查看报告")
        } else {
            holder?.image(R.id.reportIv, R.drawable.icon_bukao)
            holder?.text(R.id.reportTv, "补考")
        }
        holder?.text(R.id.itemLiveTitleTv, "直播讲解")
        // The live date is shown only when lesperiod exists, its beginDate is non-empty and its
        // endDate is non-null.
        holder?.text(R.id.itemLiveDateTv, if (modelItem.lesperiod != null && modelItem.lesperiod!!.beginDate != null && modelItem.lesperiod!!.beginDate!!.length > 0 && modelItem.lesperiod!!.endDate != null) "${ToolUtils.dateToYMD(modelItem.lesperiod!!.beginDate)} ${ToolUtils.dateToMs(modelItem.lesperiod!!.beginDate)}-${ToolUtils.dateToMs(modelItem.lesperiod!!.endDate)}" else "")
        holder?.text(R.id.livePersonNumTv, modelItem.peopleLesperiod.toString())
        // The courseware icon is visible only when there is at least one document, so the tap
        // handler below can read index 0.
        if (modelItem.lesperiodDocs != null && !modelItem.lesperiodDocs.isEmpty()) {
            holder?.findViewById<View>(R.id.coursewareIv)!!.visibility = View.VISIBLE
        } else {
            holder?.findViewById<View>(R.id.coursewareIv)!!.visibility = View.GONE
        }
        // The section expands only if lesperiod is loaded and the flag is set. The moreTv label
        // switches between collapse and view text to match.
        if (modelItem.lesperiod != null && modelItem.isLesperiodShow) {
            holder?.findViewById<View>(R.id.liveRl)!!.visibility = View.VISIBLE
            holder?.text(R.id.moreTv, "收起-模考直播讲解")
        } else {
            holder?.findViewById<View>(R.id.liveRl)!!.visibility = View.GONE
            holder?.text(R.id.moreTv, "查看-模考直播讲解")
        }
        holder?.findViewById<View>(R.id.reportIv)!!.setOnClickListener {
            if (modelItem!!.userExamState == 3) {
                // examPaperTitle comes from the outer record's mockVo name, not from this paper's
                // title, and falls back to an empty string.
                ARouter.getInstance().build("/app/exam/mock/MockExamReportActivity").withString("startTime", modelItem?.beginDate).withString("examPaperTitle", if(model.mockVo?.name != null) model.mockVo?.name else "").withString("endTime", modelItem?.endDate).withString("id", modelItem.userExamPaperId).withString("mockExamPaperId", modelItem.id).navigation()
            } else {
                ARouter.getInstance().build("/app/exam/mock/TakingMockExamActivity").withString("startTime", modelItem?.beginDate).withString("examPaperTitle", if(model.mockVo?.name != null) model?.mockVo?.name else "").withString("endTime", modelItem?.endDate).withInt("mockType", 1).withString("examPaperId", modelItem.examPaperId).withString("mockExamPaperId", modelItem.id).navigation()
            }
        }
        holder?.findViewById<View>(R.id.moreTv)!!.setOnClickListener {
            // Collapsing only clears the flag; the refresh of the outer row redraws the section as
            // hidden.
            if (modelItem!!.isLesperiodShow) {
                modelItem!!.isLesperiodShow = false
                activity.adapter!!.notifyItemChanged(position)
            } else {
                // Documents are requested only when none are held yet. The flag is set and the row
                // refreshed at once, without waiting for that request.
                if (modelItem!!.lesperiodDocs == null || modelItem!!.lesperiodDocs.isEmpty()) {
                    val lesperiodId = modelItem.lesperiodId
                    activity.getLesperiodAndDoc(lesperiodId, position, positionItem)
                }
                modelItem!!.isLesperiodShow = true
                activity.adapter!!.notifyItemChanged(position)
            }
        }
        // Replay pairs this paper's lesperiodId with the outer record's mockExamId.
        holder?.findViewById<View>(R.id.replayIv)!!.setOnClickListener {
            val lesperiodId = modelItem!!.lesperiodId
            val mockExamId = model.mockExamId
            activity.getLesperiod(lesperiodId, mockExamId)
        }
        holder?.findViewById<View>(R.id.coursewareIv)!!.setOnClickListener {
            // Documents on the file host open through the online office viewer page
            if (modelItem!!.lesperiodDocs[0].url?.startsWith("https://public.cdn.example") == true) {
                // Only the first document is opened. Its URL is appended to
                // ConstantUtils.OFFICE_ONE and its name becomes the page title.
                activity.startActivity(Intent(activity, WebsActivity::class.java).putExtra("webUrl", ConstantUtils.OFFICE_ONE + modelItem!!.lesperiodDocs[0].url).putExtra("title", if (modelItem!!.lesperiodDocs[0].name != null) modelItem!!.lesperiodDocs[0].name else ""))
            } else {
                // Other URLs go to activity.wholeUrl, with empty strings in place of a null url or
                // name.
                activity.wholeUrl(if (modelItem!!.lesperiodDocs[0].url != null) modelItem!!.lesperiodDocs[0].url else "", if (modelItem!!.lesperiodDocs[0].name != null) modelItem!!.lesperiodDocs[0].name else "")
            }
        }
    }

}
