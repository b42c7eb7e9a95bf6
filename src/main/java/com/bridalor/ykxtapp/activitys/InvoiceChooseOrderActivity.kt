/*
 * Shows the user's orders that can be invoiced, lets them pick one, and sends it to the personal,
 * agreement or enterprise invoice screen. getList fills the shared list from the server page by
 * page, and the same list backs the adapter. Tapping an order's detail block clears every other
 * selection and checks that one. getCheckItem then totals the checked amount into selectPrice and
 * turns the invoice button on or off. submitInvoice sends the checked ids and the personal or
 * enterprise choice to the server and navigates based on the returned ready status. EventBus
 * events from later invoice screens close this page or reopen the agreement popup.
 */
package com.bridalor.ykxtapp.activitys

import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.udesk.UdeskSDKManager
import cn.udesk.config.UdeskConfig

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.InvoiceBeforInfo
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespOrderListBean
import com.bridalor.ykxtapp.event.InvoiceSuccessCloseEvent
import com.bridalor.ykxtapp.event.InvoiceSuccessEvent
import com.bridalor.ykxtapp.utils.BigDecimalUtils
import com.bridalor.ykxtapp.utils.DeviceIdUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseInvoiceAgreementWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_invoice_choose_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//按订单申请开票
class InvoiceChooseOrderActivity : BaseActivity() {

    /**
     * REFRESH resets this to 1. LOADMORE increments it before the request, so the first load-more
     * asks for page 2.
     */
    private var mPage = 1 //当前页面，从1开始
    internal var adapter: BaseRecyclerAdapter<RespOrderListBean.DataBean.RecordsBean>? = null
    /**
     * Toggled only by the two type buttons in onClick. It decides the "1" or "2" type code sent in
     * submitInvoice and which screen comes next.
     */
    internal var isPersonal = true//是否是个人申请开票 false代表企业开票
    /**
     * This same list object is given to the adapter and mutated in place by getList, the click
     * handler and getCheckItem. Clearing or adding to it changes what the adapter shows once
     * refresh or notify is called.
     */
    internal var list: MutableList<RespOrderListBean.DataBean.RecordsBean>? = ArrayList()
    internal var customeDialog: CustomWaitDialog? = null
    private var popWindow: ChooseNormalWindow? = null
    private var invoiceAgreementWindow: ChooseInvoiceAgreementWindow? = null


    /**
     * Kept as a string and rebuilt by getCheckItem. It is passed unchanged as the "selectPrice"
     * extra to whichever invoice screen opens next.
     */
    internal var selectPrice = "0.0"
    override fun getContentView(): Int {
        return R.layout.activity_invoice_choose_order
    }

