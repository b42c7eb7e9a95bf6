/*
 * Opens the web page screen when the server replies with code 0 and non-null data. The URL is
 * ConstantUtils.OFFICE_TWO followed by that data, and the given title is passed along as an extra.
 * Any other reply opens nothing.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import android.content.Intent
import vellador.zhixing.com.vellador.utils.ConstantUtils
import com.bridalor.ykxtapp.activitys.WebsActivity
import com.bridalor.ykxtapp.entity.RespQrCodeBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class ClassDetailWrittenWholeUrlObserver(val fragment: ClassDetailWrittenFragment, private val title: String?, context: Context?) : BaseObserver<RespQrCodeBean>(context) {
    override fun onSuccess(t: RespQrCodeBean?) {
        if (t != null && t.code == 0) {
            if (null != t.data) {
                fragment.startActivity(Intent(fragment.activity, WebsActivity::class.java)
                        .putExtra("webUrl", ConstantUtils.OFFICE_TWO + t.data)
                        .putExtra("title", title))
            }
        }
    }

    /**
     * The empty override means a failed request starts no screen and does nothing further from
     * this class.
     */
    override fun onFail(e: ApiException?) {}
}
