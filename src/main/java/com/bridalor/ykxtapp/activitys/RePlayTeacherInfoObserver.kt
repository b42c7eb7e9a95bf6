/*
 * Handles the teacher-info reply for the replay screen. Only when the body is present, code is 0
 * and data carries a nickname does it post TeacherNameRunnable to the UI thread. Failures and
 * every other reply leave the name view untouched.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context

import com.bridalor.ykxtapp.entity.RespTeacherBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class RePlayTeacherInfoObserver(val activity: RePlayActivity, context: Context) : BaseObserver<RespTeacherBean>(context) {

    override fun onSuccess(teacherBean: RespTeacherBean?) {
        if (teacherBean != null) {
            if (teacherBean.code == 0) {
                if (teacherBean.data != null && teacherBean.data.nickname != null) {
                    activity.runOnUiThread(TeacherNameRunnable(this,teacherBean))
                }
            }
        }
    }

    override fun onFail(e: ApiException) {
    }

}
