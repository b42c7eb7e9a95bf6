/*
 * Sets up a correction screen with only a title and a back button; listener, data and click
 * handling are empty, so taps routed to onClick do nothing.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import com.bridalor.ykxtapp.R

class CorrectionErrorActivity:BaseActivity() {
    override fun getContentView(): Int {
       return R.layout.activity_correction
    }

    override fun initView() {
        setTitle("纠错")
        isVisibleBack(true)
    }

    override fun initListener() {
        
    }

    override fun initData() {

    }

    override fun onClick(p0: View?) {

    }
}
