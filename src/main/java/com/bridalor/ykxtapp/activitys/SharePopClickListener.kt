/*
 * Handles clicks inside the share popup. Only the friend option shares: it sends web.element
 * through the share SDK with the activity as callback, then closes the popup. The circle and
 * microblog options only close it.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import com.bridalor.ykxtapp.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import kotlin.jvm.internal.Ref

/**
 * web is a Ref wrapper, so the link shared is whatever it holds at click time.
 */
class SharePopClickListener(private val activity: RePlayRecordingActivity, private val web: Ref.ObjectRef<UMWeb?>) : View.OnClickListener {
    override fun onClick(view: View) {
        when (view.id) {
        //微信好友
            R.id.ll_sendWxFriend -> {
                ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web.element)
                        .setCallback(activity).share()
                if (activity.popWindow != null) {
                    activity.popWindow!!.dismiss()
                }
            }
        //微信朋友圈
            R.id.ll_wxCircleFriends -> {
                if (activity.popWindow != null) {
                    activity.popWindow!!.dismiss()
                }
            }
        //微博
            R.id.ll_microblog -> {
                if (activity.popWindow != null) {
                    activity.popWindow!!.dismiss()
                }
            }
        }
    }
}
