/*
 * getList loads every page of the history. A refresh resets mPage to 1 and replaces the rows in
 * list, while a load-more increments mPage and appends. Both end the refresh layout's spinners
 * whatever the answer is. Pull-to-refresh, load-more, the first initData and the two EventBus
 * events for a new or edited invoice all go through getList. revokeInvoice is public so a row's
 * listener can call it with a callback that marks the row. The activity registers with EventBus in
 * initView and unregisters in onDestroy.
 */
package com.bridalor.ykxtapp.activitys

import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.InvoiceHistoryBean
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.event.InvoiceEditSuccessEvent
import com.bridalor.ykxtapp.event.InvoiceSuccessEvent
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.InvoiceSuccessTipsWindow
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_invoice_history.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 开票历史: the user's invoice requests, newest first, ten a page. Opened from the order list's
 * history icon, and with successTag 1 right after a request was sent, when it first tells the user
 * the request went in. A row opens the request (InvoiceHistoryItemClickListener); a rejected one
 * can be revoked (InvoiceHistoryRevokeClickListener).
 */
class InvoiceHistoryActivity : BaseActivity() {
    /**
     * Page number of the latest request. getList moves it before the call, and onFail steps it
     * back after a failed load-more.
     */
    private var mPage = 1
    /**
     * The rows shown. The adapter is built with this list and refreshed with it after each change.
     */
    private val list: MutableList<InvoiceHistoryBean.DataBean.RecordsBean> = ArrayList()
    private var adapter: InvoiceHistoryAdapter? = null
    /**
     * Kept so its own button and onDestroy can dismiss it.
     */
    private var tipsWindow: InvoiceSuccessTipsWindow? = null

    override fun getContentView(): Int = R.layout.activity_invoice_history

    override fun initView() {
        setTitle("开票历史")
        isVisibleBack(true, 0)
        EventBus.getDefault().register(this)
        invoiceRv.layoutManager = LinearLayoutManager(this)
        // The item listener given to the adapter here ignores every tap.
        adapter = InvoiceHistoryAdapter(this, list, R.layout.item_invoice_history, android.widget.AdapterView.OnItemClickListener { _, _, _, _ -> })
        invoiceRv.adapter = adapter
        // Content shows at once; getList switches to the empty view if no rows come back.
        loadingLayout.showContent()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) = getList(RefreshState.REFRESH)

            override fun onLoadMore(refreshLayout: RefreshLayout) = getList(RefreshState.LOADMORE)
        })
    }

    override fun initData() {
        getList(RefreshState.REFRESH)
        if (intent.getIntExtra("successTag", 0) == 1) {
            // Posting to allLl delays the popup until that view is attached, which showAtLocation
            // needs for its anchor.
            allLl.post {
                tipsWindow = InvoiceSuccessTipsWindow(this, "提交成功，我们将尽快为您开具发票", View.OnClickListener { tipsWindow?.dismiss() })
                tipsWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
            }
        }
    }

    override fun onClick(v: View?) {
    }

    private fun getList(type: RefreshState) {
        // Example: after pages 1 and 2 have loaded, a load-more asks for page 3, and a refresh
        // asks for page 1 again.
        if (type == RefreshState.REFRESH) mPage = 1 else mPage++
        RetrofitFactory.getFactory().createService().getInvoiceHistoryPage("10", mPage.toString())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<InvoiceHistoryBean>(this) {
                    override fun onSuccess(t: InvoiceHistoryBean?) {
                        // Both spinners are ended before any check, so neither keeps spinning
                        // after a null or error reply.
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        if (t == null) return
                        if (t.code != 0) {
                            if (t.message != null) toast(t.message)
                            return
                        }
                        // Clearing only when the answer arrives keeps the old rows visible during
                        // a refresh.
                        if (type == RefreshState.REFRESH) list.clear()
                        val records = t.data?.records
                        // Only an empty page ends the list. A page of fewer than ten rows still
                        // allows one more load-more, whose empty answer then stops further
                        // loading.
                        if (records.isNullOrEmpty()) refreshLayout.finishLoadMoreWithNoMoreData() else list.addAll(records)
                        adapter?.refresh(list)
                        if (list.isEmpty()) loadingLayout.showEmpty() else loadingLayout.showContent()
                    }

                    override fun onFail(e: ApiException?) {
                        // Undoes the increment so the next load-more asks for the same page again;
                        // a refresh leaves mPage at 1.
                        if (type != RefreshState.REFRESH) mPage--
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        // Rows already shown stay put when a request fails.
                        if (list.isEmpty()) loadingLayout.showEmpty()
                    }
                })
    }

    /**
     * Withdraws a rejected request; once the server agrees, [onRevoked] marks the row.
     */
    fun revokeInvoice(id: String?, onRevoked: () -> Unit) {
        // A null id is sent as an empty string.
        RetrofitFactory.getFactory().createService().revokeInvoice(id ?: "")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    override fun onSuccess(t: RespBaseInfo?) {
                        // The callback runs only on a code-0 answer; the row is changed in place,
                        // and the list is not reloaded.
                        if (t != null && t.code == 0) onRevoked()
                        else if (t?.message != null) toast(t.message)
                    }

                    // A failed revoke changes nothing and shows no message.
                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    override fun onDestroy() {
        // A success popup that is still open is dismissed before the screen goes away.
        tipsWindow?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Both events reload from page one, so a newly sent or edited request shows up in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceSuccessEvent(event: InvoiceSuccessEvent) = getList(RefreshState.REFRESH)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceEditSuccessEvent(event: InvoiceEditSuccessEvent) = getList(RefreshState.REFRESH)
}
