// Stand-in for the CC classroom SDK's chat callback (com.example.ccchatlibrary), which is not served.
package com.example.ccchatlibrary;

public interface CCChatCallBack<T> {

    void onSuccess(T result);

    void onFailure(String message);
}
