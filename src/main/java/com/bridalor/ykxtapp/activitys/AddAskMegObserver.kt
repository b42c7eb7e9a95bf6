package com.bridalor.ykxtapp.activitys

import android.content.Context
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.entity.AskMessageBean
import com.bridalor.ykxtapp.entity.RespDataBean
import com.bridalor.ykxtapp.event.AskRefreshQuestionListEvent
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_gather_question.*
import org.greenrobot.eventbus.EventBus

/**
 * The answer to a message sent in AskQuestionActivity (addAskMeg; data is the question's id).
 * The message is appended to the chat as the user's own row and the list scrolls to it. A
 * message sent with no question yet opened a new question: its id is kept, the question list
 * and the remaining count are refreshed, and its detail is loaded.
 */
class AddAskMegObserver(private val activity: AskQuestionActivity,
                        private val isShowDate: String,
                        private val content: String,
                        private val msgType: String,
                        private val specs: String,
                        private val type: String,
                        context: Context?) : BaseObserver<RespDataBean>(context) {

    override fun onSuccess(t: RespDataBean?) {
        activity.customeDialog?.dismiss()
        if (t != null && t.code == 0) {
            val newQuestion = activity.mAskId.isBlank()
            if (newQuestion && t.data.isNotBlank()) {
                activity.mAskId = t.data
            }
            val user = App.instance.user_2
            activity.qaList.add(AskMessageBean.Data.RecordBean(
                    askId = activity.mAskId,
                    isShowDate = isShowDate,
                    content = content,
                    insertDate = activity.lastShowDate,
                    msgType = msgType.toIntOrNull() ?: 1,
                    sendNickname = user?.nickname ?: "",
                    sendPhotoUrl = user?.photoUrl ?: "",
                    specs = specs,
                    type = type.toIntOrNull() ?: 0))
            @Suppress("UNCHECKED_CAST")
            (activity.qaDetailRv.adapter as BaseRecyclerAdapter<AskMessageBean.Data.RecordBean>).refresh(activity.qaList)
            activity.qaDetailRv.scrollToPosition(activity.qaList.size - 1)
            if (newQuestion && activity.mAskId.isNotBlank()) {
                EventBus.getDefault().post(AskRefreshQuestionListEvent())
                activity.getAskUser()
                activity.getAskDetail()
            }
        } else {
            t?.message?.let { if (it.isNotBlank()) activity.toast(it) }
        }
    }

    override fun onFail(e: ApiException?) {
        activity.customeDialog?.dismiss()
        activity.toast("发送失败")
    }
}
