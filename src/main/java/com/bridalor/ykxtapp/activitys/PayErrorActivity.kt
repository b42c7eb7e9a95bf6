/*
 * Shows a payment-failed screen with a fixed message and two actions. Retry reopens
 * CourseDetailActivity for the skuId the caller passed. Online consultation opens a Udesk chat
 * identified by the user id, or by the device id when nobody is logged in.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View

import cn.udesk.UdeskSDKManager
import cn.udesk.config.UdeskConfig

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.DeviceIdUtil

import kotlinx.android.synthetic.main.activity_pay_error.*

class PayErrorActivity : BaseActivity() {
    // Stays empty when no "skuId" extra was given, and is then passed on unchanged.
    private var skuId=""
    override fun getContentView(): Int {
        return R.layout.activity_pay_error
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Only styled when the base class created mImmersionBar: light status-bar text on the
        // color_ff4e00 background.
        if (mImmersionBar != null) {
            mImmersionBar!!.statusBarDarkFont(false).statusBarColor(R.color.color_ff4e00).init()
        }
    }

    override fun initView() {
        setTitle("支付失败")
        isVisibleBack(true)
    }

    override fun initListener() {
        tv_pay.setOnClickListener(this)
        tv_online.setOnClickListener(this)
    }

    override fun initData() {
        tv_content.text="课程购买失败！"
        if(intent.hasExtra("skuId")){
            skuId=intent.getStringExtra("skuId")
        }
    }


    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_pay->{
                startActivity(Intent(this,CourseDetailActivity::class.java).putExtra("skuId",skuId))
            }
            R.id.tv_online->{
                //在线咨询
                var info = java.util.HashMap<String, String>()
                // A logged-in user is identified by id, with their phone added. Otherwise the
                // device id from DeviceIdUtil is used and no phone is sent.
                var sdktoken = ""
                if (App.instance!!.user != null) {
                    sdktoken = App.instance!!.user!!.id
                    info.put("cellphone", App.instance!!.user!!.phone)
                }
                else{
                    sdktoken=DeviceIdUtil.getDeviceId(this)
                }
                info.put("sdk_token", sdktoken)
                // The customer avatar URL is set only when a user is logged in.
                val udeskConfig: UdeskConfig = UdeskConfig.Builder()
                        .setDefaultUserInfo(info)
                        .apply { if (App.instance!!.user != null) setCustomerUrl(App.instance!!.user!!.photoUrl)}
                        .build()
                /**
                 * sdkToken 唯一标识用户信息
                 */
                UdeskSDKManager.getInstance().entryChat(applicationContext,udeskConfig, sdktoken);

            }
        }
    }

}
