// Stand-in for the CC live SDK's replay question with its answers
// (com.bokecc.sdk.mobile.live.replay.pojo), which is not served: plain data.
package com.bokecc.sdk.mobile.live.replay.pojo;

import java.util.TreeSet;

public class ReplayQAMsg implements Comparable<ReplayQAMsg> {

    private ReplayQuestionMsg replayQuestionMsg;
    private TreeSet<ReplayAnswerMsg> replayAnswerMsgs = new TreeSet<>();

    public ReplayQuestionMsg getReplayQuestionMsg() {
        return replayQuestionMsg;
    }

    public void setReplayQuestionMsg(ReplayQuestionMsg replayQuestionMsg) {
        this.replayQuestionMsg = replayQuestionMsg;
    }

    public TreeSet<ReplayAnswerMsg> getReplayAnswerMsgs() {
        return replayAnswerMsgs;
    }

    public void setReplayAnswerMsgs(TreeSet<ReplayAnswerMsg> replayAnswerMsgs) {
        this.replayAnswerMsgs = replayAnswerMsgs;
    }

    @Override
    public int compareTo(ReplayQAMsg other) {
        return Integer.compare(replayQuestionMsg == null ? 0 : replayQuestionMsg.getTime(),
                other.replayQuestionMsg == null ? 0 : other.replayQuestionMsg.getTime());
    }
}
