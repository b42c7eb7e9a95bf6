/*
 * Receives replay callbacks from the DWLive SDK for RePlayActivity and forwards the ones it acts
 * on. The init, question-answer, page-list and page-change callbacks wrap their work in small
 * Runnables and post them with runOnUiThread, since those touch views or fragments. Chat messages
 * are instead appended to the activity's chatList directly on the calling thread. The exception,
 * line-count and broadcast callbacks are left empty.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener
import com.bokecc.sdk.mobile.live.replay.entity.ReplayLineParams
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg

import java.util.ArrayList
import java.util.TreeSet

class DwLiveReplayListener(val activity: RePlayActivity) : DWLiveReplayListener {
    //初始化完成的回调
    override fun onInitFinished() {
        activity.runOnUiThread(InitFinishedRunnable(this))
    }

    //播放过程中出现的异常
    override fun onException(e: DWLiveException) {
    }

    //视频线路数量回调
    override fun numberOfReceivedLines(i: Int) {
    }

    //视频与音频线路信息回调
    override fun numberOfReceivedLinesWithVideoAndAudio(videoReplayLineParams: List<ReplayLineParams>, audioReplayLineParams: List<ReplayLineParams>) {
    }

    //直播时的播放广播信息
    override fun onBroadCastMessage(arrayList: ArrayList<ReplayBroadCastMsg>) {}

    //直播时的聊天信息
    override fun onChatMessage(messages: TreeSet<ReplayChatMsg>?) {
        // Null or empty batches are skipped, and a failing addAll is caught and printed so the SDK
        // callback does not throw.
        if (messages != null && !messages.isEmpty()) {
            try {
                activity.chatList.addAll(messages)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    //直播时的问答信息
    override fun onQuestionAnswer(answers: TreeSet<ReplayQAMsg>?) {
        // answers may be null when it is handed on.
        activity.runOnUiThread(QuestionAnswerRunnable(this,answers))
    }

    //回放ppt翻页信息列表回调
    override fun onPageInfoList(pages: ArrayList<ReplayPageInfo>) {
        activity.runOnUiThread(PageInfoListRunnable(this, pages))
    }

    //回放ppt翻页信息回调
    override fun onPageChange(s: String, s1: String, i: Int, i1: Int, i2: Int, i3: Int) {
        // The page arguments are not passed on; PageChangeRunnable reads the current index from
        // the activity instead.
        activity.runOnUiThread(PageChangeRunnable(this))
    }
}
