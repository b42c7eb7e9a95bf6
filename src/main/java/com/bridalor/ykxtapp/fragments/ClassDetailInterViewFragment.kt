/*
 * Shows one class's bookable days in a horizontal strip and, under it, a paged list of lessons for
 * the chosen day, both loaded from the server. initData calls getDate, which fills the days, picks
 * one, stores it in dayStr and only then calls getDayLesListInfo, so the lesson query always has a
 * day to send. getDayLesListInfo shares mPage and courseList with the pull-to-refresh listener,
 * the two filter toggles, the date strip and the EventBus handlers: REFRESH resets to page 1,
 * LOADMORE advances the page, and a failed load-more steps it back. getDate also fills calendarMap
 * for the calendar dialog, and the notice switch subscribes to or cancels class notices on the
 * server.
 */
package com.bridalor.ykxtapp.fragments

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.MyClassDetailActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.InterviewClassBean
import com.bridalor.ykxtapp.entity.MiniClazzNoticeBean
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.WeekBean
import com.bridalor.ykxtapp.event.CalendarDayEvent
import com.bridalor.ykxtapp.event.CalendarSelectEvent
import com.bridalor.ykxtapp.event.InterViewRefresh
import com.bridalor.ykxtapp.event.MainImgMoveEvent
import com.bridalor.ykxtapp.fragments.dialog.CalendarFragment
import com.bridalor.ykxtapp.fragments.dialog.SubscribeRuleFragment
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.haibin.calendarview.Calendar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_calss_detail_interview.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 面试1v1班级详情
 */
