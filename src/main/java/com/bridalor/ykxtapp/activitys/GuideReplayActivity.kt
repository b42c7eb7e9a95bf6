/*
 * Shows a one-page overlay guide. Tapping sureIv stores "beginners_guide_replay" as true in
 * "jswApp" preferences and closes the screen. Back is ignored, so that tap is the only way out.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.ImageView
import vellador.zhixing.com.vellador.utils.SPUtils
import com.bridalor.ykxtapp.R

class GuideReplayActivity:BaseActivity(){
    override fun getContentView(): Int {
        return R.layout.guide_replay
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Light status-bar icons over the given colour, after the base class sets up
        // mImmersionBar.
        mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_66000000)?.init()
    }

    override fun initView() {

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.sureIv).setOnClickListener(this)
    }

    override fun initData() {

    }

    // Back is disabled while the guide is shown
    override fun onBackPressed() {
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.sureIv->{
                SPUtils.setBooleanPreferences(this@GuideReplayActivity, "jswApp", "beginners_guide_replay",true)
                finish()
            }
        }
    }
}
