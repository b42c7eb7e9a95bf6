// Stand-in for the CC classroom SDK's client (com.bokecc.sskt.base), which is not served: one
// instance per process. The classroom servers can't be had: joining enters a room whose class has not
// started (no teacher, no streams, no live time), built from the join arguments and the user's name that the
// session was created with; nothing reaches the network and no media is captured or played.
package com.bokecc.sskt.base;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceView;

import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnVideoControlListener;
import com.bokecc.sskt.base.common.exception.StreamException;
import com.bokecc.stream.bean.CCStream;

import java.util.ArrayList;
import java.util.List;

public class CCAtlasClient {

    public static final int NOT_LIVE = 4001;

    private static final CCAtlasClient instance = new CCAtlasClient();

    private String userId;
    private CCInteractBean interactBean;
    private final List<SubscribeRemoteStream> subscribeRemoteStreams = new ArrayList<>();
    private final List<CCUser> userList = new ArrayList<>();
    private final List<SurfaceView> surfaceViewList = new ArrayList<>();
    private OnClassStatusListener classStatusListener;
    private OnNotifyStreamListener notifyStreamListener;
    private OnMediaListener mediaListener;
    private OnVideoControlListener videoControlListener;
    private OnInterludeMediaListener interludeMediaListener;
    private OnMediaSyncListener mediaSyncListener;

    public static CCAtlasClient getInstance() {
        return instance;
    }

    public void join(String roomId, String sessionId, String userAccount, String areaCode, boolean updateRtmpLayout,
                     CCAtlasCallBack<CCInteractBean> callBack) {
        this.userId = userAccount;
        String userName = sessionUserName(roomId, userAccount);
        CCInteractBean bean = new CCInteractBean();
        bean.setUserName(userName);
        interactBean = bean;
        subscribeRemoteStreams.clear();
        userList.clear();
        CCUser self = new CCUser();
        self.setUserId(userAccount);
        self.setUserName(userName);
        userList.add(self);
        if (callBack != null) callBack.onSuccess(bean);
    }

    // The classroom servers know a session by the user name it was created with: the app's server creates it for the
    // room (yunCreateSessionid) with the name the app sends there, which the server stand-in has received.
    private static String sessionUserName(String roomId, String userAccount) {
        String name = userAccount;
        // Each yunCreateSessionid request whose roomId matches overwrites the name, so the latest
        // one for the room wins. With no match the account is kept, and a matching request that
        // has no userName gives null.
        for (server.ApiServer.Request request : server.ApiServer.requests()) {
            Uri query = Uri.parse("?" + request.query);
            if (request.path.equals("yunCreateSessionid") && roomId.equals(query.getQueryParameter("roomId"))) {
                name = query.getQueryParameter("userName");
            }
        }
        return name;
    }

    public void leave(CCAtlasCallBack<Void> callBack) {
        interactBean = null;
        subscribeRemoteStreams.clear();
        userList.clear();
        surfaceViewList.clear();
        if (callBack != null) callBack.onSuccess(null);
    }

    public CCInteractBean getInteractBean() {
        return interactBean;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIdInPusher() {
        return userId;
    }

    public boolean isRoomLive() {
        return false;
    }

    public String getLiveTime() {
        return null;
    }

    public int getMediaMode() {
        return interactBean == null ? 1 : interactBean.getMediaMode();
    }

    public List<CCUser> getUserList() {
        return userList;
    }

    public List<SubscribeRemoteStream> getSubscribeRemoteStreams() {
        return subscribeRemoteStreams;
    }

    public void setSubscribeRemoteStreams() {
    }

    public List<SurfaceView> getSurfaceViewList() {
        return surfaceViewList;
    }

    public void initSurfaceContext(SurfaceView surfaceView) {
    }

    public void setCameraType(boolean front) {
    }

    public void setAppOrientation(boolean portrait) {
    }

    public void createLocalStream(Context context, int mediaMode, boolean front) {
        surfaceViewList.clear();
        surfaceViewList.add(new SurfaceView(context));
    }

    public void attachLocalCameraStram(SurfaceView surfaceView) {
    }

    /**
     * Publishing always fails here with NOT_LIVE (4001), so callers only ever take their failure
     * path. The SDK pushes the local stream once the class is live.
     */
    public void publish(CCAtlasCallBack<Void> callBack) {
        if (callBack != null) callBack.onFailure(NOT_LIVE, "the class has not started");
    }

    public void unpublish(CCAtlasCallBack<Void> callBack) {
        if (callBack != null) callBack.onSuccess(null);
    }

    public void SubscribeStream(CCStream stream, int quality, CCAtlasCallBack<CCStream> callBack) throws StreamException {
        if (stream == null) throw new StreamException("no stream");
        if (callBack != null) callBack.onSuccess(stream);
    }

    public void unSubscribeStream(CCStream stream, CCAtlasCallBack<Void> callBack) throws StreamException {
        if (callBack != null) callBack.onSuccess(null);
    }

    public void pauseAudio(CCStream stream, CCAtlasCallBack<Void> callBack) {
        if (callBack != null) callBack.onSuccess(null);
    }

    public void enableAudio(boolean notify) {
    }

    public void disableAudio(boolean notify) {
    }

    public void enableVideo(boolean notify) {
    }

    /**
     * The listeners set here are only stored, and this stub never calls them. The SDK delivers
     * class, stream and media events through them.
     */
    public void setOnClassStatusListener(OnClassStatusListener listener) {
        classStatusListener = listener;
    }

    public void setOnNotifyStreamListener(OnNotifyStreamListener listener) {
        notifyStreamListener = listener;
    }

    public void setOnMediaListener(OnMediaListener listener) {
        mediaListener = listener;
    }

    public void setOnVideoControlListener(OnVideoControlListener listener) {
        videoControlListener = listener;
    }

    public void setOnInterludeMediaListener(OnInterludeMediaListener listener) {
        interludeMediaListener = listener;
    }

    public void setOnMediaSyncListener(OnMediaSyncListener listener) {
        mediaSyncListener = listener;
    }
}
