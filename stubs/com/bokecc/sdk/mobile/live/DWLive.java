// Stand-in for the CC live SDK's room (com.bokecc.sdk.mobile.live), which is not served: one instance
// per process. The live servers can't be had: login enters a room whose live has not started (no
// stream; its live info has no duration, -1), with the viewer and room built from the login info;
// starting playback reports that the room is preparing. A public chat message sent is handed back to the room listener
// as the room would echo it; nothing else arrives and nothing reaches the network.
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.DWLiveInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveInfo;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

public class DWLive {

    public static final int STATE_PLAY = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_FINISH = 3;

    public static final int CLASS_LIVE_STANDARD = 1;
    public static final int CLASS_LIVE_LINESMALL = 2;

    public enum PlayStatus {
        PREPARING, PLAYING
    }

    public enum LivePlayMode {
        PLAY_MODE_TYEP_VIDEO, PLAY_MODE_TYEP_AUDIO
    }

    private static final DWLive instance = new DWLive();

    private Viewer viewer;
    private LiveInfo liveInfo;
    private DWLiveListener listener;

    public static DWLive getInstance() {
        return instance;
    }

    public void startLogin(LoginInfo loginInfo, DWLiveLoginListener loginListener) {
        viewer = new Viewer();
        viewer.setId(loginInfo.getUserId());
        viewer.setName(loginInfo.getViewerName());
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setId(loginInfo.getRoomId());
        liveInfo = new LiveInfo();
        liveInfo.setLiveDuration(-1);
        loginListener.onLogin(new TemplateInfo(), viewer, roomInfo, new PublishInfo());
        loginListener.onLoginSuccess(new DWLiveInfo());
    }

    public Viewer getViewer() {
        return viewer;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public String getAnnouncement() {
        return null;
    }

    public void setDWLiveListener(DWLiveListener listener) {
        this.listener = listener;
    }

    public void setDWLivePlayParams(DWLiveListener listener, Context context) {
        this.listener = listener;
    }

    public void start(Surface surface) {
        if (listener != null) listener.onLiveStatus(PlayStatus.PREPARING);
    }

    public void onDestroy() {
        listener = null;
    }

    public void sendPublicChatMsg(String msg) {
        if (listener == null) return;
        ChatMessage chat = new ChatMessage();
        if (viewer != null) {
            chat.setUserId(viewer.getId());
            chat.setUserName(viewer.getName());
        }
        chat.setUserRole("student");
        chat.setUserCustomMark(""); // the viewer's custom mark: none set at login
        chat.setStatus("0");
        chat.setMessage(msg);
        listener.onPublicChatMessage(chat);
    }

    public void sendQuestionMsg(String msg) {
    }

    public void getPracticeStatis(String practiceId) {
    }

    public void changeLine(int line, Surface surface) {
    }

    public void changePlayMode(LivePlayMode mode, Surface surface) {
    }

    public void applySpeak(String extra) {
    }

    public void disConnectApplySpeak() {
    }

    public void disConnectSpeak() {
    }

    public void closeCamera() {
    }

    public void removeLocalRender() {
    }

    public void restartVideo(Surface surface) {
    }
}
