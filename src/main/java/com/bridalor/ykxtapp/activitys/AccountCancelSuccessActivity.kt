/*
 * Last screen of account cancellation, opened after the server reports success. Both the back icon
 * and the finish button just close it, and fast repeat taps are ignored. It keeps no state and
 * loads no data.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.ButtonUtils

import kotlinx.android.synthetic.main.activity_acount_cancel_success.*

class AccountCancelSuccessActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_acount_cancel_success
    }

    override fun initView() {
    }

    override fun initListener() {
        backIv.setOnClickListener(this)
        finishTv.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        if (ButtonUtils.isFastDoubleClick()) return
        when(v.id){
            R.id.finishTv,R.id.backIv -> finish()
        }
    }

}
