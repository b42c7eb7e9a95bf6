/*
 * Binds one course record per row of a list owned by a CourseFragment. For each row it shows or
 * hides the banner, the footer, the expiry warning and the gift marks, and fills in the first
 * lesson period's status, time, teacher picture, teacher name and tags. onBindViewHolder measures
 * time against App.instance.time through ToolUtils and loads pictures with GlideImageLoader. Taps
 * on the status label go back to fragment.showInLiveClass. Binding row 0 posts a sticky
 * MyClassGuideEvent that records which of four views ended up visible.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespMyNewClassBean
import com.bridalor.ykxtapp.event.MyClassGuideEvent
import com.bridalor.ykxtapp.utils.ToolUtils

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus

/**
 * Passes list, layout and listener straight to BaseRecyclerAdapter. It keeps the fragment for
 * three things: its list size, its activity as a context, and its click callback.
 */
class CourseRecordAdapter(
    private val fragment: CourseFragment,
    list: MutableCollection<RespMyNewClassBean.DataBean.RecordsBean>?,
    viewTypeLayout: Int,
    listener: AdapterView.OnItemClickListener?
) : BaseRecyclerAdapter<RespMyNewClassBean.DataBean.RecordsBean>(list, viewTypeLayout, listener) {

    override fun onBindViewHolder(
        holder: SmartViewHolder?,
        model: RespMyNewClassBean.DataBean.RecordsBean?,
        position: Int
    ) {
        // Holders are recycled, so layoutTop is hidden first and shown again only for mini classes
        // ("1"). Without the reset, a banner from an earlier row could stay on a later one.
        run {
            holder?.findViewById<View>(R.id.layoutTop)?.visibility = View.GONE
        }
        if ("1" == model?.isMiNiClass) {
            holder?.findViewById<View>(R.id.layoutTop)?.visibility = View.VISIBLE
        }

        // Only the last row shows the footer, and "last" is judged by fragment.list, not by the
        // adapter's own data, so both must hold the same rows. With 5 rows, position 4 shows it.
        // The !! throws if fragment.list is null.
        if (position == fragment.list!!.size - 1) {
            holder?.findViewById<View>(R.id.layoutFoot)!!.visibility = View.VISIBLE
        } else {
            holder?.findViewById<View>(R.id.layoutFoot)!!.visibility = View.GONE
        }

        // The expiry label is used only when limitType is 1 and expiryDate is set. In every other
        // case it is hidden.
        if (!model!!.expiryDate.isNullOrEmpty() && model.limitType == 1) {
            // dateDiffForDay gives days left until expiryDate. A value from 1 to 10 shows a "days
            // left" warning, so 3 gives "3天后到期将无法看课". Zero or less shows "已过期", and 11 or more
            // hides the label.
            if (ToolUtils.dateDiffForDay(model.expiryDate, App.instance.time) > 0
                && ToolUtils.dateDiffForDay(model.expiryDate, App.instance.time) < 11
            ) {
                holder?.text(
                    R.id.expiryDateTv,
                    "${ToolUtils.dateDiffForDay(
                        model.expiryDate, App.instance.time
                    )}天后到期将无法看课"
                )
                holder?.findViewById<View>(R.id.expiryDateTv)!!.visibility = View.VISIBLE
            } else if (ToolUtils.dateDiffForDay(
                    model.expiryDate,
                    App.instance.time
                ) <= 0
            ) {
                holder?.text(R.id.expiryDateTv, "已过期")
                holder?.findViewById<View>(R.id.expiryDateTv)!!.visibility = View.VISIBLE

            } else {
                holder?.findViewById<View>(R.id.expiryDateTv)!!.visibility = View.GONE
            }
        } else {
            holder?.findViewById<View>(R.id.expiryDateTv)!!.visibility = View.GONE
        }

        holder?.text(
            R.id.tvClassName,
            model.skuName ?: ""
        )
        // getMode "2" shows the text gift mark, and "6" or "7" shows the image mark. Any other
        // value, null included, hides both.
        if (model.getMode == "2") {
            holder?.findViewById<View>(R.id.giftTv)!!.visibility = View.VISIBLE
            holder?.findViewById<View>(R.id.giftIv)!!.visibility = View.GONE
        } else if (model.getMode == "6" || model.getMode == "7") {
            holder?.findViewById<View>(R.id.giftIv)!!.visibility = View.VISIBLE
            holder?.findViewById<View>(R.id.giftTv)!!.visibility = View.GONE
        } else {
            holder?.findViewById<View>(R.id.giftTv)!!.visibility = View.GONE
            holder?.findViewById<View>(R.id.giftIv)!!.visibility = View.GONE
        }

        // type is the status prefix for the tips text. onLineTv is hidden up front so that only
        // states 2 and 4 below make it visible.
        var type = ""
        holder?.findViewById<View>(R.id.onLineTv)!!.visibility = View.GONE
        // A null or empty period list hides the teacher block, picture and tips. Everything in the
        // else branch reads only element 0.
        if (model.listLesperiod == null || model.listLesperiod!!.isEmpty()) {
            holder?.findViewById<View>(R.id.teacherLl)!!.visibility = View.GONE
            holder?.findViewById<View>(R.id.headerIv)!!.visibility = View.GONE
            holder?.findViewById<View>(R.id.tipsTv)!!.visibility = View.GONE
        } else {
            holder?.findViewById<View>(R.id.headerIv)!!.visibility = View.VISIBLE
            holder?.findViewById<View>(R.id.tipsTv)!!.visibility = View.VISIBLE
            holder?.findViewById<View>(R.id.teacherLl)!!.visibility = View.VISIBLE

            // Status "20" means live, and "30" or "40" means ended. Null or any other value is
            // treated as upcoming.
            type =
                if (model.listLesperiod!![0].status == null) "即将开始"
                else if (model.listLesperiod!![0].status == "20") "正在直播"
                else if (model.listLesperiod!![0].status == "30") "已结束"
                else if (model.listLesperiod!![0].status == "40") "已结束"
                else "即将开始"


//        1课程未开始   2课程正在直播 3课程已结束 4距开课不足10分钟，可提前进入
            val pos: Int =
                if (model.listLesperiod!![0].status == "30" || model.listLesperiod!![0].status == "40") 3
                else if (model.listLesperiod!![0].status == "20") 2
                else {
                    // Formatting and reparsing the current time drops milliseconds. beginDate must
                    // match this pattern, or parse throws. Both sides use the default time zone.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val nowTime = sdf.parse(sdf.format(Date(App.instance.time)))
                    val beginTime = sdf.parse(model.listLesperiod!![0].beginDate)

                    // 600000 ms is 10 minutes. If begin is 10:00:00 and now is 09:51, then 10:01
                    // >= 10:00 gives 4, early entry. At 09:45 it gives 10:55 < 10:00 is false, so
                    // the result is 1. A begin time already in the past also gives 4.
                    if (nowTime.time + 600000L >= beginTime!!.time) {
                        4
                    } else {
                        1
                    }
                }

            // States 1 and 3 leave onLineTv hidden, as set above. State 2 labels it live and state
            // 4 labels it early entry.
            when (pos) {
                1 -> {

                }
                2 -> {
                    holder?.text(R.id.onLineTv, "正在直播")
                    holder?.findViewById<View>(R.id.onLineTv)!!.visibility = View.VISIBLE
                }
                3 -> {
                    holder?.findViewById<View>(R.id.onLineTv)!!.visibility = View.GONE
                }
                4 -> {
                    holder?.text(R.id.onLineTv, "提前进入")
                    holder?.findViewById<View>(R.id.onLineTv)!!.visibility = View.VISIBLE
                }
            }
            holder?.text(
                R.id.tipsTv,
                "$type${ToolUtils.dateToHm(model.listLesperiod!![0].beginDate)}-${ToolUtils.dateToHm(
                    model.listLesperiod!![0].endDate
                )}${model.listLesperiod!![0].name}"
            )

            // A blank teacherImg falls back to the default user icon, and both paths are
            // circle-cropped. fragment.activity!! throws if the fragment has no activity.
            if (model.listLesperiod!![0].teacherImg.isNullOrBlank()) {
                GlideImageLoader().displayCircleCrop(
                    fragment.activity!!,
                    R.drawable.icon_user_default,
                    holder?.findViewById<ImageView>(R.id.headerIv)!!
                )
            } else {
                GlideImageLoader().displayCircleCrop(
                    fragment.activity!!,
                    model.listLesperiod!![0].teacherImg,
                    holder?.findViewById<ImageView>(R.id.headerIv)!!
                )
            }

            // A null name is written as an empty string so that a recycled row does not keep the
            // previous teacher's name.
            if (model.listLesperiod!![0].teacherName != null) {
                holder?.text(R.id.teacherTv, model.listLesperiod!![0].teacherName)
            } else {
                holder?.text(R.id.teacherTv, "")

            }

            // The listener is replaced on every bind and captures this row's position and model.
            holder?.findViewById<View>(R.id.onLineTv)?.setOnClickListener(View.OnClickListener {
                fragment.showInLiveClass(position, model)
            })


            //倒计时
            if (model.timerTips != null) {
                // timerTips is read as milliseconds, and toLong throws on non-numeric text.
                // "125000" becomes 125 s, which is minuteLong 2 and second1 5, shown as "02:05".
                // Minutes are not wrapped, so 3725000 gives "62:05".
                val second = model.timerTips!!.toLong() / 1000
                val minuteLong = second / 60
                val second1 = model.timerTips!!.toLong() / 1000 - minuteLong * 60
                val secTips: String = if (model.timerTips != null) {
                    "$type 倒计时：" + (if (minuteLong < 10) "0$minuteLong" else minuteLong.toString()) + ":" + (if (second1 < 10) "0$second1" else second1.toString()) + "${model.listLesperiod!![0].name}"
                } else {
                    "$type：" + ToolUtils.dateToHm(model.listLesperiod!![0].beginDate) + "-" + ToolUtils.dateToHm(
                        model.listLesperiod!![0].endDate
                    ) + " ${model.listLesperiod!![0].name}"
                }
                holder?.text(R.id.tipsTv, secTips)
            } else {
                // Without a countdown, the tips show the prefix, the start and end as hours and
                // minutes, and the period name.
                val secTips: String =
                    "$type：" + ToolUtils.dateToHm(model.listLesperiod!![0].beginDate) + "-" + ToolUtils.dateToHm(
                        model.listLesperiod!![0].endDate
                    ) + " ${model.listLesperiod!![0].name}"
                holder?.text(R.id.tipsTv, secTips)
            }

            // A non-empty tag list gets a horizontal layout manager and a new
            // CourseFragmentInitViewTagAdapter on each bind. Otherwise the adapter is set to null,
            // which clears tags left by a recycled row. The casts throw if recyclerViewTag is not
            // a RecyclerView.
            if (model.listLesperiod!![0] != null && model.listLesperiod!![0].teacherTagList != null && !model.listLesperiod!![0].teacherTagList!!.isEmpty()) {
                val layoutManager =
                    LinearLayoutManager(fragment.activity)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                (holder?.findViewById<View>(R.id.recyclerViewTag) as RecyclerView).layoutManager = layoutManager
                (holder?.findViewById<View>(R.id.recyclerViewTag) as RecyclerView).adapter =
                    CourseFragmentInitViewTagAdapter(
                        model,
                        model.listLesperiod!![0].teacherTagList
                            ?: mutableListOf(),
                        R.layout.item_interview_lesson, null
                    )
            } else {
                (holder?.findViewById<View>(R.id.recyclerViewTag) as RecyclerView).adapter = null

            }
        }


        // Only row 0 posts, and it does so again on every rebind. The event carries the visibility
        // of headerIv, tipsTv, teacherLl and onLineTv, in that order. Because it is sticky, a
        // subscriber that registers later still gets the latest one. A record with no periods
        // posts all four as false.
        if (position == 0) {
            EventBus.getDefault().postSticky(
                MyClassGuideEvent(
                    holder?.findViewById<View>(
                        R.id.headerIv
                    )!!.visibility == View.VISIBLE,
                    holder?.findViewById<View>(
                        R.id.tipsTv
                    )!!.visibility == View.VISIBLE,
                    holder?.findViewById<View>(
                        R.id.teacherLl
                    )!!.visibility == View.VISIBLE, holder?.findViewById<View>(
                        R.id.onLineTv
                    )!!.visibility == View.VISIBLE

                )
            )

        }
    }
}
