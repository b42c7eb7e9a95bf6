// Stand-in for the CC document view's whiteboard (com.bokecc.ccdocview), which is not served: no
// document or drawing arrives, so it is a plain view that keeps its settings.
package com.bokecc.ccdocview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DocView extends View {

    public DocView(Context context) {
        super(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWhiteboard(int width, int height, boolean fit) {
    }

    public void setDocWebViewSetVisibility(DocWebView docWebView) {
        if (docWebView != null) docWebView.setVisibility(View.GONE);
    }

    public void setGestureAction(boolean gestureAction) {
    }
}
