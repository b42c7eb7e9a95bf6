// Stand-in for the CC classroom SDK's OnMediaSyncListener (com.bokecc.sskt.base.callback), which is
// not served.
package com.bokecc.sskt.base.callback;

public interface OnMediaSyncListener {

    void OnMediaSync(org.json.JSONObject data);
}
