/*
 * Shows the user's orders in a paged, pull-to-refresh list and starts the follow-up actions for an
 * order: viewing the contract, cancelling, deleting, instalment audit, address lookup, activity
 * config and gifts. Every server call gets its service from RetrofitFactory, runs on the io
 * scheduler, is bound to the activity lifecycle and reports on the main thread to a BaseObserver.
 * Deletion, refund stop and every EventBus event lead back to getList(REFRESH), which clears the
 * shared list and starts again at page 1. A main-thread Handler ticks once a second to count down
 * payment time on pending activity orders in that same list and then redraws the adapter. The tick
 * and the EventBus registration both end in onDestroy.
 */
package com.bridalor.ykxtapp.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import vellador.zhixing.com.vellador.utils.SPUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespOrderListBean
import com.bridalor.ykxtapp.entity.RespQrCodeBean
import com.bridalor.ykxtapp.entity.RespSignDetailBean
import com.bridalor.ykxtapp.entity.UserInvoiceNumBean
import com.bridalor.ykxtapp.entity.UserIsInvoiceBean
import com.bridalor.ykxtapp.event.CancelRefundEvent
import com.bridalor.ykxtapp.event.IncreaseAddressEvent
import com.bridalor.ykxtapp.event.PaySuccessEvent
import com.bridalor.ykxtapp.event.RefundFinishEvent
import com.bridalor.ykxtapp.event.SignSuccessEvent
import com.bridalor.ykxtapp.event.SubmitRefundEvent
import com.bridalor.ykxtapp.event.UploadPayEvent
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ReasonWindow
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_order_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyOrderListActivity : BaseActivity() {
    /**
     * Page of the last request. Refresh sets it to 1 and load-more increments it before the call,
     * so a load-more after a refresh asks for page 2.
     */
    private var mPage: Int = 1
    private var reasonPop: ReasonWindow? = null
    /**
     * Countdown clock, advanced by 1000 on each one-second tick. It is not assigned in this class,
     * and while it is 0 or below every tick is skipped.
     */
    var timestamp: Long = 0
    /**
     * Shared by the adapter and the countdown. A refresh clears it and the tick changes its items
     * in place.
     */
    var list: MutableList<RespOrderListBean.DataBean.RecordsBean>? = ArrayList()
    var adapter: BaseRecyclerAdapter<RespOrderListBean.DataBean.RecordsBean>? = null
    /**
     * Starts the tick. One message goes out at once, then the runnable sends message 1 and
     * re-posts itself every 1000 ms until onDestroy removes both.
     */
    private fun initTimer() {
        runnable = object :Runnable{
            override fun run() {
                mHandler.sendEmptyMessage(1)
                mHandler.postDelayed(runnable,1000)
            }
        }
        mHandler.sendEmptyMessage(1)
        mHandler.postDelayed(runnable,1000)
    }

    // Ticks once a second and updates the remaining payment time of pending activity orders
    @SuppressLint("HandlerLeak")
    private var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // While timestamp is unset, no increment or order update happens.
                    if (timestamp > 0) {
                        timestamp += 1000
                        if (list!!.isNotEmpty() && timestamp > 0) {
                            var isOp: Boolean = false
                            for (i in 0 until list!!.size) {
                                // Only orders with orderState "1", actType "1" and
                                // paymentTimeStatus 1 count down. The else branch sets status 2,
                                // so an expired order is updated once and then no longer matches.
                                if (list!![i].orderState=="1" && list!![i].actType != null && list!![i].actType=="1" && list!![i].paymentTimeStatus==1) {
                                    isOp = true
                                    // Example: if dateDiff returns 125, userPayEndTime becomes
                                    // "125". A result of 0 or below takes the else branch, which
                                    // stores "0" and status 2.
                                    if (ToolUtils.dateDiff(timestamp, list!![i].paymentEndTime) > 0) list!![i].userPayEndTime = ToolUtils.dateDiff(timestamp, list!![i].paymentEndTime).toString()
                                    else {
                                        list!![i].userPayEndTime = "0"
                                        list!![i].paymentTimeStatus=2
                                    }
                                }
                            }
                            // The adapter is redrawn only when at least one order matched, so a
                            // list with no counting-down orders is not refreshed every second.
                            if (isOp) {
                                adapter!!.refresh(list)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_order_list
    }

    override fun initView() {
        // Before this line, every customeDialog?.show() or dismiss() call does nothing.
        customeDialog = CustomWaitDialog(this)
        // The @Subscribe methods below get events only between this call and the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
        orderRv.layoutManager = LinearLayoutManager(this)
        // The adapter is given the list field itself, the same object that getList clears and the
        // tick updates.
        adapter = OrderListAdapter(this, list, R.layout.item_order_list, null)
        orderRv.adapter = adapter
        loadingLayout.showContent()
    }

    override fun initListener() {
        ll_back.setOnClickListener(this)
        applyInvoiceIv.setOnClickListener(this)
        invoiceHistoryIv.setOnClickListener(this)
        // Pulling up asks for the next page and pulling down reloads from page 1.
        refreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) = getList(RefreshState.LOADMORE)

            override fun onRefresh(refreshLayout: RefreshLayout) = getList(RefreshState.REFRESH)
        })
    }

    override fun initData() {
        initTimer()
        // Opens the guide screen when the boolean beginners_guide_order in the jswApp preferences
        // is false or absent.
        if (!SPUtils.getBooleanPreference(this, "jswApp", "beginners_guide_order", false)){
            startActivity(Intent(this, GuideOrderActivity::class.java))
        }
        getList(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_back -> finish()
            R.id.applyInvoiceIv -> ARouter.getInstance().build("/app/invoice/ChooseOrderActivity").navigation() //选择订单
            R.id.invoiceHistoryIv -> ARouter.getInstance().build("/app/invoice/InvoiceHistoryActivity").navigation() //开票历史
        }
    }

    var customeDialog: CustomWaitDialog? = null
    private var runnable: Runnable? = null

    /**
     * Loads the sign details for an order. It either opens the agreement PDF or first resolves a
     * full address through wholeUrl. Failures are ignored here.
     */
    internal fun ContractSign(orderId: String) {
        RetrofitFactory.getFactory().createService().ContractSign(orderId)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespSignDetailBean>(this) {
                    override fun onSuccess(t: RespSignDetailBean?) {
                        t?.run {
                            // With code 0, data and an id present, there are three cases. A sign
                            // path starting with the fixed image-host prefix opens in PdfActivity
                            // directly. Any other path is sent to wholeUrl. A null path gives a
                            // toast saying the agreement is still being generated. Only when code
                            // is not 0 or data is null is the server message shown. Code 0 with
                            // data but a null id matches no branch and shows nothing.
                            if (code == 0 && data != null && data!!.id != null && data!!.signFilePath != null && data!!.signFilePath.startsWith("https://img.example")) startActivity(Intent(this@MyOrderListActivity, PdfActivity::class.java).putExtra("url_path", data!!.signFilePath).putExtra("title", "协议详情"))
                            else if (code == 0 && data != null && data!!.id != null && data!!.signFilePath != null && !data!!.signFilePath.startsWith("https://img.example")) wholeUrl(data!!.signFilePath)
                            else if (code == 0 && data != null && data!!.id != null && data!!.signFilePath == null) ToastUtil.showShort(this@MyOrderListActivity, "协议正在生成中，请稍后")
                            else if (!(code == 0 && data != null) && message != null) toast(message)
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    /**
     * Asks the server for a full address for a sign file name. With code 0 and data, it opens that
     * address in PdfActivity under the same title.
     */
    private fun wholeUrl(fileName: String) {//整个Url
        RetrofitFactory.getFactory().createService().wholeUrl(fileName)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespQrCodeBean>(this) {
                    override fun onSuccess(t: RespQrCodeBean?) {
                        t?.run {
                            if (code == 0 && data != null) startActivity(Intent(this@MyOrderListActivity, PdfActivity::class.java).putExtra("url_path", data).putExtra("title", "协议详情"))
                            else if (message != null) toast(message)
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    /**
     * Load-more keeps the current items and bumps mPage. Refresh empties the list at once, before
     * the response arrives, and turns load-more back on.
     */
    private fun getList(type: RefreshState) {
        if (type == RefreshState.REFRESH) {
            refreshLayout.setEnableLoadMore(true)
            list?.clear()
            mPage = 1
        } else mPage++
        customeDialog?.show()
        // Asks for 10 orders per page. GetListObserver is given the type, so it can treat a
        // refresh and a load-more differently.
        RetrofitFactory.getFactory().createService().getUserOrderListPage("10", mPage.toString())
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GetListObserver(this, type, this))
    }

    /**
     * The adapter position goes to CancelOrderObserver along with the request, so the result can
     * be tied to that row.
     */
    internal fun cancelOrder(orderId: String, position: Int) {
        customeDialog?.show()
        RetrofitFactory.getFactory().createService().cancelOrder(orderId)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CancelOrderObserver(this, position, this))
    }

    internal fun deleteOrder(orderId: String) {
        customeDialog?.show()
        RetrofitFactory.getFactory().createService().delOrder(orderId)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    override fun onSuccess(t: RespBaseInfo?) {
                        // The wait dialog is dismissed on both success and failure, so it never
                        // stays open after the request ends.
                        customeDialog?.dismiss()
                        t?.run {
                            // After a successful delete, the whole list is reloaded from page 1
                            // rather than one row being removed.
                            if (code == 0) getList(RefreshState.REFRESH)
                            else if (message != null) toast(message)
                        }
                    }

                    override fun onFail(e: ApiException?) {
                        customeDialog?.dismiss()
                    }
                })
    }

    //审核分期
    internal fun getAudit(id: String, skuId: String, price: String, orderId: String, payTypeFin: String) {
        // Shows the wait dialog and audits by id. The sku, price, order and payTypeFin values pass
        // through to GetAuditObserver for the next step.
        customeDialog?.show()
        RetrofitFactory.getFactory().createService().getAudit(id)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GetAuditObserver(this, skuId, price, orderId, payTypeFin, this))
    }

    fun showReasonPop(reason: String, skuId: String, price: String, orderId: String, payTypeFin: String) {
        reasonPop = ReasonWindow(this, reason, View.OnClickListener {
            // Only a click on sureTv is handled. It opens the certificate upload screen with the
            // same price, sku, order and payTypeFin values and then closes the window.
            if (it!!.id == R.id.sureTv) {
                startActivity(Intent(this@MyOrderListActivity, UploadCertificatesPayActivity::class.java).putExtra("price", price.toString()).putExtra("skuId", skuId).putExtra("orderId", orderId).putExtra("payTypeFin", payTypeFin))
                reasonPop?.dismiss()
            }
        })
        reasonPop?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    fun getAddressList(orderId: String) {
        // Asks for page 1 of the address list with a page size of 20. The order id goes only to
        // AddressListObserver.
        RetrofitFactory.getFactory().createService().getAddressList((10 * 2).toString(), "1")
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AddressListObserver(this, orderId, this))
    }

    private fun getUserIsInvoice() {
        RetrofitFactory.getFactory().createService().getUserIsInvoice()
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserIsInvoiceBean>(this) {
                    override fun onSuccess(t: UserIsInvoiceBean?) {
                        // The button changes only on a code-0 response. invoiceFlag 2 shows it and
                        // anything else, including missing data, hides it. On failure it keeps its
                        // state.
                        if (t != null && t.code == 0) {
                            if (t.data != null && t.data!!.invoiceFlag == 2) applyInvoiceIv.visibility = View.VISIBLE
                            else applyInvoiceIv.visibility = View.INVISIBLE
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    private fun getUserInvoiceNum() {
        RetrofitFactory.getFactory().createService().getUserInvoiceNum()
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserInvoiceNumBean>(this) {
                    override fun onSuccess(t: UserInvoiceNumBean?) {
                        if (t != null && t.code == 0) {
                            // The history button is shown only when the count is above 0 and
                            // hidden when data is missing.
                            if (t.data != null && t.data!!.count > 0) invoiceHistoryIv.visibility = View.VISIBLE
                            else invoiceHistoryIv.visibility = View.INVISIBLE
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    /**
     * Requests the activity config for a sku. The row position is passed to the observer.
     */
    internal fun getSkuActivityConfig(actId: String, skuId: String, position: Int) {
        RetrofitFactory.getFactory().createService().getSkuActivityConfig(actId, skuId)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyOrderListSkuActivityConfigObserver(this, position, this))
    }

    private fun stopRefund(orderId: String) {
        RetrofitFactory.getFactory().createService().stopRefund(orderId)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    override fun onSuccess(t: RespBaseInfo?) {
                        // Only a code-0 response reloads the list. Other results and failures are
                        // ignored.
                        if (t != null && t.code == 0) getList(RefreshState.REFRESH)
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    internal fun getGiftList(skuId: String, position: Int) {
        // Loads the optional giveaways for a sku. The row position goes to GiftListObserver.
        RetrofitFactory.getFactory().createService().getGiveawayOptionalBySkuId(skuId)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GiftListObserver(this, position, this))
    }

    override fun onResume() {
        super.onResume()
        // Both invoice button states are fetched again each time the screen resumes, including on
        // return from the invoice screens.
        getUserInvoiceNum()
        getUserIsInvoice()
    }

    override fun onDestroy() {
        customeDialog?.dismiss()
        // Both the queued message 1 and the self-posting runnable are removed. Without removing
        // the runnable, it would keep re-posting after the activity is gone.
        mHandler?.run {
            removeMessages(1)
            mHandler.removeCallbacks(runnable)
        }
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Each event below reloads the list from page 1 on the main thread, so the rows reflect the
     * change the event reports.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadPayEvent(event: UploadPayEvent) = getList(RefreshState.REFRESH)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignSuccessEvent(event: SignSuccessEvent) = getList(RefreshState.REFRESH)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) = getList(RefreshState.REFRESH)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIncreaseAddressEvent(event: IncreaseAddressEvent) = getList(RefreshState.REFRESH)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundFinishEvent(event: RefundFinishEvent) = getList(RefreshState.REFRESH)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelRefundEvent(event: CancelRefundEvent) = getList(RefreshState.REFRESH)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubmitRefundEvent(event: SubmitRefundEvent) = getList(RefreshState.REFRESH)
}
