package com.bridalor.ykxtapp.activitys

import android.view.View
import com.bridalor.ykxtapp.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

/**
 * The share window of the replay player (RePlayActivity): WeChat friends shares the lesson's link
 * with its thumbnail, the result going to the activity; every choice closes the window.
 */
internal class ShareWindowClickListener(private val target: RePlaySharePopTarget) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = target.activity
        when (view.id) {
            R.id.ll_sendWxFriend -> {
                ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(target.webRef.element as UMWeb)
                        .setCallback(activity).share()
                activity.popWindow?.dismiss()
            }
            R.id.ll_wxCircleFriends, R.id.ll_microblog -> {
                activity.popWindow?.dismiss()
            }
        }
    }
}
