/*
 * Shows MainFragment's address popup for the first order in a non-empty response with code 0.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import com.bridalor.ykxtapp.entity.OrderAddressAlrtInfo
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class MainFragmentNotAddressOrderListObserver(private val mainFragment: MainFragment, private val aloneMini: Boolean, context: Context?) : BaseObserver<OrderAddressAlrtInfo>(context) {
    override fun onSuccess(t: OrderAddressAlrtInfo?) {
        if (t!!.code == 0 && t.data != null && !t.data.isEmpty()) {
            mainFragment.showAddressPop(t.data[0])
        } else {
            // With no such order, the unsigned-order check follows only when aloneMini is false;
            // otherwise the chain stops here.
            if (!aloneMini) {
                mainFragment.getUserNotSignOrderList()
            }
        }
    }

    override fun onFail(e: ApiException) {}
}
