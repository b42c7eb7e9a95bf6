/*
 * Once the bitmap loads, opens a share popup centered on allLl unless one is already showing; each
 * of its three options only dismisses the popup.
 */
package com.bridalor.ykxtapp.activitys

import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.views.popwindow.ChooseShareWindow

class SharePopTarget(private val activity: ClassRoomActivity,w:Int,h:Int) : SimpleTarget<Bitmap>(w,h){
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Reusing a window that is showing keeps repeated loads from stacking popups; a dismissed
        // window is replaced with a new one.
        if (activity.popWindow == null || !activity.popWindow!!.isShowing){
            activity.popWindow = ChooseShareWindow(activity, View.OnClickListener {
               when(it.id){
                   R.id.ll_wxCircleFriends -> if (activity.popWindow != null) activity.popWindow!!.dismiss()
                   R.id.ll_sendWxFriend -> {
                       if (activity.popWindow != null) activity.popWindow!!.dismiss()
                   }
                   R.id.ll_microblog  -> {
                       if (activity.popWindow != null) activity.popWindow!!.dismiss()
                   }
               }
            })
            // The negative y value moves the popup up by the height ToolUtils returns, so 48 px
            // gives an offset of -48.
            activity.popWindow?.showAtLocation(activity.findViewById<LinearLayout>(R.id.allLl),Gravity.CENTER,0, -ToolUtils.getNavigationBarHeightIfRoom(activity))
        }
    }
}
