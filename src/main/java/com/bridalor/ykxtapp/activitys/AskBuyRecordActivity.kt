/*
 * Shows a paged list of answer purchase records, each with its own nested list of ordered items.
 * initView builds the outer adapter over the shared recordList, and each bound row builds a fresh
 * nested adapter over that record's askOrderTerms. initListener routes pull-to-refresh and
 * load-more to getAskOrderPage, and initData loads the first page. getAskOrderPage moves mPage,
 * then requests ten records off the main thread. It then appends the results to recordList,
 * redraws the adapter and closes the matching refresh or load-more indicator.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.BuyRecordBean
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_gather_record.*

/**
 * Description：解答购买记录
 */
class AskBuyRecordActivity : BaseActivity() {
    // Built once in initView; the network callbacks dereference it with !!, so they rely on
    // initView having run first.
    private var recordAdapter: BaseRecyclerAdapter<BuyRecordBean.Data.Record>? = null
    // The same list instance is handed to the adapter and mutated by getAskOrderPage: cleared on
    // refresh and appended on each successful page.
    private var recordList: MutableList<BuyRecordBean.Data.Record>? = ArrayList()
    // One-based page number. REFRESH sets it to 1, LOADMORE increments it before the request, and
    // a failed load-more decrements it again.
    private var mPage = 1
    override fun getContentView(): Int {
        return R.layout.activity_gather_record
    }

    override fun initView() {
        setTitle("购买记录")
        isVisibleBack(true, 0)
        recordRv.layoutManager = LinearLayoutManager(this)
        recordAdapter = object : BaseRecyclerAdapter<BuyRecordBean.Data.Record>(recordList, R.layout.item_gather_record, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: BuyRecordBean.Data.Record?, position: Int) {
                // Only the last row shows recordBottomView; with 3 records, only position 2 makes
                // it visible.
                if(position == recordList!!.size -1){
                    holder?.findViewById<View>(R.id.recordBottomView)!!.visibility = View.VISIBLE
                }else{
                    holder?.findViewById<View>(R.id.recordBottomView)!!.visibility = View.GONE
                }

                // Maps payment codes 1, 2 and 3 to Alipay, WeChat and study coins; other codes set
                // no text here.
                when(model!!.payType){
                    1 ->{
                        holder?.text(R.id.payTypeTv, "支付方式：支付宝")
                    }
                    2 ->{
                        holder?.text(R.id.payTypeTv, "支付方式：微信")
                    }
                    3 ->{
                        holder?.text(R.id.payTypeTv, "支付方式：学习币")
                    }
                }

                holder?.text(R.id.payTimeTv, model.payTime?:"")
                // A null price renders as just "¥".
                holder?.text(R.id.payAmtTv, "¥"+(model.totalPayPrice ?: ""))

                // Rows without order terms hide the nested list; otherwise a new layout manager
                // and adapter are attached on every bind.
                if(model.askOrderTerms.isNullOrEmpty()){
                    (holder?.findViewById<View>(R.id.recordItemRv) as RecyclerView).visibility = View.GONE
                }else{
                    (holder?.findViewById<View>(R.id.recordItemRv) as RecyclerView).visibility = View.VISIBLE
                    (holder?.findViewById<View>(R.id.recordItemRv) as RecyclerView).layoutManager = LinearLayoutManager(this@AskBuyRecordActivity)
                    (holder?.findViewById<View>(R.id.recordItemRv) as RecyclerView).adapter = object : BaseRecyclerAdapter<BuyRecordBean.Data.Record.AskOrderTerm>(model.askOrderTerms, R.layout.item_gather_lesson_record, null) {
                        override fun onBindViewHolder(holder: SmartViewHolder?, modelItem: BuyRecordBean.Data.Record.AskOrderTerm?, positionItem: Int) {
                            holder?.text(R.id.itemTitleTv, modelItem?.productTitle?:"")
                            holder?.text(R.id.itemPriceTv, "¥"+(modelItem?.priceSingle ?: ""))
                            holder?.text(R.id.itemNumTv, "X"+modelItem?.buyNumber)
                        }
                    }
                }
            }
        }
        recordRv.adapter = recordAdapter
        loadingLayout.showContent()
    }

    override fun initListener() {
        // The activity itself is the listener, and onClick dispatches on the view id.
        buyTv.setOnClickListener(this)//购买课程

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getAskOrderPage(RefreshState.REFRESH)
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getAskOrderPage(RefreshState.LOADMORE)
            }
        })
    }

    override fun initData() {
        getAskOrderPage(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.webBackIv->finish()
            // Opens the purchase screen through its ARouter path.
            R.id.buyTv->ARouter.getInstance().build("/app/gather/AskBuyActivity").navigation()
        }
    }

    // 解答列表查询
    private fun getAskOrderPage(refreshType:RefreshState) {

        // Refresh empties the accumulated list and restarts at page 1, while load-more advances
        // the page first, so the request below already uses the new number.
        if(refreshType == RefreshState.REFRESH){
            recordList?.clear()
            mPage = 1
        }else{
            mPage++
        }

        // Asks for page size "10" at page mPage, both sent as strings. bindToLifecycle ties the
        // subscription to this activity's lifecycle, and work runs on the io scheduler with
        // results delivered on the main thread.
        RetrofitFactory.getFactory().createService().getAskOrderPage("10", mPage.toString())
                .compose(this.bindToLifecycle<BuyRecordBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BuyRecordBean>(this) {
                    override fun onSuccess(model: BuyRecordBean?) {
                        // A null model, a non-zero code, null data or an empty records list all
                        // count as "no new data". The empty view appears only if nothing has been
                        // accumulated so far.
                        if (model == null || model.code!= 0 || model.data == null || model.data.records.isNullOrEmpty()) {
                            if(recordList.isNullOrEmpty()){
                                loadingLayout.showEmpty()
                            }else{
                                loadingLayout.showContent()
                            }
                        }else{//接口调用成功
                            recordList!!.addAll(model.data.records!!)
                            recordAdapter!!.refresh(recordList)
                            loadingLayout.showContent()
                        }

                        // Redraws in both branches, so a refresh that cleared the list and got no
                        // data still shows the cleared state.
                        recordAdapter!!.refresh(recordList)

                        if(refreshType == RefreshState.REFRESH){
                            refreshLayout.finishRefresh()
                        }else{
                            // A load-more that returns no records marks the end of data. For
                            // example, an empty page 3 stops the footer from requesting further
                            // pages.
                            if(model == null || model.code!= 0 || model.data == null || model.data.records.isNullOrEmpty()){
                                refreshLayout.finishLoadMoreWithNoMoreData()
                            }else{
                                refreshLayout.finishLoadMore()
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                        recordAdapter!!.refresh(recordList)

                        if(refreshType == RefreshState.REFRESH){
                            refreshLayout.finishRefresh()
                        }else{
                            // Rolls the page back so the next load-more retries the same page
                            // number instead of skipping it.
                            mPage--
                            refreshLayout.finishLoadMore()
                        }
                    }
                })
    }
}
