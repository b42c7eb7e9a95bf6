/*
 * Receives WeChat SDK callbacks. initView creates and registers the API and passes the launch
 * intent to handleIntent, which calls back onResp or onReq. onResp turns share results into
 * toasts, turns login results into MessageEvent posts on EventBus, and turns any other response
 * type into a WeChatLearningEvent carrying the openId. The activity finishes after each response
 * or request, so it only relays results.
 */
package com.bridalor.ykxtapp.wxapi

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.BaseActivity
import com.bridalor.ykxtapp.event.MessageEvent
import com.bridalor.ykxtapp.event.WeChatLearningEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {
    private var iwxapi: IWXAPI? = null
    override fun getContentView(): Int {
        return R.layout.activity_wxentry
    }

    override fun initView() {
        //  创建wxapi对象
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        //  app注册到微信上
        iwxapi?.registerApp("YOUR_WECHAT_APP_ID")
        //  接收微信请求
        iwxapi?.handleIntent(intent, this)
    }

    /**
     * A relaunch that reuses this instance arrives here, so its intent is dispatched the same way.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        iwxapi?.handleIntent(intent, this);
    }
    override fun initListener() {
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
    }

    /**
     * 接受微信响应
     */
    override fun onResp(resp: BaseResp?) {
        val type: Int? = resp?.getType()
        // Type 2 is handled as a share result, and type 1, whose response is cast to
        // SendAuth.Resp, as a login authorization.
        if (type != null && type == 2) {
            // Error codes other than the three listed show no toast.
            when (resp?.errCode) {
                BaseResp.ErrCode.ERR_OK -> Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show()
                BaseResp.ErrCode.ERR_AUTH_DENIED -> Toast.makeText(this, "分享拒绝", Toast.LENGTH_LONG).show()
                BaseResp.ErrCode.ERR_USER_CANCEL -> Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show()
            }
        } else if (type != null && type == 1) {
            when (resp?.errCode) {
                BaseResp.ErrCode.ERR_AUTH_DENIED ->
                    //拒绝授权
                    EventBus.getDefault().post(MessageEvent(200,
                            202, getString(R.string.wx_denied)))
                BaseResp.ErrCode.ERR_USER_CANCEL ->
                    //用户取消
                    EventBus.getDefault().post(MessageEvent(200,
                            203, getString(R.string.wx_cancel)))
                BaseResp.ErrCode.ERR_OK -> {
                    //用户同意
                    val code = (resp as SendAuth.Resp)?.code
                    EventBus.getDefault().post(MessageEvent(200, 201, code))
                }
            }
        } else {
            EventBus.getDefault().post(WeChatLearningEvent(resp!!.openId))
        }

        finish()
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

}
