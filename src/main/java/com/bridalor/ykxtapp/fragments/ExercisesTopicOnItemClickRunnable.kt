/*
 * Casts the referenced element to TakingExamActivity and calls switchExam(1); it throws if the
 * element is null or another type.
 */
package com.bridalor.ykxtapp.fragments

import com.bridalor.ykxtapp.activitys.TakingExamActivity

import kotlin.jvm.internal.Ref

class ExercisesTopicOnItemClickRunnable internal constructor(
    private val takingExamActivity: Ref.ObjectRef<*>
) : Runnable {

    override fun run() {
        (takingExamActivity.element as TakingExamActivity).switchExam(1)
    }
}
