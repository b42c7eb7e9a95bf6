/*
 * Handles the product key/value response for an order. On code 0 it stores the data as the
 * activity's productBean. If that list is non-empty, it chains into getAbleValSet. Otherwise it
 * marks the first order item hidden and refreshes the productRl list. A non-zero code shows the
 * server message as a short toast, if there is one.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.OrderDetailBean
import com.bridalor.ykxtapp.entity.RespProductBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * description:获取改进后的key_val
 */
class KeyListPageObserver(
    private val activity: OrderDetailActivity,
    private val spuId: String,
    private val keyValJson: String,
    context: Context
) : BaseObserver<RespProductBean>(context) {

    override fun onSuccess(t: RespProductBean?) {
        t?.let { t ->
            if (t.code == 0) {
                // Every code-0 response overwrites productBean, including with null or empty data.
                // AbleValSetObserver then skips its work.
                activity.productBean = t.data
                if (t.data != null && t.data.isNotEmpty()) {
                    // The spuId and keyValJson received at construction are forwarded unchanged,
                    // so the follow-up request works on the same product and selection.
                    activity.getAbleValSet(spuId, keyValJson)
                } else {
                    //没有数据，隐藏第一个商品项并刷新列表
                    if (activity.orderList != null && !activity.orderList!!.isEmpty() &&
                        activity.findViewById<RecyclerView>(R.id.productRl).getAdapter() != null
                    ) {
                        (activity.orderList!!.get(0) as OrderDetailBean.Data.OrderItemList).setHide(
                            true
                        )
                        // The hide step is skipped when orderList is null or empty or productRl
                        // has no adapter. The first order entry must be an OrderItemList for the
                        // cast. A full notifyDataSetChanged redraws every row so the hidden flag
                        // shows.
                        activity.findViewById<RecyclerView>(R.id.productRl).getAdapter()!!.notifyDataSetChanged()
                    }
                }
            } else if (t.message != null) {
                ToastUtil.showShort(activity, t.message)
            }
        }
    }

    override fun onFail(e: ApiException?) {

    }
}
