/*
 * Shows a month calendar whose days are marked where the server reports lessons, plus the lesson
 * list for the selected day, and turns a tap on a lesson into a login with the CC live,
 * interactive-room or replay SDK followed by the matching screen. initView builds the adapter over
 * the shared list. initData then requests today's markers and lessons, and later calendar
 * selections and month changes repeat those two requests for the new date or month. The list is
 * filled only by getTodayList, and onItemClick reads the row at the tapped position from it. The
 * wait dialog is shown at the start of each login and dismissed when that login succeeds, fails or
 * the screen is destroyed.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bokecc.sskt.base.bean.CCInteractBean
import com.bokecc.sskt.base.callback.CCAtlasCallBack
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.CcSessionBean
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespDateBean
import com.bridalor.ykxtapp.entity.RespTodayCourseBean
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_today_course.*
import java.text.SimpleDateFormat
import java.util.HashMap

class TodayCourseActivity : BaseActivity(), CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener, AdapterView.OnItemClickListener {

    /**
     * Created in initView and refreshed with the same list instance after every successful day
     * request.
     */
    var adapter: BaseRecyclerAdapter<RespTodayCourseBean.DataBean>? = null

    private var cardContent = arrayOf("")

    /**
     * Backing data for the adapter and the source onItemClick indexes by position, so it must only
     * change together with adapter.refresh to keep rows and taps aligned.
     */
    var list: MutableList<RespTodayCourseBean.DataBean> = mutableListOf()

    /**
     * Date sent to the day-list request, in year-month-day form with a zero-padded month and day,
     * e.g. month 3 and day 5 become "03" and "05".
     */
    var selectDate: String = ""

    /**
     * Shown when a live, room or replay login starts; each login path dismisses it on its own
     * success and failure callbacks.
     */
    var customeDialog: CustomWaitDialog? = null

    var periodName: String = ""

    override fun getContentView(): Int {
        return R.layout.activity_today_course
    }
    /**
     * Sets the header to the calendar's current year and month (month not zero-padded here),
     * attaches a vertical list and binds each lesson row.
     */
    override fun initView() {
        setTitle("直播日历")
        isVisibleBack(true, 0)
        cardContent = resources.getStringArray(R.array.array_card_string)
        customeDialog = CustomWaitDialog(this, false)
        dateTv.text = calendarView.curYear.toString() + "年" + calendarView.curMonth.toString() + "月"
        todayRv.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<RespTodayCourseBean.DataBean>(list, R.layout.item_today_course, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespTodayCourseBean.DataBean?, position: Int) {
                // The time range is begin and end formatted by ToolUtils.dateToHm; a null side
                // becomes an empty string, so only the hyphen remains for that side.
                holder?.text(R.id.startTimeTv, (if (model?.beginDate != null) ToolUtils.dateToHm(model.beginDate) else "") + "-" + (if (model?.endDate != null) ToolUtils.dateToHm(model.endDate) else ""))
                holder?.text(R.id.courseTitleTv, model?.name ?: "")

                // Status "20" is labelled as live, "30" and "40" both get the replay label but
                // with different background drawables, and any other status, including null, gets
                // the not-started label.
                if (model?.status == "20"){
                    holder?.text(R.id.stateTv, "直播中")
                }else if (model?.status == "30"){
                    holder?.text(R.id.stateTv, "回放")
                    holder?.findViewById<TextView>(R.id.stateTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_cccccc_3dp)
                }else if (model?.status == "40"){
                    holder?.text(R.id.stateTv, "回放")
                    holder?.findViewById<TextView>(R.id.stateTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_3dp)
                }else{
                    holder?.text(R.id.stateTv, "未开播")
                }
            }
        }
        todayRv.adapter = adapter
        // Content state is shown before any data arrives; getTodayList switches to the empty state
        // if the selected day has no lessons.
        loadingLayout.showContent()
    }

    /**
     * The two arrow views route through onClick, and their scrolling then raises onMonthChange,
     * which reloads the month markers.
     */
    override fun initListener() {
        calendarView.setOnCalendarSelectListener(this)
        calendarView.setOnMonthChangeListener(this)
        calendarPreIv.setOnClickListener(this)
        calendarNextIv.setOnClickListener(this)
    }

    /**
     * Builds today's zero-padded month and day, e.g. month 9 gives "09" and month 11 stays "11",
     * then requests markers for that year-month and the lesson list for the full date.
     */
    override fun initData() {
        val year = calendarView.curYear
        val month = if (calendarView.curMonth < 10){
            "0" + calendarView.curMonth.toString()
        }else{
            calendarView.curMonth.toString()
        }
        val day = if (calendarView.curDay < 10){
            "0" + calendarView.curDay.toString()
        }else{
            calendarView.curDay.toString()
        }
        getMonthDay("$year-$month")

        selectDate = "$year-$month-$day"
        getTodayList(RefreshState.REFRESH)
    }

    /**
     * Builds a calendar-library marker for one day with the given colour and text; getMonthDay
     * uses it both for the map key, via toString, and for the value.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int, text: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color //如果单独标记颜色、则会使用这个颜色
        calendar.scheme = text
        return calendar
    }

    /**
     * Only the previous and next arrows are handled; taps from other views fall through the when.
     */
    override fun onClick(view: View?) {
        when(view?.id){
            R.id.calendarPreIv ->{
                calendarView.scrollToPre()
            }

            R.id.calendarNextIv ->{
                calendarView.scrollToNext()
            }
        }
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }

    /**
     * Runs for any selection, clicked or not, rebuilding selectDate with zero padding, reloading
     * the list as a full refresh and logging the chosen date as an analytics event.
     */
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        val month = if (calendar!!.month < 10){
            "0" + calendar.month.toString()
        }else{
            calendar.month.toString()
        }
        val day = if (calendar.day < 10){
            "0" + calendar.day.toString()
        }else{
            calendar.day.toString()
        }
        selectDate = "${calendar.year}-$month-$day"
        getTodayList(RefreshState.REFRESH)

        var map = HashMap<String, String>()
        map[ "date"] = selectDate
        MobclickAgent.onEvent(this, "event186", map);
    }

    /**
     * Updates the header and requests markers for the new month, padding single-digit months, e.g.
     * month 7 gives year followed by "-07".
     */
    override fun onMonthChange(year: Int, month: Int) {
        dateTv.text = "$year" + "年" + "$month" + "月"
        getMonthDay(if (month < 10) "$year-0$month" else "$year-$month")
    }

    /**
     * Routes a tapped lesson by status after a fast-double-click guard: "20" joins the live class
     * straight away, "30" only shows a toast, "40" starts a replay login, and every other status
     * joins only if the start time is close enough. Each branch except "30" logs its own analytics
     * event with the lesson id and skuId.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (ButtonUtils.isFastDoubleClick()){
            return
        }

        if (list[position].status == "20"){
            var map = HashMap<String, String>()
            map[ "mid"] = list[position].id
            map[ "skuId"] = list[position].skuId
            MobclickAgent.onEvent(this, "event187", map);

            var uri = Uri.parse(list[position].urlLiveStudent)
            // Types "1" and "5" log into the live SDK as a normal class; types "4" and "6" go to
            // the interactive room when role is "1" and otherwise to the live SDK flagged as a
            // mini class. Any other type does nothing beyond the analytics event.
            if (list[position].type == "1" || list[position].type == "5"){
                var roomId = uri.getQueryParameter("roomid") ?: ""
                var userId = uri.getQueryParameter("userid") ?: ""
                var token = App.instance.ccToken ?: ""
                var teacherId = list[position].teacherId ?: ""
                var scheduleId = list[position].id
                var skuId = list[position].skuId

                loginToCcLive(roomId, userId, token, teacherId, scheduleId, skuId, false)
            }else if (list[position].type == "4" || list[position].type == "6"){
                if (list[position].role == "1"){
                    var roomId = uri.getQueryParameter("roomid") ?: ""
                    var userId = uri.getQueryParameter("userid") ?: ""
                    var teacherId = list[position].teacherId ?: ""
                    var scheduleId = list[position].id
                    var title = list[position].name
                    var skuId = list[position].skuId

                    loginToCcRoom(roomId, userId, teacherId, scheduleId, title, skuId)
                }else{
                    var roomId = uri.getQueryParameter("roomid") ?: ""
                    var userId = uri.getQueryParameter("userid") ?: ""
                    var token = App.instance.ccToken ?: ""
                    var teacherId = list[position].teacherId ?: ""
                    var scheduleId = list[position].id
                    var skuId = list[position].skuId

                    loginToCcLive(roomId, userId, token, teacherId, scheduleId, skuId, true)
                }
            }
        }else if (list[position].status == "30"){
            ToastUtil.showShort(this, "回放生成中，请稍后重试")
        }else if (list[position].status == "40"){
            var map = HashMap<String, String>()
            map[ "mid"] = list[position].id
            map[ "skuId"] = list[position].skuId
            MobclickAgent.onEvent(this, "event189", map);

            // A null or empty playback URL stops here with a toast, so the replay login never runs
            // without room and record ids.
            if (list[position].urlLivePlayback.isNullOrEmpty()){
                ToastUtil.showShort(this, "回放生成中")
                return
            }
            // Room, live and record ids come from the playback URL's query parameters; a missing
            // parameter becomes an empty string rather than stopping the login.
            var uri = Uri.parse(list[position].urlLivePlayback)
            var userId = uri.getQueryParameter("userid") ?: ""
            var roomId = uri.getQueryParameter("roomid") ?: ""
            var liveId = uri.getQueryParameter("liveid") ?: ""
            var recordId = uri.getQueryParameter("recordid") ?: ""
            var token = App.instance.ccToken ?: ""
            var teacherId = list[position].teacherId ?: ""
            var scheduleId = list[position].id
            var skuId = list[position].skuId
            var title = list[position].name
            // Types "1" and "5" pass examType "1" to the replay screen and every other type passes
            // "2".
            var type = if (list[position].type == "1" || list[position].type == "5") "1" else "2"

            loginToCcReplay(userId, roomId, liveId, recordId, token, teacherId, scheduleId, skuId, title, type)
        }else{
            var map = HashMap<String, String>()
            map[ "mid"] = list[position].id
            map[ "skuId"] = list[position].skuId
            MobclickAgent.onEvent(this, "event188", map);

            // beginDate is expected in the "yyyy-MM-dd HH:mm:ss" form. A missing or unmatched
            // value is treated as not yet started.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // A parse failure becomes null, so the check below sends the user to the not-started
            // toast instead of throwing.
            val date = try { simpleDateFormat.parse(list[position].beginDate) } catch (e: Exception) { null }
            // 开课前十分钟内可进入
            if (date != null && App.instance.time + 10 * 60 * 1000 >= date.time){
                var uri = Uri.parse(list[position].urlLiveStudent)
                if (list[position].type == "1" || list[position].type == "5"){
                    var roomId = uri.getQueryParameter("roomid") ?: ""
                    var userId = uri.getQueryParameter("userid") ?: ""
                    var token = App.instance.ccToken ?: ""
                    var teacherId = list[position].teacherId ?: ""
                    var scheduleId = list[position].id
                    var skuId = list[position].skuId

                    loginToCcLive(roomId, userId, token, teacherId, scheduleId, skuId, false)
                }else if (list[position].type == "4" || list[position].type == "6"){
                    if (list[position].role == "1"){
                        var roomId = uri.getQueryParameter("roomid") ?: ""
                        var userId = uri.getQueryParameter("userid") ?: ""
                        var teacherId = list[position].teacherId ?: ""
                        var scheduleId = list[position].id
                        var title = list[position].name
                        var skuId = list[position].skuId

                        loginToCcRoom(roomId, userId, teacherId, scheduleId, title, skuId)
                    }else{
                        var roomId = uri.getQueryParameter("roomid") ?: ""
                        var userId = uri.getQueryParameter("userid") ?: ""
                        var token = App.instance.ccToken ?: ""
                        var teacherId = list[position].teacherId ?: ""
                        var scheduleId = list[position].id
                        var skuId = list[position].skuId

                        loginToCcLive(roomId, userId, token, teacherId, scheduleId, skuId, true)
                    }
                }
            }else{
                ToastUtil.showShort(this, "老师还未开课，请等待")
            }
        }
    }

    /**
     * Loads lessons for selectDate off the main thread and applies them on the main thread, with
     * the subscription bound to the activity lifecycle. REFRESH replaces the list and shows the
     * empty state when no lessons come back; any other state appends. A non-zero code, null data
     * or failure leaves the list and layout unchanged.
     */
    private fun getTodayList(state: RefreshState) {
        RetrofitFactory.getFactory().createService().listUserLesperiodByDayTime(selectDate)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespTodayCourseBean>(this) {
                    override fun onSuccess(t: RespTodayCourseBean?) {
                        if (t != null && t.code == 0) {
                            val data = t.data
                            if (data != null){
                                if (state == RefreshState.REFRESH) {
                                    list.clear()
                                    if (data.isEmpty()){
                                        loadingLayout.showEmpty()
                                    }else{
                                        list.addAll(data)
                                        loadingLayout.showContent()
                                    }
                                } else {
                                    list.addAll(data)
                                    loadingLayout.showContent()
                                }
                                // Refreshes with the same list object the adapter was built on,
                                // after the clear or append above.
                                adapter?.refresh(list)
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    /**
     * Requests the days of a "yyyy-MM" month that have lessons and marks each on the calendar in
     * one setSchemeDate call. An empty result or a failure leaves the markers already set
     * untouched.
     */
    private fun getMonthDay(month: String){
        RetrofitFactory.getFactory().createService().getMonthDay(month)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: BaseObserver<RespDateBean>(this){
                override fun onSuccess(t: RespDateBean?) {
                    if (t != null && t.data != null){
                        val data = t.data
                        if (data.isNotEmpty()){
                            val map = hashMapOf<String, Calendar>()
                            data.forEach {
                                val sdf = SimpleDateFormat("yyyy-MM-dd")
                                // Each dayTime is parsed as "yyyy-MM-dd"; java.util.Calendar
                                // months start at 0, hence the + 1 below to match the calendar
                                // library's month numbering.
                                val date = sdf.parse(it.dayTime)
                                // 获取日历实例
                                val cal = java.util.Calendar.getInstance()
                                cal.time = date
                                // Two equal markers are built, one only to produce the key string;
                                // days that produce the same key overwrite each other, so each day
                                // appears once. All markers share one colour and empty text.
                                map[getSchemeCalendar(cal.get(java.util.Calendar.YEAR), (cal.get(java.util.Calendar.MONTH) + 1), cal.get(java.util.Calendar.DATE), -12526811, "").toString()] = getSchemeCalendar(cal.get(java.util.Calendar.YEAR), (cal.get(java.util.Calendar.MONTH) + 1), cal.get(java.util.Calendar.DATE), -12526811, "")
                            }
                            calendarView.setSchemeDate(map)
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                }

            })

    }

    /**
     * Logs into the live SDK with the room and user ids, the shared CC token and the user's
     * nickname (empty if there is no user). On success it opens LiveActivity with the ids, skuId
     * and mini-class flag; on failure it dismisses the dialog on the UI thread and shows the
     * exception message as a toast.
     */
    private fun loginToCcLive(roomId: String, userId: String, token: String, teacherId: String, scheduleId: String, skuId: String, isMiniClass: Boolean){
        customeDialog?.show()
        var loginInfo = LoginInfo()
        loginInfo.roomId = roomId
        loginInfo.userId = userId
        loginInfo.viewerName = App.instance.user_2?.nickname?:""
        loginInfo.viewerToken = token

        DWLive.getInstance().startLogin(loginInfo,
                object : DWLiveLoginListener {
                    override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
                        startActivity(Intent(this@TodayCourseActivity, LiveActivity::class.java).putExtra("teacherId", teacherId).putExtra("roomId", roomId).putExtra("userId", userId).putExtra("lesperiodId", scheduleId).putExtra("isMiniClass", isMiniClass).putExtra("skuId", skuId))
                        customeDialog?.dismiss()
                    }

                    override fun onException(e: DWLiveException) {
                        runOnUiThread {
                            customeDialog?.dismiss()
                            Log.e("AA", e.localizedMessage)
                            ToastUtil.showShort(App.instance, e.localizedMessage)
                        }
                    }
                })
    }

    /**
     * Two steps: first the service creates a session id for the room using the nickname and CC
     * token, then mCCAtlasClient joins the room with that session id and, on success, opens
     * ClassRoomActivity with the lesson's teacher, title, id and skuId.
     */
    fun loginToCcRoom(roomId: String, userAcount: String, teacherId: String, lesperiodId: String, classTitle: String, skuId: String) {
        customeDialog?.show()
        RetrofitFactory.getFactory().createService().yunCreateSessionid("1", App.instance.user_2?.nickname?:"", App.instance.ccToken, "1", roomId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CcSessionBean>(this) {
                override fun onSuccess(t: CcSessionBean?) {
                    // Dismisses the dialog for a null, non-zero-code or data-less response,
                    // because only the join callbacks below dismiss it otherwise.
                    if (t == null || t.code != 0 || t.data == null) {
                        customeDialog?.dismiss()
                    }
                    if (t != null && t.code == 0) {
                        val data = t.data
                        if (data != null) {
                            runOnUiThread {
                                mCCAtlasClient?.join(roomId, data.sessionid, userAcount, "HB", false, object : CCAtlasCallBack<CCInteractBean> {
                                    override fun onSuccess(ccInteractBean: CCInteractBean?) {
                                        startActivity(
                                            Intent(
                                                this@TodayCourseActivity,
                                                ClassRoomActivity::class.java
                                            ).putExtra("teacherId", teacherId).putExtra(
                                                "classTitle",
                                                classTitle
                                            ).putExtra("lesperiodId", lesperiodId).putExtra("skuId", skuId)
                                        )
                                        customeDialog?.dismiss()
                                    }

                                    // Join failures dismiss the dialog and show errMsg only when
                                    // it is not null.
                                    override fun onFailure(errCode: Int, errMsg: String?) {
                                        customeDialog?.dismiss()
                                        if (errMsg != null) {
                                            toast(errMsg)
                                        }
                                    }

                                })
                            }
                        }
                    }
                }

                // A failed session request only dismisses the dialog; no message is shown here.
                override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                }

            })
    }

    /**
     * Logs into the replay SDK with the ids parsed from the playback URL and the user's nickname,
     * then opens RePlayActivity with the schedule id passed as relationId and the examType chosen
     * in onItemClick. Both callbacks switch to the UI thread; a failure only dismisses the dialog
     * and prints the stack trace, so the user sees no message.
     */
    private fun loginToCcReplay(userId: String, roomId: String, liveId: String, recordId: String, viewerToken: String, teacherId: String, relationId: String, skuId: String, title: String, examType: String){
        customeDialog?.show()
        val replayLoginInfo = ReplayLoginInfo()
        replayLoginInfo.userId = userId
        replayLoginInfo.roomId = roomId
        replayLoginInfo.liveId = liveId //直播id
        replayLoginInfo.recordId = recordId
        replayLoginInfo.viewerToken = viewerToken //用户验证token
        replayLoginInfo.viewerName = App.instance.user_2?.nickname?:""

        // 回放播放初始化
        DWLiveReplay.getInstance().startLogin(replayLoginInfo, object : DWLiveReplayLoginListener() {
            override fun onException(exception: DWLiveException) {
            // 初始化失败
                runOnUiThread{
                    customeDialog?.dismiss()
                    exception.printStackTrace()
                }
            }

            override fun onLogin(templateInfo: TemplateInfo?, viewer: com.bokecc.sdk.mobile.live.replay.pojo.Viewer?) {
            // 初始化成功，进入回放页面
                runOnUiThread{
                    startActivity(
                        Intent(
                            this@TodayCourseActivity,
                            RePlayActivity::class.java
                        ).putExtra("teacherId", teacherId).putExtra("relationId", relationId).putExtra("examType", examType).putExtra("title", title).putExtra("skuId", skuId)
                    )
                    customeDialog?.dismiss()
                }
            }
        })
    }

    /**
     * Dismisses the wait dialog in case a login callback had not yet done so when the screen
     * closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        customeDialog?.dismiss()
    }
}
