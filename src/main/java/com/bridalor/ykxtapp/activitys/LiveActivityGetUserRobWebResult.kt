/*
 * Handles the result of a request to take a freed spot. Success requires code 0 and isData true,
 * and then posts the confirmation-dialog runnable. Any other response, including null, shows a
 * failure toast. onFail shows nothing.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context

import com.bridalor.ykxtapp.entity.RespQueuingBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class LiveActivityGetUserRobWebResult(
    internal val activity: LiveActivity,
    context: Context
                                           ) : BaseObserver<RespQueuingBean>(context) {
    override fun onSuccess(respQueuingBean: RespQueuingBean?) {
        if (respQueuingBean != null) {
            if (respQueuingBean.getCode() == 0 && respQueuingBean.isData()) {
                activity.runOnUiThread(LiveActivityGetUserRobWebResultOnSuccess(this))
            } else {
                activity.toast("很抱歉，您参与补位失败")
            }
        } else {
            activity.toast("很抱歉，您参与补位失败")
        }
    }

    override fun onFail(e: ApiException?) {

    }

}
