/*
 * Glide target that, once the share thumbnail loads at the given size, stores a new
 * ChooseShareWindow in the activity's popWindow and shows it centred on the exam screen, with its
 * items wired to a ShareItemClickListener holding that bitmap.
 */
package com.bridalor.ykxtapp.activitys

import android.graphics.Bitmap
import android.view.Gravity
import android.widget.LinearLayout
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.views.popwindow.ChooseShareWindow

class TakingExamShareTarget(val activity: TakingExamActivity, width: Int, height: Int) :
    SimpleTarget<Bitmap>(width, height) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

        // Skips opening a second popup while one is already showing.
        if (activity.popWindow != null && activity.popWindow!!.isShowing()) {
            return
        }
        activity.popWindow = ChooseShareWindow(activity, ShareItemClickListener(this@TakingExamShareTarget, resource))
        // The negative vertical offset lifts the centred popup by the navigation bar height from
        // ToolUtils.
        activity.popWindow?.showAtLocation(
            activity.findViewById<LinearLayout>(R.id.ll_parent),
            Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(activity)
        )
    }

}
