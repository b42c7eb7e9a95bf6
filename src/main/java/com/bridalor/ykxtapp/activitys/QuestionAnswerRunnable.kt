/*
 * Passes a batch of replay Q&A messages to the Q&A fragment on the UI thread. It skips the batch
 * when the activity is finishing or the fragment is absent.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg

import java.util.TreeSet

class QuestionAnswerRunnable(private val listener: DwLiveReplayListener, private val answers: TreeSet<ReplayQAMsg>?) : Runnable {

    override fun run() {
        if (listener.activity.isFinishing) {
            return
        }

        if (listener.activity.liveQaFragment != null) {
            listener.activity.liveQaFragment!!.onQuestion(answers!!)
        }
    }

}
