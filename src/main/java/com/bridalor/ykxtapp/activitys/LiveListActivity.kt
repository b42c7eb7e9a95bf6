/*
 * Shows a tabbed pager of lesson lists for up to three course kinds and opens the right player or
 * classroom screen for a chosen lesson. Routed flags decide which tabs exist in initView, and each
 * tab gets its own fragment and a custom title view whose count badge is refreshed from EventBus
 * events. getLesperiod fetches one lesson and branches on its type and status into loginToCcLive,
 * loginToCcRoom, loginToCcReplay or a recorded-video screen. Each login method shows the shared
 * wait dialog first and dismisses it from its own callbacks. EventBus registration in initView is
 * paired with unregistration in onDestroy.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import vellador.zhixing.com.vellador.adapter.ClassDetailPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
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
import com.bridalor.ykxtapp.entity.CcSessionBean
import com.bridalor.ykxtapp.entity.QualityBean
import com.bridalor.ykxtapp.entity.RespCourseLesperiodBean
import com.bridalor.ykxtapp.event.InterViewLiveNumEvent
import com.bridalor.ykxtapp.fragments.ClassLiveListFragment
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.tabLayout.XTabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Relies on BaseActivity calling getContentView before initView and initListener, since both look
 * up views from that layout.
 */
class LiveListActivity : BaseActivity() {

    /**
     * Filled by ARouter.inject in initView; passed to every tab fragment and forwarded as the
     * "skuId" extra to each screen this activity launches.
     */
    @Autowired(name = "skuId")
    @JvmField
    var skuId = ""

    /**
     * When true, adds the "笔试课程" tab, whose fragment is created with type "1".
     */
    @Autowired(name = "hasWritten")
    @JvmField
    var hasWritten = false

    /**
     * When true, adds the "面试课程" tab with type "2"; tabs are always added in the order written,
     * meet, interview, so a missing one shifts the later tabs' indexes.
     */
    @Autowired(name = "hasMeet")
    @JvmField
    var hasMeet = false

    /**
     * When true, adds the "面试1v1" tab with type "3"; if all three flags are false, the pager gets
     * no pages and no tabs are styled.
     */
    @Autowired(name = "hasInterveiw")
    @JvmField
    var hasInterveiw = false

    /**
     * Set only when the matching flag is true; otherwise these stay null.
     */
    private var writtenFragment: ClassLiveListFragment? = null
    private var meetFragment: ClassLiveListFragment? = null
    private var interveiwFragment: ClassLiveListFragment? = null

    /**
     * tabList and fragmentList are filled together, so index i holds the title and the fragment of
     * the same tab; editTitleTag relies on these exact title strings to find each badge.
     */
    private val tabList = mutableListOf<String>()
    private val fragmentList = ArrayList<Fragment>()
    /**
     * Shared by loginToCcLive, loginToCcReplay and loginToCcRoom; each shows it before its request
     * and dismisses it in its callbacks.
     */
    var customeDialog: CustomWaitDialog? = null

    override fun getContentView(): Int {
        return R.layout.activity_course_live_list
    }

