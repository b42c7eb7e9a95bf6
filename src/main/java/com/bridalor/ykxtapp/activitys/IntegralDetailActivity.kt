/*
 * Hosts a single points-detail screen: initView sets the title and back button, then puts an
 * IntegralGetFragment from newInstance() into the integralFl container in one committed
 * transaction. The listener and data hooks are empty.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.fragments.IntegralGetFragment
import com.bridalor.ykxtapp.utils.ButtonUtils

class IntegralDetailActivity : BaseActivity() {

    override fun getContentView(): Int {
        return R.layout.activity_integral_detail
    }

    override fun initView() {
        setTitle("积分明细")
        isVisibleBack(true)
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.integralFl, IntegralGetFragment().newInstance())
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

        // No view ids are matched, so any click that passes the fast-click guard is ignored.
        when (v.id) {
        }
    }

}
