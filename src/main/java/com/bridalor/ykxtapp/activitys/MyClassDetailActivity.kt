/*
 * Builds the detail screen for one purchased class, identified by the skuId intent extra. initData
 * starts several Retrofit requests (notices, class detail, teacher WeChat, and one second later an
 * order check). Their BaseObserver callbacks fill shared fields such as messageVisibility,
 * weChatQueenVisibility, qrImageType and teacherWeChatNo, which the "more" popup and click
 * handlers read later. The order check chooses between a subject-choice prompt and a last-lesson
 * lookup, which may open a reminder popup that closes itself after three seconds. Live, replay and
 * room logins show the wait dialog and pass their results to listener and observer classes that
 * receive this activity. EventBus events, registered in initView and unregistered in onDestroy,
 * close the screen, set the tab badge and slide the recent-course card.
 */
package com.bridalor.ykxtapp.activitys

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import vellador.zhixing.com.vellador.utils.SPUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.AlertClassBean
import com.bridalor.ykxtapp.entity.CourseDetailNumBean
import com.bridalor.ykxtapp.entity.NoticeBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespMyClassDetailBean
import com.bridalor.ykxtapp.entity.RespUndeterminedBean
import com.bridalor.ykxtapp.entity.TeacherWeChatBean
import com.bridalor.ykxtapp.entity.WeekBean
import com.bridalor.ykxtapp.event.CourseDetailSkuRefreshEvent
import com.bridalor.ykxtapp.event.InterViewRobTagEvent
import com.bridalor.ykxtapp.event.MainImgMoveEvent
import com.bridalor.ykxtapp.fragments.ClassDetailInterViewFragment
import com.bridalor.ykxtapp.fragments.ClassDetailMaterialFragment
import com.bridalor.ykxtapp.fragments.ClassDetailMeetFragment
import com.bridalor.ykxtapp.fragments.ClassDetailProgressFragment
import com.bridalor.ykxtapp.fragments.ClassDetailWrittenFragment
import com.bridalor.ykxtapp.fragments.dialog.SubscribeRuleFragment
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.DragLinearlayout
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseClassALertWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.popwindow.QrSureWindow
import com.bridalor.ykxtapp.views.popwindow.TeacherWeChatWindow
import com.bridalor.ykxtapp.views.tabLayout.XTabLayout
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的班级拿详情页面
 */

class MyClassDetailActivity : BaseActivity() {
    /**
     * Read from the intent in initData before any request is made. Every request and every
     * analytics map sends it, and it stays empty when the extra is absent.
     */
    var skuId: String = ""
    /**
     * Stays empty unless the intent carries a non-null spuType extra.
     */
    var spuType: String = ""
    var content: String = ""
    var titleStr: String = ""
    var qrImageUrl: String = ""
    /**
     * Chooses what the WeChat group entry opens. 1, set when the teacher WeChat response has an
     * imgUrl, opens the teacher window; any other value opens the QR window with qrImageUrl.
     */
    var qrImageType: Int = 0
    /**
     * editTitleTag loops over indices 0 until this size, so the list must not be longer than the
     * tabs on courseTab, or getTabAt returns null and the !! throws.
     */
    var tabList: MutableList<String> = ArrayList()
    var fragmentList = ArrayList<Fragment>()
    private var alertWindow: ChooseClassALertWindow? = null
    private var selectChangePopWindow: ChooseNormalWindow? = null
    private var teacherWeChatWindow: TeacherWeChatWindow? = null
    private var qrSureWindow: QrSureWindow? = null
    /**
     * These flags are forwarded as booleans to the live list route in onClick; hasMaterial is not
     * forwarded there.
     */
    var hasWritten: Boolean = false
    var hasMeet: Boolean = false
    var hasInterveiw: Boolean = false
    var hasMaterial: Boolean = false
    private var lesperiodBean: RespMyClassDetailBean.DataBean.LesperiodBean? = null
    /**
     * Both start empty and are filled only by a successful getTeacherWeChat. Until then showWeChat
     * copies an empty number and shows an empty image URL.
     */
    private var teacherWeChatNo = ""
    private var teacherWeChatUrl = ""
    internal var classDetailWrittenFragment: ClassDetailWrittenFragment? = null
    var meetFragment: ClassDetailMeetFragment? = null
    internal var classDetailInterViewFragment: ClassDetailInterViewFragment? = null
    var materialFragment: ClassDetailMaterialFragment? = null
    var progressFragment: ClassDetailProgressFragment? = null
    /**
     * Set from InterViewRobTagEvent; when true, editTitleTag shows the badge on the interview tab.
     */
    var robVisibility: Boolean = false//抢面试位
    /**
     * Reset to false on every notice response and set true only when the first notice has content.
     * It decides whether messageLl appears in the more popup.
     */
    private var messageVisibility: Boolean = false//消息中心
    /**
     * Set true only when the teacher WeChat response carries an image URL; it controls whether
     * weChatQueenLl is shown.
     */
    var weChatQueenVisibility: Boolean = false//微信群
    var bottom: Int = 0
    var left: Int = 0
    var right: Int = 0
    var top: Int = 0
    var lastY: Int = 0
    var lastX: Int = 0
    /**
     * Becomes true when the intent merely contains the expiryDate extra, whatever its value. It
     * blocks the live list and the reminder's jump.
     */
    var expiryDate = false//是否过期
    var ruleDialog: SubscribeRuleFragment? = null
    /**
     * Created once in initView and reused; showMorePop replaces its content on every call.
     */
    var mPopupWindow: PopupWindow? = null//更多弹框
    /**
     * Shared by the login methods and by showDialog and dismissDialog. Once shown by a login, it
     * stays up until dismissDialog or onDestroy closes it.
     */
    internal var customeDialog: CustomWaitDialog? = null//等待框


