/*
 * Shows a first-use guide for the exercise screen under a light-icon status bar; pressing sureIv
 * stores beginners_guide_do_exercises as true in the jswApp preferences and closes it.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.R

import kotlinx.android.synthetic.main.guide_do_exercises.*

class GuideDoExercisesActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.guide_do_exercises
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_66000000)?.init()
    }

    override fun initView() {

    }

    override fun initListener() {
        sureIv.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.sureIv -> {
                //记录新手引导已完成
                SPUtils.setBooleanPreferences(this, "jswApp", "beginners_guide_do_exercises", true)
                finish()
            }
        }
    }

    // Left empty so back does nothing and the guide can only be left through sureIv.
    override fun onBackPressed() {
    }
}
