// Stand-in for the CC classroom SDK's OnVideoControlListener (com.bokecc.sskt.base.callback), which
// is not served.
package com.bokecc.sskt.base.callback;

public interface OnVideoControlListener {

    void OnVideoControl(String userId, String state);
}
