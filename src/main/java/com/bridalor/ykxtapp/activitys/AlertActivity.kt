/*
 * Shows a pop-up list of courses handed in through the "alertList" intent extra and lets the user
 * enter one, either as a live viewer or as a classroom participant. initView builds the adapter
 * over the shared alertList, then initData and onNewIntent refill that same list and refresh the
 * adapter, so the adapter must exist before either runs. A row tap checks the start time, reads
 * room and user ids from the course's student URL, and picks loginToCcLive or loginToCcRoom by
 * course type and role. Both login paths show the wait dialog, open the next screen on success,
 * dismiss the dialog and finish this activity; failures only dismiss it.
 */
package com.bridalor.ykxtapp.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AdapterView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.bokecc.sskt.base.CCAtlasClient
import com.bokecc.sskt.base.bean.CCInteractBean
import com.bokecc.sskt.base.callback.CCAtlasCallBack
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.CcSessionBean
import com.bridalor.ykxtapp.entity.RespTodayCourseBean
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.pop_alert_course.*

import java.text.SimpleDateFormat

/**
 * Row taps arrive in onItemClick; clicks on the close icon are routed to onClick, which only
 * handles closeIv.
 */
class AlertActivity : BaseActivity(),AdapterView.OnItemClickListener {
    /**
     * Null until initView assigns it; initData and onNewIntent use it with !!, so running either
     * before initView throws.
     */
    private  var alertAdapter: BaseRecyclerAdapter<RespTodayCourseBean.DataBean>?=null
    override fun getContentView(): Int {
        return R.layout.pop_alert_course
    }
    /**
     * Wait dialog shared by both login paths; each success and failure branch dismisses it, and
     * onDestroy dismisses it again.
     */
    var customeDialog: CustomWaitDialog?=null
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_20000000)?.init()

    }

    @SuppressLint("WrongConstant")
    override fun initView() {
        customeDialog= CustomWaitDialog(this,false)
        // The adapter is built over alertList itself, so later clear and addAll calls on that list
        // change what it shows; the activity is passed as the third argument.
        alertAdapter=object :BaseRecyclerAdapter<RespTodayCourseBean.DataBean>(alertList,R.layout.item_main_today_course,this){
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespTodayCourseBean.DataBean?, position: Int) {
                // A null beginDate shows an empty start time instead of calling
                // ToolUtils.dateToHm.
                holder?.text(R.id.startTimeTv,if (model?.beginDate != null) {
                    (ToolUtils.dateToHm(model?.beginDate))
                } else {
                    ""
                })
                holder?.text(R.id.courseTitleTv,model?.name ?: "")
                // Every row gets the same fixed status label, whatever the course's start time.
                holder?.text(R.id.classExign,"直播中")
            }
        }
        alertRl.layoutManager=LinearLayoutManager(this)
        alertRl.adapter=alertAdapter
    }

    override fun initListener() {
        closeIv.setOnClickListener(this)
    }
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Skips the whole entry when ButtonUtils.isFastDoubleClick reports a repeat tap.
        if (!ButtonUtils.isFastDoubleClick()) {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // A course without beginDate makes the handler return silently; a beginDate that
                // does not match the pattern makes parse throw.
                val startTime = dateFormat.parse(alertList[position].beginDate ?: return)
                // Entry opens ten minutes early: for a start of 14:00, a current time of 13:51
                // gives 14:01 and passes, while 13:49 gives 13:59 and shows the waiting toast.
                // App.instance.time is treated as milliseconds here.
                val nowTime = App.instance.time + 10 * 60 * 1000
                if (nowTime >= startTime.time) {
                    // Room id and user id come from the roomid and userid query parameters of
                    // urlLiveStudent; a missing parameter becomes an empty string.
                    val uri: Uri = Uri.parse(alertList[position].urlLiveStudent)
                    // Types "1" and "5" go to the live player as a non-mini class, "4" and "6"
                    // depend on role, and any other type does nothing.
                    if (alertList[position].type == "1" || alertList[position].type == "5")
                        loginToCcLive(
                                uri.getQueryParameter("roomid") ?: "",
                                uri.getQueryParameter("userid") ?: "",
                                App.instance.ccToken ?: "",
                                alertList[position].teacherId ?: "",
                                alertList[position].id,
                                alertList[position].skuId,
                                false)
                    else if (alertList[position].type == "4" || alertList[position].type == "6") {
                        //判断是否为云课堂
                        if (alertList[position].role == "1")
                            // Role "1" joins the interactive room through a session id; other
                            // roles fall back to the live player with isMiniClass set to true.
                            loginToCcRoom(
                                    uri.getQueryParameter("roomid") ?: "",
                                    uri.getQueryParameter("userid") ?: "",
                                    alertList[position].teacherId ?: "",
                                    alertList[position].id,
                                    alertList[position].name, alertList[position].skuId)
                        else loginToCcLive(
                                uri.getQueryParameter("roomid") ?: "",
                                uri.getQueryParameter("userid") ?: "",
                                App.instance.ccToken ?: "",
                                alertList[position].teacherId ?: "",
                                alertList[position].id,
                                alertList[position].skuId,
                                true)
                    }
                } else ToastUtil.showShort(this, "老师还未开课，请等待")
            }

    }
    /**
     * Shared list instance that the adapter reads; it is refilled in place and never replaced.
     */
    val alertList = arrayListOf<RespTodayCourseBean.DataBean>()

    override fun initData() {
        if (intent.hasExtra("alertList")) {
            alertList.clear()
            // Clearing first means a repeated delivery replaces rows instead of duplicating them.
            alertList.addAll(intent.getParcelableArrayListExtra("alertList"))
            alertAdapter!!.refresh(alertList)
        }
    }

    /**
     * When the running activity receives a new intent, a fresh alertList replaces the current
     * rows; an intent without the extra keeps them.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent!=null&&intent.hasExtra("alertList")) {
            alertList.clear()
            alertList.addAll(intent.getParcelableArrayListExtra("alertList"))
            alertAdapter!!.refresh(alertList)
        }
    }
    override fun onClick(p0: View?) {
        when(p0?.id){
            R.id.closeIv->finish()
        }
    }

    /**
     * Back closes the activity directly without calling super.
     */
    override fun onBackPressed() {
        finish()
    }

    private fun loginToCcLive(
        roomId: String, userId: String,viewerToken:String, teacherId: String,
        lesperiodId: String,skuId:String,isMiniClass:Boolean) {
        // Shown before the asynchronous login and dismissed in both callbacks below.
        customeDialog?.show()
        val loginInfo = LoginInfo()
        loginInfo.roomId=roomId
        loginInfo.userId=userId
        // Falls back to an empty viewer name when no nickname is known.
        loginInfo.viewerName = App.instance.user_2?.nickname ?: ""
        loginInfo.viewerToken = viewerToken
        DWLive.getInstance().startLogin(loginInfo, object : DWLiveLoginListener {
            // On success opens LiveActivity with the room, user, lesson and sku ids plus
            // isMiniClass, then finishes so this pop-up is not returned to.
            override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
                startActivity(
                        Intent(this@AlertActivity, LiveActivity::class.java)
                            .putExtra("teacherId", teacherId).putExtra("roomId", roomId).putExtra("userId", userId)
                            .putExtra("lesperiodId",lesperiodId).putExtra("isMiniClass",isMiniClass)
                            .putExtra("skuId",skuId));
                customeDialog?.dismiss()
                finish()
            }

            override fun onException(e: DWLiveException) {
                // Dialog and toast are posted to the UI thread, since Android views may only be
                // touched there.
                runOnUiThread {
                    customeDialog?.dismiss()
                    ToastUtil.showShort(App.instance,e.localizedMessage)
                }
            }
        });
    }

    /**
     * Works in two steps: fetch a session id from the server for the room, then join the
     * interactive room with it.
     */
    fun loginToCcRoom(
            roomId: String,
            userAcount: String,teacherId: String,
            lesperiodId: String,classTitle:String,
            skuId: String
    ){
        customeDialog?.show()
        // bindToLifecycle ties the request to this activity's lifecycle; the call runs on the io
        // scheduler and its result is delivered on the main thread.
        RetrofitFactory.getFactory().createService()
        .yunCreateSessionid("1",App.instance.user_2?.nickname?:"",
                App.instance.ccToken,"1",roomId)
        .compose<CcSessionBean>(this.bindToLifecycle<CcSessionBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CcSessionBean>(this) {
                override fun onSuccess(t: CcSessionBean?) {
                    // Only code 0 with data counts as success; any other response just dismisses
                    // the dialog with no message.
                    if (t!=null&&t.code==0&&t.data!=null){
                        runOnUiThread {
                            // Joins with the room id, the fetched session id and the account taken
                            // from the URL; the remaining arguments are fixed values.
                            CCAtlasClient.getInstance().join(
                                roomId,
                                t.data.sessionid,
                            userAcount,"HB",false,object :CCAtlasCallBack<CCInteractBean>{
                                    // Opens ClassRoomActivity with teacher, title, lesson and sku
                                    // ids, then finishes this activity.
                                    override fun onSuccess(p0: CCInteractBean?) {
                                        startActivity(
                                            Intent(this@AlertActivity,ClassRoomActivity::class.java)
                                                .putExtra("teacherId",teacherId)
                                                .putExtra("classTitle",classTitle)
                                                .putExtra("lesperiodId",lesperiodId)
                                                .putExtra("skuId",skuId))
                                        customeDialog?.dismiss()
                                        finish()
                                    }

                                    // A failed join only closes the dialog; the error code and
                                    // message are not shown.
                                    override fun onFailure(p0: Int, p1: String?) {
                                        customeDialog?.dismiss()
                                    }

                                })
                        }
                    } else {
                        customeDialog?.dismiss()
                    }
                }

                // Network or API errors likewise only close the dialog.
                override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a dialog still showing if the activity is destroyed mid-login, so it does not
        // outlive its window.
        customeDialog?.dismiss()
    }
}
