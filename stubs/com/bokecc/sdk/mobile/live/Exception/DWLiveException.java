// Stand-in for the CC live SDK's exception (com.bokecc.sdk.mobile.live.Exception), which is not
// served: an error code with its message.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {

    public static final int NET_PREPARE_FAILED = 1;
    public static final int NET_CONNECT_ERR = 2;
    public static final int LIVE_RESTART_NOT_ENDED = 3;

    private final int errorCode;

    public DWLiveException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
