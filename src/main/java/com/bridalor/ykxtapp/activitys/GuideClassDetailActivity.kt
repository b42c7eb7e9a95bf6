/*
 * Shows a first-use guide overlay for the class detail screen under a status bar with light icons
 * and the color_66000000 colour. Which guide parts are visible is driven by
 * MyClassDetailGuideEvent, received only while registered with EventBus, from initView until
 * onDestroy. Pressing sureIv stores beginners_guide_myclass_detail as true in the jswApp
 * preferences and closes the screen; back presses are ignored, so that button is the only way out.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.event.MyClassDetailGuideEvent

import kotlinx.android.synthetic.main.guide_myclass_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GuideClassDetailActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.guide_myclass_detail
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_66000000)?.init()
    }

    override fun initView() {
        EventBus.getDefault().register(this)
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
                SPUtils.setBooleanPreferences(this, "jswApp", "beginners_guide_myclass_detail", true)
                finish()
            }
        }
    }

    override fun onBackPressed() {
    }

    /**
     * Not sticky, so an event posted before initView registered this activity is never delivered.
     * When isFourFlag is false only guideLl is hidden; fourRv and the three texts keep their
     * current visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMyClassDetailGuideEvent(eventDetail: MyClassDetailGuideEvent) {
        if (eventDetail.isFourFlag) {
            fourRv.visibility = View.VISIBLE
            guideLl.visibility = View.VISIBLE
            if (eventDetail.isOneFlag) {
                oneTv.visibility = View.VISIBLE
            }else{
                oneTv.visibility = View.GONE
            }
            if (eventDetail.isTwoFlag) {
                twoTv.visibility = View.VISIBLE
            }else{
                twoTv.visibility = View.GONE
            }
            if (eventDetail.isThreeFlag) {
                threeTv.visibility = View.VISIBLE
            }else{
                threeTv.visibility = View.GONE
            }
        } else {
            guideLl.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
