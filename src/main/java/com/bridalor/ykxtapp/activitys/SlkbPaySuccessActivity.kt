package com.bridalor.ykxtapp.activitys

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R

/**
 * 报名成功: shown by OrderPayActivity once the promoted course of SlkbActivity is paid; 返回首页
 * goes back to the home page.
 */
class SlkbPaySuccessActivity : BaseActivity() {

    override fun getContentView(): Int = R.layout.activity_slkb_pay_success

    override fun initView() {
        setTitle("报名成功")
        isVisibleBack(true, 0)
    }

    override fun initListener() {
        findViewById<View>(R.id.backHomeTv).setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.backHomeTv) {
            ARouter.getInstance().build("/app/main/MainActivity").navigation(this)
            finish()
        }
    }
}
