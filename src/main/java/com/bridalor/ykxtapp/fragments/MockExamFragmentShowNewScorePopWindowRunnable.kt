/*
 * Runnable that calls switchExam on the given activity; running it with a null activity throws.
 */
package com.bridalor.ykxtapp.fragments

import com.bridalor.ykxtapp.activitys.MockTakingExamActivity

internal class MockExamFragmentShowNewScorePopWindowRunnable(private val takingExamActivity:MockTakingExamActivity?): Runnable {
    override fun run() {
        takingExamActivity!!.switchExam()
    }
}
