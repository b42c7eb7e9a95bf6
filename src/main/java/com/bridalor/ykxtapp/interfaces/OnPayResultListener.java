/*
 * Callback reporting a payment outcome: success with a platform string, or an error message.
 */
package com.bridalor.ykxtapp.interfaces;

public interface OnPayResultListener {
    void onSuccess(String pay_platform);

    void onError(String error);
}
