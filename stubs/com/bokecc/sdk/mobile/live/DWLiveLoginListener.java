// Stand-in for the CC live SDK's login listener (com.bokecc.sdk.mobile.live), which is not served.
// Callers take success either as onLogin (room, viewer, template, publish info) or as onLoginSuccess
// (live info); the login calls both and each caller overrides the one it uses.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.DWLiveInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

public interface DWLiveLoginListener {

    default void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
    }

    default void onLoginSuccess(DWLiveInfo liveInfo) {
    }

    void onException(DWLiveException exception);
}