class ClassDetailInterViewFragment : BaseFragment(), View.OnClickListener,
    AdapterView.OnItemClickListener {

    /**
     * Adapter for the date strip; it is built in initView with this fragment as its item click
     * listener, so taps on a date arrive in onItemClick.
     */
    private var dateAdapter: BaseRecyclerAdapter<WeekBean.DataBean>? = null

    /**
     * Adapter for the lesson rows; each row wires its own click handlers in onBindViewHolder
     * because no item listener is passed to it.
     */
    private var courseAdapter: BaseRecyclerAdapter<InterviewClassBean.Data.Record>? = null

    /**
     * Backing list of dateAdapter. getDate replaces its contents, while onItemClick and
     * onCalendarSelectEvent move the isCheck flag between its entries.
     */
    private var dateList = mutableListOf<WeekBean.DataBean>()

    // 课程详情 课节列表
    private var courseList = mutableListOf<InterviewClassBean.Data.Record>()

    /**
     * Page sent to the lesson query. The callbacks treat 1 as a refresh and any higher value as a
     * load-more, so it must be 1 whenever courseList has just been cleared.
     */
    private var mPage = 1

    // 课程ID
    private var skuId = ""

    // 是否已经预约，1已预约 2未预约
    private var subscribeAlready = "2"

    // 是否可预约，1是 2否
    private var subscribeCan = "2"

    // 课程类型
    private var spuType = ""

    /**
     * True when the class has expired. It is read from the arguments and checked by every lesson
     * row's tap handler, which then shows a toast instead of opening the lesson.
     */
    private var expiryDate = false

    private var listIsMove = false

    /**
     * Keeps the last rule dialog so that showRuleDialog can skip opening a second one while the
     * first is still visible.
     */
    var ruleDialog: SubscribeRuleFragment? = null

    /**
     * Returns a new fragment rather than configuring the instance it is called on. The three
     * values go into the arguments Bundle under the same keys that initView reads back.
     */
    fun newInstance(skuId: String, spuType: String, expiryDate: Boolean): ClassDetailInterViewFragment {
        val fragment = ClassDetailInterViewFragment()
        val bundle = Bundle()
        bundle.putString("skuId", skuId)
        bundle.putString("spuType", spuType)
        bundle.putBoolean("expiryDate", expiryDate)
        fragment.arguments = bundle
        return fragment
    }

    override fun getContentView(): Int = R.layout.fragment_calss_detail_interview

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        // Paired with unregister in onDestroy; while registered, the @Subscribe methods below
        // receive calendar picks and refresh requests.
        EventBus.getDefault().register(this)
        // Each argument falls back to an empty string or false when no skuId argument was passed.
        skuId = if (arguments?.get("skuId") != null) arguments?.get("skuId") as String else ""
        spuType = if (arguments?.get("skuId") != null) arguments?.get("spuType") as String else ""
        expiryDate = if (arguments?.get("skuId") != null) arguments?.get("expiryDate") as Boolean else false

        // Horizontal layout so the date cards scroll sideways as a single strip.
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        cardRv.layoutManager = linearLayoutManager

        dateAdapter =
            object : BaseRecyclerAdapter<WeekBean.DataBean>(dateList, R.layout.item_online_date, this) {
                // Fills week and date text, then picks the status chip from statusDay, and finally
                // lets the selected state override the colours.
                override fun onBindViewHolder(holder: SmartViewHolder?, model: WeekBean.DataBean?, position: Int) {
                    // 日期栏
                    holder?.text(R.id.weekTv, model?.week ?: "")
                    holder?.text(R.id.dateTv, if (model?.day != null) ToolUtils.dateToStr(model.day) else "")
                    // Per the code comments, "1" is expired, "2" is full and "3" has places left.
                    // Null or any other value falls into else and is drawn exactly like expired.
                    when (model?.statusDay) {
                        "1" -> {
                            //已过期
                            holder?.text(R.id.stateTv, "已过期")
                            holder?.textColorId(R.id.weekTv, R.color.color_999999)
                            holder?.textColorId(R.id.dateTv, R.color.color_1A1A1A)
                            holder?.textColorId(R.id.stateTv, R.color.white)
                            holder?.backgroundResource(R.id.stateTv, R.drawable.shape_ellipse_solid_e6e6e6_5dp)
                        }
                        "2" -> {
                            //已约满
                            holder?.text(R.id.stateTv, "已约满")
                            holder?.textColorId(R.id.weekTv, R.color.color_999999)
                            holder?.textColorId(R.id.dateTv, R.color.color_1A1A1A)
                            holder?.textColorId(R.id.stateTv, R.color.color_F86734)
                            holder?.backgroundResource(R.id.stateTv, R.drawable.shape_ellipse_solid_ffece7_5dp)
                        }
                        "3" -> {
                            //有剩余
                            holder?.text(R.id.stateTv, "有剩余")
                            holder?.textColorId(R.id.weekTv, R.color.color_999999)
                            holder?.textColorId(R.id.dateTv, R.color.color_1A1A1A)
                            holder?.textColorId(R.id.stateTv, R.color.color_0BC599)
                            holder?.backgroundResource(R.id.stateTv, R.drawable.shape_ellipse_solid_e2faf5_5dp)
                        }
                        else -> {
                            //已过期
                            holder?.text(R.id.stateTv, "已过期")
                            holder?.textColorId(R.id.weekTv, R.color.color_999999)
                            holder?.textColorId(R.id.dateTv, R.color.color_1A1A1A)
                            holder?.textColorId(R.id.stateTv, R.color.white)
                            holder?.backgroundResource(R.id.stateTv, R.drawable.shape_ellipse_solid_e6e6e6_5dp)
                        }
                    }
                    // Runs after the status branch so that a selected card's white-on-orange style
                    // replaces the colours just set. Unselected cards only reset the card
                    // background, because the status branch has already reset the text colours on
                    // a recycled view.
                    if (model!!.isCheck) {
                        holder?.findViewById<View?>(R.id.dateLl)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_f86734_5dp)
                        holder?.textColorId(R.id.weekTv, R.color.white)
                        holder?.textColorId(R.id.dateTv, R.color.white)
                        holder?.textColorId(R.id.stateTv, R.color.white)
                        holder?.backgroundResource(R.id.stateTv, R.drawable.shape_ellipse_solid_4dffffff_5dp)
                    } else {
                        holder?.findViewById<View?>(R.id.dateLl)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_white_5dp)
                    }
                }
            }
        cardRv.adapter = dateAdapter

        // Vertical list for the lessons of the selected day.
        courseRv.layoutManager = LinearLayoutManager(activity)
        courseAdapter = object : BaseRecyclerAdapter<InterviewClassBean.Data.Record>(
            courseList,
            R.layout.item_interview_class_lesson,
            null
        ) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: InterviewClassBean.Data.Record?,
                position: Int
            ) {
                // Only the last row shows lineView. Both branches set visibility because holders
                // are recycled and would otherwise keep an earlier state.
                if (position == courseList.size - 1) {
                    holder?.findViewById<View?>(R.id.lineView)!!.visibility = View.VISIBLE
                } else {
                    holder?.findViewById<View?>(R.id.lineView)!!.visibility = View.GONE
                }

                holder?.text(R.id.courseTv, model?.lesName ?: "")
                holder?.text(R.id.teacherTv, model?.teacherName ?: "")
                GlideImageLoader().displayCircleCrop(
                    activity,
                    model?.teacherPhotoUrL,
                    holder?.findViewById<View?>(R.id.teacherIv) as ImageView
                )

                // A positive remaining count selects tag two. Null, blank, zero or negative counts
                // select tag one.
                if (model?.remainAppointNum != null && !model.remainAppointNum.isBlank() && model.remainAppointNum.toInt() > 0) {
                    holder?.image(R.id.interviewTypeIv, R.drawable.icon_interview_right_top_tag_two)
                } else {
                    holder?.image(R.id.interviewTypeIv, R.drawable.icon_interview_right_top_tag_one)
                }
                // Start time minus App.instance.time is compared with 1000*60*30 = 1,800,000, i.e.
                // thirty minutes in milliseconds. Example: a start 20 minutes away gives 1,200,000
                // ≤ 1,800,000, so tag three replaces the earlier tag and the detail link is
                // hidden. Lessons already started also give a value at or below the limit.
                if (ToolUtils.getStringToDate(
                        model?.beginDate,
                        "yyyy-MM-dd HH:mm:ss"
                    ) - App.instance.time <= 1000 * 60 * 30
                ) {
                    holder?.image(
                        R.id.interviewTypeIv, R.drawable.icon_interview_right_right_top_tag_three
                    )
                    holder?.findViewById<View?>(R.id.lookTv)?.visibility = View.GONE

                } else {
                    holder?.findViewById<View?>(R.id.lookTv)?.visibility = View.VISIBLE
                }

                // Hidden first so that a recycled row does not keep an old label. An appointed
                // lesson then shows the success text, and the waitlist check below may overwrite
                // it.
                holder?.findViewById<View?>(R.id.stateTv)?.visibility = View.GONE
                if (model?.appointFlag != null && model.appointFlag == "1") {
                    holder?.text(R.id.stateTv, "预约成功")
                    holder?.findViewById<View?>(R.id.stateTv)?.visibility = View.VISIBLE
                }
                // A waitlisted lesson shows its label only while the start is at least thirty
                // minutes away. At exactly 1,800,000 both this check and the ≤ check above match.
                if (model?.lineFlag != null && model.lineFlag == "1") {
                    if (ToolUtils.getStringToDate(
                            model.beginDate,
                            "yyyy-MM-dd HH:mm:ss"
                        ) - App.instance.time >= 1000 * 60 * 30
                    ) {
                        holder?.text(R.id.stateTv, "候补中")
                        holder?.findViewById<View?>(R.id.stateTv)?.visibility = View.VISIBLE
                    }
                }
                // 标签列表
                if (model!!.tags != null && !model.tags.isEmpty()) {
                    // A new horizontal layout manager and tag adapter are created on every bind.
                    // Rows without tags get a null adapter, so a recycled row drops the previous
                    // lesson's tags.
                    val linearLayoutManager = LinearLayoutManager(activity)
                    linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    (holder?.findViewById<View?>(R.id.tagRv) as RecyclerView).layoutManager = linearLayoutManager
                    (holder?.findViewById<View?>(R.id.tagRv) as RecyclerView).adapter =
                        object : BaseRecyclerAdapter<String>(model.tags, R.layout.item_interview_lesson_tag, null) {
                            override fun onBindViewHolder(holder: SmartViewHolder?, model: String?, position: Int) {
                                holder?.text(R.id.courseTv, model ?: "")
                            }
                        }
                } else {
                    (holder?.findViewById<View?>(R.id.tagRv) as RecyclerView).adapter = null
                }
                // Start time and the status badge are written only when lesperiod is present.
                if (model.lesperiod != null) {
                    holder?.text(
                        R.id.timeTv, if (model.beginDate != null) "开课时间：" + model.beginDate else ""
                    )

                    // A null status and any unlisted value both show 未开始 on the light background.
                    // "20" shows the live-entry text, and "30" and "40" both show replay, on the
                    // orange background.
                    if (model.lesperiod.status == null) {
                        holder?.text(R.id.classStatusTv, "未开始")
                        (holder?.findViewById<View?>(R.id.classStatusTv) as TextView).setBackgroundResource(
                            R.drawable.shape_ellipse_solid_rectangle_ffece7_13
                        )
                    } else {
                        when (model.lesperiod.status) {
                            //未开始
                            "10" -> {
                                holder?.text(R.id.classStatusTv, "未开始")
                                (holder?.findViewById<View?>(R.id.classStatusTv) as TextView).setBackgroundResource(
                                    R.drawable.shape_ellipse_solid_rectangle_ffece7_13
                                )
                            }
                            //直播中
                            "20" -> {
                                holder?.text(R.id.classStatusTv, "进入直播")
                                (holder?.findViewById<View?>(R.id.classStatusTv) as TextView).setBackgroundResource(
                                    R.drawable.shape_ellipse_solid_rectangle_f86734_13
                                )
                            }
                            //已完结
                            "30" -> {
                                holder?.text(R.id.classStatusTv, "观看回放")
                                (holder?.findViewById<View?>(R.id.classStatusTv) as TextView).setBackgroundResource(
                                    R.drawable.shape_ellipse_solid_rectangle_f86734_13
                                )
                            }
                            "40" -> {
                                holder?.text(R.id.classStatusTv, "观看回放")
                                (holder?.findViewById<View?>(R.id.classStatusTv) as TextView).setBackgroundResource(
                                    R.drawable.shape_ellipse_solid_rectangle_f86734_13
                                )
                            }
                            //不在上面类型范围内的
                            else -> {
                                holder?.text(R.id.classStatusTv, "未开始")
                                (holder?.findViewById<View?>(R.id.classStatusTv) as TextView).setBackgroundResource(
                                    R.drawable.shape_ellipse_solid_rectangle_ffece7_13
                                )
                            }
                        }

                    }
                }
                // 查看详情
                holder?.findViewById<View?>(R.id.lookTv)?.setOnClickListener {
                    // Opens the lesson detail screen by its route, passing the lesperiod id (or an
                    // empty string when it is missing) and this class's skuId.
                    ARouter.getInstance().build("/app/class/course/InterviewDetailActivity")
                        .withString("lesperiodId", model.lesperiod?.id ?: "")
                        .withString("skuId", skuId).navigation()
                }

                // Tapping a row of an expired class only shows a toast. Otherwise the lesperiod id
                // and skuId go to the host activity, which is cast to MyClassDetailActivity.
                holder?.findViewById<View?>(R.id.itemViewLl)?.setOnClickListener {
                    if (expiryDate) {
                        ToastUtil.showShort(activity, "班级已过期，有问题请联系示例网校哟~")
                    } else {
                        // Nothing happens when the lesson has no lesperiod.
                        model.lesperiod?.let { (activity as MyClassDetailActivity).getLesperiod(it.id, skuId) }
                    }
                }

            }
        }
        // Set once here; later data changes reach it through refresh calls made from
        // getDayLesListInfo.
        courseRv.adapter = courseAdapter

        // Shows the content right away, before getDate's result arrives.
        loadingLayout.showContent()

    }

    /**
     * All four panels and the switch route their clicks to onClick, where they are told apart by
     * view id.
     */
    override fun initListener() {
        allDateLl.setOnClickListener(this)
        switchLl.setOnClickListener(this)
        subscribeLl.setOnClickListener(this)
        canSubscribeLl.setOnClickListener(this)

        noticeSwitch.setOnClickListener(this)
        // Pulling down reloads page 1 for the current day and filters; pulling up asks for the
        // next page.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getDayLesListInfo(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getDayLesListInfo(RefreshState.LOADMORE)
            }
        })
        // Posts MainImgMoveEvent(true) on down and move and false on up while the list is touched.
        // Returning false leaves the event to the RecyclerView, so scrolling still works. Other
        // actions, such as cancel, post nothing.
        courseRv.setOnTouchListener { v, event ->
            when (event!!.action) {
                MotionEvent.ACTION_DOWN -> EventBus.getDefault()
                    .post(MainImgMoveEvent(true))
                MotionEvent.ACTION_UP -> EventBus.getDefault().post(MainImgMoveEvent(false))
                MotionEvent.ACTION_MOVE -> EventBus.getDefault()
                    .post(MainImgMoveEvent(true))
            }
            false
        }
    }

    /**
     * Loading starts with the day schedule; the lesson list is requested from within getDate once
     * a day is picked.
     */
    override fun initData() {
        getDate()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Shows the rule text in a dialog; showRuleDialog ignores this tap if the dialog is
            // already visible.
            R.id.switchLl -> {
                showRuleDialog(
                    "【面试1V1预约】规则",
                    "1.同一个班级下每个人最多一次面试1V1的机会（特殊班级除外），具体班级中有无预约1V1的机会以该班级的课程设计为准;\n" +
                            "2.预约身份分为3种：互动身份、候补捡漏、旁观身份：\n" +
                            "互动身份：上课中和老师一对一互动的机会；\n" +
                            "候补捡漏：互动身份预约满时可候补捡漏，捡漏成功（有人取消互动时）直接变成互动身份，捡漏失败变成旁观身份；\n" +
                            "旁观身份：可旁听老师和学员的互动； \n" +
                            "3.课程下灰色的按钮代表已失效或已约满的状态；亮色的按钮是可以点击预约的；\n" +
                            "4.互动身份预约成功后，在开课前1小时不可取消；如果未取消且未上课，视为自动放弃互动机会，且不能再次预约；\n" +
                            "5.本次预约规则最终解释权归示例网校所有。"
                )
            }

            // When onClick runs the switch has already flipped, so isChecked is the new state.
            // Each request's callback sets it back if the server rejects the change.
            R.id.noticeSwitch -> {
                if (noticeSwitch.isChecked) {
                    addUserMiniClazzNotice()
                } else {
                    cancelUserMiniClazzNotice()
                }
            }

            // A second tap within 2000 ms is ignored. calendarMap is posted as a sticky event
            // before the dialog opens, so the dialog can still read it after it registers.
            R.id.allDateLl -> {
                if (ButtonUtils.isFastDoubleClick(R.id.allDateLl, 2000)) {
                    return
                }
                EventBus.getDefault().postSticky(CalendarDayEvent(calendarMap))
                val mBottomSheetDialog = CalendarFragment().newInstance()
                mBottomSheetDialog.show(childFragmentManager, "CalendarFragment")
            }

            // Flips the value between "1" and "2", updates the icon and text colour to match, and
            // reloads page 1 with the new filter.
            R.id.subscribeLl -> {
                //是否预约我的，1预约我的 2不预约我的
                if (subscribeAlready == "2") {
                    subscribeAlready = "1"
                    subscribeIv.setImageResource(R.drawable.icon_subsrcibe_check)
                    subscribeTv.setTextColor(ContextCompat.getColor(activity!!, R.color.color_F4C216))
                } else {
                    subscribeAlready = "2"
                    subscribeIv.setImageResource(R.drawable.icon_subscribe)
                    subscribeTv.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
                }
                getDayLesListInfo(RefreshState.REFRESH)
            }
            // Same toggle as above for the bookable filter; page 1 is reloaded so the list never
            // mixes results from both filter states.
            R.id.canSubscribeLl -> {
                //是否可预约，1可预约 2不可预约
                if (subscribeCan == "2") {
                    subscribeCan = "1"
                    canSubscribeIv.setImageResource(R.drawable.icon_can_subscribe_check)
                    canSubscribeTv.setTextColor(ContextCompat.getColor(activity!!, R.color.color_F4C216))
                } else {
                    subscribeCan = "2"
                    canSubscribeIv.setImageResource(R.drawable.icon_can_subscribe)
                    canSubscribeTv.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
                }
                getDayLesListInfo(RefreshState.REFRESH)
            }
        }
    }

    /**
     * Unchecks every other date. Only a date that was not already selected updates dayStr and
     * reloads the lessons; tapping the current date just redraws the strip.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        for (index in 0 until dateList.size) {
            if (index == position) {
                // 设置当前值为选中
                if (!dateList[index].isCheck) {
                    dayStr = dateList[index].day
                    getDayLesListInfo(RefreshState.REFRESH)
                    dateList[index].isCheck = true
                }
            } else {
                dateList[index].isCheck = false
            }
        }

        // The whole strip is redrawn because up to two cards change state in one tap.
        dateAdapter!!.notifyDataSetChanged()
    }

    // 当前选中的日期
    var dayStr = ""

    /**
     *  周安排课节万能接口
     */
    private fun getDayLesListInfo(state: RefreshState) {
        // REFRESH clears the list and resets to page 1. Any other state increments mPage before
        // the request, so the request asks for the new page. Example: on page 2, a load-more sends
        // "3".
        when (state) {
            RefreshState.REFRESH -> {
                //刷新数据
                courseList.clear()
                mPage = 1
            }
            else -> {
                //加载更多
                mPage++
            }
        }
        // Sends the selected day, a fixed "10", the page number as text, skuId and both filter
        // flags. bindToLifecycle ties the request to the fragment's lifecycle, and results are
        // handled on the main thread.
        RetrofitFactory.getFactory().createService()
            .getAppDayLesListInfo2(dayStr, "10", mPage.toString(), skuId, subscribeAlready, subscribeCan)
            .compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(object : BaseObserver<InterviewClassBean>(activity) {
                // The count label uses the server's total as given; a missing or empty total, an
                // error code or a null body all show zero.
                override fun onSuccess(dateBean: InterviewClassBean?) {
                    // 处理课节数量
                    if (dateBean != null && dateBean.code == 0 && dateBean.data != null) {
                        if (dateBean.data.total != null && dateBean.data.total.isNotEmpty()) {
                            classNumTv.text = "当前共" + dateBean.data.total + "节课"
                        } else {
                            classNumTv.text = "当前共0节课"
                        }
                    } else {
                        classNumTv.text = "当前共0节课"
                    }

                    // 处理课节列表数据
                    if (dateBean != null && dateBean.code == 0 && dateBean.data != null) {
                        if (dateBean.data.records != null && !dateBean.data.records.isEmpty()) {
                            // Page 1 clears again here, so a second refresh that finishes late
                            // replaces the list rather than adding to it.
                            if (mPage == 1) {
                                //刷新数据
                                courseList.clear()
                            }
                            courseList.addAll(dateBean.data.records)
                            courseRv.visibility = View.VISIBLE
                            emptyLl.visibility = View.GONE
                        } else {
                            // An empty later page leaves the rows already shown in place; only an
                            // empty first page switches to the empty view.
                            if (mPage == 1) {
                                emptyLl.visibility = View.VISIBLE
                                courseRv.visibility = View.GONE
                            }
                        }
                    } else {
                        if (mPage == 1) {
                            emptyLl.visibility = View.VISIBLE
                            courseRv.visibility = View.GONE
                        }
                    }

                    // A refresh ends the refresh spinner, and a load-more ends the load-more
                    // spinner. An empty later page also shows a no-more-data toast.
                    if (mPage == 1) {
                        //刷新
                        refreshLayout.finishRefresh()
                    } else {
                        if (dateBean?.data != null) {
                            if (dateBean.data.records == null || dateBean.data.records.isEmpty()) {
                                //表示没有加载更多的数据
                                refreshLayout.finishLoadMore()
                                ToastUtil.showShort(activity, "没有更多数据了")
                            } else {
                                refreshLayout.finishLoadMore()
                            }
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                    }
                    // Hands the shared courseList back to the adapter so the rows reflect what was
                    // just added or cleared.
                    courseAdapter?.refresh(courseList)
                }

                // A failed first page shows the empty view. A failed later page moves mPage back,
                // so the next load-more asks for the same page again.
                override fun onFail(e: ApiException?) {
                    if (mPage == 1) {
                        emptyLl.visibility = View.VISIBLE
                        courseRv.visibility = View.GONE
                        refreshLayout.finishRefresh()
                    } else {
                        mPage--
                        refreshLayout.finishLoadMore()
                    }
                    courseAdapter?.refresh(courseList)

                }
            })
    }

    //日历用
    val calendarMap = HashMap<String, Calendar>()
    /**
     *  查看所有日期安排
     */
    private fun getDate() {
        // Requests the day schedule for this skuId, with two empty strings for the remaining
        // parameters.
        RetrofitFactory.getFactory().createService().getWeekAppointInfo(skuId, "", "")
            .compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(object : BaseObserver<WeekBean>(activity) {
                override fun onSuccess(dateBean: WeekBean?) {
                    if (dateBean != null && dateBean.code == 0) {
                        if (dateBean.data != null && !dateBean.data.isEmpty()) {
                            // The first loop picks the first day with status "2" or "3". If there
                            // is none, the loop ends with the last index. Example: statuses
                            // 1,1,3,2 give index 2, and statuses 1,1 give index 1.
                            var selectDatePosition = 0
                            dateList.clear()
                            dateList.addAll(dateBean.data)
                            // 选中第一个可预约的日期，都不可预约时选中最后一个
                            for (i in 0 until dateList.size) {
                                selectDatePosition = i
                                if (dateList[i].statusDay == "2" || dateList[i].statusDay == "3") {
                                    selectDatePosition = i
                                    break
                                }
                            }
                            //日历
                            for (i in dateList.indices) {
                                if (dateList[i].day == dayStr) {
                                    selectDatePosition = i
                                    dateList[i].isCheck = true
                                } else {
                                    dateList[i].isCheck = false
                                }
                            }
                            // Makes sure the fallback day is checked, and copies its day into
                            // dayStr before the lesson query reads it.
                            dateList[selectDatePosition].isCheck = true
                            dayStr = dateList[selectDatePosition].day

                            getDayLesListInfo(RefreshState.REFRESH)
                            dateAdapter?.refresh(dateList)
                            cardRv.scrollToPosition(selectDatePosition)

                            //日历
                            for (date in dateList) {
                                val parse = SimpleDateFormat("yyyy-MM-dd").parse(date.day)
                                val calendar = java.util.Calendar.getInstance()
                                calendar.time = parse
                                val scheme = getSchemeCalendar(
                                    calendar.get(java.util.Calendar.YEAR),
                                    calendar.get(java.util.Calendar.MONTH) + 1,
                                    calendar.get(java.util.Calendar.DATE), Color.parseColor("#F86734"), "有课"
                                ).toString()
                                calendarMap[scheme] = getSchemeCalendar(
                                    calendar.get(java.util.Calendar.YEAR),
                                    calendar.get(java.util.Calendar.MONTH) + 1,
                                    calendar.get(java.util.Calendar.DATE), Color.parseColor("#F86734"), "有课"
                                )
                            }
                            loadingLayout.showContent()
                            interveiwLl.visibility = View.VISIBLE
                        } else {
                            interveiwLl.visibility = View.GONE
                            loadingLayout.showEmpty("预约尚未开始，请耐心等待哦~")
                        }
                    }
                }

                // Failures are ignored here, so the screen keeps whatever it was showing.
                override fun onFail(e: ApiException) {}
            })
    }

    /**
     * Builds a calendar-view Calendar marked with the given colour and label text; month is
     * expected to count from 1.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int, text: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color
        calendar.scheme = text
        return calendar
    }

    /**
     * 新增自己班级上课通知
     */
    private fun addUserMiniClazzNotice() {
        // Code 0 shows a success toast. Any other result sets the switch back off and shows the
        // server's message when there is one. A network failure leaves the switch on.
        RetrofitFactory.getFactory().createService().addUserMiniClazzNotice(skuId).compose(
            bindToLifecycle()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(activity) {
                override fun onSuccess(baseBean: RespBaseInfo?) {
                    if (baseBean != null && baseBean.code == 0) {
                        ToastUtil.showShort(activity, "预约成功，该班级有补课时，会及时通知您～")
                    } else {
                        noticeSwitch.isChecked = false
                        if (baseBean != null && baseBean.message != null) {
                            ToastUtil.showShort(activity, baseBean.message)
                        }
                    }
                }

                override fun onFail(e: ApiException?) {}
            })
    }

    /**
     * 取消自己班级上课通知
     */
    private fun cancelUserMiniClazzNotice() {
        // This is the reverse of addUserMiniClazzNotice. A rejected cancel turns the switch back
        // on and shows the server's message. A success is silent.
        RetrofitFactory.getFactory().createService().cancelUserMiniClazzNotice(skuId).compose(
            bindToLifecycle()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(activity) {
                override fun onSuccess(baseBean: RespBaseInfo?) {
                    if (baseBean == null || baseBean.code != 0) {
                        noticeSwitch.isChecked = true
                        if (baseBean != null && baseBean.message != null) {
                            ToastUtil.showShort(activity, baseBean.message)
                        }
                    }
                }

                override fun onFail(e: ApiException?) {}
            })
    }

    /**
     * 判断展示开关是否显示
     */
    private fun showUserMiniClazzNotice() {
        // Server value "1" hides the panel and switch, "2" shows them switched off, and "3" shows
        // them switched on. Null or any other value leaves them unchanged.
        RetrofitFactory.getFactory().createService().showUserMiniClazzNotice(skuId).compose(
            bindToLifecycle()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<MiniClazzNoticeBean>(activity) {
                override fun onSuccess(baseBean: MiniClazzNoticeBean?) {
                    if (baseBean != null && baseBean.code == 0) {
                        val data = baseBean.data
                            if (data != null) {
                                when (data) {
                                    "1" -> {
                                        // 1.隐藏面板
                                        switchLl.visibility = View.GONE
                                        noticeSwitch.visibility = View.GONE
                                    }
                                    "2" -> {
                                        // 2. 显示面板，关上
                                        switchLl.visibility = View.VISIBLE
                                        noticeSwitch.visibility = View.VISIBLE
                                        noticeSwitch.isChecked = false
                                    }
                                    "3" -> {
                                        // 3. 显示面板，打开
                                        switchLl.visibility = View.VISIBLE
                                        noticeSwitch.visibility = View.VISIBLE
                                        noticeSwitch.isChecked = true
                                    }
                                }
                            }
                    }
                }

                override fun onFail(e: ApiException?) {}
            })
    }

    /**
     * Returns early while the earlier dialog is still visible. Otherwise a new dialog replaces the
     * stored one and is shown under the tag "ruleDialog".
     */
    private fun showRuleDialog(title: String, content: String) {
        if (ruleDialog != null && ruleDialog!!.isVisible) {
            return
        }
        ruleDialog = SubscribeRuleFragment().newInstance(title, content)
        ruleDialog!!.show(childFragmentManager, "ruleDialog")
    }


    /**
     * Checks only the date whose day equals event.day. If none matches, every card is unchecked
     * and the strip scrolls to 0, yet dayStr still becomes event.day and lessons are loaded for
     * that day.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCalendarSelectEvent(event: CalendarSelectEvent) {
        var selectDatePosition = 0
        //默认选中第一个
        for (i in dateList.indices) {
            dateList[i].isCheck = dateList[i].day == event.day
            if (dateList[i].isCheck) {
                selectDatePosition = i
            }
        }
        dateAdapter!!.notifyDataSetChanged()
        cardRv.scrollToPosition(selectDatePosition)
        dayStr = event.day
        getDayLesListInfo(RefreshState.REFRESH)
    }

    /**
     * Reloads page 1 of the current day with the current filters whenever an InterViewRefresh
     * event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInterViewRefreshEvent(event: InterViewRefresh) {
        getDayLesListInfo(RefreshState.REFRESH)
    }

    /**
     * Unregisters before the fragment is destroyed so that EventBus stops delivering events to it.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initImmersionBar() {
    }

}
