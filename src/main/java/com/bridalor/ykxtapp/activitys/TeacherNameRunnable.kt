/*
 * Writes the teacher's nickname from the reply into teacherNameTv. The observer posts this
 * runnable only after checking that data and nickname are non-null.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.TextView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespTeacherBean

class TeacherNameRunnable(private val observer: RePlayTeacherInfoObserver, private val teacherBean: RespTeacherBean) : Runnable {

    override fun run() {
        observer.activity.findViewById<TextView>(R.id.teacherNameTv).text = teacherBean.data.nickname
    }

}
