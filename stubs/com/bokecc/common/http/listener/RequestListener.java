// Stand-in for the CC common library's request listener (com.bokecc.common.http.listener), which is
// not served.
package com.bokecc.common.http.listener;

import org.json.JSONObject;

public interface RequestListener {

    Object onParserBody(JSONObject data) throws Exception;

    void onRequestSuccess(Object data);

    void onRequestFailed(int code, String msg);

    void onRequestCancel();

    boolean onHandleCode(int code, String message, Object body);
}
