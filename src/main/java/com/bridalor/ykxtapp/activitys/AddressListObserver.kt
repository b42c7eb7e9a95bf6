/*
 * Handles the address-list response for an order by choosing the next screen. When the server
 * returns at least one address record, it opens the address chooser. Every other case, including a
 * null body, a nonzero code or empty records, opens the new-address screen flagged with fromOrder.
 * Both paths pass the same orderId extra, and a failed request opens nothing.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.content.Intent

import com.bridalor.ykxtapp.entity.RespAddressListBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class AddressListObserver(private val owner: MyOrderListActivity, private val orderId: String, context: Context) : BaseObserver<RespAddressListBean>(context) {
    override fun onFail(e: ApiException?) {
    }

    override fun onSuccess(t: RespAddressListBean?) {
        if (t != null) {
            if (t.code == 0) {
                if (t.data != null) {
                    if (t.data!!.records != null) {
                        if (t.data!!.records!!.isNotEmpty()) {
                            owner.startActivity(
                                    Intent(
                                            owner,
                                            ChooseAddressActivity::class.java
                                    )
                                            .putExtra("orderId", orderId)
                            )
                            // Returning here stops the fallback start below from also firing after
                            // the chooser has opened.
                            return
                        }
                    }
                }
            }
        }
        owner.startActivity(
                Intent(
                        owner,
                        IncreaseAddressActivity::class.java
                )
                        .putExtra("orderId", orderId)
                        .putExtra("fromOrder", true)
        )
    }
}