    /**
     * inject runs before the flags are read below; without it skuId is "" and every flag is false,
     * so no tab would be built.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        ARouter.getInstance().inject(this)
        setTitle("正在直播")
        isVisibleBack(true, 0)
        customeDialog = CustomWaitDialog(this, true)
        // Example: hasWritten false, hasMeet true, hasInterveiw true gives tabList ["面试课程",
        // "面试1v1"] with fragments of type "2" at index 0 and type "3" at index 1.
        if (hasWritten) {
            tabList.add("笔试课程")
            // The type string passed here is the same value later matched against event.liveType
            // in onInterViewLiveNumEvent.
            writtenFragment = ClassLiveListFragment().newInstance(skuId, "1")
            fragmentList.add(writtenFragment!!)
        }
        if (hasMeet) {
            tabList.add("面试课程")
            meetFragment = ClassLiveListFragment().newInstance(skuId, "2")
            fragmentList.add(meetFragment!!)
        }
        if (hasInterveiw) {
            tabList.add("面试1v1")
            interveiwFragment = ClassLiveListFragment().newInstance(skuId, "3")
            fragmentList.add(interveiwFragment!!)
        }

        // The adapter receives the two lists built above.
        val adapter = ClassDetailPagerAdapter(supportFragmentManager, fragmentList, tabList)
        findViewById<ViewPager>(R.id.courseVp).adapter = adapter

        // getTabAt(i)!! in the loop below assumes this call has created one tab per tabList entry.
        findViewById<XTabLayout>(R.id.courseTab).setupWithViewPager(findViewById(R.id.courseVp))
        for (i in 0 until tabList.size) {
            val xTab = findViewById<XTabLayout>(R.id.courseTab).getTabAt(i)!!
            // Clears any custom view the tab already has before the inflated layout is attached.
            xTab.customView = null
            val view = LayoutInflater.from(this).inflate(R.layout.item_class_live_tablayout_textview, null)
            val xTabTitleTv: TextView = view.findViewById(R.id.xTabTitleTv)
            val xTabNumTv: TextView = view.findViewById(R.id.xTabNumTv)
            // The pager opens on page 0, so the first tab gets the selected style (16sp, dark) and
            // the rest the unselected style (14sp, grey), matching what the listener applies
            // later.
            if (i == 0) {
                xTabTitleTv.textSize = 16f
                xTabTitleTv.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A))
                xTabTitleTv.isSingleLine = true
                xTabTitleTv.text = xTab.text
            } else {
                xTabTitleTv.textSize = 14f
                xTabTitleTv.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                xTabTitleTv.text = xTab.text
                xTabTitleTv.isSingleLine = true
            }
            xTab.customView = view
        }
    }

    override fun initListener() {
        // Restyles the custom title views as the selection moves; both callbacks depend on
        // initView having given every tab a custom view.
        findViewById<XTabLayout>(R.id.courseTab).addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
                // The !! on customView throws if a tab has no custom view, which cannot happen for
                // tabs set up in initView.
                val view = tab!!.customView!!
                val xTabTitleTv: TextView = view.findViewById(R.id.xTabTitleTv)
                val xTabNumTv: TextView = view.findViewById(R.id.xTabNumTv)
                xTabTitleTv.textSize = 14f
                xTabTitleTv.setTextColor(ContextCompat.getColor(this@LiveListActivity, R.color.color_666666))
                xTabTitleTv.text = tab.text
                xTabTitleTv.isSingleLine = true
                tab.customView = view
            }

            // Mirrors the first-tab styling from initView so a selected tab looks the same whether
            // it was selected at start or by a tap.
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                val view = tab!!.customView!!
                val xTabTitleTv: TextView = view.findViewById(R.id.xTabTitleTv)
                val xTabNumTv: TextView = view.findViewById(R.id.xTabNumTv)
                xTabTitleTv.textSize = 16f
                xTabTitleTv.setTextColor(ContextCompat.getColor(this@LiveListActivity, R.color.color_1A1A1A))
                xTabTitleTv.isSingleLine = true
                xTabTitleTv.text = tab.text
                tab.customView = view
            }

        })
    }

    override fun initData() {

    }

    override fun onClick(v: View) {
    }

    /**
     * Counts start at 0, so every badge stays hidden until onInterViewLiveNumEvent reports a
     * positive number.
     */
    private var writtenNum = 0
    private var meetNum = 0
    private var interveiwNum = 0

    /**
     * Matches each tab by its title text rather than by its index, so the right badge is updated
     * whichever subset of tabs exists. Example: writtenNum 3 shows "3" on the "笔试课程" tab; a count
     * of 0 or less hides the badge with GONE.
     */
    private fun editTitleTag() {
        for (i in 0 until tabList.size) {
            val xTab = findViewById<XTabLayout>(R.id.courseTab).getTabAt(i)!!
            val view = xTab.customView!!
            val xTabNumTv: TextView = view.findViewById(R.id.xTabNumTv)
            if (tabList[i] == "笔试课程") {
                if (writtenNum > 0) {
                    xTabNumTv.text = writtenNum.toString()
                    xTabNumTv.visibility = View.VISIBLE
                } else {
                    xTabNumTv.visibility = View.GONE
                }
            }
            if (tabList[i] == "面试课程") {
                if (meetNum > 0) {
                    xTabNumTv.text = meetNum.toString()
                    xTabNumTv.visibility = View.VISIBLE
                } else {
                    xTabNumTv.visibility = View.GONE
                }
            }
            if (tabList[i] == "面试1v1") {
                if (interveiwNum > 0) {
                    xTabNumTv.text = interveiwNum.toString()
                    xTabNumTv.visibility = View.VISIBLE
                } else {
                    xTabNumTv.visibility = View.GONE
                }
            }

            // Reassigns the same view that was just edited.
            xTab.customView = view
        }
    }

