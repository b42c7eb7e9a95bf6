/*
 * Handles the reply to a collect request from TakingExamActivity. On a zero code, it sets the
 * activity's collectStatus from praise and toasts the new state; in every case it dismisses
 * mPopupWindow.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class UserCollectObserver(
    private val activity: TakingExamActivity,
    private val praise: String,
    context: Context
) : BaseObserver<RespBaseInfo>(
    context
) {

    override fun onSuccess(examBean: RespBaseInfo?) {
        if (examBean != null) {
            if (examBean.code == 0) {
                // Only the string "1" marks the item collected; any other praise value, "0"
                // included, sets status 0.
                activity.collectStatus  =
                    when {
                        praise == "1" -> 1
                        else -> 0
                    }

                when {
                    activity.collectStatus == 0 -> activity.toast("已取消收藏")
                    else -> activity.toast("已收藏")
                }
            }

        }

        activity.mPopupWindow?.dismiss()

    }

    override fun onFail(e: ApiException?) {
        activity.mPopupWindow?.dismiss()

    }
}
