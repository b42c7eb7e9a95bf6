/*
 * Handles the response of a request that returns a page path. On success with code 0 and non-null
 * data, it opens WebsActivity from the fragment. The URL is ConstantUtils.OFFICE_TWO followed by
 * that data, and the page title is the one given to the constructor.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import android.content.Intent
import vellador.zhixing.com.vellador.utils.ConstantUtils
import com.bridalor.ykxtapp.activitys.WebsActivity
import com.bridalor.ykxtapp.entity.RespQrCodeBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class WholeUrlObserver(
    private val fragment: ClassDetailMeetFragment,
    private val title: String,
    context: Context?
) : BaseObserver<RespQrCodeBean>(context) {

    override fun onSuccess(t: RespQrCodeBean?) {
        // A null response, a non-zero code or missing data opens nothing.
        if (t != null && t.code == 0 && t.data != null) {
            fragment.startActivity(
                Intent(fragment.activity, WebsActivity::class.java)
                    .putExtra("webUrl", ConstantUtils.OFFICE_TWO + t.data)
                    .putExtra("title", title)
            )
        }
    }

    override fun onFail(e: ApiException?) {

    }
}
