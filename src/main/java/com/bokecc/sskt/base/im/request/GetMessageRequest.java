/*
 * Requests messages for one liveId and types string with a GET sent from the constructor, storing
 * the token with a Bearer prefix in the base request. onParserBody keeps the JSON body as is, and
 * on success the callback receives it as text. A failure passes its code and message through, and
 * a cancel calls nothing.
 */
package com.bokecc.sskt.base.im.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetMessageRequest extends BaseRequest implements RequestListener {
    ResultCallback<String> callback = null;

    public GetMessageRequest(String token, String liveId, String types, ResultCallback<String> callback) {
        super.token = "Bearer "+token;
        this.callback = callback;

        Map<String,Object> map = new HashMap<>();
        map.put("liveId",liveId);
        map.put("types",types);

        super.onGet("https://cust-actionsky.csslcloud.net/api/v1/w/message",map,this);

    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        return data;
    }

    @Override
    public void onRequestSuccess(Object data) {
        Tools.log("CCGetAllDialogRequest"  ,"onRequestSuccess");
        // With a null callback, the response is dropped without notice.
        if(callback!=null){
            callback.onSuccess(data.toString());
        }
    }


    @Override
    public void onRequestFailed(int code, String msg) {
        if(callback!=null){
            callback.onFailure(code,msg);
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String message, Object body) {
        return false;
    }

}
