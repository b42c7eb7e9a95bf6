/*
 * Handles taps in the share pop-up that PhotoPopTarget opens. The two WeChat items share the
 * prepared UMWeb through Umeng's ShareAction, with the activity as the callback. The ll_microblog
 * item copies the share URL with ToolUtils.copy. Each handled tap then dismisses the activity's
 * popWindow. The Ref boxes are read from the target at click time, so the current contents are
 * used.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.ToolUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

class PhotoPopClickListener:View.OnClickListener {
    private var target:PhotoPopTarget
    constructor(target: PhotoPopTarget){
        this.target = target
    }
    override fun onClick(view: View) {
        // A view id not listed here does nothing, and the pop-up stays open.
        when(view.id){
            R.id.ll_sendWxFriend->{//微信好友
                // The activity must implement UMShareListener for this cast, and web must already
                // hold a UMWeb.
                ShareAction(target.detailActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(target.web.element as UMWeb?).setCallback(target.detailActivity as UMShareListener?).share()
                if (target.detailActivity.popWindow!=null){
                    target.detailActivity.popWindow!!.dismiss()
                }
            }
            R.id.ll_wxCircleFriends->{//微信朋友圈
                ShareAction(target.detailActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(target.web.element as UMWeb?).setCallback(target.detailActivity as UMShareListener?).share()
                if (target.detailActivity.popWindow!=null){
                    target.detailActivity.popWindow!!.dismiss()
                }
            }

            // shareUrl must hold a String, or the cast throws before the pop-up is dismissed.
            R.id.ll_microblog->{//复制连接

                ToolUtils.copy(target.shareUrl.element as String, target.detailActivity)
                if (target.detailActivity.popWindow!=null){
                    target.detailActivity.popWindow!!.dismiss()
                }
            }
        }
    }

}
