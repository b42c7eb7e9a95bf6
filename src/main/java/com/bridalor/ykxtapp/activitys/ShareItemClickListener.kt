/*
 * Reacts to taps in the share popup built by TakingExamShareTarget, holding the bitmap that target
 * loaded. The friend-share item builds a WeChat mini-program message for the current
 * ExercisesTopicFragment's exam and sends it through the activity's msgApi. The other two items
 * only close the popup, and every handled item dismisses popWindow after acting.
 */
package com.bridalor.ykxtapp.activitys

import android.graphics.Bitmap
import android.view.View
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.fragments.ExercisesTopicFragment
import com.bridalor.ykxtapp.utils.ToolUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject

class ShareItemClickListener(
    private val target: TakingExamShareTarget,
    private val resource: Bitmap
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_microblog -> {

                target.activity.popWindow?.dismiss()
            }
            R.id.ll_sendWxFriend -> {
                // The page currently shown in the activity decides which exam is shared; the cast
                // expects that page to be an ExercisesTopicFragment.
                val fragment = target.activity.fragmentList[target.activity.position] as ExercisesTopicFragment


                val miniProgramObj = WXMiniProgramObject()
                miniProgramObj.webpageUrl = "https://share.example/static/li/index.html"// 兼容低版本的网页链接

               miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW// 正式版:0，测试版:1，体验版:2
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"     // 小程序原始id

                // A missing exam or id leaves the id query parameter empty.
                miniProgramObj.path = "/pages/answer-question/share_question?id=${fragment.exam?.id?:""}"            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
                val msg = WXMediaMessage(miniProgramObj)

                msg.title = "掐指一算，这个题你会！更多习题，尽在示例书院～"// 小程序消息title
                msg.description = ""                                               // 小程序消息desc
                // The thumbnail is the loaded bitmap passed through ToolUtils.bitmap2Bytes with 32
                // as its second argument.
                msg.thumbData = ToolUtils.bitmap2Bytes(resource, 32)

                val req = SendMessageToWX.Req()
                // The timestamp suffix gives each request its own transaction string.
                req.transaction = "miniProgram${System.currentTimeMillis()}"
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneSession  // 目前支持会话
                target.activity.msgApi!!.sendReq(req)

                target.activity.popWindow?.dismiss()
            }
            R.id.ll_wxCircleFriends -> {
                target.activity.popWindow?.dismiss()
            }
        }

    }
}
