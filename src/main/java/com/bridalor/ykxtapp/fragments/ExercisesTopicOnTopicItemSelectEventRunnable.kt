/*
 * Runs switchExam(1) on the TakingExamActivity held in the shared reference; the element must be
 * non-null and of that type.
 */
package com.bridalor.ykxtapp.fragments

import com.bridalor.ykxtapp.activitys.TakingExamActivity

import kotlin.jvm.internal.Ref

class ExercisesTopicOnTopicItemSelectEventRunnable internal constructor(
    private val takingExamActivity: Ref.ObjectRef<*>
) : Runnable {

    override fun run() {
        (takingExamActivity.element as TakingExamActivity).switchExam(1)
    }
}
