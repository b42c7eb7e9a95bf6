// Stand-in for the CC live SDK's replay login listener (com.bokecc.sdk.mobile.live.replay), which is
// not served. Callers take the result either as onLogin / onException or as onLoginSuccess /
// onLoginFailed, and onLogin with or without the viewer; the login calls onLogin (which hands on to
// the one-argument form) and onLoginSuccess, and each caller overrides the ones it uses.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer;

public abstract class DWLiveReplayLoginListener {

    public void onLogin(TemplateInfo templateInfo, Viewer viewer) {
        onLogin(templateInfo);
    }

    public void onLogin(TemplateInfo templateInfo) {
    }

    public void onException(DWLiveException exception) {
    }

    public void onLoginSuccess(ReplayLoginInfo loginInfo) {
    }

    public void onLoginFailed(DWLiveException exception) {
    }
}
