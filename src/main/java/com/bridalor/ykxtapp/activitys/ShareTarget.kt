/*
 * A Glide target that wraps the loaded bitmap as a UMImage and sets it as the thumbnail of the
 * shared UMWeb. It then opens a share window centred over allLl. The Ref holders are shared
 * objects, so anyone holding umIamge or web sees the new image. Only the WeChat friend item
 * shares, with the activity as callback; the other two items just dismiss the window.
 */
package com.bridalor.ykxtapp.activitys

import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.views.popwindow.ChooseShareWindow
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_live.*

class ShareTarget(private val activity: LiveActivity, private val umIamge: Ref.ObjectRef<Any?>,
                  private val web: Ref.ObjectRef<Any?>, width: Int, height: Int) :  SimpleTarget<Bitmap>(width, height){

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        umIamge.element = UMImage(activity, ToolUtils.bitmap2Bytes(resource,32))
        (web.element as UMWeb).thumb = umIamge.element as UMImage

        // The thumbnail is still updated when a window is already showing; this check only
        // prevents opening a second window.
        if (activity.popWindow?.isShowing == true) return
        val shareClick = View.OnClickListener{
            when(it.id){
                R.id.ll_wxCircleFriends->{
                    activity. popWindow?.dismiss()
                }
                R.id.ll_sendWxFriend->{
                    ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web.element as UMWeb)
                            .setCallback(activity)
                            .share()
                    activity.popWindow?.dismiss()
                }
                R.id.ll_microblog->{
                    activity.popWindow?.dismiss()

                }
            }
        }
        activity.popWindow= ChooseShareWindow(activity,shareClick)
        // The negative y offset lifts the window by the navigation bar height that ToolUtils
        // returns.
        activity.popWindow?.showAtLocation(activity.allLl, Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(activity))
    }
}