    override fun getContentView(): Int {
        return R.layout.activity_course_class_detail
    }

    override fun initView() {
        // Registering first lets the @Subscribe methods below receive events for the whole life of
        // the screen; onDestroy unregisters before super.onDestroy.
        EventBus.getDefault().register(this)
        title = ""
        isVisibleBack(true, 0)
        // The right button reports to this activity, and onClick routes ll_right to showMorePop.
        isVisibleRight(true, R.drawable.icon_class_detail_more, this)
        customeDialog = CustomWaitDialog(this, true)
        // Created here so every later mPopupWindow!! in showMorePop finds a non-null window.
        mPopupWindow = PopupWindow(this)
    }

    override fun initListener() {
        // Clicks on the recent-course card go to onClick, which opens the live list unless the
        // class has expired.
        findViewById<DragLinearlayout>(R.id.latelyCourseLl).setOnClickListener(this)
    }

    override fun initData() {
        // Loads the drawable as an animated GIF into liveIv.
        GlideImageLoader().displayImageViewAsGif(this as Context, R.drawable.icon_live_online,
                findViewById(R.id.liveIv))
        if (intent.hasExtra("expiryDate")) {
            expiryDate = true
        }
        // Opens the guide screen over this one while the flag in the "jswApp" preferences is still
        // false. Loading continues underneath.
        if (!SPUtils.getBooleanPreference(this, "jswApp",
                        "beginners_guide_myclass_detail", false)
        ) {
            startActivity(Intent(this, GuideClassDetailActivity::class.java))
        }

        // skuId must be set before the requests below, since each of them sends it.
        if (intent.hasExtra("skuId")) {
            skuId = intent.getStringExtra("skuId")
        }
        if (intent.hasExtra("spuType")) {
            if (intent.getStringExtra("spuType") != null) {
                spuType = intent.getStringExtra("spuType")
            }
        }
        // These three requests run at the same time and may finish in any order. Each one writes
        // its own fields, so no ordering between them is needed.
        getListBySkuId()
        getDetail()
        getTeacherWeChat()
        // Runs one second after the other requests, on the calling thread's looper. The request's
        // bindToLifecycle ties its subscription to this activity.
        Handler().postDelayed({ getOrderIdBySkuIdAndKeyValJson() }, 1000)
    }

    override fun onClick(view: View) {
        when (view.id) {
        //更多
            R.id.ll_right -> showMorePop()
        //回放
            R.id.liveIv, R.id.latelyCourseLl -> {
                // An expired class gets a toast instead of navigation. The same check is repeated
                // in the reminder popup's go button.
                if (expiryDate) {
                    ToastUtil.showShort(this, "班级已过期，有问题请联系示例网校哟~")
                } else {
                    // Opens the live list by ARouter path, passing skuId and three of the content
                    // flags.
                    ARouter.getInstance().build("/app/class/LiveListActivity")
                            .withString("skuId", skuId)
                            .withBoolean("hasWritten", hasWritten)
                            .withBoolean("hasMeet", hasMeet)
                            .withBoolean("hasInterveiw", hasInterveiw)
                            .navigation()
                }
            }
        }
    }


