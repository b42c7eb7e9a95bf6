/*
 * First step of account cancellation. Tapping the back icon closes the screen. Tapping the
 * unregister button opens the confirmation screen through ARouter and then finishes this one, so
 * going back from the next screen skips this step. Repeat taps that ButtonUtils flags as too fast
 * are ignored.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.ButtonUtils

import kotlinx.android.synthetic.main.activity_acount_cancel.*

class AccountCancelActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_acount_cancel
    }

    override fun initView() {
    }

    override fun initListener() {
        backIv.setOnClickListener(this)
        unRegisterTv.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        if (ButtonUtils.isFastDoubleClick()) return
        when(v.id){
            R.id.backIv -> finish()
            R.id.unRegisterTv -> {
                ARouter.getInstance().build("/app/personal/AccountCancelNextActivity").navigation()
                finish()
            }
        }
    }
}
