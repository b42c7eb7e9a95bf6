// Stand-in for the JD Pay SDK (com.jdpaysdk.author), which is not served: billing that can't be had here. As the
// SDK does, it opens its own screen for the payment, which answers the app's activity with result code 1024 and
// the "jdpay_Result" extra; here the answer is always JDP_PAY_CANCEL (unpaid). The screen is
// JDPayAuthor$PayActivity, declared in the app's manifest as the SDK's own activity would be.
package com.jdpaysdk.author;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class JDPayAuthor {

    public static final int RESULT_CODE = 1024;

    public void author(Activity activity, String orderId, String merchant, String appId, String signData, String extraInfo) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class), RESULT_CODE);
    }

    public static class PayActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CODE, new Intent().putExtra("jdpay_Result", "{\"payStatus\":\"JDP_PAY_CANCEL\"}"));
            finish();
        }
    }
}