    /**
     * Shows the wait dialog and logs in to the live room with a LoginInfo. The result goes to
     * LoginToCcLiveListener, which receives this activity along with the teacher, room, user,
     * lesson and sku ids and the mini-class flag.
     */
    fun loginToCcLive(roomId: String, userId: String, viewerToken: String, teacherId: String, lesperiodId: String, skuId: String, isMiniClass: Boolean) {
        if (customeDialog != null) {
            customeDialog!!.show()
        }
        //登录直播
        val loginInfo = LoginInfo()
        loginInfo.roomId = roomId
        loginInfo.userId = userId
        // Falls back to an empty viewer name when there is no user or no nickname.
        loginInfo.viewerName = if (App.instance.user_2?.nickname != null) App.instance.user_2?.nickname!! else ""
        loginInfo.viewerToken = viewerToken
        //使用注册Listener登录
        DWLive.getInstance().startLogin(loginInfo, LoginToCcLiveListener(this, teacherId, roomId, userId, lesperiodId, isMiniClass, skuId))


    }

    /**
     * Replay counterpart of loginToCcLive. It fills a ReplayLoginInfo with room, live and record
     * ids and passes teacher, relation, title, exam type and sku to LoginToCcReplayListener.
     */
    fun loginToCcReplay(userId: String, roomId: String, liveId: String, recordId: String, viewerToken: String, teacherId: String, relationId: String, skuId: String, title: String, examType: String) {
        if (customeDialog != null) {
            customeDialog!!.show()
        }
        val replayLoginInfo = ReplayLoginInfo()
        replayLoginInfo.userId = userId
        replayLoginInfo.roomId = roomId
        replayLoginInfo.liveId = liveId
        replayLoginInfo.recordId = recordId
        replayLoginInfo.viewerToken = viewerToken
        replayLoginInfo.viewerName = if (App.instance.user_2?.nickname != null) App.instance.user_2?.nickname!! else ""
        DWLiveReplay.getInstance().startLogin(replayLoginInfo, LoginToCcReplayListener(this, teacherId, relationId, title, examType, skuId))
    }


    /**
     * Requests a session id for the room, sending the nickname (or empty), the app's ccToken and
     * the room id. The response goes to LoginToCcRoomObserver with the ids and title needed
     * afterwards.
     */
    fun loginToCcRoom(roomId: String, userAcount: String, teacherId: String, lesperiodId: String, classTitle: String) {
        if (customeDialog != null) {
            customeDialog!!.show()
        }
        RetrofitFactory.getFactory().createService().yunCreateSessionid(
                "1",
                if (App.instance.user_2?.nickname != null) App.instance.user_2?.nickname!! else "",
                App.instance.ccToken,
                "1",
                roomId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoginToCcRoomObserver(this, roomId, userAcount, teacherId,
                        classTitle, lesperiodId, this))
    }

    /**
     * Loads the class detail for skuId. MyClassDetailObserver receives this activity and handles
     * the response.
     */
    private fun getDetail() {
        RetrofitFactory.getFactory().createService().myCScourseDetailVo(this.skuId)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(MyClassDetailObserver(this, this as Context))
    }

    /**
     * 编辑tab的小红点显示
     */
    private fun editTitleTag() {
        // Only the tab whose title equals 面试1v1 shows xTabIv when robVisibility is true. Its info
        // icon turns INVISIBLE so it keeps its space; every other tab hides both icons. For
        // example, with robVisibility false, all tabs hide both.
        val size = tabList.size
        for (i in 0 until size) {
            val tab = findViewById<XTabLayout>(R.id.courseTab).getTabAt(i)
            val viewGroup = tab!!.customView!!
            val textTitle = viewGroup.findViewById<TextView>(R.id.xTabTitleTv)
            val imageView = viewGroup.findViewById<ImageView>(R.id.xTabIv)
            val xTabInfoIv = viewGroup.findViewById<ImageView>(R.id.xTabInfoIv)
            if (textTitle.text == "面试1v1" && robVisibility) {
                imageView.visibility = View.VISIBLE
                xTabInfoIv.visibility = View.INVISIBLE
            } else {
                imageView.visibility = View.GONE
                xTabInfoIv.visibility = View.GONE
            }
            // Sets the same custom view back on the tab after its icons have changed.
            tab.setCustomView(viewGroup)
        }
    }

