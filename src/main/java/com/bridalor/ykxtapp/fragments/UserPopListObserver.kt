/*
 * Receives the course pop-up response for MainFragment and updates the fragment's floating hover
 * button and pop-up from it. When the code is 0 and data is present, it stores today's date in
 * preferences if a pop-up was requested and shows or hides the hover view based on
 * hoverButtonState. It then copies the data's fields into the fragment's hover properties and
 * shows the pop-up from them. Any other response falls back to getTodayList, but only when a
 * pop-up was requested. Failures are ignored.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import vellador.zhixing.com.vellador.utils.SPUtils
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.CoursePopBean
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class UserPopListObserver internal constructor(
    private val fragment: MainFragment,
    private val isShowPop: Boolean,
    context: Context?,
) : BaseObserver<CoursePopBean>(context) {

    override fun onSuccess(coursePopBean: CoursePopBean?) {
        // All three checks must pass; a nonzero code or null data goes to the else branch.
        if (coursePopBean != null && coursePopBean.code == 0 && coursePopBean.data != null) {
            if (isShowPop) {
                //存储当天弹框后的当前日期
                SPUtils.setStringPreferences(
                    fragment.activity!!,
                    "jswApp",
                    "userPopList",
                    ToolUtils.getTodayDay()
                )
            }
            //展示悬浮按钮
            if (coursePopBean.data.hoverButtonState != null && coursePopBean.data.hoverButtonState == "1") {
                //显示悬浮按钮
                fragment.view!!.findViewById<RelativeLayout>(R.id.hoverRv).visibility = View.VISIBLE
                //展示图片
                GlideImageLoader().displayCircleCrop(
                    fragment.activity!!, coursePopBean.data.hoverButtonImage,
                    fragment.view!!.findViewById<ImageView>(R.id.hoverIv)
                )
            } else {
                // Any state other than "1", null included, hides the hover view.
                fragment.view!!.findViewById<RelativeLayout>(R.id.hoverRv).visibility = View.GONE
            }
            //存储悬浮按钮数据
            fragment.hoverTitle = coursePopBean.data.name ?: ""
            // A null field is stored as an empty string, so the fragment's hover properties never
            // receive null.
            fragment.hoverJumpUrl = coursePopBean.data.url ?: ""
            fragment.hoverJumpType = coursePopBean.data.jumpType ?: ""
            fragment.hoverId = coursePopBean.data.id ?: ""
            fragment.hoverImageUrl = coursePopBean.data.title ?: ""
            //展示弹框
            if (isShowPop) {
                // showPopList reads the values just assigned, so those assignments must come
                // first.
                fragment.showPopList(fragment.hoverTitle, fragment.hoverImageUrl, fragment.hoverJumpUrl, fragment.hoverJumpType, fragment.hoverId)
            }
        } else {
            if (isShowPop) {
                // With isShowPop false, a rejected response changes nothing.
                fragment.getTodayList()
            }
        }
    }

    /**
     * On failure, the hover view and the fragment's fields keep their previous values.
     */
    override fun onFail(e: ApiException?) {}

}
