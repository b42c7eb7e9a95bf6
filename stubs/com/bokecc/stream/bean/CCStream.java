// Stand-in for the CC classroom SDK's stream (com.bokecc.stream.bean), which is not served. There is
// no media here: a stream carries its ids and the view it would render into, and plays nothing.
package com.bokecc.stream.bean;

import android.view.SurfaceView;

import com.bokecc.sskt.base.common.exception.StreamException;

public class CCStream {

    private String streamId;
    private String userid;
    private boolean screenStream;
    private SurfaceView surfaceView;

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean isScreenStream() {
        return screenStream;
    }

    public void setScreenStream(boolean screenStream) {
        this.screenStream = screenStream;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void detach() throws StreamException {
        surfaceView = null;
    }
}
