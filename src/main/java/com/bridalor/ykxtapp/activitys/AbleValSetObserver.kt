/*
 * Handles the response listing which product values are usable on the order detail screen. It
 * appends them to the activity's productUsedList, rebuilds its dataSet from them, and initialises
 * the sku filter with the stored key/value JSON. Nothing happens unless the code is 0, data is
 * non-empty and the activity already holds a productBean.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import com.bridalor.ykxtapp.entity.RespProductUseBean
import com.bridalor.ykxtapp.utils.SkuFilterUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * description:获取可用的key和value
 */
class AbleValSetObserver(
    private val activity: OrderDetailActivity,
    private val keyValJson: String,
    context: Context
) : BaseObserver<RespProductUseBean>(context) {


    override fun onSuccess(t: RespProductUseBean?) {
        t?.let { t ->
            if (t.code == 0) {
                if (t.data != null && t.data.isNotEmpty() && activity.productBean != null) {
                    val productUsedList = activity.productUsedList
                    // This appends rather than replaces, so repeated successful responses
                    // accumulate entries in productUsedList.
                    productUsedList.addAll(t.data)
                    activity.dataSet = SkuFilterUtil.parseData(t.data, activity.productBean!!)
                    SkuFilterUtil.initData(activity.productBean!!, keyValJson)
                }
            }
        }
    }


    override fun onFail(e: ApiException?) {

    }
}
