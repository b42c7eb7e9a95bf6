package com.bridalor.ykxtapp.views;

import android.view.SurfaceView;

import com.bokecc.sskt.base.bean.SubscribeRemoteStream;

/**
 * One tile of the classroom's video row: the stream it shows, the SurfaceView the screen made for it
 * (renderer) and the view the SDK hands back for it once subscribed or published (surfaceViewList),
 * which the tile shows when there is one.
 */
public class VideoStreamView {

    private SurfaceView renderer;
    private SubscribeRemoteStream stream;
    private SurfaceView surfaceViewList;

    public SurfaceView getRenderer() {
        return renderer;
    }

    public void setRenderer(SurfaceView renderer) {
        this.renderer = renderer;
    }

    public SubscribeRemoteStream getStream() {
        return stream;
    }

    public void setStream(SubscribeRemoteStream stream) {
        this.stream = stream;
    }

    public SurfaceView getSurfaceViewList() {
        return surfaceViewList;
    }

    public void setSurfaceViewList(SurfaceView surfaceViewList) {
        this.surfaceViewList = surfaceViewList;
    }
}
