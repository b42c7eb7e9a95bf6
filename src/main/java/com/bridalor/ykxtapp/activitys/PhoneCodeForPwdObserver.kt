/*
 * Handles the reply to the password-code check that `IdentifyingCodeActivity` starts for types 1
 * and 3. When the code is 0 and an `stsToken` is present, it passes the phone number and the token
 * on. Type 3 opens `UpdatePwdActivity` and finishes the code screen. Any other type opens
 * `SetPwdActivity` and leaves the code screen open. Otherwise a non-empty server message is shown,
 * and `onFail` does nothing.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.content.Intent

import com.bridalor.ykxtapp.entity.RespSetPsdCodeBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class PhoneCodeForPwdObserver(private val activity: IdentifyingCodeActivity, private val type: Int, context: Context) : BaseObserver<RespSetPsdCodeBean>(context) {
    override fun onSuccess(t: RespSetPsdCodeBean?) {
        if (t != null && t.code == 0 && t.extra != null && t.extra!!.stsToken != null) {
            if (type == 3) {
                activity.startActivity(Intent(activity, UpdatePwdActivity::class.java)
                    .putExtra("phone", activity.phoneStr)
                    .putExtra("stsToken", t.extra!!.stsToken))
                activity.finish()
            } else {
                activity.startActivity(Intent(activity, SetPwdActivity::class.java)
                    .putExtra("phone", activity.phoneStr)
                    .putExtra("stsToken", t.extra!!.stsToken))
            }
        } else {
            if (t != null && t.message != null && !t.message.isNullOrEmpty()) {
                activity.toast(t.message)
            }
        }
    }

    override fun onFail(e: ApiException?) {
    }

}
