/*
 * Fetches the IM server addresses with a GET request sent from the constructor. It stores the
 * token with a Bearer prefix in the base request and asks for a group id as well. onParserBody
 * returns the reply JSON unchanged, and the callback receives it as text, which ImSocketClient
 * parses for master, backup and groupId. Failures pass their code and message through, and a
 * cancel reports nothing.
 */
package com.bokecc.sskt.base.im.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetImUrlRequest extends BaseRequest implements RequestListener {
    ResultCallback<String> callback = null;

    public GetImUrlRequest(String token, ResultCallback<String> callback) {
        super.token = "Bearer "+token;
        this.callback = callback;

        Map<String,Object> map = new HashMap<>();
        map.put("withGroupId",true);

        super.onGet("https://cust-actionsky.csslcloud.net/api/v1/w/im-url",map,this);

    }

    @Override
    public Object onParserBody(JSONObject data) throws Exception {
        return data;
    }

    @Override
    public void onRequestSuccess(Object data) {
        Tools.log("CCGetAllDialogRequest"  ,"onRequestSuccess");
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
