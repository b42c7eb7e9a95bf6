// Stand-in for the CC classroom SDK's ResultCallback (com.bokecc.sskt.base.im.request), which is not
// served.
package com.bokecc.sskt.base.im.request;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onFailure(int code, String msg);
}
