/*
 * Shows a first-use guide for the exercises screen, titled with the stored subject name, under a
 * light-icon status bar; pressing sureIv stores beginners_guide_exercises as true in jswApp and
 * closes it, and back is ignored.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.R

import kotlinx.android.synthetic.main.guide_exercises.*

class GuideExercisesActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.guide_exercises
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

    // When the stored exam_subject_name is blank or absent, the title set by the layout is kept.
    override fun initData() {
        //科目名称
        if (SPUtils.getStringPreference(this, "jswApp", "exam_subject_name", "").toString().isNotBlank()) {
            titleSelectTv.text = SPUtils.getStringPreference(this, "jswApp", "exam_subject_name", "").toString()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.sureIv -> {
                //记录新手引导已完成
                SPUtils.setBooleanPreferences(this, "jswApp", "beginners_guide_exercises", true)
                finish()
            }
        }
    }

    override fun onBackPressed() {
    }
}
