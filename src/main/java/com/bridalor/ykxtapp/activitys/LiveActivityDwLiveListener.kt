/*
 * Receives live-room callbacks from the DWLive SDK and hands the ones it uses to the owning
 * LiveActivity on its UI thread. Each forwarding handler wraps its arguments and this listener in
 * a dedicated Runnable and passes it to activity.runOnUiThread. That way view work runs on the
 * main thread whichever thread the SDK calls from. The runnables reach the activity through the
 * internal activity field. Callbacks for lotteries, votes, questionnaires, practices, stream bans
 * and similar events have empty bodies, so those events are dropped. onInitFinished is the one
 * handler that calls into the activity's fragment directly instead of posting a runnable.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.Answer
import com.bokecc.sdk.mobile.live.pojo.BanChatBroadcast
import com.bokecc.sdk.mobile.live.pojo.BroadCastAction
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg
import com.bokecc.sdk.mobile.live.pojo.ChatMessage
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo
import com.bokecc.sdk.mobile.live.pojo.Question
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo
import com.bokecc.sdk.mobile.live.pojo.SettingInfo
import com.bokecc.sdk.mobile.live.pojo.TeacherInfo
import com.bokecc.sdk.mobile.live.pojo.UserRedminAction

import org.json.JSONObject

/**
 * The activity is internal so the same-package runnables can read its views and fields; the
 * listener keeps no other state of its own.
 */
class LiveActivityDwLiveListener(internal val activity: LiveActivity) : DWLiveListener() {

    override fun onPublicChatMessage(chat: ChatMessage?) {
        // The nullable chat message goes to the runnable unchanged, along with this listener so
        // the runnable can reach the activity.
        activity.runOnUiThread(LiveActivityDwLiveListenerOnPublicChatMessage(this, chat))
    }

    override fun onPrivateChat(privateChat: PrivateChatInfo?) {
        activity.runOnUiThread(LiveActivityDwLiveListenerOnPrivateChat(this, privateChat))
    }

    override fun onSilenceUserChatMessage(chat: ChatMessage?) {
        activity.runOnUiThread(LiveActivityDwLiveListenerOnSilenceUserChatMessage(this, chat))
    }

    override fun onPrivateChatSelf(privateChat: PrivateChatInfo?) {

    }

    override fun onInformation(message: String?) {
        // InformationRunnable gets no arguments, so the message text is not carried to the UI
        // thread.
        activity.runOnUiThread(InformationRunnable)
    }

    override fun onUserCountMessage(num: Int) {
        // The raw SDK count is forwarded; the displayed figure adds the activity's onlineBaseNum
        // inside LiveActivityDwLiveListenerOnUserCountMessage.
        activity.runOnUiThread(LiveActivityDwLiveListenerOnUserCountMessage(this, num))
    }

    /**
     * Of the two onBroadcastMsg overloads, only the String form forwards anything; this
     * BroadCastMsg form is ignored.
     */
    override fun onBroadcastMsg(broadcastMsg: BroadCastMsg?) {

    }

    override fun onBroadcastMsg(msg: String?) {
        activity.runOnUiThread(LiveActivityDwLiveListenerOnBroadcastMsg(this, msg))
    }

    override fun onBroadcastMsgAction(action: BroadCastAction?) {

    }

    override fun onPrizeSend(userId: Int, winUserName: String?, prizeName: String?) {

    }

    override fun onLotteryResult(isWin: Boolean, userNum: String?, userName: String?, prizeName: String?) {

    }

    override fun onQuestion(question: Question?) {
        // As in onPublishQuestion, onAnswer and onHistoryQuestionAnswer, only this listener is
        // passed on; the SDK's question, user name or answer objects are not handed to the
        // runnable.
        activity.runOnUiThread(LiveActivityDwLiveListenerOnQuestion(this))
    }

    override fun onPublishQuestion(userName: String?) {
        activity.runOnUiThread(LiveActivityDwLiveListenerOnPublishQuestion(this))
    }


    override fun onAnswer(answer: Answer?) {
        activity.runOnUiThread(LiveActivityDwLiveListenerOnAnswer(this))
    }

    override fun onHistoryChatMessage(messages: ArrayList<ChatMessage>?) {
        // The history list may be null and is passed exactly as received.
        activity.runOnUiThread(LiveActivityDwLiveListenerOnHistoryChatMessage(this, messages))
    }

    override fun onHistoryBroadcastMsg(broadcastMsgs: ArrayList<BroadCastMsg>?) {

    }

    override fun onHistoryQuestionAnswer(questions: List<Question>?, answers: List<Answer>?) {
        activity.runOnUiThread(LiveActivityDwLiveListenerOnHistoryQuestionAnswer(this))
    }

    override fun onUnbanStream() {

    }

    override fun onBanStream(userId: String?) {

    }

