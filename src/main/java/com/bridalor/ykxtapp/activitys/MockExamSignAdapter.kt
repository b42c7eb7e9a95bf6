/*
 * Fills each list row from one mock exam paper: the exam title, the start date with its weekday,
 * the start-to-end time range, a state label chosen from examState and userExamState, and a
 * live-lesson section that is filled only when lesperiod is present. The state label set during
 * binding is also what the row click reads back to decide what to do. That click hands off to the
 * activity's getSystemTime, opens the taking or report screen through ARouter, or shows a toast.
 * Clicks and lookups all go through MockExamSignActivity, which supplies mockTitleTv, isSign,
 * isBeginMock, getSystemTime and getLesperiod.
 */
package com.bridalor.ykxtapp.activitys

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.MockSubjectBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils

class MockExamSignAdapter(
    activity: MockExamSignActivity,
    data: MutableCollection<MockSubjectBean.DataBean.MockExampapersBean>?,
    layoutId: Int,
    listener: AdapterView.OnItemClickListener?
) : BaseRecyclerAdapter<MockSubjectBean.DataBean.MockExampapersBean>(data, layoutId, listener) {

    /**
     * Kept so the click listeners created in onBindViewHolder can reach the activity's views,
     * flags and callbacks.
     */
    private val activity = activity

    override fun onBindViewHolder(holder: SmartViewHolder?, model: MockSubjectBean.DataBean.MockExampapersBean?, position: Int) {
        holder?.text(R.id.examTitleTv, model?.examPaperTitle ?: "")
        // The date line depends only on beginDate; it reads like date + " (" + weekday + ")", with
        // both parts formatted by ToolUtils.
        holder?.text(R.id.examDateTv, if (TextUtils.isEmpty(model?.beginDate)) "" else {
            ToolUtils.dateToStr(model?.beginDate) + " (" + ToolUtils.dateToWeek(model?.beginDate) + ")"
        })
        // This line is blanked whenever beginDate is empty, even if endDate is set, because
        // endDate is not checked on its own.
        holder?.text(R.id.examTimeTv, if (TextUtils.isEmpty(model?.beginDate)) "" else {
            ToolUtils.dateToMs(model?.beginDate) + "-" + ToolUtils.dateToMs(model?.endDate)
        })
        // examState "1" and any unknown value (including null) give the same grey "等待考试" label,
        // while "2" and "3" use the green style. Each branch sets text, colour and background, so
        // a recycled row does not keep the previous row's style.
        when(model!!.examState){
            "1" ->{
                holder?.text(R.id.examStateTv, "等待考试")
                holder?.textColorId(R.id.examStateTv, R.color.color_999999)
                holder?.backgroundResource(R.id.examStateTv, R.drawable.shape_ellipse_stroke_dddddd_15dp)
            }
            "2" -> {
               // Under examState "2", userExamState "2" shows "继续考试", "3" shows "查看报告", and any
               // other value shows "考试中".
               if (model.userExamState == "2") {
                   holder?.text(R.id.examStateTv, "继续考试")
               } else if (model.userExamState == "3") {
                   holder?.text(R.id.examStateTv, "查看报告")
               } else {
                   holder?.text(R.id.examStateTv, "考试中")
               }
                holder?.textColorId(R.id.examStateTv, R.color.color_0AB681)
                holder?.backgroundResource(R.id.examStateTv, R.drawable.shape_ellipse_stroke_0ab681_15dp)
            }
            "3"->{
                // Under examState "3", only userExamState "3" leads to the report; every other
                // value offers "补考".
                if (model.userExamState == "3") {
                    holder?.text(R.id.examStateTv, "查看报告")
                } else {
                    holder?.text(R.id.examStateTv, "补考")
                }
                holder?.textColorId(R.id.examStateTv, R.color.color_0AB681)
                holder?.backgroundResource(R.id.examStateTv, R.drawable.shape_ellipse_stroke_0ab681_15dp)
            }
            else ->{
                holder?.text(R.id.examStateTv, "等待考试")
                holder?.textColorId(R.id.examStateTv, R.color.color_999999)
                holder?.backgroundResource(R.id.examStateTv, R.drawable.shape_ellipse_stroke_dddddd_15dp)
            }
        }
        val lesperiod = model.lesperiod
        // The live-lesson texts and state are filled when lesperiod exists and cleared otherwise.
        if (lesperiod != null) {
            holder?.text(R.id.liveTitleTv, "直播讲解")
            holder?.text(R.id.liveDateTv, if (TextUtils.isEmpty(lesperiod.beginDate)) "" else {
                ToolUtils.dateToStr(lesperiod.beginDate) + " (" + ToolUtils.dateToWeek(lesperiod.beginDate) + ")"
            });
            holder?.text(R.id.liveTimeTv, if (TextUtils.isEmpty(lesperiod.beginDate)) "" else {
                ToolUtils.dateToMs(lesperiod.beginDate) + "-" + ToolUtils.dateToMs(lesperiod.endDate)
            });
            // Status "40", "30" and "20" each get their own label, and any other status, including
            // null, falls back to the grey "未开始".
            when (lesperiod.status) {
                "40" -> {
                    holder?.text(R.id.liveStateTv, "回放")
                    holder?.textColorId(R.id.liveStateTv, R.color.color_0AB681);
                    holder?.backgroundResource(R.id.liveStateTv, R.drawable.shape_ellipse_stroke_0ab681_15dp);
                }
                "30" -> {
                    holder?.text(R.id.liveStateTv, "回放生成中");
                    holder?.textColorId(R.id.liveStateTv, R.color.color_999999);
                    holder?.backgroundResource(R.id.liveStateTv, R.drawable.shape_ellipse_stroke_dddddd_15dp);
                }
                "20" -> {
                    holder?.text(R.id.liveStateTv, "直播中");
                    holder?.textColorId(R.id.liveStateTv, R.color.color_0AB681);
                    holder?.backgroundResource(R.id.liveStateTv, R.drawable.shape_ellipse_stroke_0ab681_15dp);
                }
                else -> {
                    holder?.text(R.id.liveStateTv, "未开始")
                    holder?.textColorId(R.id.liveStateTv, R.color.color_999999);
                    holder?.backgroundResource(R.id.liveStateTv, R.drawable.shape_ellipse_stroke_dddddd_15dp);
                }
            }
        } else {
            holder?.text(R.id.liveTitleTv, "")
            holder?.text(R.id.liveDateTv, "")
            holder?.text(R.id.liveTimeTv, "")
            holder?.text(R.id.liveStateTv, "")
        }

        // A new listener is attached on every bind, replacing the recycled view's old one, so each
        // click acts on this row's model.
        val examRl = holder?.findViewById(R.id.examRl) as View
        examRl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The action depends on the label's current text. The strings compared here must
                // stay identical to those set above, or a click on that label does nothing.
                val examStateTv = (holder?.findViewById(R.id.examStateTv) as TextView).text
                if (examStateTv == "考试中" || examStateTv == "继续考试") {
                    // Both "考试中" and "继续考试" go through activity.getSystemTime, passing the label
                    // along as mockDataState rather than opening a screen directly.
                    val startDate = model!!.beginDate;
                    val endDate = model.endDate;
                    val mockExamItemId = model.examPaperId;
                    val mockDataState = (holder?.findViewById(R.id.examStateTv) as TextView).text.toString();
                    // The title sent on comes from the activity's mockTitleTv header, not from
                    // this row's examPaperTitle.
                    val mockExamTitle =
                        (activity.findViewById(R.id.mockTitleTv) as TextView).text.toString();
                    val userField = model.id;
                    activity.getSystemTime(
                        startDate,
                        endDate,
                        mockExamItemId,
                        mockDataState,
                        mockExamTitle,
                        userField
                    )
                } else if (examStateTv == "补考") {
                    // "补考" opens the taking screen at once with mockType 1 and skips the time
                    // check that the getSystemTime path performs.
                    ARouter.getInstance().build("/app/exam/mock/TakingMockExamActivity")
                        .withString("endTime", model?.endDate)
                        .withString("startTime", model?.beginDate)
                        .withString(
                            "examPaperTitle",
                            (activity.findViewById(R.id.mockTitleTv) as TextView).text.toString()
                        )
                        .withInt("mockType", 1)
                        .withString("mockExamPaperId", model.id)
                        .withString("examPaperId", model.examPaperId)
                        .navigation()
                } else if (examStateTv == "查看报告") {
                    // The report screen receives userExamPaperId as "id", while mockExamPaperId
                    // carries the row's own id.
                    ARouter.getInstance().build("/app/exam/mock/MockExamReportActivity")
                        .withString("startTime", model?.beginDate)
                        .withString(
                            "examPaperTitle",
                            (activity.findViewById(R.id.mockTitleTv) as TextView).text.toString()
                        )
                        .withString("mockExamPaperId", model?.id)
                        .withString("endTime", model?.endDate)
                        .withString("id", model.userExamPaperId)
                        .navigation()
                } else if (examStateTv == "等待考试") {
                    // The time-not-reached toast appears when isSign is non-zero or isBeginMock is
                    // true; otherwise ToastUtil shows the sign-up message.
                    if (activity.isSign != 0 || activity.isBeginMock){
                        activity.toast("还未到达考试时间哦~")
                    }else {
                        ToastUtil.showShort(activity, "报名后才可以参加考试哦~")
                    }
                }
            }
        })

       val examLiveRl = holder?.findViewById(R.id.examLiveRl) as View
        examLiveRl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This runs whether or not lesperiod exists, so tapping an empty live section
                // still calls getLesperiod with the row's ids.
                activity.getLesperiod(model!!.lesperiodId, model!!.mockExamId)
            }

        })
    }
}
