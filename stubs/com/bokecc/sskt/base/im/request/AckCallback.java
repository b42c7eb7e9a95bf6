// Stand-in for the CC classroom SDK's AckCallback (com.bokecc.sskt.base.im.request), which is not
// served.
package com.bokecc.sskt.base.im.request;

public interface AckCallback {

    void onResult(boolean success);
}
