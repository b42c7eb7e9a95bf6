// Stand-in for the CC live SDK's document view (com.bokecc.sdk.mobile.live.widget), which is not
// served: no document arrives, so it is a plain view that shows nothing.
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DocView extends View {

    public enum ScaleType {
        CENTER_INSIDE
    }

    public DocView(Context context) {
        super(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
    }

    public void clearDrawInfo() {
    }

    public void release() {
    }
}
