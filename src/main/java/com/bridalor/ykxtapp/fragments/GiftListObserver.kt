/*
 * Shows the gift popup when the gift list comes back non-empty, and otherwise runs the same daily
 * fallback as ChooseSkuNoteObserver. giftData comes from the constructor, so the list itself only
 * decides whether the popup appears. Both callbacks read the fragment's activity with !!, so they
 * need the fragment to be attached.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.entity.BeanGiftList
import com.bridalor.ykxtapp.entity.BeanManinGift
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class GiftListObserver(private val fragment: MainFragment, private val giftData: BeanManinGift.Data, private val aloneMini: Boolean, context: Context?) : BaseObserver<BeanGiftList>(context) {
    override fun onSuccess(giftBean: BeanGiftList?) {
        if (giftBean?.code == 0 && giftBean.data != null && giftBean.data.isNotEmpty()) {
            // The popup gets the giftData captured at construction, not the entries of
            // giftBean.data.
            fragment.showGiftPop(giftData)
            return
        } else {
            // Address popup already shown today: skip straight to the unsigned-order check
            if (SPUtils.getStringPreference(fragment.activity!!, "jswApp", "showAddressPop", "") != null) {
                // If the preference already matches today, the address-order lookup is skipped.
                // The unsigned-order list is then fetched only when aloneMini is false.
                if (SPUtils.getStringPreference(fragment.activity!!, "jswApp", "showAddressPop", "") == ToolUtils.getTodayDay()) {
                    if (!aloneMini) {
                        fragment.getUserNotSignOrderList()
                    }
                    return
                }
            }
            // Covers an empty list, null data and any non-zero code alike.
            fragment.getUserNotAddressOrderList(aloneMini)
        }
    }

    /**
     * A failed request follows the empty-list path, so the order checks still run.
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
