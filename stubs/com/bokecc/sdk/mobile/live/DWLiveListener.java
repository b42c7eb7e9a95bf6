// Stand-in for the CC live SDK's room listener (com.bokecc.sdk.mobile.live), which is not served:
// every event is a no-op that a subclass overrides.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.BanChatBroadcast;
import com.bokecc.sdk.mobile.live.pojo.BroadCastAction;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.DWLiveInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.SettingInfo;
import com.bokecc.sdk.mobile.live.pojo.TeacherInfo;
import com.bokecc.sdk.mobile.live.pojo.UserRedminAction;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class DWLiveListener {

    public void onLogin(DWLiveInfo info) {}
    public void onLogout() {}
    public void onStudentJoinLive(String roomId, String userId) {}
    public void onStudentLeaveLive(String roomId, String userId) {}
    public void onInitFinished() {}
    public void onException(DWLiveException exception) {}
    public void onLiveStatus(DWLive.PlayStatus status) {}
    public void onStreamStart() {}
    public void onStreamEnd(boolean cachedMode) {}
    public void onLivePlayedTime(int playedTime) {}
    public void onLivePlayedTimeException(Exception exception) {}
    public void isPlayedBack(boolean playedBack) {}
    public void onStatisticsParams(Map<String, String> params) {}
    public void onHDReceivedVideoQuality(List<LiveQualityInfo> qualities, LiveQualityInfo defaultQuality) {}
    public void onSwitchVideoDoc(boolean isVideo2Doc) {}
    public void onSwitchSource(String fileName) {}
    public void onPageChange(String whiteBoardId, String docId, int picNum, int pages, int pageWidth, int pageHeight) {}
    public void onRoomSettingInfo(SettingInfo info) {}
    public void onOnlineTeachers(List<TeacherInfo> teachers) {}
    public void onUserCountMessage(int count) {}
    public void onInformation(String message) {}
    public void onNotification(String notice) {}
    public void onCustomMessage(String message) {}
    public void onAnnouncement(boolean enable, String content) {}
    public void onPublicChatMessage(ChatMessage chat) {}
    public void onSilenceUserChatMessage(ChatMessage chat) {}
    public void onHistoryChatMessage(ArrayList<ChatMessage> messages) {}
    public void onChatMessageStatus(String status) {}
    public void onPrivateChat(PrivateChatInfo info) {}
    public void onPrivateChatSelf(PrivateChatInfo info) {}
    public void onBroadcastMsg(String message) {}
    public void onBroadcastMsg(BroadCastMsg message) {}
    public void onBroadcastMsgAction(BroadCastAction action) {}
    public void onHistoryBroadcastMsg(ArrayList<BroadCastMsg> messages) {}
    public void onQuestion(Question question) {}
    public void onPublishQuestion(String questionId) {}
    public void onAnswer(Answer answer) {}
    public void onHistoryQuestionAnswer(List<Question> questions, List<Answer> answers) {}
    public void onBanChat(int mode) {}
    public void onUnBanChat(int mode) {}
    public void onBanDeleteChat(String userId) {}
    public void HDBanChatBroadcastWithData(BanChatBroadcast data) {}
    public void HDUserRemindWithAction(UserRedminAction action) {}
    public void onBanStream(String reason) {}
    public void onUnbanStream() {}
    public void onKickOut(int type) {}
    public void onRollCall(int duration) {}
    public void onStartLottery(String lotteryId) {}
    public void onStopLottery(String lotteryId) {}
    public void onLotteryResult(boolean isWin, String lotteryCode, String lotteryId, String winnerName) {}
    public void onPrizeSend(int type, String viewerId, String viewerName) {}
    public void onVoteStart(int voteCount, int voteType) {}
    public void onVoteStop() {}
    public void onVoteResult(JSONObject result) {}
    public void onQuestionnairePublish(QuestionnaireInfo info) {}
    public void onQuestionnaireStop(String questionnaireId) {}
    public void onQuestionnaireStatis(QuestionnaireStatisInfo info) {}
    public void onExeternalQuestionnairePublish(String title, String url) {}
    public void onPracticePublish(PracticeInfo info) {}
    public void onPracticeClose(String practiceId) {}
    public void onPracticeStop(String practiceId) {}
    public void onPracticStatis(PracticeStatisInfo info) {}
    public void onPracticeSubmitResult(PracticeSubmitResultInfo result) {}
    public void onPracticRanking(PracticeRankInfo ranking) {}
}
