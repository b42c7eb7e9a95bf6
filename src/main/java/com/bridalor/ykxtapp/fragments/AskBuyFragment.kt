/*
 * Shows a list of question-answer packages, lets the user pick a count for each, totals the price
 * and the savings, and buys the selection with WeChat Pay or Alipay. initData loads the remaining
 * question count and the package list. The adapter's plus and minus buttons change each item's
 * buyNum in answerList, and getPrice then recomputes the totals. The pay button goes through an
 * optional VIP confirmation popup to buyOrder, then addAskOrder creates the order and askOrderPay
 * fetches the payment parameters. WeChat results come back through the EventBus WeChatPayEvent and
 * Alipay results through payRunnable and mHandler; on success, getAskOrder reloads both the count
 * and the list. payType, orderId and orderString carry state across these asynchronous steps.
 */
package com.bridalor.ykxtapp.fragments

import android.Manifest
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.AskOrderBean
import com.bridalor.ykxtapp.entity.AskUserBean
import com.bridalor.ykxtapp.entity.GatherBuyBean
import com.bridalor.ykxtapp.entity.PayResult
import com.bridalor.ykxtapp.entity.SaveOrderBean
import com.bridalor.ykxtapp.event.AskRefreshNumEvent
import com.bridalor.ykxtapp.event.WeChatPayEvent
import com.bridalor.ykxtapp.utils.BigDecimalUtils
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.ApiService
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_gather_buy.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AskBuyFragment : BaseFragment(){

    /**
     * Backing list for the adapter and the single source for totals and orders; buyNum is changed
     * in place on these items, and getList clears and refills the list, so a refresh drops the
     * counts the user chose.
     */
    private var answerList = mutableListOf<GatherBuyBean.Data>()
    private var answerAdapter: BaseRecyclerAdapter<GatherBuyBean.Data>? = null
    private var msgApi: IWXAPI? = null
    /**
     * Set to true only when the list response has extra.payType "3" and extra.vipFree "1"; getList
     * resets it to false before each request.
     */
    private var isShowBuyPop = false //是否显示购买弹窗
    private var popWindow: ChooseNormalWindow? = null
    /**
     * Alipay order info taken from askOrderPay and read by payRunnable on a background thread; if
     * the response has no payInfo, the previous value is kept.
     */
    private var orderString = ""
    /**
     * Set when addAskOrder succeeds, and used by getAskOrder to query the order after payment
     * reports success.
     */
    private var orderId = ""

    /**
     * Chooses the branch in buyOrder, addAskOrder and askOrderPay, and is also sent to the server
     * as the string "0" or "1".
     */
    var payType = 0 //0微信支付 1支付宝

    override fun initImmersionBar() {
    }

    /**
     * This is an instance method, so it needs an existing fragment; it returns a new fragment with
     * no arguments.
     */
    fun newInstance() :AskBuyFragment{
        return AskBuyFragment()
    }

    override fun getContentView(): Int {
        return R.layout.fragment_gather_buy
    }


    override fun initView() {
        // Paired with unregister in onDestroy; onWeChatPayEvent receives results only between
        // these two calls.
        EventBus.getDefault().register(this)

        msgApi = WXAPIFactory.createWXAPI(activity, null)
        //通过微信APPID将应用注册到微信
        msgApi?.registerApp("YOUR_WECHAT_APP_ID")

        answerAdapter = object : BaseRecyclerAdapter<GatherBuyBean.Data>(answerList,R.layout.item_gather_buy,null){

            override fun onBindViewHolder(holder: SmartViewHolder?, model: GatherBuyBean.Data, position: Int) {
                holder?.text(R.id.titleTv,model.title?:"")
                holder?.text(R.id.nowSaleTv,"¥"+(model.priceSale?:"0.00"))
                // A blank original price hides the strikethrough view. Otherwise the whole text, ¥
                // sign included, is struck through: priceView "99" gives "¥99" with the span over
                // 0..3.
                if(model.priceView.isNullOrBlank()){
                    holder?.findViewById(R.id.oldSaleTv)!!.visibility = View.GONE
                }else{
                    val sp1 = SpannableString("¥"+(model.priceView?:""))
                    val span1 = StrikethroughSpan()
                    // The end index comes from the same string that built sp1, so the span covers
                    // exactly the full text.
                    sp1.setSpan(span1, 0, "¥${model.priceView?:""}".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder?.text(R.id.oldSaleTv,sp1)
                    holder?.findViewById(R.id.oldSaleTv)!!.visibility = View.VISIBLE
                }
                holder?.text(R.id.numTv,"${model.buyNum}")
                // The minus button and the count appear only once at least one of this item is
                // chosen.
                if(model.buyNum > 0){
                    holder?.findViewById(R.id.deleteFl)!!.visibility = View.VISIBLE
                    holder?.findViewById(R.id.numTv)!!.visibility = View.VISIBLE
                }else{
                    holder?.findViewById(R.id.deleteFl)!!.visibility = View.GONE
                    holder?.findViewById(R.id.numTv)!!.visibility = View.GONE
                }

                // The listeners are set again on every bind and capture position at bind time;
                // notifyItemChanged rebinds the row, and getPrice refreshes the bottom totals.
                holder?.findViewById(R.id.addIv)!!.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        model.buyNum++
                        notifyItemChanged(position)
                        getPrice()
                    }
                })

                holder?.findViewById(R.id.deleteIv)!!.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        // The guard keeps buyNum from going below zero; getPrice still runs when
                        // the count is already zero.
                        if(model.buyNum>0){
                            model.buyNum--
                            notifyItemChanged(position)
                        }
                        getPrice()
                    }
                })
            }

        }
        answerRv.layoutManager = LinearLayoutManager(activity)
        answerRv.adapter = answerAdapter
    }

    /**
     * The two requests are independent and run at the same time.
     */
    override fun initData() {

        getAskUser()
        getList()
    }

    override fun initListener() {
        buyRecordTv.setOnClickListener(this)
        aliPayLl.setOnClickListener(this)
        weChatPayLl.setOnClickListener(this)
        payTv.setOnClickListener(this)
        // Load-more is off; pull to refresh only reloads the list, which also resets the chosen
        // counts.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getList()
            }
        })
    }

    override fun onClick(v: View?) {
        // A null view would throw here.
        when(v!!.id){
            R.id.buyRecordTv ->{//购买记录
                // Repeated fast taps are ignored, so the record screen opens once.
                if(ButtonUtils.isFastDoubleClick()){
                    return
                }
                ARouter.getInstance().build("/app/gather/AskBuyRecordActivity").navigation()
            }
            R.id.weChatPayLl ->{//微信支付
                // Each payment row marks itself selected and clears the other icon, so exactly one
                // method looks chosen.
                payType = 0
                weChatSelectIv.setImageResource(R.drawable.icon_xz)
                aliIv.setImageResource(R.drawable.icon_wxz)
            }
            R.id.aliPayLl ->{//支付宝
                payType = 1
                aliIv.setImageResource(R.drawable.icon_xz)
                weChatSelectIv.setImageResource(R.drawable.icon_wxz)
            }
            R.id.payTv ->{//确认购买
                if(ButtonUtils.isFastDoubleClick()){
                    return
                }

                // While the VIP free offer is active, the user must confirm in the popup first;
                // its confirm button then calls buyOrder.
                if(isShowBuyPop){
                    showSureOrCancelPop()
                }else{
                    buyOrder()
                }

            }
        }
    }

    private fun buyOrder(){
        // WeChat needs its app installed before an order is created. Alipay first asks for storage
        // permission with request code 9; onRequestPermissionsResult forwards the answer, and a
        // denial shows a tips dialog without creating an order.
        if(payType == 0){//微信
            if(msgApi?.isWXAppInstalled == true){
                addAskOrder()
            }else{
                ToastUtil.showShort(activity!!,"请先安装微信")
            }
        }else if(payType == 1){
            MPermissionUtils.requestPermissionsResult(this, 9, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), object :
                MPermissionUtils.OnPermissionListener{
                override fun onPermissionGranted() {
                    addAskOrder()
                }

                override fun onPermissionDenied() {
                    MPermissionUtils.showTipsDialog(activity, "获取手机信息、读写手机存储")
                }
            })
        }
    }

    /**
     * Sums sale price times count through BigDecimalUtils at scale 2, converting back to Double on
     * each pass. allNum counts questions, as buyNum times times, and savings add (priceView minus
     * priceSale) times count only for items with an original price. Example: priceSale "9.90",
     * priceView "19.90", times 5, buyNum 2 gives allPrice 19.8, allNum 10 and economizePrice 20.0.
     */
    internal fun getPrice(){
        var allPrice = 0.0
        var allNum = 0
        var economizePrice = 0.0
        if(answerList.isNotEmpty()){
            for (i in answerList.indices){
                if(answerList[i].buyNum > 0){
                    allPrice = BigDecimalUtils.add(allPrice.toString(), BigDecimalUtils.mul(answerList[i].priceSale, answerList[i].buyNum.toString(), 2), 2).toDouble()
                    allNum += answerList[i].buyNum * answerList[i].times
                    if(null!= answerList[i].priceView && !answerList[i].priceView.isNullOrBlank()){
                        economizePrice = BigDecimalUtils.add(economizePrice.toString(), BigDecimalUtils.mul(
                            BigDecimalUtils.sub(answerList[i].priceView, answerList[i].priceSale, 2),
                            answerList[i].buyNum.toString(), 2), 2).toDouble()
                    }
                }
            }
        }
        // A total of zero is shown as the literal "¥0.00" without going through getRateStr.
        priceTv.text = if(allPrice>0) "¥"+ ToolUtils.getRateStr(allPrice.toString()) else "¥0.00"
        bottomNumTv.text = "${allNum}"
        bottomPriceTv.text = ToolUtils.getRateStr(economizePrice.toString())
        // The pay button is enabled from allNum, the question total, not from the item count, so
        // items whose times is 0 do not enable it.
        if(allNum > 0){
            payTv.isEnabled = true
            payTv.setBackgroundResource(R.color.color_ff4e00)
        }else{
            payTv.isEnabled = false
            payTv.setBackgroundResource(R.color.color_e4e4e4)
        }
    }

    /**
     * The list is cleared before the request, so the old items are gone even if the request fails.
     */
    private fun getList(){
        answerList?.clear()
        isShowBuyPop = false
        val apiService = RetrofitFactory.getFactory().createService()
        apiService.getAskProductList().compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<GatherBuyBean>(this.activity){
                override fun onSuccess(t: GatherBuyBean?) {
                    if(t?.data!=null && t.data.isNotEmpty()){
                        answerList?.addAll(t.data)
                    }

                    // Both conditions must hold to require the confirmation popup on purchase.
                    if(t?.extra?.payType!=null && t?.extra?.payType == "3"){
                        if(t?.extra?.vipFree!=null && t?.extra?.vipFree == "1"){//vip限时是否免费 1:是
                            isShowBuyPop = true
                        }
                    }

                    // The adapter is refreshed with the new items, the spinner is stopped, and the
                    // totals are recomputed from the new data.
                    answerAdapter?.refresh(answerList)
                    refreshLayout.finishRefresh()
                    getPrice()
                }

                // On failure the list stays empty, so getPrice shows zero totals and disables the
                // pay button.
                override fun onFail(e: ApiException?) {
                    refreshLayout.finishRefresh()
                    getPrice()
                }
            })
    }

    //获取提问次数
    private fun getAskUser(){
        val apiService = RetrofitFactory.getFactory().createService()
        apiService.getAskUser().compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AskUserBean>(this.activity){
                override fun onSuccess(t: AskUserBean?) {
                    // The label is updated only for code 0 with data, and the same number is
                    // posted as AskRefreshNumEvent so other subscribers can update their counts.
                    if(t!=null && t.code == 0 && t.data != null){
                        numTv.text = t.data.timesSurplus.toString() + "次"
                        EventBus.getDefault().post(AskRefreshNumEvent(t.data.timesSurplus)) //刷新提问剩余数量
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }
    //获取订单详情
    private fun getAskOrder() {

        // Called after payment reports success; only a code 0 response with data triggers
        // reloading the remaining count and the list, and any other response leaves the screen
        // unchanged.
        RetrofitFactory.getFactory().createService().getAskOrder(orderId).compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AskOrderBean>(this.activity) {
                override fun onSuccess(t: AskOrderBean?) {
                    if(t!=null && t.code == 0 && t.data != null){
                        getAskUser()
                        getList()
                    }
                }

                override fun onFail(e: ApiException?) {

                }
            })

    }

    //添加订单
    private fun addAskOrder(){

        val idBf = StringBuffer()
        val numBf = StringBuffer()
        // Only items with a positive count go into the request; the ids and counts are built in
        // the same order.
        if(answerList.isNotEmpty()){
            for (i in answerList.indices){
                if(answerList[i].buyNum > 0){
                    // The comma is skipped only when no later item has a count, so ids
                    // and counts stay position-aligned. For buyNum 2, 0, 1 on items A, B, C this
                    // sends "A,C" and "2,1".
                    if( answerList.subList(i+1, answerList.size).none { it.buyNum > 0 }){
                        idBf.append(answerList[i].id)
                        numBf.append(answerList[i].buyNum)
                    }else{
                        idBf.append(answerList[i].id)
                        idBf.append(",")
                        numBf.append(answerList[i].buyNum)
                        numBf.append(",")
                    }
                }
            }
        }

        // The request sends the comma lists together with payType as a string.
        RetrofitFactory.getFactory().createService().addAskOrder(idBf.toString(),numBf.toString(),payType.toString()).compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<SaveOrderBean>(this.activity){
                override fun onSuccess(t: SaveOrderBean?) {
                    // orderId is saved before payment starts so getAskOrder can query it later. A
                    // non-zero code shows the server message, unless it is blank.
                    if(t!=null && t.code == 0){
                        if(payType == 0){//微信支付
                            orderId = t.data.id
                            // The WeChat request passes the app id, while the Alipay request
                            // passes an empty app id; both pass an empty value for hbfqNum.
                            askOrderPay(t.data.id,"WX","ANDROID","YOUR_WECHAT_APP_ID","")
                        }else if(payType == 1) { //支付宝
                            orderId = t.data.id
                            askOrderPay(t.data.id, "ZFB", "ANDROID", "", "")

                        }
                    }else{
                        t?.message?.let {
                            if(!it.isBlank()){
                                ToastUtil.showShort(getActivity(), t.message)
                            }
                        }
                    }
                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

    //订单支付
    private fun askOrderPay(orderId: String, type: String, payWay: String, appId: String, hbfqNum: String) {

        RetrofitFactory.getFactory().createService().askOrderPay(orderId,type,payWay,appId,hbfqNum,"").compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<SaveOrderBean>(this.activity){
                override fun onSuccess(t: SaveOrderBean?) {
                    if(t!=null && t.code == 0){
                        if(payType == 0){//微信支付
                            // Null fields in the server response become empty strings. sendReq
                            // hands the request to the WeChat app, and the outcome arrives later
                            // as a WeChatPayEvent.
                            val request = PayReq().apply {
                                this.appId = t.data.appid?:""
                                partnerId = t.data.partnerid?:""
                                prepayId = t.data.prepayid?:""
                                packageValue = t.data.`package`?:""
                                nonceStr = t.data.noncestr?:""
                                timeStamp = t.data.timestamp?:""
                                sign = t.data.sign?:""
                            }

                            msgApi?.sendReq(request)
                        }else if(payType == 1){
                            // A null payInfo leaves orderString at its previous value, which
                            // payRunnable then uses.
                            if(t.data.payInfo!=null){
                                orderString = t.data.payInfo
                            }
                            // payV2 blocks until Alipay finishes, so it runs on its own thread,
                            // and the result returns to the UI through mHandler.
                            Thread(payRunnable).start()
                        }
                    }else{
                        t?.message?.let {
                            if(!it.isBlank()){
                                ToastUtil.showShort(getActivity(), t.message)
                            }
                        }
                    }
                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

    /**
     * This Handler is created when the fragment is constructed and uses that thread's Looper. It
     * handles only what == 1 messages, which come from payRunnable.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // The cast relies on payRunnable putting the map from payV2 into msg.obj.
                val resultMap = msg.obj as Map<String, String>
                val resultObj =
                    PayResult(resultMap)
                val resultStatus = resultObj.resultStatus
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showShort(getActivity(),"支付成功")

                    // Confirms the order on the server and then reloads the count and the list.
                    getAskOrder()
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtil.showShort(getActivity(),"您取消了支付")
                    } else {
                        ToastUtil.showShort(getActivity(),"支付失败,请稍后再试")
                    }
                }
            }
        }
    }

    /**
     * orderString is read when the thread runs, so it must be set before
     * Thread(payRunnable).start().
     */
    val payRunnable =
        Runnable {
            val msg = Message()
            msg.what = 1
            val alipay =
                PayTask(getActivity())
            val resultMap =
                alipay.payV2(orderString, true)
            msg.obj = resultMap
            mHandler.sendMessage(msg)
        }

    /**
     * The left button only closes the popup. The right button runs buyOrder and then closes it,
     * and the popup is shown centered over allLl.
     */
    private fun showSureOrCancelPop(){
        popWindow = ChooseNormalWindow(
            getActivity(),
            "VIP限时免费提问，不消耗问答次数，是否仍要购买?",
            "取消",
            ContextCompat.getColor(activity!!, R.color.color_060606),
            "确认",
            ContextCompat.getColor(activity!!, R.color.color_fe805c),
            false,
            object : View.OnClickListener{
                override fun onClick(v: View?) {
                    when(v!!.id){
                        R.id.leftTv ->{

                            popWindow?.dismiss()
                        }
                        R.id.rightTv ->{//确定
                            buyOrder()
                            popWindow?.dismiss()
                        }
                    }
                }
            })
        popWindow?.showAtLocation(this.allLl, Gravity.CENTER,0,0)
    }


    /**
     * The permission results are forwarded to MPermissionUtils so the listener passed in buyOrder
     * gets its granted or denied call.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Delivered on the main thread. A code of 0 means success and triggers getAskOrder, -2 means
     * the user cancelled, and any other code is reported as a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeChatPayEvent(event: WeChatPayEvent) {
        if(event.code == 0){
            ToastUtil.showShort(activity,"支付成功")
            getAskOrder()
        }else if(event.code == -2){
            ToastUtil.showShort(activity,"您取消了支付")
        }else{
            ToastUtil.showShort(activity,"支付失败,请稍后再试")

        }
    }

    override fun onDestroy() {
        // Drops any queued Alipay result and stops WeChat events before the fragment is destroyed,
        // so neither touches its views afterwards.
        mHandler.removeMessages(1)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
