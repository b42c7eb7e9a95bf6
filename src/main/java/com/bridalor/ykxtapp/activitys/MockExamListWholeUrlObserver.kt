/*
 * Handles the response to a request for a web address. When the code is 0 and data is present, it
 * opens WebsActivity with ConstantUtils.OFFICE_TWO followed by the returned data as the address,
 * along with the given title.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.content.Intent

import vellador.zhixing.com.vellador.utils.ConstantUtils

import com.bridalor.ykxtapp.entity.RespQrCodeBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

internal class MockExamListWholeUrlObserver (private val activity: MockExamListActivity, private val title: String, context: Context) : BaseObserver<RespQrCodeBean>(context) {

    override fun onSuccess(t: RespQrCodeBean?) {
        if (t != null && t.code == 0 && t.data != null) {
            activity.startActivity(Intent(activity, WebsActivity::class.java)
                    .putExtra("webUrl", ConstantUtils.OFFICE_TWO + t.data)
                    .putExtra("title", title))
        }
    }

    /**
     * A failed request leaves the screen as it is and shows no message.
     */
    override fun onFail(e: ApiException?) {

    }

}