    /**
     * Reached only when the order check finds no pending subject choice. It shows the reminder
     * popup when the response has code 0 and data, and ignores failures.
     */
    private fun lastLesperiodRecordBySkuId() {
        RetrofitFactory.getFactory().createService().lastLesperiodRecordBySkuId(skuId)
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AlertClassBean>(this) {
                    override fun onSuccess(alertClassBean: AlertClassBean?) {
                        if (alertClassBean != null && alertClassBean.code == 0) {
                            if (alertClassBean.data != null) {
                                showClassALertWindow(alertClassBean.data)
                            }
                        }
                    }

                    override fun onFail(e: ApiException) {

                    }
                })
    }

    //显示二维码弹窗
    private fun showQr(url: String) {
        // The long-click listener gets the URL so it can act on the same image that is shown.
        qrSureWindow = QrSureWindow(this, url, ShowQrLongClickListener(this, url))
        qrSureWindow?.showAtLocation(findViewById<View>(R.id.allLl), Gravity.CENTER, 0, 0)
    }

    /**
     * Shows the teacher's QR image. The sure button records a click, copies teacherWeChatNo,
     * launches WeChat and closes the window.
     */
    private fun showWeChat() {
        //显示老师微信弹窗
        teacherWeChatWindow = TeacherWeChatWindow(this, teacherWeChatUrl, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //复制并启动微信
                when (p0?.id) {
                    R.id.btn_sure -> {
                        MobclickAgent.onEvent(this@MyClassDetailActivity, "event310")
                        // Reports the click to the server; its response is ignored.
                        addClickNum()
                        ToolUtils.copy(teacherWeChatNo, this@MyClassDetailActivity)
                        ToolUtils.startWeChat(this@MyClassDetailActivity)
                        teacherWeChatWindow!!.dismiss()
                    }
                }
            }
        })
        teacherWeChatWindow?.showAtLocation(findViewById<View>(R.id.allLl), Gravity.CENTER, 0, 0)
    }

    /**
     * data!! requires a non-null argument; the only caller here checks data before calling.
     */
    private fun showClassALertWindow(data: AlertClassBean.DataBean?) {
        //展示上课提示框
        alertWindow = ChooseClassALertWindow(this, data!!.lesperiodName,
                data.videoCoordinate, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                when (p0!!.id) {
                    R.id.goTv -> {
                        //点击跳转直播回放
                        if (expiryDate) {
                            toast("班级已过期，有问题请联系示例网校哟~")
                            alertWindow?.dismiss()
                            return
                        }
                        val hashMap = HashMap<String, String>()
                        hashMap["skuid"] = skuId
                        MobclickAgent.onEvent(this@MyClassDetailActivity, "event147", hashMap)
                        // Loads the lesson by its id so that LesperiodObserver can continue with
                        // skuId, then closes the reminder.
                        getLesperiod(data.lesperiodId, skuId)
                        alertWindow?.dismiss()
                    }
                }
            }
        })
        alertWindow?.showAtLocation(findViewById<View>(R.id.allLl), Gravity.CENTER, 0, 0)
        // Message 1 closes the reminder after 3000 ms if it is still showing; onDestroy removes
        // any message still pending.
        handler.sendEmptyMessageDelayed(1, 3000)
    }

    /**
     * Created as a field, so it is bound to the main looper. Message 1 closes the reminder popup.
     * Message 4 slides the recent-course card back when it is out and still visible.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> if (alertWindow != null) {
                    if (alertWindow!!.isShowing)
                        alertWindow?.dismiss()
                }
                4 -> {
                    if (imgIsMove) {
                        val dragLinearlayout = findViewById<DragLinearlayout>(R.id.latelyCourseLl)
                        if (dragLinearlayout.visibility != View.GONE) {
                            // Clearing the flag before animating makes a later MainImgMoveEvent
                            // with isMove false hit the equality check and do nothing.
                            imgIsMove = false
                            cardSlideToLeft(findViewById(R.id.latelyCourseLl))
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends LesperiodObserver this activity and the sku, so the lesson response can lead to one of
     * the login methods.
     */
    fun getLesperiod(id: String, skuId: String) {
        RetrofitFactory.getFactory().createService().getLesperiod(id)
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LesperiodObserver(this, skuId, this))
    }

    /**
     * With code 0, a true flag and a non-null orderId, the subject-choice popup opens. A true flag
     * with a null orderId does nothing. Null data or a false flag falls through to
     * lastLesperiodRecordBySkuId, so at most one of the two popups opens.
     */
    private fun getOrderIdBySkuIdAndKeyValJson() {
        RetrofitFactory.getFactory().createService().getOrderIdBySkuIdAndKeyValJson(skuId)
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespUndeterminedBean>(this) {
                    override fun onSuccess(respUndeterminedBean: RespUndeterminedBean?) {
                        if (respUndeterminedBean != null && respUndeterminedBean.code == 0) {
                            if (respUndeterminedBean.data != null && respUndeterminedBean.data.isFlag) {
                                if (respUndeterminedBean.data.orderId != null) {
                                    showSelectChangePop(respUndeterminedBean.data.orderId)
                                }
                            } else {
                                lastLesperiodRecordBySkuId()
                            }

                        }

                    }

                    override fun onFail(e: ApiException) {
                    }
                })
    }

    /**
     * 获取后端返回的日期
     */
    internal fun getDate() {
        // Sends empty strings for the other two parameters. It posts InterViewRobTagEvent(true)
        // for the first day whose statusDay is "2" or "3", then returns. It never posts false, so
        // it cannot clear the badge.
        RetrofitFactory.getFactory().createService().getWeekAppointInfo(skuId, "", "")
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<WeekBean>(this) {
                    override fun onSuccess(dateBean: WeekBean?) {
                        if (dateBean != null && dateBean.code == 0) {
                            if (dateBean.data != null && !dateBean.data.isEmpty()) {
                                for (i in dateBean.data.indices) {
                                    if (dateBean.data[i].statusDay == "2" || dateBean.data[i].statusDay == "3") {
                                        // The event reaches onInterViewRobTagEvent on the main
                                        // thread, which stores the flag and redraws the tab icons.
                                        EventBus.getDefault().post(InterViewRobTagEvent(true))
                                        return
                                    }
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException) {

                    }
                })
    }

    private fun getListBySkuId() {
        RetrofitFactory.getFactory().createService().getListBySkuId(skuId)
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<NoticeBean>(this) {

                    override fun onSuccess(t: NoticeBean?) {
                        // Resetting first means that a response with no usable notice leaves the
                        // message entry hidden.
                        messageVisibility = false
                        if (t != null && t.code == 0 && t.data != null) {
                            // Only the first notice is checked; a non-null noticeContent there is
                            // enough to show the message entry.
                            if (!t.data.isEmpty() && t.data[0] != null && t.data[0].noticeContent != null) {
                                messageVisibility = true
                                // Swaps the more button's icon for its red variant to signal a
                                // notice.
                                findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.icon_class_detail_more_red)
                            }
                        }
                    }

                    override fun onFail(e: ApiException) {

                    }
                })

    }

    private fun getTeacherWeChat() {
        RetrofitFactory.getFactory().createService().getLinkTeacherBySkuId(skuId)
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<TeacherWeChatBean>(this) {
                    // Only a response with code 0 and a non-null imgUrl changes any state. A null
                    // wechatNo becomes an empty string, so the copy in showWeChat never receives
                    // null.
                    override fun onSuccess(t: TeacherWeChatBean?) {
                        if (t != null && t.code == 0) {
                            if (t.data != null && t.data.imgUrl != null) {
                                qrImageType = 1
                                weChatQueenVisibility = true
                                teacherWeChatNo = if (t.data.wechatNo != null) {
                                    t.data.wechatNo
                                } else {
                                    ""
                                }
                                teacherWeChatUrl = if (t.data.imgUrl != null) {
                                    t.data.imgUrl
                                } else {
                                    ""
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException) {

                    }

                })
    }

    /**
     * Records one click for skuId; both success and failure are ignored.
     */
    private fun addClickNum() {
        RetrofitFactory.getFactory().createService().addClickNum(skuId).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    override fun onSuccess(t: RespBaseInfo?) {
                    }

                    override fun onFail(e: ApiException) {
                    }
                })
    }

    //获取最近课程数据
    internal fun getAppDayLesListInfo3() {
        // The card is hidden first and shown again only when the count is positive; for example,
        // data 3 shows "3个直播". On failure the card keeps its current visibility.
        RetrofitFactory.getFactory().createService().getAppDayLesListInfo3(skuId)
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CourseDetailNumBean>(this) {
                    override fun onSuccess(courseDetailNumBean: CourseDetailNumBean?) {
                        findViewById<DragLinearlayout>(R.id.latelyCourseLl).visibility = View.GONE
                        if (courseDetailNumBean != null && courseDetailNumBean.code == 0) {
                            if (courseDetailNumBean.data > 0) {
                                findViewById<DragLinearlayout>(R.id.latelyCourseLl).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.latelyTitleTv).text = courseDetailNumBean.data.toString() + "个直播"
                            }
                        }
                    }

                    override fun onFail(e: ApiException) {

                    }
                })
    }

    /**
     * The right button opens OrderDetailActivity with the orderId and isClass set to true, then
     * closes the prompt. The left button only closes it.
     */
    fun showSelectChangePop(orderId: String) {
        //显示选择学科弹框
        //显示选择页面
        selectChangePopWindow = ChooseNormalWindow(this, "亲，要选学科了哦\n不选看不了面试课了哦～", "取消",
                ContextCompat.getColor(this, R.color.color_666666), "选择学科",
                ContextCompat.getColor(this, R.color.color_FF4E00), false, object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.rightTv -> {
                        startActivity(Intent(this@MyClassDetailActivity, OrderDetailActivity::class.java)
                                .putExtra("orderId", orderId)
                                .putExtra("isClass", true))
                        selectChangePopWindow?.dismiss()
                    }
                    R.id.leftTv -> selectChangePopWindow?.dismiss()
                }
            }
        })
        selectChangePopWindow?.showAtLocation(findViewById<View>(R.id.allLl), Gravity.CENTER, 0, 0)
    }

    private fun showRuleDialog(title: String, content: String) {
        // Returns without creating a new dialog while the previous one is still visible, so a
        // repeated tap does not stack two copies.
        if (ruleDialog != null) {
            if (ruleDialog!!.isVisible) {
                return
            }
        }
        // newInstance is called on a fresh SubscribeRuleFragment, and the fragment it returns
        // replaces the field.
        ruleDialog = SubscribeRuleFragment().newInstance(title, content)
        ruleDialog?.show(supportFragmentManager, "ruleDialog")
    }

    /**
     * Shows the wait dialog; dismissDialog below closes it again.
     */
    fun showDialog() {
        if (customeDialog != null) {
            customeDialog!!.show()
        }
    }

    fun dismissDialog() {
        if (customeDialog != null) {
            customeDialog!!.dismiss()
        }
    }

    private fun cardSlideToRight(view: View) {//平移动画
        // Slides from 0 to nine tenths of the width, leaving one tenth on screen. For example, a
        // 300 px card ends at 270 px, after 500 ms.
        val objAnimTranslationX = ObjectAnimator.ofFloat(view, "translationX", 0F, view.width.toFloat() * 9 / 10)
        val animSet = android.animation.AnimatorSet()
        animSet.duration = 500
        animSet.play(objAnimTranslationX)
        animSet.start()
    }

    /**
     * 平移动画

     * @param view
     */
    private fun cardSlideToLeft(view: View) {
        val objAnimTranslationX = ObjectAnimator.ofFloat(view, "translationX", view.getWidth().toFloat() * 9 / 10, 0f)
        val animSet = android.animation.AnimatorSet()
        animSet.play(objAnimTranslationX)
        animSet.duration = 500
        animSet.start()
    }

    //显示直播更多
    private fun showMorePop() {
        // The content is inflated again on every call, so the entry visibility and listeners
        // always follow the current flags.
        mPopupWindow!!.setContentView(LayoutInflater.from(this).inflate(R.layout.pop_class_detail_more, null))

        //设置弹窗内容宽高
        mPopupWindow!!.width = WindowManager.LayoutParams.WRAP_CONTENT
        mPopupWindow!!.height = WindowManager.LayoutParams.WRAP_CONTENT

        // Gives the popup a transparent background so that only the inflated layout is drawn.
        mPopupWindow!!.setBackgroundDrawable(ColorDrawable(0))
        mPopupWindow!!.animationStyle = R.style.pop_add

        mPopupWindow!!.isFocusable = true// 设置PopupWindow可获得焦点
        mPopupWindow!!.isTouchable = true// 设置PopupWindow可触摸
        // Focusable and outside-touchable, so a tap outside the popup or the back key closes it.
        mPopupWindow!!.isOutsideTouchable = true
        // Drops below the right button, shifted up by 10 dp. The views below belong to the content
        // already shown, so their changes apply to the visible popup.
        mPopupWindow!!.showAsDropDown(findViewById(R.id.ll_right), 0, ToolUtils.dip2px(this, -10f))
        val v = mPopupWindow!!.contentView
        val commentLl = v.findViewById<LinearLayout>(R.id.commentLl)
        val downLoadLl = v.findViewById<LinearLayout>(R.id.downLoadLl)
        val weChatQueenLl = v.findViewById<LinearLayout>(R.id.weChatQueenLl)
        val messageLl = v.findViewById<LinearLayout>(R.id.messageLl)
        // Both entries follow flags set by the earlier teacher WeChat and notice responses. If
        // those have not arrived yet, the entries stay hidden.
        if (weChatQueenVisibility) {
            weChatQueenLl.visibility = View.VISIBLE
        } else {
            weChatQueenLl.visibility = View.GONE
        }
        if (messageVisibility) {
            messageLl.visibility = View.VISIBLE
        } else {
            messageLl.visibility = View.GONE
        }
        commentLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val hashMap = HashMap<String, String>()
                hashMap["skuid"] = skuId
                MobclickAgent.onEvent(this@MyClassDetailActivity, "event138", hashMap)
                //评价
                startActivity(Intent(this@MyClassDetailActivity, CourseAppraiseActivity::class.java).putExtra("skuId", skuId))
                mPopupWindow!!.dismiss()
            }
        })

        // The download entry is handled by ShowMorePopClickListener, which receives this activity.
        downLoadLl.setOnClickListener(ShowMorePopClickListener(this))

        weChatQueenLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val hashMap = HashMap<String, String>()
                hashMap["skuid"] = skuId
                MobclickAgent.onEvent(this@MyClassDetailActivity, "event137", hashMap)
                //微信群
                if (qrImageType == 1) {
                    showWeChat()
                } else {
                    showQr(qrImageUrl)
                }
                mPopupWindow!!.dismiss()
            }
        })
        messageLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //消息中心
                ARouter.getInstance().build("/app/class/ClassNoticeActivity")
                        .withString("skuId", skuId).navigation()
                MobclickAgent.onEvent(this@MyClassDetailActivity, "event308")
                mPopupWindow!!.dismiss()
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result on so that MPermissionUtils can answer the request it started.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCourseDetailSkuRefreshEvent(refreshEvent: CourseDetailSkuRefreshEvent) {
        // A refresh event for the course detail closes this screen.
        finish()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInterViewRobTagEvent(interViewEvent: InterViewRobTagEvent) {
        // The !! throws if the event carries a null flag. editTitleTag then redraws the tab icons.
        robVisibility = interViewEvent.isRobVisibility!!
        editTitleTag()
    }

    /**
     * Records whether the recent-course card is currently slid out to the right.
     * onMainImgMoveEvent sets it, and handler message 4 clears it.
     */
    private var imgIsMove = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainImgMoveEvent(imgMoveEvent: MainImgMoveEvent) {
        // Repeated events with the same state are ignored, so the card never animates twice in one
        // direction.
        if (imgIsMove == imgMoveEvent.isMove) {
            return
        }
        val dragLinearlayout = findViewById<DragLinearlayout>(R.id.latelyCourseLl)
        // A hidden card is not animated, and its state is left unchanged.
        if (dragLinearlayout.visibility == View.GONE) {
            return
        }
        imgIsMove = imgMoveEvent.isMove
        if (imgMoveEvent.isMove) {
            // Removes any pending message 4 so that a queued slide-back cannot undo this
            // slide-out.
            handler.removeMessages(4)
            cardSlideToRight(findViewById(R.id.latelyCourseLl))
        } else {
            cardSlideToLeft(findViewById(R.id.latelyCourseLl))
        }
    }

    override fun onDestroy() {
        // Removes the pending auto-dismiss message and closes the dialogs and popups before
        // unregistering from EventBus.
        handler.removeMessages(1)
        if (customeDialog != null) {
            customeDialog!!.dismiss()
        }
        if (qrSureWindow != null && qrSureWindow!!.isShowing) qrSureWindow!!.dismiss()
        if (selectChangePopWindow != null && selectChangePopWindow!!.isShowing) selectChangePopWindow!!.dismiss()
        if (alertWindow != null && alertWindow!!.isShowing) alertWindow!!.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
