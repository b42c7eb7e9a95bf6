/*
 * Shows two course tabs in a ViewPager, lets the user share a WeChat mini program card once
 * storage permission is granted, and routes a chosen lesson to the matching player. getLesperiod
 * fetches the lesson and branches on its type and status. Live-style lessons go to
 * loginToCcReplay, loginToCcLive or loginToCcRoom, each of which shows customeDialog, logs in or
 * creates a session, then starts the next activity and dismisses the dialog. Recorded lessons skip
 * login and open RePlayRecordingActivity with a list of quality options. customeDialog and
 * popWindow are shared by these paths and are dismissed in onDestroy.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import vellador.zhixing.com.vellador.adapter.ClassDetailPagerAdapter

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
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer as ReplayViewer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bokecc.sskt.base.bean.CCInteractBean
import com.bokecc.sskt.base.callback.CCAtlasCallBack
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.CcSessionBean
import com.bridalor.ykxtapp.entity.QualityBean
import com.bridalor.ykxtapp.entity.RespCourseLesperiodBean
import com.bridalor.ykxtapp.fragments.PublicAllCourseFragment
import com.bridalor.ykxtapp.fragments.PublicTodayCourseFragment
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseShareWindow
import com.bridalor.ykxtapp.views.tabLayout.XTabLayout
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

class ShortNoticeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created and registered in initView; the share click later dereferences it with !!, so
     * initView must have run before any share is sent.
     */
    var msgApi: IWXAPI? = null
    /**
     * Titles for the pager tabs; entry i names fragment i in fragmentList, so both lists must be
     * filled in the same order.
     */
    private val tabList = mutableListOf<String>()
    private val fragmentList = ArrayList<Fragment>()
    /**
     * Rebuilt each time the share image finishes loading; kept as a field so the click handler and
     * onDestroy can dismiss the current window.
     */
    var popWindow: ChooseShareWindow? = null
    /**
     * Shared wait dialog for all three login flows: each flow shows it first and must dismiss it
     * on every success or failure branch, or it stays on screen.
     */
    var customeDialog: CustomWaitDialog? = null
    override fun getContentView(): Int {
        return R.layout.activity_short_notice
    }

    override fun initView() {
        msgApi = WXAPIFactory.createWXAPI(this, null)
        // The app is registered with the WeChat API here so that the later sendReq in the share
        // popup has a registered client.
        msgApi?.registerApp("YOUR_WECHAT_APP_ID")
        this.setTitle("公开课程")
        this.isVisibleBack(true,0)
        customeDialog = CustomWaitDialog(this, false)
        this.isVisibleRight(false,R.drawable.icon_share, this)
        tabList.add("今日直播课")
        tabList.add("精品公开课")
        // Fragments are added in the same order as the tab titles above: index 0 is today's live
        // courses and index 1 is the featured public courses.
        fragmentList.add(PublicTodayCourseFragment().newInstance())
        fragmentList.add(PublicAllCourseFragment().newInstance())
        findViewById<ViewPager>(R.id.courseVp).adapter = ClassDetailPagerAdapter(supportFragmentManager, fragmentList, tabList)
        // The adapter is assigned first so that the tab layout has pages to bind to when it is
        // attached to the same ViewPager.
        findViewById<XTabLayout>(R.id.courseTab).setupWithViewPager(findViewById<ViewPager>(R.id.courseVp))
    }

    override fun initData() {

    }

    override fun initListener() {
        // ll_right is the share button in the title bar; its clicks are handled by this activity's
        // onClick.
        findViewById<LinearLayout>(R.id.ll_right).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_right -> {
                //友盟统计事件
                MobclickAgent.onEvent(this, "event065")
                // Both storage permissions are requested before the share popup opens. Request
                // code 13 comes back through onRequestPermissionsResult, which forwards it to
                // MPermissionUtils so that one of these two callbacks fires.
                MPermissionUtils.requestPermissionsResult(this@ShortNoticeActivity, 13, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), object : MPermissionUtils.OnPermissionListener {
                    override fun onPermissionGranted() {
                        showSharePop()
                    }

                    override fun onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(this@ShortNoticeActivity, "开启相机、获取手机信息、读写手机存储")
                    }
                })
            }
        }
    }

    //获取课程数据
    fun getLesperiod(id: String, skuId: String) {
        // The request is bound to the activity lifecycle, runs on the IO scheduler and delivers
        // its result on the main thread, so the callbacks below can start activities and show
        // toasts directly.
        RetrofitFactory.getFactory().createService().getLesperiod(id).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespCourseLesperiodBean>(this@ShortNoticeActivity) {
                    override fun onSuccess(t: RespCourseLesperiodBean?) {
                        // Only a response with code 0 and non-null data is acted on; any other
                        // response, or an onFail, leaves the screen unchanged.
                        if (t != null && t.code == 0 && t.data != null) {
                            // Types 1, 5, 4 and 6 are the live-style lessons. The student URL is
                            // parsed up front because the status 20 branch reads roomid and userid
                            // from its query string.
                            if (t.data!!.type == "1" || t.data!!.type == "5" || t.data!!.type == "4" || t.data!!.type == "6") {
                                var data: Uri = Uri.parse(t.data?.urlLiveStudent)
                                // Status picks the action: 40 plays a replay, 30 only shows a
                                // toast, 20 joins the live lesson, and any other value shows the
                                // not-started toast.
                                when (t.data?.status) {
                                    "40" -> { //直播回放
                                        // A replay needs a non-empty playback URL; without one the
                                        // user only gets the "replay generating" toast.
                                        if (t.data?.urlLivePlayback != null && t.data!!.urlLivePlayback.isNotEmpty()) {
                                            //查看是否登录
                                            if (App.instance.user_2 == null) {
                                                // With no logged-in user, loginType is set to 1 and
                                                // SMS login opens instead of the replay, so the
                                                // lesson is not opened on this tap.
                                                App.instance.loginType = 1
                                                startActivity(Intent(this@ShortNoticeActivity, SmsLoginActivity::class.java))
                                            } else {
                                                // The playback URL replaces the student URL. For
                                                // example "…?userid=U&roomid=R&liveid=L&recordid=X"
                                                // yields U, R, L and X; any missing parameter
                                                // becomes "" and login is still attempted.
                                                data = Uri.parse(t.data!!.urlLivePlayback)
                                                val userId = data.getQueryParameter("userid") ?: ""
                                                val roomId = data.getQueryParameter("roomid") ?: ""
                                                val liveId = data.getQueryParameter("liveid") ?: ""
                                                val recordId = data.getQueryParameter("recordid") ?: ""
                                                val viewerToken = App.instance.ccToken ?: ""
                                                val teacherId = t.data!!.teacherId ?: ""
                                                // examType is "1" for types 1 and 5 and "2" for
                                                // types 4 and 6; it is passed through unchanged to
                                                // RePlayActivity.
                                                loginToCcReplay(userId, roomId, liveId, recordId, viewerToken, teacherId,
                                                        t.data!!.id, skuId, t.data!!.name, if (t.data!!.type == "1"||t.data!!.type == "5") "1" else "2")
                                            }
                                        } else {
                                            ToastUtil.showShort(this@ShortNoticeActivity, "回放生成中")
                                        }
                                    }
                                    "30" -> //根据直播状态
                                        ToastUtil.showShort(this@ShortNoticeActivity, "回放生成中,请稍后重试")
                                    "20" //直播中
                                    -> {
                                        // Types 1 and 5 open the live player as a public, non-mini
                                        // class; types 4 and 6 split by role below.
                                        when (t.data!!.type) {
                                            "1", "5"-> {//公共直播课
                                                val roomId = data.getQueryParameter("roomid") ?: ""
                                                val userId = data.getQueryParameter("userid") ?: ""
                                                val viewerToken = App.instance.ccToken ?: ""
                                                val teacherId = t.data!!.teacherId ?: ""
                                                loginToCcLive(roomId, userId, viewerToken, teacherId, t.data!!.id, skuId, true, false)
                                            }
                                            "4", "6" //双师和大屏
                                            -> {
                                                // Role "1" joins the interactive room through
                                                // loginToCcRoom; any other role watches through the
                                                // live player with isMiniClass set to true.
                                                if (t.data!!.role == "1") {//老师
                                                    val roomId = data.getQueryParameter("roomid") ?: ""
                                                    val userId = data.getQueryParameter("userid") ?: ""
                                                    val teacherId = t.data!!.teacherId ?: ""
                                                    loginToCcRoom(roomId, userId, teacherId, t.data!!.id, t.data!!.name, skuId)
                                                } else {//学生
                                                    val roomId = data.getQueryParameter("roomid") ?: ""
                                                    val userId = data.getQueryParameter("userid") ?: ""
                                                    val viewerToken = App.instance.ccToken ?: ""
                                                    val teacherId = t.data!!.teacherId ?: ""
                                                    loginToCcLive(roomId, userId, viewerToken, teacherId, t.data!!.id, skuId, true, true)
                                                }
                                            }
                                        }

                                    }
                                else ->
                                        ToastUtil.showShort(this@ShortNoticeActivity, "老师还未开课，请等待")
                                }
                            } else if (t.data!!.type == "2") {//录播课
                                // Qualities are added in the fixed order 标清, 高清, 原画, and only when
                                // their URL is non-empty, so the list holds between zero and three
                                // entries.
                                val listUrl = ArrayList<QualityBean>()
                                if (t.data!!.urlVideoBd != null && t.data!!.urlVideoBd.isNotEmpty()) {
                                    listUrl.add(QualityBean().apply { url = t.data!!.urlVideoBd;title = "标清" })
                                }
                                if (t.data!!.urlVideoHd != null && t.data!!.urlVideoHd.isNotEmpty()) {
                                    listUrl.add(QualityBean().apply { url = t.data!!.urlVideoHd;title = "高清" })
                                }
                                if (t.data!!.urlVideoSource != null && t.data!!.urlVideoSource.isNotEmpty()) {
                                    listUrl.add(QualityBean().apply { url = t.data!!.urlVideoSource;title = "原画" })
                                }

                                // If none of the three URLs is present, nothing is opened and no
                                // message is shown.
                                if (listUrl.isNotEmpty()) {
                                    // The ArrayList is passed as a Serializable extra, so
                                    // QualityBean values must be serializable for the intent to be
                                    // delivered.
                                    startActivity(Intent(this@ShortNoticeActivity, RePlayRecordingActivity::class.java)
                                            .putExtra("url", listUrl as Serializable)
                                            .putExtra("relationId", t.data!!.id)
                                            .putExtra("title", t.data!!.name)
                                            .putExtra("examType", "1")
                                            .putExtra("isPublicClass", true)
                                            .putExtra("skuId", skuId))
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }

                })
    }

    /**
     * 登录cc直播
     */
    fun loginToCcRoom(roomId: String, userAcount: String, teacherId: String, lesperiodId: String, classTitle: String, skuId: String) {
        // Shown before the session request. Every exit path below, including request failure and a
        // non-zero code, dismisses it.
        customeDialog?.show()
        //获取sessionId
        RetrofitFactory.getFactory().createService().yunCreateSessionid("1", App.instance.user_2?.nickname
                ?: "", App.instance.ccToken, "1", roomId).compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CcSessionBean>(this@ShortNoticeActivity) {
                    override fun onSuccess(t: CcSessionBean?) {
                        if (t != null && t.code == 0 && t.data != null) {
                            runOnUiThread {
                                // Without an atlas client the safe call below does nothing and no
                                // callback will dismiss the dialog, so it is dismissed here
                                // instead.
                                if (mCCAtlasClient == null) customeDialog?.dismiss()
                                // The session id from the response is used to join the room;
                                // ClassRoomActivity is started only after the join succeeds.
                                mCCAtlasClient?.join(roomId, t.data!!.sessionid, userAcount, "HB", false, object : CCAtlasCallBack<CCInteractBean> {
                                    override fun onSuccess(bean: CCInteractBean) {
                                        startActivity(Intent(this@ShortNoticeActivity, ClassRoomActivity::class.java)
                                                .putExtra("teacherId", teacherId)
                                                .putExtra("classTitle", classTitle)
                                                .putExtra("lesperiodId", lesperiodId)
                                                .putExtra("skuId", skuId))
                                        customeDialog?.dismiss()
                                    }
                                    override fun onFailure(code: Int, message: String?) {
                                        customeDialog?.dismiss()
                                        // A failed join shows the SDK's message when there is one;
                                        // a null message closes the dialog silently.
                                        message?.let { toast(it) }
                                    }
                                })
                            }
                        } else {
                            customeDialog?.dismiss()
                        }
                    }
                    override fun onFail(e: ApiException?) {
                        customeDialog?.dismiss()
                    }
                })
    }

    /**
     * 登录cc直播
     */
    fun loginToCcLive(roomId: String, userId: String, viewerToken: String, teacherId: String, lesperiodId: String, skuId: String, isPublic: Boolean, isMiniClass: Boolean) {
        customeDialog?.show()
        // Login fields come from the student URL; viewerName falls back to "" when no user is
        // logged in.
        val loginInfo = LoginInfo()
        loginInfo.roomId = roomId
        loginInfo.userId = userId
        loginInfo.viewerName = App.instance.user_2?.nickname ?: ""
        loginInfo.viewerToken = viewerToken
        DWLive.getInstance().startLogin(loginInfo, object : DWLiveLoginListener {
            // On success the room and user ids are passed again to LiveActivity along with the
            // lesson flags, so LiveActivity receives the same values that were used to log in.
            override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
                startActivity(Intent(this@ShortNoticeActivity, LiveActivity::class.java)
                        .putExtra("teacherId", teacherId)
                        .putExtra("roomId", roomId)
                        .putExtra("userId", userId)
                        .putExtra("lesperiodId", lesperiodId)
                        .putExtra("isPublicClass", isPublic)
                        .putExtra("isMiniClass", isMiniClass)
                        .putExtra("skuId", skuId))
                customeDialog?.dismiss()
            }

            // Failures are posted to the UI thread before touching the dialog or showing a toast,
            // since this listener's thread is not set by this code.
            override fun onException(exception: DWLiveException) {
                runOnUiThread {
                    customeDialog?.dismiss()
                    // The toast uses the application context rather than the activity.
                    ToastUtil.showShort(App.instance, exception.localizedMessage)
                }
            }
        })
    }

    /**
     * 登录cc回放
     * userId           用户id，必填
     * roomId           直播码，必填
     * liveId           liveId，必填
     * recordId         回放Id，必填
     * viewerToken      第三方API返回的验证码，必填
     */
    fun loginToCcReplay(userId: String, roomId: String, liveId: String, recordId: String, viewerToken: String, teacherId: String, relationId: String, skuId: String, title: String, examType: String) {
        customeDialog?.show()
        // Filled from the playback URL's query parameters and the stored token; any of them may be
        // "" if the URL lacked it.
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
                    exception.printStackTrace()
                    ToastUtil.showShort(this@ShortNoticeActivity, exception.message)
                }
            }

            // Success is also posted to the UI thread. RePlayActivity gets the lesson metadata,
            // not the login fields, and the dialog is dismissed after the activity is started.
            override fun onLogin(templateInfo: TemplateInfo?, viewer: ReplayViewer?) {
                runOnUiThread {
                    startActivity(Intent(this@ShortNoticeActivity, RePlayActivity::class.java).putExtra("teacherId", teacherId).putExtra("isPublicClass", true)
                            .putExtra("relationId", relationId)
                            .putExtra("examType", examType)
                            .putExtra("title", title)
                            .putExtra("skuId", skuId))
                    customeDialog?.dismiss()
                }
            }
        })
    }

    private fun showSharePop() {
        // The share icon is loaded at its original size, and the popup is built only once the
        // bitmap is ready, because the shared card's thumbnail is made from that bitmap.
        val target = object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Repeated share taps can finish several image loads; this guard keeps a second
                // popup from opening over one that is already showing.
                if (popWindow?.isShowing == true) return
                popWindow = ChooseShareWindow(this@ShortNoticeActivity, View.OnClickListener { v ->
                    when (v.id) {
                        // The microblog and moments options only close the popup; only the WeChat
                        // friend option sends anything.
                        R.id.ll_microblog -> {
                            popWindow?.dismiss()
                        }
                        R.id.ll_sendWxFriend -> {

                            val miniProgramObj = WXMiniProgramObject()
                            miniProgramObj.webpageUrl = "https://www.app.example/static/li/index.html" // 兼容低版本的网页链接
                            miniProgramObj.miniprogramType = 2 // 小程序版本类型
                            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"     // 小程序原始id
                            miniProgramObj.path = "/pages/publiclist/PublicList"            //小程序页面路径
                            val msg = WXMediaMessage(miniProgramObj)
                            msg.title = "这些课很不错呢，进来听听吧～"                    // 小程序消息title
                            msg.description = ""               // 小程序消息desc
                            // The thumbnail bytes are made from the loaded share icon through
                            // ToolUtils.bitmap2Bytes.
                            msg.thumbData = ToolUtils.bitmap2Bytes(resource, 32)                      // 小程序消息封面图片
                            val req = SendMessageToWX.Req()
                            // The current time makes each request's transaction string distinct,
                            // so separate shares can be told apart when responses come back.
                            req.transaction = "miniProgram" + System.currentTimeMillis()
                            req.message = msg
                            // WXSceneSession sends the card to a single chat rather than to the
                            // moments timeline.
                            req.scene = SendMessageToWX.Req.WXSceneSession
                            msgApi!!.sendReq(req)


                            popWindow?.dismiss()
                            //分享到微信好友
                        }
                        R.id.ll_wxCircleFriends ->
                            popWindow?.dismiss()
                    }
                })
                //显示窗口
                popWindow?.showAtLocation(this@ShortNoticeActivity.findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(this@ShortNoticeActivity))
            }
        }
        Glide.with(this)
                .asBitmap()
                .load(R.drawable.icon_share_two)
                .into(target)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding here is what lets MPermissionUtils call onPermissionGranted or
        // onPermissionDenied for the share request above.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        // The dialog and any open popup are dismissed before super.onDestroy so no window stays
        // attached to the finished activity.
        customeDialog?.dismiss()
        if (popWindow?.isShowing == true) popWindow?.dismiss()
        super.onDestroy()
    }
}
