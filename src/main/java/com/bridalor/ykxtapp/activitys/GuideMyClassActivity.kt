/*
 * Shows the class guide overlay and tailors it from a sticky MyClassGuideEvent: each true flag
 * hides one element, and every event reveals the study hint, study image and go-study layout. The
 * activity registers with EventBus in initView and unregisters in onDestroy; confirming via sureIv
 * stores beginners_guide_myclass as true and finishes.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.event.MyClassGuideEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GuideMyClassActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.guide_myclass
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_66000000)?.init()
    }


    override fun initView() {
        // Registered here and removed in onDestroy so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.sureIv).setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.sureIv -> {
                SPUtils.setBooleanPreferences(this, "jswApp", "beginners_guide_myclass", true)
                finish()
            }
        }
    }

    // Back is disabled until the guide is confirmed.
    override fun onBackPressed() {

    }

    /**
     * Sticky delivery hands over an event posted before this activity registered; MAIN keeps the
     * view changes on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMyClassGuideEvent(eventDetail: MyClassGuideEvent) {
        // Flags act independently: with only isOneFlag and isThreeFlag true, headerIv and
        // teacherLl turn invisible while tipsTv and guideOnLineTv keep their visibility.
        if (eventDetail.isOneFlag) {
            findViewById<ImageView>(R.id.headerIv).visibility = View.INVISIBLE
        }
        if (eventDetail.isTwoFlag) {
            findViewById<TextView>(R.id.tipsTv).visibility = View.INVISIBLE
        }
        if (eventDetail.isThreeFlag) {
            findViewById<LinearLayout>(R.id.teacherLl).visibility = View.INVISIBLE
        }
        if (eventDetail.isFourFlag) {
            findViewById<TextView>(R.id.guideOnLineTv).visibility = View.INVISIBLE
        }
        // Shown for every event, whatever the flags.
        findViewById<ImageView>(R.id.studyHintIv).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.studyIv).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.GuideGoStudyLl).visibility = View.VISIBLE
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
