/*
 * Shows the guide_mine_logistics overlay under a light-font status bar; back presses are
 * swallowed, so the sureIv image is the way out. Tapping it records beginners_guide_mine as true
 * in the jswApp preferences and then finishes.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.ImageView

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.R

class GuideMineActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.guide_mine_logistics
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_66000000)?.init()
    }


    override fun initView() {

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.sureIv).setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.sureIv -> {
                // Its own key, so this guide is tracked apart from the live and class guides.
                SPUtils.setBooleanPreferences(this, "jswApp", "beginners_guide_mine", true)
                finish()
            }
        }
    }

    // Back is disabled until the guide is confirmed.
    override fun onBackPressed() {

    }
}
