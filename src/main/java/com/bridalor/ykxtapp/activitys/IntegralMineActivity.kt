/*
 * Hosts the user's exchange-record screen: initView sets the title and back button and puts an
 * IntegralMineFragment from newInstance() into the integralFl container in one committed
 * transaction.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.fragments.IntegralMineFragment
import com.bridalor.ykxtapp.utils.ButtonUtils

class IntegralMineActivity : BaseActivity() {

    override fun getContentView(): Int {
        // Reuses the detail screen's layout, which supplies the integralFl container used in
        // initView.
        return R.layout.activity_integral_detail
    }

    override fun initView() {
        setTitle("我的兑换")
        isVisibleBack(true)
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.integralFl, IntegralMineFragment().newInstance())
        beginTransaction.commit()
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        //防止过快点击
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }

        // No ids are handled, so clicks that pass the guard do nothing.
        when (v.id) {
        }
    }

}
