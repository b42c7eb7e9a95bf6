// Stand-in for the CC classroom SDK's base request (com.bokecc.sskt.base.im.request), which is not
// served. The CC servers can't be had: a request reaches no network and fails as it would on a
// device without a connection.
package com.bokecc.sskt.base.im.request;

import com.bokecc.common.http.listener.RequestListener;

import java.util.Map;

public class BaseRequest {

    public static final int NETWORK_ERROR = -1;

    protected String token;

    protected void onGet(String url, Map<String, Object> params, RequestListener listener) {
        listener.onRequestFailed(NETWORK_ERROR, "network unavailable");
    }
}
