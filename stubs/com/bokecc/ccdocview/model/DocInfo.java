// Stand-in for the CC document view's document description (com.bokecc.ccdocview.model), which is
// not served: no caller reads it, so it holds nothing.
package com.bokecc.ccdocview.model;

public class DocInfo {
}
