/*
 * Glide target for the share thumbnail. When its bitmap loads, it wraps the bitmap as a UMImage
 * and sets that as the thumb of the UMWeb link. It then opens the ChooseShareWindow on
 * RePlayActivity unless a popup is already showing. The image and the link sit in Ref.ObjectRef
 * holders, so the loaded image replaces the element that was supplied at construction.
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
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlin.jvm.internal.Ref

internal class RePlaySharePopTarget(internal val activity: RePlayActivity,
                               private val umImageRef: Ref.ObjectRef<Any?>,
                               internal val webRef: Ref.ObjectRef<Any?>, width: Int, height: Int) : SimpleTarget<Bitmap>(width, height) {
    /** RePlayActivity hands the image and the link themselves; they are held here for the load to fill. */
    constructor(activity: RePlayActivity, umImage: UMImage?, web: UMWeb, width: Int, height: Int) :
            this(activity, Ref.ObjectRef<Any?>().apply { element = umImage }, Ref.ObjectRef<Any?>().apply { element = web }, width, height)

    override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
        // The bitmap is turned into bytes by ToolUtils.bitmap2Bytes with the argument 32 before
        // being wrapped for sharing.
        umImageRef.element = UMImage(activity, ToolUtils.bitmap2Bytes(resource,32))

        (webRef.element as UMWeb).setThumb(umImageRef.element as UMImage)
        // If a popup is already visible, the thumbnail is still updated but no second window is
        // created.
        if (activity.popWindow != null && activity.popWindow!!.isShowing) {
            return
        }
        activity.popWindow = ChooseShareWindow(activity, ShareWindowClickListener(this))
        // Centred on the allLl layout and moved up by the navigation bar height whenever ToolUtils
        // reports room for one.
        activity.popWindow?.showAtLocation(activity.findViewById<LinearLayout>(R.id.allLl), Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(activity))
    }
}
