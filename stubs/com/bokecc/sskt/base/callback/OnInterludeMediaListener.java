// Stand-in for the CC classroom SDK's OnInterludeMediaListener (com.bokecc.sskt.base.callback),
// which is not served.
package com.bokecc.sskt.base.callback;

public interface OnInterludeMediaListener {

    void onInterlude(org.json.JSONObject json);
}