    /**
     * The skuId parameter shadows the property and is the value forwarded to the launched screens;
     * bindToLifecycle ties the request to this activity's lifecycle, and the result is handled on
     * the main thread.
     */
    fun getLesperiod(id: String, skuId: String) {
        RetrofitFactory.getFactory()
                .createService()
                .getLesperiod(id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespCourseLesperiodBean>(this) {
                    override fun onSuccess(t: RespCourseLesperiodBean?) {
                        // A null body, a nonzero code or null data ends the call with nothing
                        // shown.
                        if (t != null && t.code == 0 && t.data != null) {
                            // Types "1", "4", "5" and "6" go through the live or replay flow, type
                            // "2" through the recorded-video flow; any other type does nothing.
                            if (t.data.type == "1" || t.data.type == "5" || t.data.type == "4" || t.data.type == "6") {
                                // The room and user ids are read from the "roomid" and "userid"
                                // query parameters of urlLiveStudent; a missing parameter becomes
                                // "".
                                var liveUri: Uri? = Uri.parse(t.data.urlLiveStudent)
                                when (t.data.status) {
                                    "20" -> {
                                        // For types "4" and "6", role "1" joins the interactive
                                        // classroom, and any other role joins the live room with
                                        // isMiniClass true; types "1" and "5" join with
                                        // isMiniClass false.
                                        if (t.data.type == "4" || t.data.type == "6") {
                                            if (t.data!!.role == "1") {
                                                loginToCcRoom(liveUri!!.getQueryParameter("roomid")
                                                        ?: "", liveUri!!.getQueryParameter("userid")
                                                        ?: "", t.data!!.teacherId
                                                        ?: "", t.data!!.id, t.data!!.name)
                                            } else {
                                                loginToCcLive(liveUri!!.getQueryParameter("roomid")
                                                        ?: "", liveUri!!.getQueryParameter("userid")
                                                        ?: "", App.instance.ccToken ?: "", t.data!!.teacherId
                                                        ?: "", t.data!!.id, skuId, true)
                                            }
                                        } else {
                                            loginToCcLive(liveUri!!.getQueryParameter("roomid")
                                                    ?: "", liveUri!!.getQueryParameter("userid")
                                                    ?: "", App.instance.ccToken ?: "", t.data!!.teacherId
                                                    ?: "", t.data!!.id, skuId, false)
                                        }
                                    }
                                    "30" -> {
                                        // Status "30" only shows a toast and launches nothing.
                                        ToastUtil.showShort(this@LiveListActivity, "回放生成中,请稍后重试")
                                    }
                                    "40" -> {
                                        // Status "40" needs a non-empty playback URL; without a
                                        // logged-in user it sets loginType 1, opens
                                        // SmsLoginActivity and stops before any replay login.
                                        if (t.data?.urlLivePlayback != null && t.data!!.urlLivePlayback.length > 0) {
                                            if (App.instance.user_2 == null) {
                                                App.instance.loginType = 1
                                                startActivity(Intent(this@LiveListActivity, SmsLoginActivity::class.java))
                                                return
                                            }

                                            // Replay ids come from the playback URL, not the
                                            // student URL, in the order userid, roomid, liveid,
                                            // recordid; examType becomes "1" for types "1" and "5"
                                            // and "2" for types "4" and "6".
                                            liveUri = Uri.parse(t.data!!.urlLivePlayback)
                                            loginToCcReplay(liveUri!!.getQueryParameter("userid")
                                                    ?: "", liveUri!!.getQueryParameter("roomid")
                                                    ?: "", liveUri!!.getQueryParameter("liveid")
                                                    ?: "", liveUri!!.getQueryParameter("recordid")
                                                    ?: "", App.instance.ccToken ?: "", t.data!!.teacherId
                                                    ?: "",
                                                    t.data!!.id, skuId, t.data!!.name!!, if (t.data!!.type == "1" || t.data!!.type == "5") "1" else "2")
                                        } else {
                                            ToastUtil.showShort(this@LiveListActivity, "回放生成中,请稍后重试")
                                            return
                                        }
                                    }
                                    else -> {
                                        // Formatting App.instance.time and parsing it back drops
                                        // the milliseconds so both times share the same seconds
                                        // precision; parse throws ParseException if beginDate does
                                        // not match this pattern.
                                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                        val sds = sdf.format(Date(App.instance.time))
                                        val nowTime: Date? = sdf.parse(sds)
                                        val startTime: Date? = sdf.parse(t.data.beginDate)
                                        // Adds 600000 ms (10 minutes), so students may enter up to
                                        // ten minutes before the start. Example: start 10:00:00,
                                        // now 09:52:00 gives 10:02:00 >= start, so the room opens;
                                        // now 09:45:00 gives 09:55:00 and the "not started" toast.
                                        val newTime = nowTime!!.time + 10 * 60 * 1000
                                        if (newTime >= startTime!!.time) {
                                            // From here the routing repeats the status "20" branch
                                            // exactly.
                                            liveUri = Uri.parse(t.data?.urlLiveStudent)
                                            if (t.data.type == "4" || t.data.type == "6") {
                                                if (t.data!!.role == "1") {
                                                    loginToCcRoom(liveUri!!.getQueryParameter("roomid")
                                                            ?: "", liveUri!!.getQueryParameter("userid")
                                                            ?: "", t.data!!.teacherId
                                                            ?: "", t.data!!.id, t.data!!.name)
                                                } else {
                                                    loginToCcLive(liveUri!!.getQueryParameter("roomid")
                                                            ?: "", liveUri!!.getQueryParameter("userid")
                                                            ?: "", App.instance.ccToken ?: "", t.data!!.teacherId
                                                            ?: "", t.data!!.id, skuId, true)
                                                }
                                            } else {
                                                loginToCcLive(liveUri!!.getQueryParameter("roomid")
                                                        ?: "", liveUri!!.getQueryParameter("userid")
                                                        ?: "", App.instance.ccToken ?: "", t.data!!.teacherId
                                                        ?: "", t.data!!.id, skuId, false)
                                            }
                                        } else {
                                            ToastUtil.showShort(this@LiveListActivity, "老师还未开课，请等待")
                                        }
                                    }
                                }
                            } else if (t.data?.type == "2") {
                                // Builds the quality list in the order "标清", "高清", "原画", adding
                                // only qualities whose URL is non-null and non-empty; if none
                                // qualify, nothing is launched.
                                val qualitys = ArrayList<QualityBean>()
                                if (t.data!!.urlVideoBd != null && t.data!!.urlVideoBd.length > 0) {
                                    val qualityBean = QualityBean()
                                    qualityBean.url = t.data!!.urlVideoBd
                                    qualityBean.title = "标清"
                                    qualitys.add(qualityBean)
                                }

                                if (t.data!!.urlVideoHd != null && t.data!!.urlVideoHd.length > 0) {
                                    val qualityBean = QualityBean()
                                    qualityBean.url = t.data!!.urlVideoHd
                                    qualityBean.title = "高清"
                                    qualitys.add(qualityBean)
                                }

                                if (t.data!!.urlVideoSource != null && t.data!!.urlVideoSource.length > 0) {
                                    val qualityBean = QualityBean()
                                    qualityBean.url = t.data!!.urlVideoSource
                                    qualityBean.title = "原画"
                                    qualitys.add(qualityBean)
                                }

                                if (!qualitys.isEmpty()) {
                                    // ArrayList is Serializable, so the whole list travels as one
                                    // extra; examType is always "1" on this path.
                                    startActivity(Intent(this@LiveListActivity, RePlayRecordingActivity::class.java)
                                            .putExtra("url", qualitys as Serializable)
                                            .putExtra("relationId", t.data?.id)
                                            .putExtra("title", t.data?.name)
                                            .putExtra("examType", "1")
                                            .putExtra("skuId", skuId))
                                }

                            }
                        }

                    }

                    override fun onFail(e: ApiException) {
                    }
                })
    }

