/*
 * Shows the teacher fetched by LiveActivityGetTeacherInfoById. It writes the nickname into
 * teacherNameTv and loads the photo URL into headerIv as a circle-cropped image, with border
 * argument 1 and the colour #ffffff (white).
 */
package com.bridalor.ykxtapp.activitys

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespTeacherBean

internal class LiveActivityGetTeacherInfoByIdOnSuccess(private val observer: LiveActivityGetTeacherInfoById, private val teacherBean: RespTeacherBean) : Runnable {
    override fun run() {
        observer.activity.findViewById<TextView>(R.id.teacherNameTv).text = teacherBean.getData().getNickname()
        GlideImageLoader().displayCropCircleWithBorderTransformation(observer.activity, teacherBean.getData().getPhotoUrl(), 1, Color.parseColor("#ffffff"), observer.activity.findViewById<ImageView>(R.id.headerIv))
    }
}
