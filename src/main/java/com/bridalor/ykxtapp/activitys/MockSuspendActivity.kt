/*
 * Pause screen shown during a mock exam, offering to resume, switch between night and day mode, or
 * leave. The remaining time arrives through MockTimerEvent and is shown while this screen is open.
 * The "mockNight" flag in the "jswApp" preferences is read in initData to apply dark colours, and
 * each toggle writes the new value and broadcasts it in a MockNightEvent. Back presses are
 * swallowed, so the user can only leave through the three buttons. EventBus registration lasts
 * from initView to onDestroy.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import androidx.core.content.ContextCompat

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.event.MockNightEvent
import com.bridalor.ykxtapp.event.MockTimerEvent
import com.bridalor.ykxtapp.event.OutMockEvent
import com.bridalor.ykxtapp.utils.TimeUtil

import kotlinx.android.synthetic.main.activity_exam_mock_suspend.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MockSuspendActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_exam_mock_suspend
    }

    override fun initView() {
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
        doExamTv.setOnClickListener(this)
        nightTv.setOnClickListener(this)
        outTv.setOnClickListener(this)
    }

    override fun initData() {
        if (SPUtils.getBooleanPreference(this, "jswApp", "mockNight", false)) {
            // If mImmersionBar is null, the safe calls skip the status bar styling while the rest
            // of the dark theme is still applied.
            mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_1e222a)?.init()
            ll_about.setBackgroundResource(R.color.color_1e222a)
            topLl.setBackgroundResource(R.color.color_1e222a)
            nightTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_mock_suspend_day), null, null, null)
            doExamTv.setTextColor(ContextCompat.getColor(this, R.color.color_b3b3b3))
            nightTv.setTextColor(ContextCompat.getColor(this, R.color.color_b3b3b3))
            outTv.setTextColor(ContextCompat.getColor(this, R.color.color_b3b3b3))
            // Only the dark state is styled here; the light look is whatever the layout defines.
            nightTv.text="日间模式"
        }
    }

    override fun onClick(v: View?) {
        var id = v?.id
        when (id) {
            R.id.doExamTv -> {
                // Closes without posting any event.
                finish()
            }
            R.id.nightTv -> {
                // Writes the negation of the stored flag; the next line reads it back, so a stored
                // false becomes true and MockNightEvent(true) is posted.
                SPUtils.setBooleanPreferences(this, "jswApp", "mockNight", !SPUtils.getBooleanPreference(this, "jswApp", "mockNight", false))
                EventBus.getDefault().post(MockNightEvent(SPUtils.getBooleanPreference(this, "jswApp", "mockNight", false)))
                finish()
            }
            R.id.outTv -> {
                // Announces that the user is leaving the exam, then closes this screen.
                EventBus.getDefault().post(OutMockEvent())
                finish()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMockTimerEvent(event: MockTimerEvent) {
        // Zero or negative times are shown as "00:00" instead of being passed to
        // TimeUtil.getFormatTime.
        if(event.time>0){
            timeTv.text=TimeUtil.getFormatTime(event.time)
        }else{
            timeTv.text="00:00"
        }
    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    override fun onBackPressed() {

    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
