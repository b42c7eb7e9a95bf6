/*
 * Consumes one page of the order list for either a refresh or a load-more, appending filtered
 * records to owner.list and driving the refresh layout and status view. It stores the server
 * timestamp and turns paging off when a page is short or empty. It then queues a gift lookup for
 * each row whose chooseGiveaway is "0" and pushes the list to the adapter. Whatever the body, the
 * matching spinner is finished and the dialog dismissed.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespOrderListBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout

class GetListObserver(private val owner: MyOrderListActivity, private val state: RefreshState, context: Context) : BaseObserver<RespOrderListBean>(context) {
    override fun onSuccess(t: RespOrderListBean?) {
        t?.apply {
            if (code == 0) {
                if (!timestamp.isNullOrEmpty()) {
                    owner.timestamp = timestamp!!.toLong()
                }
                if (data != null) {
                    if (data!!.records != null && data!!.records!!.isNotEmpty()) {
                        // A page of fewer than 10 records counts as the last one: 7 records turns
                        // load-more off, while exactly 10 leaves it on.
                        if (data!!.records!!.size < 10) owner.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        data!!.records!!.forEach {
                            // A record is skipped only when all three fields match; a null in any
                            // of them keeps the record.
                            if (it.orderState != null && it.orderState == "1" && it.orderModel != null && it.orderModel == "3" && it.actType != null && (it.actType == "1" || it.actType == "2")) {
                                //订单状态为1、订单模式为3且活动类型为1或2时，不显示在列表中
                            } else {
                                owner.list?.add(it)
                            }
                        }
                        owner.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
                    } else {
                        // An empty page shows the empty state only on refresh, so earlier pages
                        // stay visible when a load-more returns nothing.
                        if (state == RefreshState.REFRESH) owner.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
                        owner.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    }
                } else {
                    if (state == RefreshState.REFRESH) owner.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
                    owner.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }
            } else {
                if (null != message) {
                    owner.toast(message!!)
                }
            }
            // This loop walks the whole list, not just the new page, so rows loaded earlier are
            // queried again; GiftListObserver writes back by this index.
            for (i in 0 until owner.list!!.size) {
                if (owner.list!![i].chooseGiveaway == "0") {
                    owner.getGiftList(owner.list!![i].productSkuId, i)
                }
            }
            owner.adapter?.refresh(owner.list)
        }
        if (state == RefreshState.REFRESH)
            owner.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        else
            owner.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        owner.customeDialog?.dismiss()
    }

    override fun onFail(e: ApiException?) {
        owner.customeDialog?.dismiss()
        if (state == RefreshState.REFRESH) {
            owner.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            owner.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
        } else
            owner.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        owner.adapter?.refresh(owner.list)
    }
}
