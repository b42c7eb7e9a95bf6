/*
 * Handles the server's answer on whether an order item may switch class, and passes the outcome to
 * OrderDetailActivity.showChange. That call always gets the same warning text (one change per
 * class, and the original class data is not kept), along with the order and sku ids. Failures are
 * ignored.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context

import com.bridalor.ykxtapp.entity.RespJuChangeClassBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class JugeChangeClazzObserver(val activity: OrderDetailActivity,
                              val orderId: String,
                              val skuId: String,
                              context: Context?) : BaseObserver<RespJuChangeClassBean>(context) {
    override fun onFail(e: ApiException?) {

    }

    override fun onSuccess(t: RespJuChangeClassBean?) {
        if (t != null) {
            if (t.code == 0) {
                if (t.data != null) {
                    // Only flag 1 passes the returned amount. Flags 2 and 3 pass an empty amount.
                    // Any other flag opens no dialog.
                    when (t.data.flag) {
                        1 -> {
                            activity.showChange("每个班级只有一次换课机会，且换课后不保留原课数据。您确定要换课吗？", orderId, skuId, t.data.amount, 1)
                        }
                        2 -> {
                            activity.showChange("每个班级只有一次换课机会，且换课后不保留原课数据。您确定要换课吗？", orderId, skuId, "", 2)
                        }
                        3 -> {
                            activity.showChange("每个班级只有一次换课机会，且换课后不保留原课数据。您确定要换课吗？", orderId, skuId, "", 3)
                        }
                    }
                }
            } else if (t.message != null) {
                // A non-zero code with a null message shows nothing.
                ToastUtil.showShort(activity, t.message)
            }

        }
    }
}
