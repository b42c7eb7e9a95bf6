package com.bridalor.ykxtapp.activitys

import android.content.Context
import com.bridalor.ykxtapp.entity.RespDataBean
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * Reads the server's time before a message of AskQuestionActivity is sent, to decide whether the
 * message shows its date: the first message, and the first one five minutes or more after the
 * last shown date, show it ("1", and that time becomes lastShowDate); the others don't ("2").
 * Then the message is sent (addAskMeg).
 */
class GetSystemTimeObserver(private val activity: AskQuestionActivity,
                            private val content: String,
                            private val msgType: String,
                            private val type: String,
                            private val askId: String,
                            private val specs: String,
                            context: Context?) : BaseObserver<RespDataBean>(context) {

    override fun onSuccess(t: RespDataBean?) {
        if (t != null && t.code == 0) {
            val now = t.data
            if (activity.lastShowDate.isBlank()
                    || ToolUtils.getStringToDate(now, "yyyy-MM-dd HH:mm:ss") - ToolUtils.getStringToDate(activity.lastShowDate, "yyyy-MM-dd HH:mm:ss") >= 5 * 60 * 1000) {
                activity.isShowDate = "1"
                activity.lastShowDate = now
            } else {
                activity.isShowDate = "2"
            }
            activity.addAskMeg(content, activity.isShowDate, msgType, type, askId, specs)
        } else {
            activity.customeDialog?.dismiss()
            t?.message?.let { if (it.isNotBlank()) activity.toast(it) }
        }
    }

    override fun onFail(e: ApiException?) {
        activity.customeDialog?.dismiss()
        activity.toast("发送失败")
    }
}
