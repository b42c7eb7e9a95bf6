/*
 * When Glide finishes loading a bitmap, this turns it into the share thumbnail of a UMWeb link and
 * opens the share popup on RePlayRecordingActivity. Image and link sit in Ref.ObjectRef holders
 * that the callback fills in, so the link must already be non-null when the load completes, and
 * the popup made here is stored back on the activity.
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
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlin.jvm.internal.Ref

class RePlayRecordingShareTarget(private val activity: RePlayRecordingActivity, private val umImage: Ref.ObjectRef<UMImage?>,
                  private val web: Ref.ObjectRef<UMWeb?>, width: Int, height: Int) : SimpleTarget<Bitmap>(width, height) {
    /** RePlayRecordingActivity hands the image and the link themselves; they are held here for the load to fill. */
    constructor(activity: RePlayRecordingActivity, umImage: UMImage?, web: UMWeb, width: Int, height: Int) :
            this(activity, Ref.ObjectRef<UMImage?>().apply { element = umImage }, Ref.ObjectRef<UMWeb?>().apply { element = web }, width, height)

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        umImage.element = UMImage(activity, ToolUtils.bitmap2Bytes(resource, 32))
        web.element!!.setThumb(umImage.element)//设置缩略图
        // A popup is built only when none exists or the current one is hidden, so a load finishing
        // while the window is open opens no second one.
        if (activity.popWindow == null || !activity.popWindow!!.isShowing) {
            activity.popWindow = ChooseShareWindow(activity, SharePopClickListener(activity, web))//分享的窗口显示
            activity.popWindow?.showAtLocation(activity.findViewById<View>(R.id.allLl) as LinearLayout,
                    Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(activity))
        }
    }

}
