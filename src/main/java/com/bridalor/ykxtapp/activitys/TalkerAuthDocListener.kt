/*
 * Receives talker document-authorization events from the doc view manager. Every callback is
 * empty, so all these events are received and ignored.
 */
package com.bridalor.ykxtapp.activitys

import com.bokecc.ccdocview.CCDocViewManager
import com.bokecc.ccdocview.model.DocInfo

class TalkerAuthDocListener: CCDocViewManager.OnTalkerAuthDocListener{
    override fun onAuth(p0: String?, p1: Boolean) {

    }

    override fun onSetTeacherToPage(p0: DocInfo?, p1: Int) {

    }

    override fun onSetTeacherStatus(p0: String?, p1: Boolean) {

    }

    override fun onSetTeacherToDoc(p0: DocInfo?, p1: Int) {

    }

    override fun onTeacherToTalkerAuth(p0: Int) {

    }
}
