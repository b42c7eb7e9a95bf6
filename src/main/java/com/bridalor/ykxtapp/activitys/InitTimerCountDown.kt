/*
 * Runs the mock exam countdown for MockTakingExamActivity. Each tick writes the remaining seconds
 * to timerTv and posts the remaining milliseconds on the default EventBus. When time runs out, it
 * stops answering on the current page and submits the answers.
 */
package com.bridalor.ykxtapp.activitys

import android.os.CountDownTimer
import android.widget.TextView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.event.MockTimerEvent
import com.bridalor.ykxtapp.fragments.MockExamFragment
import com.bridalor.ykxtapp.utils.TimeUtil
import org.greenrobot.eventbus.EventBus

class InitTimerCountDown(
    private val activity: MockTakingExamActivity,
    private val time: Long,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        activity.findViewById<TextView>(R.id.timerTv).text = TimeUtil.strForTime(millisUntilFinished / 1000)
        EventBus.getDefault().post(MockTimerEvent(millisUntilFinished))
    }

    override fun onFinish() {
        // With no fragments loaded, finishing does nothing at all: the label keeps its last value
        // and no answers are submitted.
        if (null == activity.fragmentList || activity.fragmentList.isEmpty()) return
        activity.findViewById<TextView>(R.id.timerTv).text = "00:00"
        val ef = activity.fragmentList[activity.positionIndex] as MockExamFragment
        ef.stopAnswer(false)
        activity.cursor = activity.positionIndex
        EventBus.getDefault().post(MockTimerEvent(0L))
        activity.putAnswer()
    }
}
