/*
 * Shows the user's enrolled classes as a paged RecyclerView list. A tap on a row's start button
 * leads to live, small-class or replay playback through the DWLive SDK, or to a renewal dialog or
 * tail-payment flow when the class is outside its study scope. getList loads pages of ten rows
 * into the shared list. On page 1 it also takes the server timestamp into allTime, starts the
 * countdown timer and clears disableList, and after each page it rebuilds skuIds and disableList
 * from the whole list for the header buttons. While the timer runs, each one-second tick posts
 * message 1 to mHandler, which counts down each row's timerTips and rebinds the adapter, and
 * binding a row with a pending countdown restarts a stopped timer. Payment and login events on
 * EventBus and visibility changes reload from page 1, and onDestroy cancels the timer, pending
 * messages and dialogs and unregisters from EventBus.
 */
package com.bridalor.ykxtapp.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveListener
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.DWLiveInfo
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.DownLoadActivity
import com.bridalor.ykxtapp.activitys.LiveRoomActivity
import com.bridalor.ykxtapp.activitys.LiveRoomReplayActivity
import com.bridalor.ykxtapp.activitys.MainActivity
import com.bridalor.ykxtapp.activitys.MediaSoupRoomActivity
import com.bridalor.ykxtapp.activitys.MyClassDetailActivity
import com.bridalor.ykxtapp.activitys.OrderListActivity
import com.bridalor.ykxtapp.activitys.PayDetailActivity
import com.bridalor.ykxtapp.activitys.PayTailActivity
import com.bridalor.ykxtapp.activitys.UpdateClassActivity
import com.bridalor.ykxtapp.activitys.ViewRecordActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseViewHolder
import com.bridalor.ykxtapp.entity.CheckLogRespBean
import com.bridalor.ykxtapp.entity.RespBase
import com.bridalor.ykxtapp.entity.RespLessonBean
import com.bridalor.ykxtapp.entity.RespMyNewClassBean
import com.bridalor.ykxtapp.entity.RespUserClassBean
import com.bridalor.ykxtapp.entity.RespUserOrder
import com.bridalor.ykxtapp.entity.RespUserOrderList
import com.bridalor.ykxtapp.entity.SessionIdBean
import com.bridalor.ykxtapp.event.LoginSuccessEvent
import com.bridalor.ykxtapp.event.MessageEvent
import com.bridalor.ykxtapp.event.PaySuccessEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.DialogCallback
import com.bridalor.ykxtapp.utils.DialogUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseSignInWindow
import com.bridalor.ykxtapp.views.popwindow.PayAlertWindow
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also serves as the AdapterView.OnItemClickListener. onItemClick opens the class detail screen,
 * except for rows with isDisabled == 1, which first go through the getListBySkuIdAndUserId check.
 */
class CourseFragment : BaseFragment(), AdapterView.OnItemClickListener  {

    /**
     * Built in initView before countDownTimer exists, and the timer is what drives mHandler, so
     * the handler's adapter!! always finds it set.
     */
    var adapter: BaseRecyclerAdapter<RespMyNewClassBean.DataBean.RecordsBean>? = null
    private var duration: Int = 0
    private var topicNum: Int = 0
    private var cardContent: Array<String> = arrayOf("")
    /**
     * Comma-joined ids of every loaded row, with a trailing comma (for example "a1,b2,"). It is
     * rebuilt after each page, and the upgrade click strips the last character before passing it
     * on.
     */
    private var skuIds = ""
    /**
     * Backing list shared with the adapter. getList clears it when page is 1 and appends each
     * page's records, and mHandler rewrites timerTips on its rows in place.
     */
    var list: MutableList<RespMyNewClassBean.DataBean.RecordsBean> = ArrayList()
    /**
     * One-based page index sent to the server. Load-more increments it, while refresh, visibility
     * changes and EventBus events reset it to 1.
     */
    private var page = 1
    private var todayCheckinTime: String = ""
    /**
     * Wait dialog shown before network and SDK calls and dismissed on their success, error and
     * failure paths.
     */
    var customeDialog: CustomWaitDialog? = null
    /**
     * Fragment-level copy of the tapped row's period name, written by the start button.
     * loginToCcLive uses it as the title when the SDK reports no live info.
     */
    private var periodName = ""
    /**
     * Server timestamp in milliseconds from the latest page-1 response. Every time-window check in
     * the list compares against this value, not the device clock, and later pages leave it
     * unchanged.
     */
    private var allTime: Long = 0
    private var countDownTimer: CountDownTimer? = null
    /**
     * True from a timer start until cancel or onFinish. counterTime checks it so that binding rows
     * does not restart the timer on every bind.
     */
    private var countDownRunning = false
    /**
     * Ids of rows with limitType 1 whose expiryDate is at or before App.instance.time by day
     * difference. It is cleared on page-1 responses, appended while getList walks the list, and
     * handed to DownLoadActivity.
     */
    private var disableList = ArrayList<String>()
    private var continuousDay = 0 // 连续打卡天数
    private var cumulativeDay = 0 // 累计打卡天数
    private var hasExamTag = false
    /**
     * Dismissed in onDestroy if it is showing.
     */
    private var popWindow: ChooseSignInWindow? = null

