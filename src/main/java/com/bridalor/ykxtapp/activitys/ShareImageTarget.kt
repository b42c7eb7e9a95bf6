package com.bridalor.ykxtapp.activitys

import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.views.popwindow.ChooseShareWindow
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * Course page share: once Glide has loaded the course image (or the app logo), it becomes the
 * thumbnail of the shared course link and the share window opens. A second window is not stacked.
 */
class ShareImageTarget(private val activity: CourseDetailActivity, private var umImage: UMImage?,
                       private val web: UMWeb, shareUrl: String, width: Int, height: Int) :
        SimpleTarget<Bitmap>(width, height) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        umImage = UMImage(activity, resource)
        web.setThumb(umImage!!)
        if (activity.popWindow?.isShowing == true) return
        activity.popWindow = ChooseShareWindow(activity, View.OnClickListener {
            val platform = when (it.id) {
                R.id.ll_wxCircleFriends -> SHARE_MEDIA.WEIXIN_CIRCLE
                R.id.ll_sendWxFriend -> SHARE_MEDIA.WEIXIN
                R.id.ll_microblog -> SHARE_MEDIA.SINA
                else -> null
            }
            if (platform != null) {
                ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(activity).share()
            }
            activity.popWindow?.dismiss()
        })
        activity.popWindow?.showAtLocation(activity.findViewById<View>(R.id.ll_parent), Gravity.CENTER, 0, 0)
    }
}
