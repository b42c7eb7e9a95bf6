// Stand-in for the CC document view's manager (com.bokecc.ccdocview), which is not served: one
// instance per process. No teacher shares documents here, so no document event ever arrives.
package com.bokecc.ccdocview;

import com.bokecc.ccdocview.model.DocInfo;

public class CCDocViewManager {

    private static final CCDocViewManager instance = new CCDocViewManager();

    private OnTalkerAuthDocListener talkerAuthDocListener;

    public static CCDocViewManager getInstance() {
        return instance;
    }

    public interface OnTalkerAuthDocListener {

        void onAuth(String userId, boolean auth);

        void onSetTeacherToPage(DocInfo doc, int page);

        void onSetTeacherStatus(String userId, boolean isTeacher);

        void onSetTeacherToDoc(DocInfo doc, int page);

        void onTeacherToTalkerAuth(int auth);
    }

    public void setOnTalkerAuthDocListener(OnTalkerAuthDocListener listener) {
        talkerAuthDocListener = listener;
    }

    public void setDocHistory(DocView docView, DocWebView docWebView) {
    }

    public void release() {
        talkerAuthDocListener = null;
    }
}