    override fun initView() {
        // Registration here is paired with unregister in onDestroy, so the two @Subscribe handlers
        // receive events only while the activity exists.
        EventBus.getDefault().register(this)
        setTitle("按订单开票")
        isVisibleBack(true, R.drawable.icon_back_grey)
        // Load-more is switched off at start, so only pull-to-refresh drives getList through the
        // listener unless it is re-enabled.
        refreshLayout.setEnableLoadMore(false)
        customeDialog = CustomWaitDialog(this)
        orderRv.layoutManager = LinearLayoutManager(this)
        // No item click listener is passed to the outer adapter. Selection happens only through
        // the orderDetailLl click handler bound in each row.
        adapter = object : BaseRecyclerAdapter<RespOrderListBean.DataBean.RecordsBean>(list, R.layout.item_choose_order_list, null) {
            // Reads row data both from model and from list[position]. This assumes the adapter's
            // data is this same list in the same order.
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespOrderListBean.DataBean.RecordsBean?, position: Int) {
                //判断是否是最后一条记录
                if (position == list!!.size - 1) {
                    //最后一条记录,显示底部
                    holder?.findViewById<View>(R.id.bottomView)!!.visibility = View.VISIBLE
                } else {
                    //隐藏底部
                    holder?.findViewById<View>(R.id.bottomView)!!.visibility = View.GONE
                }
                //订单号
                holder?.text(R.id.orderNumberTv, if (model?.spocOrderNumber != null) "订单号：" + model.spocOrderNumber else "订单号：")
                //订单价格
                holder?.text(R.id.orderPriceTv, if (model?.payAmt != null) "￥" + model.payAmt else "￥0.00")
                //支付时间
                holder?.text(R.id.orderPayTimeTv, if (model?.payTime != null) "支付时间：" + model.payTime else "支付时间：")

                //判断该订单是否可以选择
                if (model!!.delFlag != null && model.delFlag!! == "1") {
                    //可以选择
                    if (model.isCheckOrder) {
                        //已选择
                        holder?.image(R.id.selectIv, R.drawable.icon_select_order_check)
                    } else {
                        //未选择
                        holder?.image(R.id.selectIv, R.drawable.icon_select_order_uncheck)
                    }
                    // An order counts as selectable only when delFlag is exactly "1". A null or
                    // any other value shows the disabled icon and the hint text.
                    holder?.findViewById<View>(R.id.selectHintTv)!!.visibility = View.GONE
                } else {
                    //不可选择
                    holder?.image(R.id.selectIv, R.drawable.icon_select_order_enable)
                    holder?.findViewById<View>(R.id.selectHintTv)!!.visibility = View.VISIBLE
                }
                //显示订单里面的课程
                if (list!![position].orderItemList != null && list!![position].orderItemList.isNotEmpty()) {
                    // Builds "共N件商品 实付：" from the size of the order's item list. For example, 3
                    // items give "共3件商品 实付：".
                    holder?.text(R.id.allNumberTv, "共" + list!![position].orderItemList.size.toString() + "件商品 实付：")
                    // A new layout manager and adapter are created for the nested course list on
                    // every bind, so recycled rows never keep a previous order's items.
                    val linearLayoutManager = LinearLayoutManager(this@InvoiceChooseOrderActivity)
                    linearLayoutManager.isSmoothScrollbarEnabled = true
                    linearLayoutManager.isAutoMeasureEnabled = true
                    (holder?.findViewById<View>(R.id.orderItemRv) as RecyclerView).layoutManager = linearLayoutManager
                    (holder?.findViewById<View>(R.id.orderItemRv) as RecyclerView).setHasFixedSize(true)
                    // Only reached when the list is known to be non-empty, so in practice the
                    // adapter branch below is always taken.
                    if (list!![position].orderItemList.isNullOrEmpty()) {
                        (holder?.findViewById<View>(R.id.orderItemRv) as RecyclerView).adapter = null
                    } else {
                        (holder?.findViewById<View>(R.id.orderItemRv) as RecyclerView).adapter = object : BaseRecyclerAdapter<RespOrderListBean.DataBean.RecordsBean.OrderItemListBean>(list!![position].orderItemList, R.layout.item_choose_order_lesson, object : AdapterView.OnItemClickListener {
                            // Tapping any course inside an order is forwarded to the order's
                            // detail block. It selects the order, or shows the not-supported
                            // popup, just as tapping the order would.
                            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                holder?.findViewById<View>(R.id.orderDetailLl)!!.performClick()
                            }
                        }) {
                            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespOrderListBean.DataBean.RecordsBean.OrderItemListBean?, position: Int) {
                                // Loads the course picture with 5-unit rounded corners on all
                                // sides. The picture URL is force-unwrapped here.
                                GlideImageLoader().displayRoundedCornersTransformation(this@InvoiceChooseOrderActivity, holder?.findViewById(R.id.lessonImg) as ImageView, model!!.productSkuPicture!!, 5f, RoundedCornersTransformation.CornerType.ALL)
                                holder?.text(R.id.lessonNameTv, if (model.skuName != null) model.skuName else "")
                            }
                        }
                    }

                } else {
                    holder?.text(R.id.allNumberTv, "共0件商品 实付：")
                    (holder?.findViewById<View>(R.id.orderItemRv) as RecyclerView).adapter = null
                }
                //对于订单详情模块
                holder?.findViewById<View>(R.id.orderDetailLl)!!.setOnClickListener {
                    // The listener captures this bind's position, and the check repeats the
                    // delFlag rule against list[position] at click time.
                    if (list!![position].delFlag != null && list!![position].delFlag!! == "1") {
                        //可以选择
                        for (bean in list!!) {
                            // Clearing every flag before setting one keeps at most one order
                            // checked at a time, so selection is single-choice.
                            bean.isCheckOrder = false
                        }
                        list!![position].isCheckOrder = true
                        // Redraws all rows so the old check icon turns off. getCheckItem then
                        // updates the total and the button state.
                        adapter!!.notifyDataSetChanged()
                        getCheckItem()
                    } else {
                        //不可选择
                        showUnSelectOrderPop()
                    }
                }
            }
        }
        // From here the list is shown through this adapter, and getList later pushes changes to it
        // with refresh.
        orderRv.adapter = adapter
    }

    /**
     * The three buttons share the activity's onClick, which sorts them by view id.
     */
    override fun initListener() {
        drawBillTv.setOnClickListener(this)
        enterprisesTv.setOnClickListener(this)
        individualsTv.setOnClickListener(this)

        //下拉刷新、上拉加载
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getList(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getList(RefreshState.LOADMORE)
            }
        })
    }

    /**
     * The first load is a REFRESH, so it starts from page 1 with an empty list.
     */
    override fun initData() {
        getList(RefreshState.REFRESH)
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.enterprisesTv -> {//企业
                // Enterprise is chosen. The orange outline and text move to enterprisesTv, and
                // individualsTv goes grey.
                isPersonal = false
                enterprisesTv.setBackgroundResource(R.drawable.shape_ellipse_stroke_ff4e00_5dp)
                individualsTv.setBackgroundResource(R.drawable.shape_ellipse_stroke_999999_5dp)
                enterprisesTv.setTextColor(ContextCompat.getColor(this, R.color.color_ff4e00))
                individualsTv.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
            }
            R.id.individualsTv -> {//个人
                // Personal is chosen. The styling mirrors the enterprise case.
                isPersonal = true
                enterprisesTv.setBackgroundResource(R.drawable.shape_ellipse_stroke_999999_5dp)
                individualsTv.setBackgroundResource(R.drawable.shape_ellipse_stroke_ff4e00_5dp)
                individualsTv.setTextColor(ContextCompat.getColor(this, R.color.color_ff4e00))
                enterprisesTv.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
            }
            // Only reachable when getCheckItem has enabled drawBillTv, which needs at least one
            // checked order.
            R.id.drawBillTv ->//去开票
                submitInvoice()
        }
    }

    /**
     * 获取可开票订单列表
     *
     * @param state
     */
    private fun getList(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            // On refresh the list is emptied and the adapter redrawn before the request, so the
            // old rows disappear while loading.
            list?.clear()
            adapter?.refresh(list)
            mPage = 1
        } else {
            mPage++
        }
        customeDialog?.show()
        // Requests with a fixed first argument of "100" and the current page as a string.
        // bindToLifecycle ties the stream to this activity, and results are handled on the main
        // thread.
        RetrofitFactory.getFactory().createService().getBeInvoiceOrderListPage("100", mPage.toString())
                .compose(this.bindToLifecycle<RespOrderListBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespOrderListBean>(this) {
                    override fun onSuccess(t: RespOrderListBean?) {

                        t?.let {
                            // Only code 0 adds records. A non-zero code shows the server message,
                            // if any, and leaves the list unchanged.
                            if (it.code == 0) {
                                if (it.data?.records != null && it.data?.records?.isNotEmpty()!!) {
                                    //有数据
                                    list?.addAll(it.data.records)
                                    loadingLayout.showContent()
                                } else {
                                    //无数据
                                    if (state == RefreshState.REFRESH) {
                                        // An empty response shows the empty view only on refresh.
                                        // An empty load-more keeps the rows already shown.
                                        loadingLayout.showEmpty()
                                    }
                                }
                            } else {//请求返回错误
                                if (it.message != null) {
                                    toast(it.message)
                                }
                            }
                            // Runs for every non-null response, including error codes, so the
                            // adapter always matches the list after a reply.
                            adapter?.refresh(list)
                        }

                        if (state == RefreshState.REFRESH) {
                            refreshLayout.finishRefresh()
                        } else {
                            // On load-more, a reply whose data has no records ends paging with
                            // finishLoadMoreWithNoMoreData. A null data field or a failure just
                            // stops the loading animation.
                            if (t?.data != null) {
                                if (t.data?.records == null || t.data?.records!!.isEmpty()) {
                                    refreshLayout.finishLoadMoreWithNoMoreData()
                                } else {
                                    refreshLayout.finishLoadMore()
                                }
                            } else {
                                refreshLayout.finishLoadMore()
                            }
                        }
                        customeDialog?.dismiss()
                        // Recomputes the total and button state after each load. A refresh clears
                        // all selections because the list is rebuilt.
                        getCheckItem()

                    }

                    // A failed refresh shows the empty view, even though the list was already
                    // cleared. A failed load-more keeps the shown rows, but mPage stays advanced.
                    override fun onFail(e: ApiException?) {
                        customeDialog?.dismiss()
                        //刷新失败
                        if (state == RefreshState.REFRESH) {
                            refreshLayout.finishRefresh()
                            loadingLayout.showEmpty()
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                        adapter?.refresh(list)
                    }
                })
    }

    /**
     * 提交开票前信息
     */
    private fun submitInvoice() {
        // With no orders loaded there is nothing to submit, so no request is sent.
        if(list==null||list!!.isEmpty()){
            return
        }
        // A comma is appended after each checked id unless that id belongs to the list's last
        // entry. With the single selection this class keeps, this yields one id.
        var orderIds = StringBuffer()
        for (i in list!!.indices) {
            if (list!![i].isCheckOrder) {
                orderIds.append(list!![i].id)
                if (i < list!!.size - 1) {
                    orderIds.append(",")
                }
            }
        }
        // Sends "1" for personal or "2" for enterprise along with the id string. The reply decides
        // where the user goes next.
        RetrofitFactory.getFactory().createService().getSubmitInvoiceBeforeInfo(if (isPersonal) "1" else "2", orderIds.toString())
                .compose(this.bindToLifecycle<InvoiceBeforInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<InvoiceBeforInfo>(this) {
                    override fun onSuccess(t: InvoiceBeforInfo?) {
                        // Any non-zero code or null data leaves the user on this page without a
                        // message.
                        if (t != null && t.code == 0) {
                            if (t.data != null) {
                                if (isPersonal) {
                                    //跳转个人开票
                                    when (t.data?.beReadyStatus) {
                                        // Ready status 1 opens the personal invoice screen with
                                        // the customer name, category, amount and ids. Null name
                                        // or category are sent as empty strings.
                                        1 -> ARouter.getInstance().build("/app/invoice/InvoicePersonalActivity")
                                                .withString("invoiceCustName", if (t.data?.invoiceCustName != null) t.data?.invoiceCustName else "")
                                                .withString("invoiceCategory", if (t.data?.invoiceCategory != null) t.data?.invoiceCategory else "")
                                                .withString("selectPrice", selectPrice)
                                                .withString("orderIds", orderIds.toString())
                                                .navigation()
                                        //跳转个人协议开票
                                        2 -> if (t.data?.notSignOrderList != null && t.data?.notSignOrderList!!.isNotEmpty()) {
                                            // Status 2 with unsigned orders opens the agreement
                                            // screen and passes that list along. If there are no
                                            // unsigned orders but some are being signed, only a
                                            // toast is shown. If both lists are empty, nothing
                                            // happens.
                                            ARouter.getInstance().build("/app/invoice/InvoiceAgreementActivity")
                                                    .withString("orderIds", orderIds.toString())
                                                    .withString("selectPrice", selectPrice)
                                                    .withString("invoiceCategory", if (t.data?.invoiceCategory != null) t.data?.invoiceCategory else "")
                                                    .withParcelableArrayList("notSignOrderList", t.data?.notSignOrderList)
                                                    .navigation()
                                        } else if (t.data?.signIngOrderList != null && t.data?.signIngOrderList!!.isNotEmpty()) {
                                            // Shows "协议签订中，请稍后重试", meaning the agreement is still
                                            // being signed and the user should retry later.
                                            toast("协议签订中，请稍后重试")
                                        }
                                        //展示协议说明
                                        3 -> showInvoiceAgreementPop()
                                    }
                                } else {
                                    //跳转企业开票
                                    ARouter.getInstance().build("/app/invoice/InvoiceEnterpriseActivity")
                                            .withString("orderIds", orderIds.toString())
                                            .withString("selectPrice", selectPrice)
                                            .withString("invoiceCategory", if (t.data?.invoiceCategory != null) t.data?.invoiceCategory else "")
                                            .navigation()
                                }
                            }
                        }
                    }

                    // Failures of the pre-submit call take no action here.
                    override fun onFail(e: ApiException?) {

                    }
                })
    }

    /**
     * 获得选中课程的信息
     */
    internal fun getCheckItem() {
        // Returns before touching the button or total, so an empty list keeps whatever state was
        // last set.
        if (list == null || list!!.isEmpty()) {
            return
        }
        selectPrice = "0.0"
        var isCheckOrder = false
        for (i in list!!.indices) {
            if (list!![i].isCheckOrder) {
                isCheckOrder = true
                // Each checked order overwrites selectPrice with "0.0" plus its payAmt, using a
                // scale argument of 2, instead of adding to a running sum. For example, a checked
                // order with payAmt "12.5" sets the total from that one amount. A null payAmt
                // counts as "0.0".
                selectPrice = BigDecimalUtils.add("0.0", if (list!![i].payAmt != null) list!![i].payAmt else "0.0", 2).toString()
            }
        }
        if (!isCheckOrder) {
            // With nothing checked, the invoice button is disabled and greyed, so onClick cannot
            // reach submitInvoice.
            drawBillTv.isEnabled = false
            drawBillTv.setBackgroundResource(R.drawable.shape_ellipse_solid_dddddd_5dp)
        } else {
            drawBillTv.isEnabled = true
            drawBillTv.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_5dp)
        }
        allPriceTv.text = "￥$selectPrice"
    }

    /**
     * 查看电子协议的说明弹窗
     */
    internal fun showInvoiceAgreementPop() {
        // Left button "取消开票" (cancel invoicing) is grey, and right button "分开开具" (issue
        // separately) is orange.
        invoiceAgreementWindow = ChooseInvoiceAgreementWindow(this, null, "取消开票", ContextCompat.getColor(this, R.color.color_999999),
                "分开开具", ContextCompat.getColor(this, R.color.color_FF4E00), object : View.OnClickListener {
            // The right button only recomputes the total and closes the popup, so the current
            // selection stays. The left button closes the popup and finishes the activity.
            override fun onClick(v: View?) {
                when (v!!.id) {
                    //确定
                    R.id.rightTv -> {
                        //分开开具
                        getCheckItem()
                        invoiceAgreementWindow?.dismiss()
                    }
                    //取消
                    R.id.leftTv -> {
                        //取消开票
                        invoiceAgreementWindow?.dismiss()
                        finish()
                    }
                }
            }
        })
        // Anchored to allLl and centred both ways with no offset.
        invoiceAgreementWindow?.showAtLocation(allLl, Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL, 0, 0)
    }

    /**
     * 选中不可开劵订单弹窗
     */
    internal fun showUnSelectOrderPop() {
        // Asks the user to contact support because this order cannot be invoiced online. The false
        // argument is passed through to ChooseNormalWindow as is.
        popWindow = ChooseNormalWindow(this,
                "该笔订单暂不支持线上开票，如需帮助请联系客服进行处理哦~",
                "取消", ContextCompat.getColor(this,
                R.color.color_999999),
                "联系客服", ContextCompat.getColor(this, R.color.color_FF4E00), false, object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v!!.id) {
                    R.id.rightTv -> {
                        //联系客服,客服
                        val sdkId: String
                        // Holds the Udesk default user info. "sdk_token" is always set, while
                        // "cellphone" is set only for a logged-in user.
                        val info = HashMap<String, String>()
                        //设置默认客户信息
                        if (App.instance.user_2 != null) {
                            // A logged-in user is identified to Udesk by their user id. Otherwise
                            // the device id is used, so guests still get a stable token.
                            sdkId = App.instance.user_2?.id!!
                            //必须设置手机号
                            info.put("cellphone", App.instance.user_2?.phone!!)
                        } else {
                            sdkId = DeviceIdUtil.getDeviceId(this@InvoiceChooseOrderActivity)
                        }
                        //必须传要绑定的sdk_token
                        info.put("sdk_token", sdkId)
                        // The avatar URL is added only when a user is logged in. The chat then
                        // opens with the same sdkId used as the token.
                        val builder = UdeskConfig.Builder()
                        builder.setDefaultUserInfo(info)
                        //设置客户头像
                        if (App.instance.user_2 != null) {
                            builder.setCustomerUrl(App.instance.user_2?.photoUrl)//设置头像地址
                        }
                        UdeskSDKManager.getInstance().entryChat(applicationContext, builder.build(), sdkId)
                        // Closes the popup after starting the chat. "取消" (cancel) only closes it.
                        popWindow?.dismiss()
                    }
                    R.id.leftTv -> {
                        //取消
                        popWindow?.dismiss()
                    }
                }
            }
        })
        popWindow?.showAtLocation(allLl, Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL, 0, 0)
    }

    //事件绑定
    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this)//解除事件绑定
        super.onDestroy()
    }


    /**
     * A true isCloseTag closes this page. Otherwise the agreement explanation popup is shown
     * again, just as for ready status 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceSuccessCloseEvent(event: InvoiceSuccessCloseEvent) {
        if (event.isCloseTag) {
            finish()
        } else {
            showInvoiceAgreementPop()
        }
    }

    /**
     * Any InvoiceSuccessEvent finishes the activity, whatever data it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceSuccessEvent(event: InvoiceSuccessEvent) {
        //完成开票后关闭页面
        finish()
    }
}
