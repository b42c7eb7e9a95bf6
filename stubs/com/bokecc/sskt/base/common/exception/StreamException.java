// Stand-in for the CC classroom SDK's StreamException (com.bokecc.sskt.base.common.exception), which
// is not served.
package com.bokecc.sskt.base.common.exception;

public class StreamException extends Exception {

    public StreamException(String message) {
        super(message);
    }
}
