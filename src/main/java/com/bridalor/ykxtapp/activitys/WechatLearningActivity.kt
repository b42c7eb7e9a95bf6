/*
 * Shows and edits a WeChat learning-reminder setting stored on the server. initData asks the
 * server for the current state through isMsgRemind and sets the Switch from the reply, while
 * toggling the Switch sends the new value through setMsgRemind and logs an analytics event. The
 * activity also listens on EventBus for a WeChatLearningEvent; a non-null openId is sent to the
 * server, and a success reply opens a popup whose button launches WeChat. Each network request
 * runs on the IO scheduler and reports back on the main thread, and the EventBus registration made
 * in initView is undone in onDestroy.
 */
package com.bridalor.ykxtapp.activitys

import android.content.ComponentName
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.Switch

import androidx.core.content.ContextCompat

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.event.WeChatLearningEvent
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.popwindow.WeChatLearningWindow
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WechatLearningActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Created and registered in initView; callers reach it through ?. so nothing is sent while it
     * is null.
     */
    private var msgApi: IWXAPI? = null


    private var popWindow: ChooseNormalWindow? = null
    /**
     * Kept as a field so onDestroy can dismiss it if it is still showing.
     */
    private var wechatPop: WeChatLearningWindow? = null

    override fun getContentView(): Int {
        return R.layout.activity_wechat_learning
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy, so onWeChatLearningEvent only receives
        // events between the two.
        EventBus.getDefault().register(this)
        msgApi = WXAPIFactory.createWXAPI(this, null)
        msgApi?.registerApp("YOUR_WECHAT_APP_ID")
        setTitle("微信学习提醒")
        isVisibleBack(true, 0)
    }

    override fun initListener() {
        // Checked maps to "1" and unchecked to "0". The listener also fires when code changes
        // isChecked to a different value, as isMsgRemind does, so a server reply that turns the
        // Switch on results in a setMsgRemind("1") call with the value just read.
        findViewById<Switch>(R.id.wechatWwitch).setOnCheckedChangeListener { _, isChecked ->

            if (isChecked){
                setMsgRemind("1")
            }else{
                setMsgRemind("0")
            }
            // The analytics parameter is the Boolean as text, for example isChecked=false when the
            // Switch is turned off.
            val params = mutableMapOf<String,String>()
            params["isChecked"] = isChecked.toString()

            MobclickAgent.onEvent(this,"event304",params as Map<String,String>?)
        }
    }


    override fun initData() {
        isMsgRemind()
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    /**
     * Delivered on the main thread, so sendSubsMsg and the popup it may show both start from the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeChatLearningEvent(event: WeChatLearningEvent) {

        // An event whose openId is null does nothing.
        event.openId?.let { sendSubsMsg(it) }

    }

    /**
     * A popup still showing when the activity is destroyed would leak its window, so each one is
     * dismissed first. Unregistering before super stops EventBus from holding on to the destroyed
     * activity.
     */
    override fun onDestroy() {
        if (wechatPop != null) {
            if (wechatPop!!.isShowing) {
                wechatPop!!.dismiss()
            }
        }
        if (popWindow != null) {
            if (popWindow!!.isShowing) {
                popWindow!!.dismiss()
            }
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun showSureOrCancelPop() {
        popWindow = ChooseNormalWindow(this, "关注公众号即可开启微信提醒",
                "取消", ContextCompat.getColor(this, R.color.color_666666), "去关注", ContextCompat.getColor(this, R.color.color_FF4E00), false,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        when (v?.id) {
                            R.id.leftTv ->{
                                val switch = findViewById<Switch>(R.id.wechatWwitch)
                                switch.isChecked = false
                                if (popWindow != null) {
                                    popWindow!!.dismiss()
                                }
                            }
                            R.id.rightTv -> {
                                // request permission to send the subscription message
                                val req = SubscribeMessage.Req()
                                req.scene = 1;
                                req.templateID = "ZeKHGF3x-DkT_Ic6Pxdj-Ma_520ud6-wl9IoC3mD8cY";
                                msgApi?.sendReq(req)

                                if (popWindow != null) {
                                    popWindow!!.dismiss()
                                }

                            }
                        }
                    }
                })
        if (popWindow != null) {
            popWindow?.showAtLocation(findViewById<View>(R.id.ll_parent), Gravity.CENTER, 0, 0)
        }
    }

    private fun getStatus() {

        val logo = RetrofitFactory.getFactory().createService()
        logo.isAttention()
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    // Runs on the main thread because of observeOn, which is what lets it touch
                    // the Switch.
                    override fun onSuccess(t: RespBaseInfo?) {
                        val switch = findViewById<Switch>(R.id.wechatWwitch)
                        switch.isChecked = t != null && t.code == 0
                    }

                    override fun onFail(e: ApiException?) {

                    }
                })
    }

    /**
     * isOpen comes from the Switch listener as "1" or "0". The second argument is passed
     * unchanged, the same value that isMsgRemind sends. Nothing is done with the reply.
     */
    private fun setMsgRemind(isOpen: String) {

        val logo = RetrofitFactory.getFactory().createService()
        logo.setMsgRemind(isOpen, "2")
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    override fun onSuccess(t: RespBaseInfo?) {

                    }

                    override fun onFail(e: ApiException?) {

                    }
                })
    }


    /**
     * Called once from initData to load the current state.
     */
    private fun isMsgRemind() {

        val logo = RetrofitFactory.getFactory().createService()
        logo.isMsgRemind("2")
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    override fun onSuccess(t: RespBaseInfo?) {
                        val switch = findViewById<Switch>(R.id.wechatWwitch)
                        // Checked only for a non-null reply with code 0. A null reply, or for
                        // example code 1, leaves it unchecked.
                        switch.isChecked = t != null && t.code == 0
                    }

                    override fun onFail(e: ApiException?) {

                    }
                })
    }

    /**
     * Triggered only by onWeChatLearningEvent, using the event's openId.
     */
    private fun sendSubsMsg(openId: String) {

        val logo = RetrofitFactory.getFactory().createService()
        logo.sendSubsMsg(openId)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    override fun onSuccess(t: RespBaseInfo?) {
                        // The popup appears only when the reply exists and its code is 0; any
                        // other result shows nothing.
                        if (t != null) {
                            if (t.code == 0) {
                                showWeChatLearningWindow()
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {

                    }
                })
    }

    private fun showWeChatLearningWindow() {
        // Assigning the field replaces any earlier popup reference, so onDestroy dismisses only
        // the most recent one.
        wechatPop = WeChatLearningWindow(this,
                object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        when (p0?.id) {
                            R.id.goTv -> {
                                // An explicit component for WeChat's launcher activity. NEW_TASK
                                // starts it in its own task instead of on top of this one.
                                val intent = Intent(Intent.ACTION_MAIN)
                                val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                intent.component = cmp
                                startActivity(intent)
                                // Dismissed after starting WeChat, so the popup is gone when the
                                // user comes back.
                                wechatPop?.dismiss()
                            }
                        }
                    }
                })
        if (wechatPop != null) {
            wechatPop?.showAtLocation(findViewById<View>(R.id.ll_parent), Gravity.CENTER, 0, 0)
        }
    }

}
