/*
 * Shows one class, picked by the "skuId" intent extra, in a single screen: a header, the latest
 * lesson with its live or replay state, an entry that opens a QR popup, and a list of lessons.
 * initData sends the detail and list requests at once, then one second later checks for a pending
 * order. If there is an order it offers an order-detail prompt; if there is none it asks for the
 * last visited lesson and shows a popup that the handler closes after three seconds. Every request
 * is keyed by skuId, runs on the io scheduler and delivers on the main thread, bound to the
 * activity lifecycle. The fields hold the state the callbacks share, and onDestroy dismisses every
 * popup and unregisters from EventBus.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.AdapterView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.entity.AlertClassBean
import com.bridalor.ykxtapp.entity.CourseLesperiodBean
import com.bridalor.ykxtapp.entity.RespMyClassDetailBean
import com.bridalor.ykxtapp.entity.RespSpecialClassBean
import com.bridalor.ykxtapp.entity.RespUndeterminedBean
import com.bridalor.ykxtapp.event.CourseDetailSkuRefreshEvent
import com.bridalor.ykxtapp.event.ExercisesRefreshEvent
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseClassALertWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.popwindow.QrSureWindow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_special_class_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also declared as an AdapterView.OnItemClickListener; the lesson list itself is a RecyclerView
 * driven by the adapter field.
 */
class MySpecialClassDetailActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Shared by getList and both CC login methods; getList dismisses it in both its success and
     * failure callbacks.
     */
    internal var customeDialog: CustomWaitDialog? = null
    /**
     * Replaced in initData from the intent extra; all requests below read it, so it must be set
     * before getDetail, getList and the delayed order check run.
     */
    var skuId = ""
    /**
     * Set only by getDetail when the detail carries a lesperiod; until then a click on
     * latelyCourseLl does nothing.
     */
    private var lesperiodBean: RespMyClassDetailBean.DataBean.LesperiodBean? = null
    /**
     * Built once in initView over the same list instance, so getList can refill that list and then
     * call refresh.
     */
    private var adapter: BaseRecyclerAdapter<RespSpecialClassBean.DataBean>? = null
    private var qrSureWindow: QrSureWindow? = null
    /**
     * Holds the QR image address once getDetail finds a non-empty qrcodeImage; wechatQueenLl,
     * which opens showQr, is only made visible in that case.
     */
    private var qrImageUrl = ""
    private var selectChangePopWindow: ChooseNormalWindow? = null
    private var alertWindow: ChooseClassALertWindow? = null
    private var mPage = 1
    /**
     * Backing list for the adapter; getList clears and refills this same instance instead of
     * replacing it.
     */
    private var list: MutableList<RespSpecialClassBean.DataBean> = mutableListOf()

    override fun getContentView(): Int {
        return R.layout.activity_special_class_detail
    }

    override fun initView() {
        // Must be paired with the unregister in onDestroy; both @Subscribe handlers below depend
        // on this registration.
        EventBus.getDefault().register(this)
        setTitle("")
        isVisibleBack(true, 0)
        // Passes this activity as the click listener; onClick handles that click under
        // R.id.ll_right.
        isVisibleRight(true, R.drawable.icon_mycourse_down, this)
        customeDialog = CustomWaitDialog(this, true)
        courseClassRv.layoutManager = LinearLayoutManager(this)
        // With nested scrolling off, the RecyclerView's scrolling is handed to its scrolling
        // parent instead of being nested.
        courseClassRv.isNestedScrollingEnabled = false
        adapter = SpecialClassAdapter(this, list, R.layout.item_special_detail_item, null)
        courseClassRv.adapter = adapter
        // Content is shown right away; loading feedback for the list comes from customeDialog
        // instead.
        loadingLayout.showContent()
    }

    override fun initListener() {
        latelyCourseLl.setOnClickListener(this)
        wechatQueenLl.setOnClickListener(this)
    }

    override fun initData() {
        // The extra is optional; without it skuId keeps its field default.
        if (intent.hasExtra("skuId")) {
            skuId = intent.getStringExtra("skuId")
        }
        getDetail()
        getList()
        // The order check runs one second after the other two requests are sent, whether or not
        // they have answered yet.
        Handler().postDelayed({
            getOrderIdBySkuIdAndKeyValJson()
        }, 1000)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.latelyCourseLl -> {
                // No request is made while lesperiodBean is null; the lesson id comes from the
                // latest getDetail response.
                lesperiodBean?.apply {
                    getLesperiod(this.id, skuId)
                }
            }
            R.id.wechatQueenLl -> {
                showQr(qrImageUrl)
            }
            R.id.ll_right -> {
                /*存储权限*/
                MPermissionUtils.requestPermissionsResult(this, 18, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"), PermissionListener(this))
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {

    }

    /**
     * 特殊班级列表
     * skuId状态
     */
    private fun getList() {
        // Every path of this request ends in a dismiss: success with any code reaches the dismiss
        // after the if, and failure dismisses directly.
        customeDialog?.show()
        RetrofitFactory.getFactory().createService().listLesperiodBySkuIdAndUserId(skuId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespSpecialClassBean>(this) {
                    override fun onSuccess(t: RespSpecialClassBean?) {
                        if (t != null) {
                            if (t.code == 0) {
                                if (t.data != null) {
                                    // Clearing before addAll makes a reload from
                                    // onExercisesRefreshEvent replace the rows instead of
                                    // appending; a null data field leaves the old rows in place.
                                    list.clear()
                                    list.addAll(t.data!!)
                                    adapter?.refresh(list)
                                }
                            } else {
                                // A non-zero code only shows the server message, when one is
                                // present; the list is left untouched.
                                t.message?.apply {
                                    ToastUtil.showShort(this@MySpecialClassDetailActivity, this)
                                }
                            }
                        }
                        customeDialog?.dismiss()
                    }

                    override fun onFail(e: ApiException) {
                        customeDialog?.dismiss()
                    }
                })
    }

    /**
     *判断当前skuId是否有待处理订单
     */
    private fun getOrderIdBySkuIdAndKeyValJson() {
        // Chooses between two prompts: with an order id it shows the subject prompt, and with no
        // data it asks for the last visited lesson.
        RetrofitFactory.getFactory().createService().getOrderIdBySkuIdAndKeyValJson(skuId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespUndeterminedBean>(this) {
                    override fun onSuccess(t: RespUndeterminedBean?) {
                        if (t != null) {
                            if (t.code == 0) {
                                if (t.data != null) {
                                    // Data present but orderId null shows nothing at all, because
                                    // the lastLesperiodRecordBySkuId fallback runs only when data
                                    // itself is null.
                                    if (t.data!!.orderId != null) {
                                        showSelectChangePop(t.data!!.orderId!!)
                                    }
                                } else {
                                    lastLesperiodRecordBySkuId()
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException) {
                    }
                })
    }

    /*请选择学科*/
    fun showSelectChangePop(orderId: String) {
        // The left button only dismisses; the right one opens OrderDetailActivity with the orderId
        // and isClass set to true, then dismisses. The window is kept in a field so onDestroy can
        // close it.
        selectChangePopWindow = ChooseNormalWindow(this@MySpecialClassDetailActivity, "亲，要选学科了哦\n不选看不了面试课了哦～", "取消", ContextCompat.getColor(this, R.color.color_666666), "选择学科", ContextCompat.getColor(this, R.color.color_FF4E00), false, View.OnClickListener { view ->
            when (view.id) {
                R.id.leftTv -> {
                    selectChangePopWindow?.dismiss()
                }
                R.id.rightTv -> {
                    startActivity(Intent(this, OrderDetailActivity::class.java).putExtra("orderId", orderId ?: "").putExtra("isClass", true))
                    selectChangePopWindow?.dismiss()
                }
            }
        })
        // Centred over allLl, the same anchor used by the QR and last-lesson popups.
        selectChangePopWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    /**
     *获取在线教学帮助文档列表
     *
     */
    internal fun listLesperiodDocByLesperiodId(id: String?) {
        // Only the first document in the response is used; an empty or null list does nothing.
        RetrofitFactory.getFactory().createService().listLesperiodDocByLesperiodId(id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CourseLesperiodBean>(this) {
                    override fun onSuccess(t: CourseLesperiodBean?) {
                        if (t != null) {
                            if (t.code == 0) {
                                if (t.data != null && t.data!!.isNotEmpty()) {
                                    // Takes the text after the last dot and lowercases it, e.g.
                                    // "docs/Guide.PDF" gives "pdf". With no dot, lastIndexOf
                                    // returns -1, so the whole string is kept. A null url gives
                                    // "".
                                    var courseStr = t.data!![0].url?.let { it.substring(it.lastIndexOf(".") + 1, it.length).toLowerCase(Locale.getDefault()) } ?: ""
                                    // Only a pdf extension opens PdfActivity, with url_path and
                                    // title falling back to "" when null; any other type shows a
                                    // toast.
                                    if (courseStr == "pdf") {
                                        startActivity(Intent(this@MySpecialClassDetailActivity, PdfActivity::class.java).putExtra("url_path", if (t.data!![0].url != null) {
                                            t.data!![0].url
                                        } else {
                                            ""
                                        }).putExtra("title", if (t.data!![0].name != null) {
                                            t.data!![0].name
                                        } else {
                                            ""
                                        }))
                                    } else {
                                        toast("不支持此文件类型")
                                    }
                                }
                            } else {
                                t.message?.apply {
                                    ToastUtil.showShort(this@MySpecialClassDetailActivity, this)
                                }
                            }
                        }
                    }

                    // Failures are ignored, so the user sees nothing when this request fails.
                    override fun onFail(e: ApiException) {}
                })
    }

    /**
     *登陆CC直播间
     *
     */
    internal fun loginToCcLive(roomId: String?, userId: String?, viewerToken: String?, teacherId: String?, lesperiodId: String, skuId: String) {
        // The listener is built with this activity and the teacher, lesson, room, user and sku
        // ids, so it has them when the login result arrives.
        customeDialog?.show()
        val loginInfo = LoginInfo()
        loginInfo.roomId = roomId
        loginInfo.userId = userId
        // The viewer name falls back to "" when there is no user or no nickname.
        loginInfo.viewerName = App.instance.user_2?.nickname ?: ""
        loginInfo.viewerToken = viewerToken
        DWLive.getInstance().startLogin(loginInfo, LiveLoginListener(this, teacherId, lesperiodId, roomId, userId, skuId))
    }

    /**
     *登陆CC直播回放
     *
     */
    internal fun loginToCcReplay(userId: String?, roomId: String?, liveId: String?, recordId: String?, viewerToken: String?, teacherId: String?, relationId: String, skuId: String, title: String) {
        customeDialog?.show()
        val replayLoginInfo = ReplayLoginInfo()
        replayLoginInfo.userId = userId
        replayLoginInfo.roomId = roomId
        replayLoginInfo.liveId = liveId
        replayLoginInfo.recordId = recordId
        replayLoginInfo.viewerToken = viewerToken
        replayLoginInfo.viewerName = App.instance.user_2!!.nickname
        // The replay listener gets the activity plus teacherId, title, relationId and skuId for
        // use once the replay login answers.
        DWLiveReplay.getInstance().startLogin(replayLoginInfo, ReplayLoginListener(this, teacherId, title, relationId, skuId))
    }

    /**
     *获取班级详情
     *
     */
    private fun getDetail() {
        // Fills the header, the latest-lesson row and the QR entry; if the code is non-zero or
        // data is null, nothing on screen changes.
        RetrofitFactory.getFactory().createService().myCScourseDetailVo(skuId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespMyClassDetailBean>(this) {
                    override fun onSuccess(t: RespMyClassDetailBean?) {
                        if (t != null) {
                            if (t.code == 0 && t.data != null) {
                                // The toolbar title and titleTv both show skuName, falling back to
                                // "".
                                setTitle(if (t.data!!.skuName != null) {
                                    t.data!!.skuName
                                } else {
                                    ""
                                })
                                titleTv.text = if (t.data!!.skuName != null) {
                                    t.data!!.skuName
                                } else {
                                    ""
                                }
                                contentTv.text = if (t.data!!.abstracts != null) {
                                    t.data!!.abstracts
                                } else {
                                    ""
                                }
                                // timeTv is always cleared here, whatever the response holds.
                                timeTv.text = ""
                                /**
                                 * 最近课程信息
                                 * 正在直播 20
                                 * 已结束 30 40
                                 * 其他按开始时间判断
                                 */
                                if (t.data!!.lesperiod != null) {
                                    // Stored so a later click on latelyCourseLl can load this
                                    // lesson through getLesperiod.
                                    lesperiodBean = t.data!!.lesperiod
                                    latelyCourseLl.visibility = View.VISIBLE
                                    // Builds month-day of beginDate, then the begin time followed
                                    // by "-", then the end time, a space and the name; any missing
                                    // date leaves its part empty.
                                    latelyTitleTv.text = "${if (t.data!!.lesperiod!!.beginDate != null) {
                                        ToolUtils.dateToMonthDay(t.data!!.lesperiod!!.beginDate)
                                    } else {
                                        ""
                                    }}${if (t.data!!.lesperiod!!.beginDate != null) {
                                        "${ToolUtils.dateToMs(t.data!!.lesperiod!!.beginDate)}-"
                                    } else {
                                        ""
                                    }}${if (t.data!!.lesperiod!!.endDate != null) {
                                        ToolUtils.dateToMs(t.data!!.lesperiod!!.endDate)
                                    } else {
                                        ""
                                    }} ${
                                    t.data!!.lesperiod!!.name
                                    }"
                                    // Status codes: "20" means live, and "30" and "40" both mean
                                    // ended with a replay button that differs only in background
                                    // drawable. Any other status is decided by comparing times.
                                    when (t.data!!.lesperiod!!.status) {
                                        "20" -> {
                                            /*正在直播*/
                                            latelyStateTv.text = "正在直播"
                                            latelyGoTv.text = "观看直播"
                                            latelyGoTv.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_3dp)
                                            latelyGoTv.visibility = View.VISIBLE
                                        }
                                        "30" -> {
                                            /*已结束*/
                                            latelyStateTv.text = "已结束"
                                            latelyGoTv.text = "观看回放"
                                            latelyGoTv.setBackgroundResource(R.drawable.shape_ellipse_solid_cccccc_3dp)
                                            latelyGoTv.visibility = View.VISIBLE
                                        }
                                        "40" -> {
                                            /*已结束*/
                                            latelyStateTv.text = "已结束"
                                            latelyGoTv.text = "观看回放"
                                            latelyGoTv.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_3dp)
                                            latelyGoTv.visibility = View.VISIBLE
                                        }
                                        else -> {
                                            // Formatting App.instance.time and parsing it back
                                            // drops its milliseconds. A missing or unparseable
                                            // beginDate counts as not started.
                                            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")//设置日期格式
                                            // The current time is taken from App.instance.time in
                                            // milliseconds, not from the device clock.
                                            val nowTime = df.parse(df.format(Date(App.instance.time)))
                                            val lessDate = t.data!!.lesperiod!!.beginDate?.let { df.parse(it, ParsePosition(0)) }
                                            /*10分钟*/
                                            if (lessDate != null && nowTime.time + 10 * 60 * 1000 >= lessDate.time) {
                                                latelyStateTv.text = "即将开始"
                                                latelyGoTv.text = "提前进入"
                                                latelyGoTv.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_3dp)
                                                latelyGoTv.visibility = View.VISIBLE
                                            } else {
                                                latelyStateTv.text = "未开始"
                                                latelyGoTv.visibility = View.GONE
                                            }
                                        }
                                    }
                                }else{
                                    // With no latest lesson the whole row is hidden, and
                                    // lesperiodBean keeps whatever value it had before.
                                    latelyCourseLl.visibility = View.GONE
                                }
                                // A null or empty qrcodeImage hides the QR entry, and qrImageUrl
                                // then keeps its previous value.
                                if (t.data!!.qrcodeImage != null && t.data!!.qrcodeImage!!.isNotEmpty()) {
                                    wechatQueenLl.visibility = View.VISIBLE
                                    qrImageUrl = t.data!!.qrcodeImage!!
                                } else {
                                    wechatQueenLl.visibility = View.GONE
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException) {
                    }
                })
    }

    private fun showQr(url: String) {
        // The popup gets the image address and a long-click listener built from this activity and
        // the same address; the field lets onDestroy close it.
        qrSureWindow = QrSureWindow(this@MySpecialClassDetailActivity, url, MySpecialClassDetailShowQrLongClickListener(this, url))
        qrSureWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    /**
     * 查询最后一次跳转课程
     *
     */
    private fun lastLesperiodRecordBySkuId() {
        // Reached only when the pending-order check returns code 0 with null data.
        RetrofitFactory.getFactory().createService().lastLesperiodRecordBySkuId(skuId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AlertClassBean>(this) {
                    override fun onSuccess(t: AlertClassBean?) {
                        if (t != null) {
                            // The popup appears only for code 0 with data; failures and other
                            // codes are silent.
                            if (t.code == 0 && t.data != null) {
                                showClassALertWindow(t.data!!)
                            }
                        }
                    }

                    override fun onFail(e: ApiException) {
                    }
                })
    }

    private fun showClassALertWindow(data: AlertClassBean.DataBean) {
        // Only a goTv click acts: it loads the lesson with the returned lesperiodId under the
        // current skuId, then dismisses the popup.
        alertWindow = ChooseClassALertWindow(this, data.lesperiodName, data.videoCoordinate, View.OnClickListener { v ->
            if (v.id == R.id.goTv) {
                // 去对应课程
                getLesperiod(data.lesperiodId!!, skuId)
                alertWindow?.dismiss()
            }
        })
        alertWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
        // Message 1 auto-closes this popup after 3000 ms if it is still showing; onDestroy removes
        // any pending message of that kind.
        handler.sendEmptyMessageDelayed(1, 3000)
    }

    private fun getLesperiod(id: String, skuId: String) {
        // The response goes to MySpecialClassDetailLesperiodObserver, built with skuId and this
        // activity.
        RetrofitFactory.getFactory().createService().getLesperiod(id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MySpecialClassDetailLesperiodObserver(this, skuId, this))
    }

    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only what == 1 is handled, and it is sent only by showClassALertWindow.
            if (msg.what == 1) {
                if (alertWindow != null && alertWindow!!.isShowing) {
                    alertWindow!!.dismiss()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the results so the listener passed with request code 18 in onClick receives
        // them.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExercisesRefreshEvent(event: ExercisesRefreshEvent) {
        // Re-fetches the lesson list; getList clears the old rows before adding the new ones.
        getList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCourseDetailSkuRefreshEvent(event: CourseDetailSkuRefreshEvent) {
        // A sku-detail refresh event closes this screen.
        finish()
    }

    override fun onDestroy() {
        // Removing the pending auto-close message stops the handler from acting on the alert
        // window after the activity is destroyed.
        handler.removeMessages(1)
        customeDialog?.dismiss()
        if (qrSureWindow != null) {
            if (qrSureWindow!!.isShowing) {
                qrSureWindow?.dismiss()
            }
        }
        if (selectChangePopWindow != null && selectChangePopWindow!!.isShowing) {
            selectChangePopWindow!!.dismiss()
        }
        if (alertWindow != null && alertWindow!!.isShowing) {
            alertWindow!!.dismiss()
        }
        // Unregisters before super.onDestroy, undoing the register call in initView.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
