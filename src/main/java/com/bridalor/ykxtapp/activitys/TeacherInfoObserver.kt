/*
 * Handles the teacher-info reply. When the code is 0 and the data has a nickname, it loads the
 * teacher's photo on the UI thread as a circle-cropped image into the header view. A failed
 * request is ignored.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.widget.ImageView
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespTeacherBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class TeacherInfoObserver(private val activity: ClassRoomActivity, context: Context?): BaseObserver<RespTeacherBean>(context){
    override fun onSuccess(teacherBean: RespTeacherBean?) {
        if (teacherBean?.code == 0) {
            if (teacherBean.data != null) {
                val data: RespTeacherBean.DataBean = teacherBean.data!!
                // The nickname only decides whether to load; the image itself comes from photoUrl,
                // which is passed on unchecked.
                if (data.nickname != null) {
                    activity.runOnUiThread {
                        //老师头像加载
                        GlideImageLoader().displayCircleCrop(activity, teacherBean.data!!.photoUrl, activity.findViewById<ImageView>(R.id.headerIv))
                    }
                }

            }

        }
    }

    override fun onFail(e: ApiException?) {

    }
}
