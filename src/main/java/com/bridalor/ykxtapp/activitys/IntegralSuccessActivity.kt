/*
 * Result screen shown after an exchange succeeds, reached through its ARouter route. Its one
 * button opens the integral "mine" route.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.ButtonUtils

import kotlinx.android.synthetic.main.activity_integral_success.*

@Route(path = "/app/integral/IntegralSuccessActivity")
class IntegralSuccessActivity : BaseActivity() {
    override fun getContentView(): Int = R.layout.activity_integral_success

    override fun initView() {
        setTitle("兑换结果")
        isVisibleBack(true)
    }

    override fun initListener() {
        goTv.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        // Taps that ButtonUtils reports as a fast double click are dropped, so the route is not
        // opened twice.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (v.id) {
            R.id.goTv -> {
                // This screen is not finished here, so going back from the opened screen returns
                // to it.
                ARouter.getInstance().build("/app/integral/IntegralMineActivity").navigation()
            }
        }
    }
}
