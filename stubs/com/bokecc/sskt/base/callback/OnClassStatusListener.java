// Stand-in for the CC classroom SDK's OnClassStatusListener (com.bokecc.sskt.base.callback), which
// is not served.
package com.bokecc.sskt.base.callback;

public interface OnClassStatusListener {

    void onStart();

    void onStop();
}
