/*
 * Copies the three known keys out of the raw result map into fields and ignores any other key.
 */
package com.bridalor.ykxtapp.entity;

import java.util.Map;

/**
 * The result of an Alipay payment (PayTask.payV2's map): resultStatus ("9000" paid, "6001"
 * cancelled), result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        // A key absent from the map leaves its field null, so callers must allow for a null
        // resultStatus.
        for (String key : rawResult.keySet()) {
            if ("resultStatus".equals(key)) {
                resultStatus = rawResult.get(key);
            } else if ("result".equals(key)) {
                result = rawResult.get(key);
            } else if ("memo".equals(key)) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
