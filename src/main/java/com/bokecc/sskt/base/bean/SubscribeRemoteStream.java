/*
 * Holds the identity, role, display name and permission flags of one remote participant, together
 * with the CCStream that carries their media. Every getter and setter reads or writes one field
 * and nothing more. The stream-facing methods check mRemoteStream for null before using it.
 * setRemoteStream must therefore run before detach() or getStreamId() can reach a stream; until
 * then they quietly do nothing or yield null.
 */
package com.bokecc.sskt.base.bean;

import android.view.SurfaceView;

import com.bokecc.sskt.base.common.exception.StreamException;
import com.bokecc.stream.bean.CCStream;

public class SubscribeRemoteStream {

    private String mUserId2;
    private String mUserId;//用户id
    private int mUserRole;//用户角色
    private String mUserName;//用户name
    /**
     * Stays null until setRemoteStream is called. Every method below that touches the stream
     * returns early or yields null while it is null.
     */
    private CCStream mRemoteStream;
    private boolean isAllowAudio; // true 打开; false 关闭
    private boolean isAllowVideo; // true 打开; false 关闭
    private boolean isAllowDraw; // true 打开; false 关闭
    private boolean isLock; // true 锁定; false 解锁
    private boolean isSetupTeacher;


    public String getUserId2() {
        return mUserId2;
    }

    public void setUserId2(String userId2) {
        mUserId2 = userId2;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public int getUserRole() {
        return mUserRole;
    }

    public void setUserRole(int userRole) {
        mUserRole = userRole;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public CCStream getRemoteStream() {
        return mRemoteStream;
    }

    public void setRemoteStream(CCStream remoteStream) {
        mRemoteStream = remoteStream;
    }

    public boolean isAllowAudio() {
        return isAllowAudio;
    }

    public void setAllowAudio(boolean allowAudio) {
        isAllowAudio = allowAudio;
    }

    public boolean isAllowVideo() {
        return isAllowVideo;
    }

    public void setAllowVideo(boolean allowVideo) {
        isAllowVideo = allowVideo;
    }

    public boolean isAllowDraw() {
        return isAllowDraw;
    }

    public void setAllowDraw(boolean allowDraw) {
        isAllowDraw = allowDraw;
    }

    public boolean isSetupTeacher() {
        return isSetupTeacher;
    }

    public void setSetupTeacher(boolean setupTeacher) {
        isSetupTeacher = setupTeacher;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public void attach(SurfaceView view) throws StreamException {
        if (mRemoteStream == null) return;
    }

    public void detach(SurfaceView view) throws StreamException {
        if (mRemoteStream == null) return;
    }

    /**
     * Delegates to CCStream.detach(). With no stream set, the call returns without effect rather
     * than raising a NullPointerException, so it can be called more than once.
     */
    public void detach() throws StreamException {
        if (mRemoteStream == null) return;
        mRemoteStream.detach();
    }


    /**
     * @return false
     */
    public boolean isLocalCameraStream() {
        return false;
    }

    /**
     * Returns null both when no stream is set and when the stream itself reports no id, so a
     * caller cannot tell the two cases apart from the result.
     */
    public String getStreamId() {
        return mRemoteStream == null ? null : mRemoteStream.getStreamId();
    }

}
