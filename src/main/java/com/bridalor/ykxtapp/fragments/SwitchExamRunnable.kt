/*
 * Runnable that calls switchExam on the given activity, which must be non-null when run.
 */
package com.bridalor.ykxtapp.fragments

import com.bridalor.ykxtapp.activitys.MockTakingExamActivity

internal class SwitchExamRunnable(private val takingExamActivity:MockTakingExamActivity?): Runnable {
    override fun run() {
        takingExamActivity!!.switchExam()
    }
}
