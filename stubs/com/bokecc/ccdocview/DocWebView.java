// Stand-in for the CC document view's web page view (com.bokecc.ccdocview), which is not served: no
// document is shown, so it is a plain view.
package com.bokecc.ccdocview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DocWebView extends View {

    public DocWebView(Context context) {
        super(context);
    }

    public DocWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
