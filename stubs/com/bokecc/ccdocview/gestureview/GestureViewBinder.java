// Stand-in for the CC document view's gesture binder (com.bokecc.ccdocview.gestureview), which is
// not served: callers only hold a reference of this type.
package com.bokecc.ccdocview.gestureview;

public class GestureViewBinder {
}
