// Stand-in for the CC classroom SDK's CCAtlasCallBack (com.bokecc.sskt.base.callback), which is not
// served.
package com.bokecc.sskt.base.callback;

public interface CCAtlasCallBack<T> {

    void onSuccess(T result);

    void onFailure(int errCode, String errMsg);
}
