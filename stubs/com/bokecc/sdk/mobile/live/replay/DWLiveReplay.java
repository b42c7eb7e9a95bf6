// Stand-in for the CC live SDK's replay room (com.bokecc.sdk.mobile.live.replay), which is not
// served: one instance per process. The replay servers can't be had: login succeeds with the viewer
// built from the login info, and the replay then holds no recording, chat, questions or pages;
// nothing reaches the network.
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;

import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.util.ArrayList;
import java.util.List;

public class DWLiveReplay {

    /** The chat messages up to a play time. */
    public static class HistoryChat {

        private final List<ReplayChatMsg> chatMsgs = new ArrayList<>();

        public List<ReplayChatMsg> getChatMsgs() {
            return chatMsgs;
        }
    }

    private static final DWLiveReplay instance = new DWLiveReplay();

    private DWReplayPlayer player;

    public static DWLiveReplay getInstance() {
        return instance;
    }

    public void startLogin(ReplayLoginInfo loginInfo, DWLiveReplayLoginListener loginListener) {
        Viewer viewer = new Viewer();
        viewer.setId(loginInfo.getUserId());
        viewer.setName(loginInfo.getViewerName());
        loginListener.onLogin(new TemplateInfo(), viewer);
        loginListener.onLoginSuccess(loginInfo);
    }

    public void setReplayParams(DWLiveReplayListener listener, Context context) {
    }

    public void setReplayPlayer(DWReplayPlayer player) {
        this.player = player;
    }

    public void setReplayDocView(DocView docView) {
    }

    public void setDocScaleType(DocView.ScaleType scaleType) {
    }

    public void setLastPosition(long position) {
        if (player != null) player.seekTo(position);
    }

    public void start() {
    }

    public void stop() {
    }

    public void pause() {
        if (player != null) player.pause();
    }

    public void onDestroy() {
        player = null;
    }

    public void retryReplay(long position, boolean refresh) {
        if (player != null) player.seekTo(position);
    }

    public long getCurrentTime() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public HistoryChat getHistoryChatTime(long time) {
        return new HistoryChat();
    }
}
