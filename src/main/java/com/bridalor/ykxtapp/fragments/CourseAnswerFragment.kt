/*
 * Shows one image, loaded by Glide from webUrl into answerIv when initData runs, using the
 * application context rather than the fragment.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View

import com.bumptech.glide.Glide
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R

import kotlinx.android.synthetic.main.fragment_course_answer.*

class CourseAnswerFragment : BaseFragment() {
    var webUrl = ""
    override fun initImmersionBar() {

    }

    override fun getContentView(): Int {
        return R.layout.fragment_course_answer
    }

    override fun initView() {

    }

    override fun initListener() {

    }

    override fun initData() {
        Glide.with(App.instance).asBitmap().load(webUrl).into(answerIv)
    }

    override fun onClick(v: View?) {

    }

    // Must be called before initData for the image to use this URL; a null argument keeps the
    // previous value.
    fun setData(webUrl: String?) {
        webUrl?.let {
            this.webUrl = it
        }
    }

}
