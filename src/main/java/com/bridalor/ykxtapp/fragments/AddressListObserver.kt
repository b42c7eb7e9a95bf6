/*
 * Routes the user after an address-list request for an order. Code 0 with at least one record
 * opens the address picker, and any other outcome opens the add-address screen, with orderId
 * forwarded on both paths.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import android.content.Intent

import com.bridalor.ykxtapp.activitys.ChooseAddressActivity
import com.bridalor.ykxtapp.activitys.IncreaseAddressActivity
import com.bridalor.ykxtapp.entity.RespAddressListBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class AddressListObserver(private val fragment: MainFragment, private val orderId: String, context: Context?) : BaseObserver<RespAddressListBean>(context) {
    override fun onSuccess(addressListbean: RespAddressListBean?) {
        // Existing addresses: let the user pick one; otherwise open the add-address screen
        if (addressListbean?.code == 0 && addressListbean.data != null && addressListbean.data.records != null) {
            if (addressListbean.data.records.isNotEmpty()) {
                fragment.startActivity(Intent(fragment.activity, ChooseAddressActivity::class.java).putExtra("orderId", orderId))
                return
            }
        }
        // Reached on a non-zero code, on null data or records, or on an empty list, and only this
        // path sets "fromOrder" to true.
        fragment.startActivity(Intent(fragment.activity, IncreaseAddressActivity::class.java).putExtra("orderId", orderId).putExtra("fromOrder", true))
    }

    /**
     * Left empty, so a failed request opens no screen.
     */
    override fun onFail(e: ApiException?) {


    }
}