    /**
     * Logs into the live room with the current user's nickname, or "" when no user is logged in.
     * On success it opens LiveActivity with the room, user, lesson and sku extras; on failure it
     * dismisses the dialog and toasts the exception message on the UI thread.
     */
    fun loginToCcLive(roomId: String, userId: String, viewerToken: String, teacherId: String,
                      lesperiodId: String, skuId: String, isMiniClass: Boolean) {
        customeDialog?.show()
        val loginInfo = LoginInfo()
        loginInfo.roomId = roomId
        loginInfo.userId = userId
        loginInfo.viewerName = App.instance.user_2?.nickname ?: ""
        loginInfo.viewerToken = viewerToken
        DWLive.getInstance().startLogin(loginInfo, object : DWLiveLoginListener {
            override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
                startActivity(Intent(this@LiveListActivity, LiveActivity::class.java).putExtra("teacherId", teacherId)
                        .putExtra("roomId", roomId).putExtra("userId", userId).putExtra("lesperiodId", lesperiodId)
                        .putExtra("isMiniClass", isMiniClass)
                        .putExtra("skuId", skuId))
                customeDialog?.dismiss()
            }

            override fun onException(e: DWLiveException) {
                runOnUiThread {
                    customeDialog?.dismiss()
                    toast(e.localizedMessage)
                }
            }
        })
    }

    /**
     * Replay counterpart of loginToCcLive: both callbacks switch to the UI thread before touching
     * the dialog or starting RePlayActivity, which receives the lesson id as "relationId" along
     * with the title and examType.
     */
    fun loginToCcReplay(userId: String, roomId: String, liveId: String, recordId: String, viewerToken: String, teacherId: String,
                        relationId: String, skuId: String, title: String, examType: String) {
        customeDialog?.show()
        val replayLoginInfo = ReplayLoginInfo()
        replayLoginInfo.userId = userId
        replayLoginInfo.roomId = roomId
        replayLoginInfo.liveId = liveId
        replayLoginInfo.recordId = recordId
        replayLoginInfo.viewerToken = viewerToken
        replayLoginInfo.viewerName = App.instance.user_2?.nickname ?: ""
        DWLiveReplay.getInstance().startLogin(replayLoginInfo, object : DWLiveReplayLoginListener() {
            override fun onException(exception: DWLiveException) {
                runOnUiThread {
                    customeDialog?.dismiss()
                    // A null message skips the toast; the stack trace is printed either way.
                    exception.message?.let { toast(it) }
                    exception.printStackTrace()
                }
            }

            override fun onLogin(templateInfo: TemplateInfo) {
                runOnUiThread {
                    startActivity(Intent(this@LiveListActivity, RePlayActivity::class.java)
                            .putExtra("teacherId", teacherId)
                            .putExtra("relationId", relationId)
                            .putExtra("title", title)
                            .putExtra("examType", examType)
                            .putExtra("skuId", skuId))
                    customeDialog?.dismiss()
                }
            }
        })
    }

    /**
     *  获取会话 id 后加入 CC 互动课堂，成功后进入 ClassRoomActivity
     */
    fun loginToCcRoom(roomId: String, userAcount: String, teacherId: String, lesperiodId: String, classTitle: String) {
        // The session request sends the nickname (or ""), App.instance.ccToken and roomId with the
        // fixed arguments "1" and "1"; its sessionid is then passed to join.
        customeDialog?.show()
        RetrofitFactory.getFactory()
                .createService()
                .yunCreateSessionid("1", App.instance.user_2?.nickname
                        ?: "", App.instance.ccToken, "1", roomId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CcSessionBean>(this@LiveListActivity) {
                    override fun onSuccess(t: CcSessionBean?) {
                        // A missing body, a nonzero code or null data dismisses the dialog without
                        // joining.
                        if (t != null && t.code == 0 && t.data != null) {
                            runOnUiThread {
                                // Because of the safe call, when mCCAtlasClient is null no join is
                                // attempted and neither callback below runs.
                                mCCAtlasClient?.join(roomId, t.data.sessionid, userAcount, "HB",
                                        false, object : CCAtlasCallBack<CCInteractBean> {
                                    override fun onSuccess(ccInteractBean: CCInteractBean?) {
                                        // The lesson title travels to ClassRoomActivity as
                                        // "classTitle", along with teacherId, lesperiodId and the
                                        // skuId property.
                                        startActivity(Intent(this@LiveListActivity, ClassRoomActivity::class.java).putExtra("teacherId", teacherId)
                                                .putExtra("classTitle", classTitle)
                                                .putExtra("lesperiodId", lesperiodId)
                                                .putExtra("skuId", skuId))
                                        customeDialog?.dismiss()
                                    }

                                    // The dialog is dismissed before the optional error toast, so
                                    // it closes even when errMsg is null.
                                    override fun onFailure(errCode: Int, errMsg: String?) {
                                        customeDialog?.dismiss()

                                        errMsg?.let { toast(it) }
                                    }
                                })
                            }
                        } else {
                            customeDialog?.dismiss()
                        }
                    }

                    // A failed session request only dismisses the dialog.
                    override fun onFail(e: ApiException) {
                        customeDialog?.dismiss()
                    }
                })
    }

    /**
     * Delivered on the main thread, so editTitleTag can touch views directly. liveType "1", "2"
     * and "3" match the type strings given to the fragments in initView; any other value changes
     * no count but still redraws the badges.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInterViewLiveNumEvent(event: InterViewLiveNumEvent) {
        when (event.liveType) {
            "1" -> {
                writtenNum = event.num
            }
            "2" -> {
                meetNum = event.num
            }
            "3" -> {
                interveiwNum = event.num
            }
        }
        editTitleTag()
    }

    /**
     * Unregistering before super.onDestroy stops any later count event from reaching this
     * activity's views.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
