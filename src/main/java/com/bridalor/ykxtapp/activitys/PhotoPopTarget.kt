/*
 * Glide target for the share thumbnail. When the bitmap arrives it becomes a UMImage, that image
 * is set as the thumb of the UMWeb in web, and then a ChooseShareWindow is shown centred over
 * ll_parent. The Ref.ObjectRef boxes are the caller's own, so what is written here and what
 * PhotoPopClickListener reads later are the same values. width and height go to SimpleTarget as
 * the requested bitmap size.
 */
package com.bridalor.ykxtapp.activitys

import android.graphics.Bitmap
import android.view.Gravity
import android.widget.RelativeLayout

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.views.popwindow.ChooseShareWindow
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import kotlin.jvm.internal.Ref

class PhotoPopTarget:SimpleTarget<Bitmap> {
    var detailActivity:CourseDetailActivity
    var umImage:Ref.ObjectRef<Any>
    var web:Ref.ObjectRef<Any>
    var shareUrl:Ref.ObjectRef<Any>
    constructor(detailActivity:CourseDetailActivity,umImage:Ref.ObjectRef<Any>,web:Ref.ObjectRef<Any>,shareUrl:Ref.ObjectRef<Any>,width:Int,height:Int):super(width,height){
        this.detailActivity = detailActivity
        this.umImage = umImage
        this.web = web
        this.shareUrl = shareUrl
    }
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The new UMImage is stored back into the shared box, so the caller sees it too.
        umImage.element = UMImage(detailActivity,ToolUtils.bitmap2Bytes(resource, 32))
        (web.element as UMWeb).setThumb(umImage.element as UMImage)
        // A new window is made only when none exists or the last one is hidden, so repeated loads
        // do not stack pop-ups.
        if (detailActivity.popWindow==null||!detailActivity.popWindow!!.isShowing){
            detailActivity.popWindow = ChooseShareWindow(detailActivity,PhotoPopClickListener(this))
            // The negative y offset raises the window by the navigation bar height that ToolUtils
            // reports.
            detailActivity.popWindow?.showAtLocation(detailActivity.findViewById<RelativeLayout>(R.id.ll_parent), Gravity.CENTER,0, -ToolUtils.getNavigationBarHeightIfRoom(detailActivity))
        }
    }
}
