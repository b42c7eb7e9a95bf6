/*
 * Shows a paged, pull-to-refresh list of point-exchange records, 20 per request, using the same
 * screen layout as the earning list with its own row layout. Both initData and the refresh
 * callbacks call getAppPointExchangeList. On refresh that method clears integralList and resets
 * mPage; on load-more it advances mPage. It then appends the returned records and redraws the
 * adapter on the main thread. The adapter holds the same integralList object, so initView must run
 * before a response is handled.
 */
package com.bridalor.ykxtapp.fragments

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.AppPointMineRespBean
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.requestbean.AppPointBean
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class IntegralMineFragment : BaseFragment() {

    private var integralAdapter: BaseRecyclerAdapter<AppPointMineRespBean.Data.Record>? = null
    /**
     * 1-based page of the last request. A refresh resets it to 1, load-more raises it, and a
     * failed load-more lowers it again.
     */
    private var mPage: Int = 1

    /**
     * Adapter's backing list. Only a refresh empties it, and only a successful response adds to
     * it.
     */
    private var integralList: MutableList<AppPointMineRespBean.Data.Record> = ArrayList()

    override fun initImmersionBar() {

    }

    /**
     * Returns a new fragment with an empty argument Bundle. It is not in a companion object, so
     * callers need an existing instance to call it.
     */
    fun newInstance(): IntegralMineFragment {
        val askMineFragment = IntegralMineFragment()
        val bundle = Bundle()
        askMineFragment.arguments = bundle
        return askMineFragment
    }

    override fun getContentView(): Int {
        // Same screen layout as the earning list; only the row layout set in initView differs.
        return R.layout.fragment_integral_get
    }

    override fun initView() {
        integralAdapter =
            object : BaseRecyclerAdapter<AppPointMineRespBean.Data.Record>(
                integralList,
                R.layout.item_integral_mine,
                null
            ) {
                override fun onBindViewHolder(
                    holder: SmartViewHolder?,
                    model: AppPointMineRespBean.Data.Record,
                    position: Int
                ) {
                    holder?.text(R.id.integralNameTv,model.goodsName?:"")

                    // Goods of type 1 are shipped. A blank express number shows "发货中" (shipping);
                    // otherwise the number is shown after a label. Every other type shows
                    // "已添加到您的账户中", meaning the item was added to the account.
                    when{
                        model.goodsType == 1 -> {
                            if (model.deliverExpressNo.isNullOrBlank()) {
                                holder?.text(R.id.integralNumberTv,"发货中")
                            } else {
                                holder?.text(R.id.integralNumberTv,"快递单号：${model.deliverExpressNo?:""}")
                            }
                        }
                        else -> holder?.text(R.id.integralNumberTv,"已添加到您的账户中")
                    }

                    // Exchange rows have no point amount, so the grade field is set to empty text.
                    // This also overwrites any text left from a reused row.
                    holder?.text(R.id.gradeTv,"")
                    holder?.text(R.id.integralTimeTv,model.occurDate?:"")
                }
            }
        requireView().findViewById<RecyclerView>(R.id.integralRv).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.integralRv).adapter = integralAdapter

        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getAppPointExchangeList(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getAppPointExchangeList(RefreshState.LOADMORE)
            }
        })
    }


    override fun initData() {
        getAppPointExchangeList(RefreshState.REFRESH)
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            else -> {
            }
        }
    }

    private fun getAppPointExchangeList(refreshState: RefreshState) {
        // The list is cleared before the request is sent. The screen has no rows until page 1
        // arrives, and a failed refresh leaves it empty.
        if (refreshState == RefreshState.REFRESH) {
            integralList.clear()
            mPage = 1
        } else {
            mPage++
        }
        // The call runs on an io thread and the callbacks run on the main thread, so they can
        // update views.
        RetrofitFactory.getFactory().createService()
            .getAppPointExchangeList(RetrofitFactory.getBody(AppPointBean(mPage, 20)))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AppPointMineRespBean>(activity) {
                override fun onSuccess(t: AppPointMineRespBean?) {
                    // A null body, a nonzero code or an empty record list adds nothing. The empty
                    // state shows only when the list holds no rows at all, for example a first
                    // page with no exchanges.
                    if (t == null || t.code != 0 || t.data == null || t.data.records.isNullOrEmpty()) {
                        if (integralList.isEmpty()) {
                            requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
                        } else {
                            requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
                        }
                    } else {
                        integralList.addAll(t.data.records)
                        integralAdapter!!.refresh(integralList)
                        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
                    }
                    // Redraws even when nothing was added, so a refresh that cleared the list
                    // stops showing old rows.
                    integralAdapter!!.refresh(integralList)

                    if (refreshState == RefreshState.REFRESH) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        // On load-more, an empty or failed-code reply marks the layout as having
                        // no more data instead of doing a plain finish.
                        if (t == null || t.code != 0 || t.data == null || t.data.records.isNullOrEmpty()) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                    integralAdapter!!.refresh(integralList)
                    if (refreshState == RefreshState.REFRESH) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        // Undoes the increment made before the request. At mPage 4 a failure
                        // returns it to 3, so the next load-more asks for page 4 again.
                        mPage--
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                }
            })
    }
}