    override fun onBanChat(userId: Int) {
        // Ban and unban each pass only the user id the SDK reports.
        activity.runOnUiThread(LiveActivityDwLiveListenerOnBanChat(this, userId))
    }

    override fun onUnBanChat(userId: Int) {
        activity.runOnUiThread(LiveActivityDwLiveListenerOnUnBanChat(this, userId))
    }

    override fun onBanDeleteChat(msgId: String?) {

    }

    override fun onKickOut(userId: Int) {
        // Kick-out likewise passes just the user id.
        activity.runOnUiThread(LiveActivityDwLiveListenerOnKickOut(this, userId))
    }

    override fun onStartLottery(prizeName: String?) {

    }

    override fun onStopLottery(userId: String?) {

    }

    override fun onRollCall(sign: Int) {

    }

    override fun onPageChange(whiteBoardId: String?, docId: String?, picNum: Int, pages: Int, pageWidth: Int, pageHeight: Int) {

    }

    override fun onSwitchVideoDoc(isVideo2Doc: Boolean) {

    }

    override fun onSwitchSource(fileName: String?) {

    }

    override fun onChatMessageStatus(status: String?) {

    }

    override fun onRoomSettingInfo(sInfo: SettingInfo?) {

    }

    override fun onOnlineTeachers(teachers: List<TeacherInfo>?) {

    }

    override fun onAnnouncement(enable: Boolean, content: String?) {
        // Both the enable flag and the content are forwarded, unlike onInitFinished, which always
        // passes false for enable.
        activity.runOnUiThread(LiveActivityDwLiveListenerOnAnnouncement(this, enable, content))
    }

    override fun onStatisticsParams(liveStatisticsParams: Map<String, String>?) {

    }

    override fun HDBanChatBroadcastWithData(data: BanChatBroadcast?) {

    }

    override fun HDUserRemindWithAction(data: UserRedminAction?) {

    }

    override fun onHDReceivedVideoQuality(qualities: List<LiveQualityInfo>?, defaultQuality: LiveQualityInfo?) {
        // The base implementation runs first, then only the quality list is forwarded;
        // defaultQuality is not passed on.
        super.onHDReceivedVideoQuality(qualities, defaultQuality)
        activity.runOnUiThread(LiveActivityDwLiveListenerOnHDReceivedVideoQuality(this, qualities))
    }

    override fun onVoteStart(id: Int, questionCount: Int) {

    }

    override fun onVoteStop() {

    }

    override fun onVoteResult(vote: JSONObject?) {

    }

    override fun onInitFinished() {
        // This runs on the SDK's calling thread rather than through runOnUiThread. It shows an
        // announcement that already exists at init time by calling the fragment with enable set to
        // false. The null and length checks skip absent or empty text. liveFragment has to be set
        // before init finishes, because !! throws a NullPointerException otherwise.
        if (DWLive.getInstance().getAnnouncement() != null && DWLive.getInstance().getAnnouncement().length > 0) {
            activity.liveFragment!!.onAnnouncement(false, DWLive.getInstance().getAnnouncement())
        }
    }

    override fun onNotification(notice: String?) {
    }


    override fun onLiveStatus(status: DWLive.PlayStatus?) {
        // The nullable PlayStatus is handed over unchanged.
        activity.runOnUiThread(LiveActivityDwLiveListenerOnLiveStatus(this, status))
    }

    override fun onLivePlayedTime(playedTime: Int) {

    }

    override fun onLivePlayedTimeException(ex: Exception?) {

    }

    override fun onException(ex: DWLiveException?) {

    }

    override fun onStreamStart() {

    }

    override fun onStreamEnd(cachedMode: Boolean) {
        // cachedMode is not passed on; the runnable receives only this listener.
        activity.runOnUiThread(LiveActivityDwLiveListenerOnStreamEnd(this))
    }

    override fun onQuestionnaireStatis(statis: QuestionnaireStatisInfo?) {

    }

    override fun onQuestionnaireStop(questionnaireId: String?) {

    }

    override fun onQuestionnairePublish(questionnaire: QuestionnaireInfo?) {

    }

    override fun onExeternalQuestionnairePublish(url: String?, title: String?) {

    }

    override fun onPracticePublish(info: PracticeInfo?) {

    }

    override fun onPracticeClose(practiceId: String?) {

    }

    override fun onPracticeStop(practiceId: String?) {

    }

    override fun onPracticStatis(statis: PracticeStatisInfo?) {

    }

    override fun onPracticeSubmitResult(submitResult: PracticeSubmitResultInfo?) {

    }

    override fun onPracticRanking(ranking: PracticeRankInfo?) {

    }

    override fun onCustomMessage(msg: String?) {

    }

    override fun isPlayedBack(playedBack: Boolean) {
    }
}
