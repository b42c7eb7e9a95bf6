package com.bridalor.ykxtapp.activitys

import android.content.Context

import com.bridalor.ykxtapp.entity.CcSessionBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

internal class MockExamListRoomObserver(
        val activity: MockExamListActivity,
        val roomId: String, val userAcount: String,
        val id: String, val mockExamId: String,
        val teacherId: String, val classTitle: String,
        val lesperiodId: String,
        context: Context) : BaseObserver<CcSessionBean>(context) {

    override fun onSuccess(t: CcSessionBean?) {
        // Only a code-0 response that carries data goes on to the room join, which is posted to
        // the UI thread. Any other answer closes the dialog.
        if (t == null || t.code != 0 || t.data == null) {
            activity.customeDialog?.dismiss()
            return
        }
        activity.runOnUiThread(MockExamListRoomJoinRunnable(this, t))
    }

    override fun onFail(e: ApiException?) {
        // A request failure just closes the dialog.
        activity.customeDialog?.dismiss()
    }
}
