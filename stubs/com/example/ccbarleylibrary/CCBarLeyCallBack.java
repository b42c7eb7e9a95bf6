// Stand-in for the CC classroom SDK's hand-raise callback (com.example.ccbarleylibrary), which is not
// served.
package com.example.ccbarleylibrary;

public interface CCBarLeyCallBack<T> {

    void onSuccess(T result);

    void onFailure(String err);
}