    /**
     * Created without a Looper argument, so it handles messages on the thread that builds the
     * fragment, the main thread, and can touch list and adapter directly. Only what == 1 is
     * handled.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler =  object :Handler(){
        override fun handleMessage(msg: Message) {
            if(msg.what == 1) {
                if(list.isNotEmpty()) {
                    var hasChange = false
                    // Only rows whose first period begins strictly within the next ten minutes of
                    // allTime (0 < beginTime - allTime < 600000 ms) take part. For them, timerTips
                    // holds the remaining milliseconds as a decimal string.
                    for (bean in list) {
                        if (bean.listLesperiod != null) {
                            if(bean.listLesperiod.isNotEmpty() && bean.listLesperiod[0].beginDate != null) {
                                // Dates are parsed in the device's default time zone, and a
                                // malformed beginDate makes parse throw.
                                val sdf =  SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                val beginTime = sdf.parse(bean.listLesperiod[0].beginDate).time
                                if (beginTime - allTime < 10 * 60 * 1000 && beginTime - allTime > 0) {
                                    if (beginTime <= allTime) { // 可以上课
                                        bean.timerTips = "0"
                                        continue
                                    } else {
                                        // The first tick seeds timerTips with the gap minus one
                                        // second. For example, a gap of 300000 ms gives "299000",
                                        // and each later tick takes off 1000 more.
                                        if (bean.timerTips == null) {
                                            hasChange = true
                                            bean.timerTips = "${beginTime - allTime - 1000}"
                                        } else {
                                            // Once another 1000 ms would reach zero or below,
                                            // timerTips is set to "0" and hasChange is left unset
                                            // for that row.
                                            if ((bean.timerTips.toLong() - 1000) > 0) {
                                                hasChange = true
                                                bean.timerTips = "${bean.timerTips.toLong() - 1000}"
                                            } else {
                                                bean.timerTips = "0"
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs on every tick, so counterTime rebinds each visible row with its updated
                    // timerTips.
                    adapter!!.notifyDataSetChanged()
                    // A tick that changed no row stops the timer and clears the flag, so a later
                    // bind of a counting row can start it again.
                    if(countDownTimer != null && !hasChange) {
                        countDownTimer!!.cancel()
                        countDownRunning = false
                    }
                }
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_course
    }

    override fun initImmersionBar() {
    }

    override fun onClick(p0: View?) {
        // ButtonUtils drops rapid repeat taps. The ids handled below are the views wired up in
        // initListener.
        if(ButtonUtils.isFastDoubleClick()){
            return
        }
        when (p0?.id) {
            R.id.offlineCenterRl ->{
                startActivity(Intent(activity,DownLoadActivity::class.java)
                    .putStringArrayListExtra("disableList",disableList))
            }
            R.id.upgradeRl ->{
                // Strips the trailing comma: "a1,b2," is sent as "a1,b2", and an empty skuIds is
                // sent as "".
                startActivity(Intent(activity,UpdateClassActivity::class.java)
                    .putExtra("skuIds", if(skuIds.isNotEmpty()) skuIds.substring(0,skuIds.length - 1) else ""))
            }
            R.id.recordRl ->{
                startActivity(Intent(activity,ViewRecordActivity::class.java))
            } R.id.unClockIv ->{
                // ARouter resolves the target by this path string, so the target activity must be
                // registered under exactly that path.
                ARouter.getInstance()
                    .build("/app/integral/IntegralCenterActivity")
                    .navigation()
            }
            R.id.dateRL ->{
                ARouter.getInstance().build("/app/task/TaskCenterActivity").navigation()
            }
        }
    }

    override fun initView() {
        // Paired with the unregister call in onDestroy. The @Subscribe methods below only receive
        // events between the two.
        EventBus.getDefault().register(this)

        cardContent = resources.getStringArray(R.array.array_card_string)
        requireView().findViewById<RecyclerView>(R.id.courseRv).layoutManager = LinearLayoutManager(activity!!)
        customeDialog = CustomWaitDialog(activity, true)

        // The fragment is the adapter's third constructor argument. convert builds each row from
        // the item's isDisabled state, periods and the shared allTime.
        adapter = object : BaseRecyclerAdapter<RespMyNewClassBean.DataBean.RecordsBean>(this@CourseFragment.list, R.layout.item_course, this@CourseFragment){
            override fun convert(holder: BaseViewHolder, item: RespMyNewClassBean.DataBean.RecordsBean?, position: Int) {
                holder.setText(R.id.nameTv,item!!.skuName)
                val noStartLayout = holder.getView<LinearLayout>(R.id.noStartLayout)
                val shouldStartLayout = holder.getView<LinearLayout>(R.id.shouldStartLayout)
                // 先将所有布局隐藏
                noStartLayout.visibility = View.GONE
                // Rows are recycled, so both layouts are hidden first. Otherwise a row would keep
                // the visibility left over from the item it showed before.
                shouldStartLayout.visibility = View.GONE

                // isDisabled chooses the row state: 0 is the playable path, 1 shows days since
                // expiry, and 2 shows a lesson count before start. Any other value leaves both
                // layouts hidden.
                when{
                    item.isDisabled == 0 ->{
                        // The no-plan text is shown when there are no periods or the first period
                        // lacks a begin or end date.
                        if (item.listLesperiod == null || item.listLesperiod.isEmpty() || item.listLesperiod[0].beginDate == null || item.listLesperiod[0].endDate == null) {

                            noStartLayout.visibility = View.VISIBLE

                            holder.setText(R.id.currentSkuClassName, "暂无上课计划~")

                        } else {
                            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            var beginTime = 0L
                            var endTime = 0L
                            // The window defaults to 3 hours (10,800,000 ms). When an integral
                            // period exists, its effectiveMinute replaces it, for example 30
                            // minutes gives 1,800,000 ms.
                            var showTimeInteval = 3 * 60 * 60 * 1000
                            if (item.integralLesPeriodList != null && item.integralLesPeriodList.isNotEmpty()) {
                                val s = item.integralLesPeriodList[0]
                                showTimeInteval = s.effectiveMinute * 60 * 1000
                            }
                            if (item.listLesperiod[0].beginDate != null)
                                beginTime = sdf.parse(item!!.listLesperiod[0].beginDate).time
                            if (item.listLesperiod[0].endDate != null)
                                endTime = sdf.parse(item!!.listLesperiod[0].endDate).time
                            else {
                                //  默认上课时件3小时
                                endTime = beginTime + showTimeInteval
                            }
                            // The start layout is shown only while allTime lies strictly inside
                            // [begin - window, end + window]. For example, a class from 10:00 to
                            // 11:00 with the default window qualifies from just after 07:00 until
                            // just before 14:00.
                            if (allTime < endTime + showTimeInteval && allTime > beginTime - showTimeInteval) {
                                // 在上课时间范围内,可以上课
                                shouldStartLayout.visibility = View.VISIBLE
                                var currSkuClassName = ""
                                if(item.listLesperiod[0].periodName != null && item.listLesperiod[0].periodName.isNotEmpty()) {
                                    var periodName = item.listLesperiod[0].periodName
                                    // Names longer than eight characters are cut to their first
                                    // eight plus an ellipsis, so "ABCDEFGHIJ" becomes
                                    // "ABCDEFGH...".
                                    currSkuClassName = "今日上课:" + if(periodName.length > 8) "${periodName.substring(0,8)}..." else periodName
                                }
                                holder.setText(R.id.currentSkuClassName, currSkuClassName)
                                val starBtn = holder.getView<TextView>(R.id.starBtn)
                                // Sets the button's text and background from timerTips. The row's
                                // id is passed as the skuId parameter.
                                counterTime(item.timerTips,starBtn,item.id,item.listLesperiod[0].beginDate,item.listLesperiod[0].endDate)
                                starBtn.setOnClickListener {
                                    if (ButtonUtils.isFastDoubleClick()) {

                                    } else {
                                        starBtn.text = "等待上课"
                                        // The local periodName declared above is scoped to its if
                                        // block, so this line writes the fragment field that
                                        // loginToCcLive reads.
                                        periodName = item.listLesperiod[0].periodName

                                        // scopeType 0 goes straight to playback. Any other value
                                        // first checks for a time-limited grant on spuType 7 rows.
                                        if (item.scopeType == 0) {
                                            // 表示在学习范围内
                                            customeDialog?.show()
                                            // spuType 6 logs into the room with roomId and userId,
                                            // and spuType 3 with teacherRoomId and studentUserId.
                                            // spuType 4 goes through getUserMiniClazzDoor, and
                                            // every other type uses replay login with the app-wide
                                            // CC credentials.
                                            if (item.spuType == 6 || item.spuType == 3) {
                                                // 直播-分班 和  双师直播 播放
                                                if (item.spuType == 6) {
                                                    loginToCcRoom(item.roomId, item.userId
                                                        , item.validToken, item.id, item.listLesperiod[0].periodName, item.skuId)
                                                } else {
                                                    loginToCcRoom(item.teacherRoomId, item.studentUserId
                                                        , item.validToken, item.id, item.listLesperiod[0].periodName, item.skuId)
                                                }
                                            } else if (item.spuType == 4) {
                                                // 直播-小班课程
                                                // 小班课程播放
                                                getUserMiniClazzDoor(item.id, position)
                                            } else {
                                                // 其他普通录播课程 spuType = 5
                                                loginToCcReplay(App.instance.ccUserId, item.roomId, "", item.id
                                                    , App.instance.ccToken, "", UUID.randomUUID().toString(), item.id, periodName, "")
                                            }
                                        } else {
                                            // 表示不在学习范围内, spuType==7有期限的学习开通权限，因为不在学习范围内，就要判断有没有限期的课程权限
                                            var flag = true
                                            // flag starts true, meaning no access. It only changes
                                            // for spuType 7 with limitType 1: a positive day
                                            // difference from App.instance.time to expiryDate
                                            // clears it and lets playback go ahead, while zero or
                                            // a negative value keeps it.
                                            if (item.spuType == 7 && item.limitType == 1) {
                                                val validity = ToolUtils.dateDiffForDay(item.expiryDate, App.instance.time)
                                                flag = validity <= 0
                                            }
                                            // Without access, spuType 7 rows get the tail-payment
                                            // popup. All other types get a renewal dialog whose
                                            // callbacks do nothing.
                                            if (flag) {
                                                // 没有播放权限，提示需要续费，并且spuType要处理
                                                if (item.spuType == 7) {
                                                    // 尾款 七日限时
                                                    showPayAlertPop(item.skuName, item.id)
                                                } else {
                                                    // 弹框提示续费
                                                    DialogUtils.renewFeeDialog(activity, "", "亲爱的用户您的账号暂无当前课堂的学习权限,请联系班主任", "", "关闭", false, object : DialogCallback {
                                                        override fun cancel() {
                                                        }

                                                        override fun ok() {
                                                        }
                                                    })
                                                }
                                            } else {
                                                // Same routing by spuType as the in-scope branch
                                                // above.
                                                customeDialog?.show()
                                                if (item.spuType == 6 || item.spuType == 3) {
                                                    // 直播-分班 和  双师直播 播放
                                                    if (item.spuType == 6) {
                                                        loginToCcRoom(item.roomId, item.userId
                                                            , item.validToken, item.id, item.listLesperiod[0].periodName, item.skuId)
                                                    } else {
                                                        loginToCcRoom(item.teacherRoomId, item.studentUserId
                                                            , item.validToken, item.id, item.listLesperiod[0].periodName, item.skuId)
                                                    }
                                                } else if (item.spuType == 4) {
                                                    // 直播-小班课程
                                                    // 小班课程播放
                                                    getUserMiniClazzDoor(item.id, position)
                                                } else {
                                                    // 其他普通录播课程 spuType = 5
                                                    loginToCcReplay(App.instance.ccUserId, item.roomId, "", item.id
                                                        , App.instance.ccToken, "", UUID.randomUUID().toString(), item.id, periodName, "")
                                                }
                                            }
                                        }
                                    }

                                }
                            } else {
                                // 不在上课时间范围内

                                noStartLayout.visibility = View.VISIBLE
                                var currSkuClassName = ""
                                if(item.listLesperiod[0].periodName != null && item.listLesperiod[0].periodName.isNotEmpty()) {
                                    var periodName = item.listLesperiod[0].periodName
                                    currSkuClassName = "今日上课:" + if(periodName.length > 8) "${periodName.substring(0,8)}..." else periodName
                                }
                                holder.setText(R.id.currentSkuClassName, currSkuClassName)
                            }
                        }
                    }

                    item.isDisabled == 1 ->{
                        if (item.expiryDate != null && item.expiryDate.isNotEmpty()) {
                            // daysNum is the day difference from App.instance.time to expiryDate.
                            // Under 30 the text also includes finishLesCount, so 12 shows the days
                            // and the lesson count, while 45 shows only the days.
                            val daysNum = ToolUtils.dateDiffForDay(App.instance.time, item.expiryDate)
                            var expiryDate = if(daysNum < 30) "已过期" + daysNum + "天，共学习" + (item.finishLesCount) + "节"
                            else "已过期" + daysNum + "天"
                            holder.setText(R.id.currentSkuClassName, expiryDate)
                        } else {
                            holder.setText(R.id.currentSkuClassName, "")
                        }

                        noStartLayout.visibility = View.VISIBLE

                    }

                    item.isDisabled == 2 ->{
                        // The total lesson figure is the day span from startDate to expiryDate
                        // times weekNumber divided by 7. For example, 70 days at weekNumber 3
                        // gives 30, followed by the remaining lesCount.
                        if (item.expiryDate != null && item.expiryDate.isNotEmpty()) {
                            //"距离开课：共 45 节，还有 45 节"
                            holder.setText(R.id.currentSkuClassName, "距离开课：共 ${ToolUtils.dateDiffForDay(item.startDate, item.expiryDate) * item.weekNumber / 7} 节，还有 ${item.lesCount}节")
                        } else {
                            holder.setText(R.id.currentSkuClassName, "")
                        }

                        noStartLayout.visibility = View.VISIBLE
                    }
                }
            }

            // Chooses between the start-now style and the countdown style. A null or non-positive
            // timerTips, or a begin time already at or before allTime, shows start-now. Otherwise
            // it renders the remaining time.
            private fun counterTime(timerTips: String?, tv: TextView, skuId: String, beginDate: String, endDate: String) {
                if (timerTips == null) {
                    tv.text = "立即上课"
                    tv.background = ContextCompat.getDrawable(activity!!, R.drawable.bg_horn_ffc208_noboader)
                } else {
                    // mHandler only ever writes numeric strings here. Any other text would make
                    // toLong throw.
                    val countDownTime = timerTips.toLong()
                    if (countDownTime <= 0) {
                        // 显示立即上课
                        tv.text = "立即上课"
                        tv.background = ContextCompat.getDrawable(activity!!, R.drawable.bg_horn_ffc208_noboader)
                    } else {
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

                        val beginTimeStamp = sdf.parse(beginDate).time
                        if ((beginTimeStamp <= allTime)) {
                            tv.text = "立即上课"
                            tv.background = ContextCompat.getDrawable(activity!!, R.drawable.bg_horn_ffc208_noboader)
                        } else {
                            tv.background = ContextCompat.getDrawable(activity!!, R.drawable.bg_clock_btn)
                            // The first three elements are read as hours, minutes and seconds, and
                            // zero parts are skipped, so [0, 4, 5] renders only the minutes and
                            // seconds.
                            val timeStr = ToolUtils.parseMillToTime(countDownTime)
                            val builder = StringBuilder()
                            if (timeStr[0] > 0) {
                                builder.append(timeStr[0].toString() + "小时")
                            }
                            if (timeStr[1] > 0) {
                                builder.append(timeStr[1].toString() + "分")
                            }
                            if (timeStr[2] > 0) {
                                builder.append(timeStr[2].toString() + "秒")
                            }
                            // cancel() then start() restarts the full 600-second timer. It runs
                            // when a row with a pending countdown under 10 minutes is bound while
                            // the timer is stopped, so ticks continue while such a row is on screen.
                            if (countDownTime < 10 * 60 * 1000.toLong() && countDownTime > 0 && countDownTimer != null && !countDownRunning) {
                                countDownTimer!!.cancel()
                                countDownTimer!!.start()
                                countDownRunning = true
                            }
                            tv.text = builder.toString()
                        }
                    }
                }
            }

        }

        // The content state is shown at once, and getList switches it to the empty state when a
        // load leaves the list with no rows.
        requireView().findViewById<RecyclerView>(R.id.courseRv).adapter = adapter
        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()

        // Created here but only started by a page-1 response or by counterTime. It ticks once per
        // second for at most 600 seconds, and every tick posts message 1 to mHandler.
        countDownTimer = object : CountDownTimer(600 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mHandler.sendEmptyMessage(1)
            }

            // Clearing the flag at the end of the 600 seconds lets the next bind of a counting row
            // start the timer again.
            override fun onFinish() {
                countDownRunning = false
            }

        }

    }

    override fun initListener() {
        requireView().findViewById<RelativeLayout>(R.id.dateRL).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.offlineCenterRl).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.recordRl).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.unClockIv).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.upgradeRl).setOnClickListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            // Pull-to-refresh resets to page 1 and goes through initData, which is just getList.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                initData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is incremented before the request. A failed load-more does not roll it
                // back.
                page += 1
                getList()
            }
        })
    }

    override fun initData() {
        getList()
    }

    override fun onResume() {
        super.onResume()
        // A signed-in user gets the check-in log request, which picks the check-in icon. Otherwise
        // the default icon is shown.
        if (App.instance.user_2 != null) {
            getJfscCheckinLog()
        } else {
            requireView().findViewById<ImageView>(R.id.unClockIv).setImageResource(R.drawable.icon_card_bg)

        }
        if (userVisibleHint) {
            // Posted only when the fragment is the visible page, and posted again from
            // onHiddenChanged when it is shown.
            EventBus.getDefault().post(MessageEvent(51, 1, null))
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reloads from page 1, so the list is cleared first.
        if (isVisibleToUser) {
            page = 1
            getList()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && userVisibleHint) {
            EventBus.getDefault().post(MessageEvent(51, 1, null))
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes the shared list directly. Rows with isDisabled 1 go through the
        // availability check before opening the payment detail screen, and all others open the
        // class detail screen with spuType sent as a string.
        if (list.isNotEmpty()) {
            if (list[position] != null) {
                if (list[position].isDisabled == 1) {
                    getListBySkuIdAndUserId(list[position].id, position, true)
                } else {
                    startActivity(Intent(activity, MyClassDetailActivity::class.java)
                        .putExtra("title", list[position].skuName)
                        .putExtra("spuType", list[position].spuType.toString())
                        .putExtra("skuId", list[position].id))
                }
            }
        }
    }

    // 获取列表
    private fun getList() {
        // Stops the timer and removes any queued tick before the list changes, so mHandler never
        // walks a list that is being replaced.
        customeDialog?.show()
        if(countDownTimer!=null) {
            countDownTimer!!.cancel()
            countDownRunning = false
            mHandler.removeMessages(1)
        }
        // On page 1 the old rows are dropped before the request returns, so a failed refresh
        // leaves the list empty.
        if (page == 1) {
            list.clear()
        }
        // Requests ten rows per page, with the page number sent as a string.
        RetrofitFactory.getFactory().createService().mySkuVoAllLimitList(page.toString(), "10")
            .compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespMyNewClassBean>(activity) {
                override fun onSuccess(t: RespMyNewClassBean?) {
                    // The list is only appended to when the code is 0 and records is present. A
                    // nonzero code with a message only shows a toast.
                    if(t!=null && t.code == 0 && t.data != null && t.data.records != null) {
                        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()

                        // Only page-1 responses reset the shared clock, start the timer and clear
                        // disableList.
                        if(page == 1) {
                            allTime = t.timestamp.toLong()

                            countDownTimer!!.start()
                            countDownRunning = true
                            disableList.clear()
                        }
                        list.addAll(t.data.records)
                        skuIds = ""
                        // Walks the whole list, not just the new page, so skuIds holds every
                        // loaded id after each load.
                        for (i in 0 until list.size) { // 拼接不可用的skuId以及所有可用的skuID
                            skuIds += list[i].id.toString() + ","
                            if (list[i].limitType == 1) {


                                // Only rows with limitType 1 and a non-empty expiryDate are
                                // considered. A day difference of zero or less from expiryDate to
                                // App.instance.time marks the id as disabled.
                                if (list[i].expiryDate != null
                                    && list[i].expiryDate.isNotEmpty()) {
                                    val days =  ToolUtils.dateDiffForDay(list[i].expiryDate,App.instance.time)
                                    if (days <= 0 ) {
                                        disableList.add(list[i].id)
                                    }
                                }
                            }
                        }
                    } else if (t!=null && t.code != 0 && t.message!=null) {
                        ToastUtil.showShort(activity, t.message)
                    }
                    // Runs for success, error-code and null responses alike, so the adapter always
                    // reflects the current list.
                    adapter?.refresh(list)
                    if(page == 1) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        // "No more data" is signalled only when data is present with null or empty
                        // records. Anything else, including a null response, just ends the
                        // load-more.
                        if (t != null && t.data != null && (t.data.records ==null || t.data.records!!.isEmpty())) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        }
                    }
                    if(list.isEmpty()) {
                        // The empty state's button opens MainActivity with itemId 1.
                        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂无班级", "去购买", View.OnClickListener { v ->
                            //跳转到购买
                            var  intent1 = Intent(v.context, MainActivity::class.java)
                            intent1.putExtra("itemId", 1)
                            v.context.startActivity(intent1)
                        })
                    }
                    customeDialog?.dismiss()
                }

                override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                    adapter?.refresh(list)
                    if(page == 1) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                    // Any failure shows the empty state, even when earlier pages are still in the
                    // list.
                    requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂无班级", "去购买", View.OnClickListener { v ->
                        var  intent1 = Intent(v.context, MainActivity::class.java)
                        intent1.putExtra("itemId", 1)
                        v.context.startActivity(intent1)
                    })
                }
            })
    }

    // 根据不同课程类型获取userId和roomId
    private fun getUserMiniClazzDoor(skuId: String, position: Int) {
        // Only the response code is read. On code 0 it fetches the lesson for the row's first
        // period, and the wait dialog is dismissed here and shown again by loginToCcLive.
        RetrofitFactory.getFactory().createService().getUserMiniClazzDoor(skuId).compose(bindToLifecycle())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespUserClassBean>(activity) {
                override fun onSuccess(t: RespUserClassBean?) {
                    if(t!=null) {
                        if (t.code == 0) {
                            getLesperiod(list[position].listLesperiod[0].id, list[position].id)
                        } else if (t.message != null) {
                            ToastUtil.showShort(activity, t.message)
                        }
                        customeDialog?.dismiss()
                    }
                }

                override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                    ToastUtil.showShort(activity, "进入班级失败")
                }

            })
    }

    // 获取课程老师信息
    internal fun getLesperiod(id: String, skuId: String) {
        // Reads speakerId and roomNumber from the response. Both must be present to log in,
        // otherwise the ccType name appears in the error toast.
        RetrofitFactory.getFactory().createService().getLesperiod(id)
            .compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespLessonBean>(activity) {
                override fun onSuccess(t: RespLessonBean?) {
                    if (t != null && t.code == 0 && t.data != null) {
                        // 老师课程接口调用成功
                        if (t.data.speakerId != null && t.data.roomNumber != null) {
                            // Argument mapping: roomNumber becomes roomId, speakerId becomes
                            // userId, data.id becomes teacherId and periodName becomes
                            // lesperiodId. isPublic is true when ispublic is "0", and isMiniClass
                            // is true when isHaveTest is "1".
                            loginToCcLive(t.data.roomNumber, t.data.speakerId, App.instance.ccToken,
                                t.data.id, t.data.periodName, skuId, t.data.ispublic == "0", t.data.isHaveTest == "1")
                        } else {
                            customeDialog?.dismiss()
                            ToastUtil.showShort(activity,"暂未获取到"+App.instance.ccType+"直播Id")
                        }
                    } else {
                        customeDialog?.dismiss() // 去掉加载进度条
                        if (t != null && t.message != null) {
                            ToastUtil.showShort(activity,t.message)
                        } else {
                            ToastUtil.showShort(activity,"获取老师课程接口失败")
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                    ToastUtil.showShort(activity,"获取老师课程接口失败")
                }

            })
    }

    // 创建会话后进入直播间
    fun loginToCcRoom(roomId: String, userAcount: String, teacherId: String,lesperiodId:String,classTitle:String,skuId:String) {
        // Creates a session on the server with the user's nickname, or "" when there is none, and
        // then only registers a DWLiveListener on the SDK. The room activity starts later in
        // onLogin.
        customeDialog?.show()
        RetrofitFactory.getFactory().createService().yunCreateSessionid("1",if(App.instance.user_2 != null
            && App.instance.user_2!!.nickname != null)App.instance.user_2!!.nickname else "",App.instance.ccToken
            ,"1",roomId).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<SessionIdBean>(activity){
                override fun onSuccess(t: SessionIdBean?) {
                    // The sessionid must be non-null to go on, but its value is not read in this
                    // method. A missing data or sessionid gives the generic failure toast whatever
                    // the code is.
                    if(t!=null && t.data != null && t.data.sessionid != null) {
                        if (t.code == 0) {
                            val dwLiveListener = object : DWLiveListener() {
                                override fun onStudentJoinLive(roomId: String, userId: String) {
                                }

                                override fun onStudentLeaveLive(roomId: String, userId: String) {
                                }

                                override fun onLogin(info: DWLiveInfo) {
                                    // Standard and line-small class types open
                                    // MediaSoupRoomActivity with isLiveStandard set, and all
                                    // others open LiveRoomActivity. The teacherId extra carries
                                    // the method's third argument, which the adapter passes as
                                    // item.validToken.
                                    if(info.classType == DWLive.CLASS_LIVE_STANDARD
                                        || info.classType == DWLive.CLASS_LIVE_LINESMALL) { // mediasoup
                                        startActivity(Intent(activity,MediaSoupRoomActivity::class.java)
                                            .putExtra("roomId",roomId)
                                            .putExtra("peroid_id",lesperiodId)
                                            .putExtra("isLiveStandard",true)
                                            .putExtra("userCount",userAcount)
                                            .putExtra("teacherId",teacherId)
                                            .putExtra("skuId",skuId)
                                            .putExtra("title",classTitle));
                                    } else {
                                        startActivity(Intent(activity,LiveRoomActivity::class.java)
                                            .putExtra("roomId",roomId)
                                            .putExtra("peroid_id",lesperiodId)
                                            .putExtra("userCount",userAcount)
                                            .putExtra("teacherId",teacherId)
                                            .putExtra("skuId",skuId)
                                            .putExtra("title",classTitle));
                                    }
                                    customeDialog?.dismiss()
                                }

                                override fun onLogout() {
                                    // 退出 让用户手动触发
                                }

                                // Known error codes get fixed messages, and any other code shows
                                // the SDK's error message. The wait dialog is dismissed first in
                                // every case.
                                override fun onException(exception: DWLiveException) {
                                    customeDialog?.dismiss()
                                    when (exception.getErrorCode()) {
                                        DWLiveException.LIVE_RESTART_NOT_ENDED ->
                                            ToastUtil.showShort(activity,"错误[" + exception.getErrorCode() + "]，LIVE_RESTART_NOT_ENDED")
                                        DWLiveException.NET_PREPARE_FAILED ->
                                            ToastUtil.showShort(activity,"错误[" + exception.getErrorCode() + "]，网络检测失败")
                                        DWLiveException.NET_CONNECT_ERR ->
                                            ToastUtil.showShort(activity,"错误[" + exception.getErrorCode() + "]，网络连接失败")
                                        else ->
                                            ToastUtil.showShort(activity,"错误[" + exception.getErrorCode() + "]，" + exception.getErrorMessage())
                                    }
                                }

                            } as DWLiveListener
                            DWLive.getInstance().setDWLiveListener(dwLiveListener)
                        } else {
                            customeDialog?.dismiss()
                            if (t.message != null) {
                                ToastUtil.showShort(activity,t.message)
                            }
                        }
                    } else {
                        customeDialog?.dismiss()
                        ToastUtil.showShort(activity,"进入直播间失败")
                    }

                }

                override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                    // The exception's displayMessage is used when it is non-empty, otherwise a
                    // fixed failure text.
                    if(e!=null && e.displayMessage != null && e.displayMessage.isNotEmpty())
                    ToastUtil.showShort(activity,e.displayMessage)
                    else
                        ToastUtil.showShort(activity,"进入直播间失败")
                }

            })
    }
    // 登录直播间
    internal fun loginToCcLive(roomId: String, userId: String, viewerToken:String, teacherId: String, lesperiodId:String, skuId:String, isPublic: Boolean, isMiniClass: Boolean) {
        // Builds the SDK LoginInfo from the arguments and the user's nickname. The start happens
        // in the listener passed to startLogin.
        customeDialog?.show()

        val loginInfo = LoginInfo()
        loginInfo.setRoomId(roomId) // 直播间id
        loginInfo.setUserId(userId)  // userId   接入凭证
        loginInfo.setViewerName(if(App.instance.user_2 != null
            && App.instance.user_2!!.nickname != null)App.instance.user_2!!.nickname else "")
        loginInfo.setViewerToken(viewerToken)
        var dwLiveLoginListener = object :DWLiveLoginListener{
            override fun onLoginSuccess(liveInfo: DWLiveInfo?) {
                if(liveInfo != null) {
                    if(liveInfo.classType == DWLive.CLASS_LIVE_STANDARD
                        || liveInfo.classType == DWLive.CLASS_LIVE_LINESMALL) { // mediasoup
                        // The isHaveTest extra carries isMiniClass, and the title comes from the
                        // SDK's subject.
                        startActivity(Intent(activity,MediaSoupRoomActivity::class.java)
                            .putExtra("peroid_id",lesperiodId)
                            .putExtra("isLiveStandard",true)
                            .putExtra("roomId",roomId)
                            .putExtra("userCount",userId)
                            .putExtra("teacherId",teacherId)
                            .putExtra("skuId",skuId)
                            .putExtra("title",liveInfo.subject)
                            .putExtra("isHaveTest",isMiniClass));
                    } else {
                        startActivity(Intent(activity,LiveRoomActivity::class.java)
                            .putExtra("peroid_id",lesperiodId)
                            .putExtra("roomId",roomId)
                            .putExtra("userCount",userId)
                            .putExtra("teacherId",teacherId)
                            .putExtra("skuId",skuId)
                            .putExtra("title",liveInfo.subject)
                            .putExtra("isHaveTest",isMiniClass));
                    }
                } else {
                    // With no live info, the fallback title is the fragment's periodName field set
                    // by the last start-button tap.
                    startActivity(Intent(activity,LiveRoomActivity::class.java)
                        .putExtra("peroid_id",lesperiodId)
                        .putExtra("roomId",roomId)
                        .putExtra("userCount",userId)
                        .putExtra("title",periodName)
                        .putExtra("teacherId",teacherId)
                        .putExtra("skuId",skuId)
                        .putExtra("isHaveTest",isMiniClass));
                }
                customeDialog?.dismiss()
            }

            override fun onException(p0: DWLiveException?) {
                customeDialog?.dismiss()
                // errorCode is read through a safe call, so a null exception goes to the else
                // branch.
                when ((p0)?.errorCode) {
                    DWLiveException.LIVE_RESTART_NOT_ENDED -> ToastUtil.showShort(activity,"错误["+p0?.errorCode+"]，LIVE_RESTART_NOT_ENDED")
                    DWLiveException.NET_PREPARE_FAILED -> ToastUtil.showShort(activity,"错误["+p0?.errorCode+"]，网络检测失败")
                    DWLiveException.NET_CONNECT_ERR -> ToastUtil.showShort(activity,"错误["+p0?.errorCode+"]，网络连接失败")
                    else -> ToastUtil.showShort(activity,"错误["+p0?.errorCode+"]，"+p0?.errorMessage)
                }
            }

        }
        DWLive.getInstance().startLogin(loginInfo, dwLiveLoginListener)
    }
    // 观看录播
    internal fun loginToCcReplay(userId: String, roomId: String, liveId:String, recordId: String, viewerToken:String,teacherId: String,relationId: String,skuId: String,title: String,examType: String) {
        // Replay login with the given credentials. recordId selects the recording, and the
        // activity chosen by classType receives teacherId, skuId, relationId and examType as
        // extras.
        customeDialog?.show()
        val  loginInfo = ReplayLoginInfo()
        loginInfo.setUserId(userId)
        loginInfo.setRoomId(roomId)
        loginInfo.setLiveId(liveId)
        loginInfo.setRecordId(recordId) // 录播回放id
        loginInfo.setViewerToken(viewerToken) // 播放时需要的校验字串
        loginInfo.setViewerName(if(App.instance.user_2 != null
            && App.instance.user_2!!.nickname != null)App.instance.user_2!!.nickname else "")

        var replayLoginListener = object : DWLiveReplayLoginListener(){
            override fun onLoginFailed(p0: DWLiveException?) {
                customeDialog?.dismiss()
                when ((p0)?.errorCode) {
                    DWLiveException.LIVE_RESTART_NOT_ENDED -> com.bridalor.ykxtapp.utils.ToastUtil.showShort(activity,"错误["+p0?.errorCode+"]，LIVE_RESTART_NOT_ENDED")
                    DWLiveException.NET_PREPARE_FAILED -> ToastUtil.showShort(activity,"错误["+p0?.errorCode+"]，网络检测失败")
                    DWLiveException.NET_CONNECT_ERR -> ToastUtil.showShort(activity,"错误["+p0?.errorCode+"]，网络连接失败")
                    else -> com.bridalor.ykxtapp.utils.ToastUtil.showShort(activity,"错误["+p0?.errorCode+"]，"+p0?.errorMessage)
                }
            }

            override fun onLoginSuccess(loginInfo: ReplayLoginInfo?) {
                if(loginInfo != null) {
                    if(loginInfo.classType == DWLive.CLASS_LIVE_STANDARD
                        || loginInfo.classType == DWLive.CLASS_LIVE_LINESMALL) { // mediasoup
                        startActivity(Intent(activity,MediaSoupRoomActivity::class.java)
                            .putExtra("isLiveStandard",true)
                            .putExtra("isRecord",true)
                            .putExtra("teacherId",teacherId)
                            .putExtra("skuId",skuId)
                            .putExtra("title", if(loginInfo.subject != null) loginInfo.subject else title)
                            .putExtra("relationId",relationId)
                            .putExtra("testText",examType))
                    } else {
                        startActivity(Intent(activity,LiveRoomReplayActivity::class.java)
                            .putExtra("teacherId",teacherId)
                            .putExtra("skuId",skuId)
                            .putExtra("title", if(loginInfo.subject != null) loginInfo.subject else title)
                            .putExtra("relationId",relationId)
                            .putExtra("testText",examType))
                    }
                } else {
                    startActivity(Intent(activity,LiveRoomReplayActivity::class.java)
                        .putExtra("teacherId",teacherId)
                        .putExtra("skuId",skuId)
                        .putExtra("title",title)
                        .putExtra("relationId",relationId)
                        .putExtra("testText",examType))
                }
                customeDialog?.dismiss()
            }

        }

        DWLiveReplay.getInstance().startLogin(loginInfo,replayLoginListener )
    }

    // 判断当前课程是否可用
    internal fun getListBySkuIdAndUserId(skuId: String, position: Int, goToDetail: Boolean) {
        // Does not show the wait dialog. On code 0 with goToDetail, it opens PayDetailActivity
        // with the fields of list[position].
        RetrofitFactory.getFactory().createService().getListBySkuIdAndUserId(skuId).compose(bindToLifecycle())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBase>(activity) {
                override fun onSuccess(t: RespBase?) {
                    if (t != null) {
                        if (t.code == 0) {
                            if (goToDetail) {
                                startActivity(Intent(activity, PayDetailActivity::class.java)
                                        .putExtra("skuId",list[position].id)
                                        .putExtra("goodId",list[position].goodId)
                                        .putExtra("fromlist", "true")
                                        .putExtra("orderId", "")
                                        .putExtra("skuName", list[position].skuName)
                                        .putExtra("goodName", list[position].goodName)
                                )
                            }
                        } else if (t.message != null) {
                            ToastUtil.showShort(activity,t.message)
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                    ToastUtil.showShort(activity,"练习失败！")
                }

            })
    }

    private var payAlertPop: PayAlertWindow? = null
    // 预付款到期提醒付款弹窗
    fun showPayAlertPop(title: String, skuid: String) {
        // Returns while a previous popup is still showing, so repeated taps do not stack popups.
        if (null != payAlertPop && payAlertPop!!.isShowing) {
            return
        }
        val t = title
        val sp = SpannableString("您预付的班级【" + t + "】已到期，您需要支付尾款，才能继续学习班级内的课程哟~")
        val colorSpan2 = ForegroundColorSpan(Color.parseColor("#ffff4e00"))//红色
        val start = 6
        val endStr = "您预付的班级【$t】"
        // The colour span runs from index 6, the opening bracket, to the end of the bracketed
        // title. For title "AB", endStr has 10 characters, so [6, 10) covers the bracket, "AB" and
        // the closing bracket.
        sp.setSpan(colorSpan2, start, endStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        payAlertPop = PayAlertWindow(activity, sp, object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.leftTv -> {
                        payAlertPop?.dismiss()
                    }
                    R.id.rightTv -> {
                        // The order lookup starts before the popup is dismissed, and the wait
                        // dialog stays up until the lookup settles.
                        getTailMoneyOrderList(skuid)
                        payAlertPop?.dismiss()
                    }
                    else -> {
                    }
                }
            }
        })
        payAlertPop?.showAtLocation(requireView().findViewById<LinearLayout>(R.id.ll_parent),
            Gravity.CENTER, 0, 0)
    }

    private fun getTailMoneyOrderList(skuid: String) {
        // More than one tail order opens the order list on tab "2". Exactly one goes straight to
        // orderDetail with the dialog still showing, and none shows a toast.
        customeDialog?.show()
        RetrofitFactory.getFactory().createService().getTailMoneyOrderList(skuid).compose(bindToLifecycle())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespUserOrderList>(activity) {
                override fun onSuccess(t: RespUserOrderList?) {
                    if (t != null && t.isSuccess && t.data != null) {
                        if (t.data.size > 1) {
                            customeDialog?.dismiss()
                            startActivity(Intent(activity, OrderListActivity::class.java)
                                    .putExtra("tab", "2")
                            )
                        } else if (t.data.size == 1) {
                            orderDetail(t.data[0].id, skuid)
                        } else {
                            customeDialog?.dismiss()
                            ToastUtil.showShort(activity,"暂无尾款订单", Gravity.CENTER)
                        }
                    } else {
                        customeDialog?.dismiss()
                        if (t == null) {
                            ToastUtil.showShort(activity,"请求失败")
                        } else if (t.message.isNotEmpty()) {
                            ToastUtil.showShort(activity,t.message)
                        } else {
                            ToastUtil.showShort(activity,"请求失败")
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                    ToastUtil.showShort(activity,"请求失败")
                }


            })
    }

    // 获取订单详情
    internal fun orderDetail(orderId: String, skuid: String) {
        // On code 0 with data, opens PayTailActivity with the order's objectId and payAmt. The
        // wait dialog is dismissed on every path, including the one still open from
        // getTailMoneyOrderList.
        RetrofitFactory.getFactory().createService().getUserOrder(orderId).compose(bindToLifecycle())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespUserOrder>(activity) {
                override fun onSuccess(bean: RespUserOrder?) {
                    if (bean != null) {
                        if (bean.code == 0 && bean.data != null) {
                            startActivity(Intent(activity, PayTailActivity::class.java)
                                    .putExtra("skuId", skuid)
                                    .putExtra("orderId", orderId)
                                    .putExtra("objId", bean.data.objectId)
                                    .putExtra("price", bean.data.payAmt)
                            )
                        } else if (bean.message != null) {
                            ToastUtil.showShort(activity,bean.message)
                        } else {
                            ToastUtil.showShort(activity,"获取详情失败")
                        }
                    } else {
                        ToastUtil.showShort(activity,"获取详情失败")
                    }
                    customeDialog?.dismiss()
                }

                override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                    ToastUtil.showShort(activity,"获取详情失败")
                }

            })
    }

    private fun getJfscCheckinLog() {
        val service = RetrofitFactory.getFactory().createService()
        service.jfscCheckinLog
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CheckLogRespBean>(activity){
                override fun onSuccess(t: CheckLogRespBean?) {
                    // isContinuous values "1" and "2" show the checked-in icon, and any other
                    // non-blank value shows the default. A blank value, an error code or a failure
                    // leaves the icon unchanged.
                    if(t!=null && t.code == 0 && t.data != null) {
                        if(t.data.isContinuous != null && !t.data.isContinuous.isNullOrBlank()) {

                            if (t.data.isContinuous == "1" || t.data.isContinuous == "2") {
                                requireView().findViewById<ImageView>(R.id.unClockIv).setImageResource(R.drawable.icon_has_do_card)
                            } else {
                                requireView().findViewById<ImageView>(R.id.unClockIv).setImageResource(R.drawable.icon_card_bg)
                            }
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                }

            })
    }
    // 支付成功后，刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        // ThreadMode.MAIN delivers on the main thread, so getList can update views. Both events
        // restart from page 1.
        page = 1
        getList()
    }
    // 登录成功后，刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        page = 1
        getList()

    }

    override fun onDestroy() {
        // Cancels the timer and drops any queued message 1, so mHandler does not touch the adapter
        // after destruction.
        if(countDownTimer != null) {
            countDownTimer!!.cancel()
            mHandler.removeMessages(1)
        }
        if(customeDialog != null) {
            customeDialog!!.dismiss()
        }
        if(popWindow != null && popWindow!!.isShowing) {
            popWindow!!.dismiss()
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }
}
