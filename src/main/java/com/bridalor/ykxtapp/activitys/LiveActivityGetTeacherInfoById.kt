/*
 * Handles the teacher-profile response. Only when the code is 0 and both data and nickname are
 * non-null does it post the display runnable to the UI thread. In every other case, including a
 * failure, nothing is shown.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context

import com.bridalor.ykxtapp.entity.RespTeacherBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class LiveActivityGetTeacherInfoById(
    internal val activity: LiveActivity,
    context: Context
) : BaseObserver<RespTeacherBean>(context) {
    override fun onSuccess(teacherBean: RespTeacherBean?) {
        if (teacherBean != null) {
            if (teacherBean.getCode() == 0) {
                if (teacherBean.getData() != null) {
                    if (teacherBean.getData().getNickname() != null) {
                        // Only the nickname gates the update; the photo URL is not checked before
                        // it is handed to the image loader.
                        activity.runOnUiThread(LiveActivityGetTeacherInfoByIdOnSuccess(this, teacherBean))
                    }
                }
            }
        }
    }

    override fun onFail(e: ApiException?) {

    }

}
