/*
 * Picks the fragment's next step once a gift query answers. Code 0 with data passes the sku id,
 * the data and aloneMini to getGiftList. Any other code, and any failure, falls back to comparing
 * the "showAddressPop" preference in "jswApp" with ToolUtils.getTodayDay(). The fragment must
 * still be attached, because activity!! throws otherwise.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.entity.BeanManinGift
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class ChooseSkuNoteObserver(private val fragment: MainFragment, private val aloneMini: Boolean, context: Context?) : BaseObserver<BeanManinGift>(context) {
    override fun onSuccess(manginBean: BeanManinGift?) {
        if (manginBean?.code == 0 && manginBean.data != null) {
            fragment.getGiftList(manginBean.data.productSkuId, manginBean.data, aloneMini)
        } else {
            // Address popup already shown today: skip straight to the unsigned-order check
            if (SPUtils.getStringPreference(fragment.activity!!, "jswApp", "showAddressPop", "") != null) {
                if (SPUtils.getStringPreference(fragment.activity!!, "jswApp", "showAddressPop", "") == ToolUtils.getTodayDay()) {
                    // When aloneMini is set, the chain stops here and no order list is requested.
                    if (!aloneMini) {
                        fragment.getUserNotSignOrderList()
                    }
                    return
                }
            }
            // The preference differs from today's value, so the fragment looks for orders that
            // lack an address.
            fragment.getUserNotAddressOrderList(aloneMini)
        }
    }

    /**
     * Runs the same fallback as a non-zero code, so a failed gift query still leads to the order
     * checks.
     */
    override fun onFail(e: ApiException?) {
        if (SPUtils.getStringPreference(fragment.activity!!, "jswApp", "showAddressPop", "") != null) {
            if (SPUtils.getStringPreference(fragment.activity!!, "jswApp", "showAddressPop", "") == ToolUtils.getTodayDay()) {
                if (!aloneMini) {
                    fragment.getUserNotSignOrderList()
                }
                return
            }
        }
        fragment.getUserNotAddressOrderList(aloneMini)
    }
}
