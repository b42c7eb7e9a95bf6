// Stand-in for the CC live SDK's replay listener (com.bokecc.sdk.mobile.live.replay), which is not
// served: every event is a no-op that an implementation overrides.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.MarkPoint;
import com.bokecc.sdk.mobile.live.replay.entity.ReplayLineParams;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQaMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public interface DWLiveReplayListener {

    default void onInitFinished() {}
    default void onException(DWLiveException exception) {}
    default void onReplayStart() {}
    default void onReplayStop() {}
    default void onWarning(ReplayGlobalParam.WarningType type) {}
    default void onTryPlaySucceed() {}
    default void onTryPlayFail() {}
    default void numberOfReceivedLines(int lines) {}
    default void numberOfReceivedLinesWithVideoAndAudio(List<ReplayLineParams> video, List<ReplayLineParams> audio) {}
    default void onChatMarkPoint(int chatMarkPoint) {}
    default void onChatMsgList(List<ReplayChatMsg> list) {}
    default void onChatMessage(TreeSet<ReplayChatMsg> messages) {}
    default void onQAList(List<ReplayQaMsg> list) {}
    default void onQuestionAnswer(TreeSet<ReplayQAMsg> answers) {}
    default void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> messages) {}
    default void onReplayInfoLoaded(List<ReplayPageInfo> pages) {}
    default void onPageInfoList(ArrayList<ReplayPageInfo> pages) {}
    default void onPageChange(String docId, String docName, int pageWidth, int pageHeight, int pageNum, int docTotalPage) {}
    default void onMarkPointList(List<MarkPoint> list) {}
}
