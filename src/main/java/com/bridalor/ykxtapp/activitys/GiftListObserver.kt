/*
 * Records whether gifts are available for the row at position. chooseGiftFlag becomes "0" only for
 * a successful response with a non-empty gift list, and an empty string for a null body, a nonzero
 * code or no gifts, then the adapter is refreshed. A failed request leaves the flag unchanged.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context

import com.bridalor.ykxtapp.entity.BeanGiftList
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class GiftListObserver(private val owner: MyOrderListActivity, private val position: Int, context: Context) : BaseObserver<BeanGiftList>(context) {
    override fun onSuccess(t: BeanGiftList?) {
        if (t != null) {
            if (t.code == 0) {
                if (t.data?.isNotEmpty() == true) {
                    owner.list!![position].chooseGiftFlag = "0"
                } else {
                    owner.list!![position].chooseGiftFlag = ""
                }
            } else {
                owner.list!![position].chooseGiftFlag = ""
            }
        } else {
            owner.list!![position].chooseGiftFlag = ""
        }
        owner.adapter?.refresh(owner.list)
    }

    override fun onFail(e: ApiException?) {
    }
}
