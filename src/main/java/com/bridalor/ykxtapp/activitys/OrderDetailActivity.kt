/*
 * Shows one order's details and runs the follow-up actions on it: paying, uploading payment proof,
 * signing and viewing the agreement, tracking delivery, choosing a gift, adding an address and
 * changing class or subject. initData reads orderId from the intent and calls orderDetail; as with
 * most requests here, the reply goes to a separate observer class that receives this activity
 * itself, which is why many fields are internal or public. EventBus events for payment, signing,
 * proof upload and address changes call orderDetail again so the screen reloads. A Handler ticks
 * every second to show the countdown to the final-payment deadline and reloads the order when it
 * ends. Class changes pass through pop-up windows (spec choice, one or two confirmations) before
 * changeClazz is called.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.arialyy.aria.core.Aria
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.entity.BeanGiftList
import com.bridalor.ykxtapp.entity.DownLoadEntity
import com.bridalor.ykxtapp.entity.OrderDetailBean
import com.bridalor.ykxtapp.entity.RespClassDetailBean
import com.bridalor.ykxtapp.entity.RespProductBean
import com.bridalor.ykxtapp.entity.RespProductUseBean
import com.bridalor.ykxtapp.entity.RespQrCodeBean
import com.bridalor.ykxtapp.entity.RespSignDetailBean
import com.bridalor.ykxtapp.event.CourseDetailSkuRefreshEvent
import com.bridalor.ykxtapp.event.IncreaseAddressEvent
import com.bridalor.ykxtapp.event.PaySuccessEvent
import com.bridalor.ykxtapp.event.SignSuccessEvent
import com.bridalor.ykxtapp.event.SkuRefreshEvent
import com.bridalor.ykxtapp.event.UpdateSupplyAgainEvent
import com.bridalor.ykxtapp.event.UploadPayEvent
import com.bridalor.ykxtapp.greenDao.DownLoadEntityDao
import com.bridalor.ykxtapp.utils.SkuFilterUtil
import com.bridalor.ykxtapp.utils.TimeUtil
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.GlideSimpleLoader
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseOrderSkufilterWindow
import com.bridalor.ykxtapp.views.popwindow.ReasonWindow
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_order_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderDetailActivity : BaseActivity() {

    /**
     * Self-rescheduling tick built by initTimer; kept in a field so the handler and onDestroy can
     * remove it by reference.
     */
    private var runnable: Runnable? = null
    /**
     * Created in initView; a lateinit, so touching it before initView throws.
     */
    internal lateinit var iwHelper: ImageWatcherHelper
    /**
     * Shown before the order-detail and audit requests and dismissed in onDestroy.
     */
    internal var customeDialog: CustomWaitDialog? = null
    private var changePopWindow: ChooseNormalWindow? = null
    private var changeTwoPopWindow: ChooseNormalWindow? = null
    private var selectChangePopWindow: ChooseNormalWindow? = null
    private var reasonPop: ReasonWindow? = null
    private var productSkufilterWindow: ChooseOrderSkufilterWindow? = null
    /**
     * Together with paymentTimeStatus, decides whether the pay button may open the payment screen:
     * actType 1 with paymentTimeStatus 0 blocks it with a toast.
     */
    internal var actType = 0
    /**
     * The countdown in mHandler only runs its display-or-reload branch when this is 1.
     */
    internal var paymentTimeStatus = 0
    /**
     * Local clock in milliseconds for the countdown; mHandler adds 1000 on each tick, so a start
     * value T becomes T+5000 after five ticks. While it is 0 or less the handler does nothing.
     */
    internal var timestamp = 0L
    var isClass = false
    var sign = false
    var skuId = ""
    var price = ""
    internal var addresMsg = ""
    var addressId = ""
    internal var addressName = ""
    internal var addressPhone = ""

    private var orderImg = ""
    private var orderTitle = ""
    private var orderPrice = ""
    var orderId = ""
    var auditId = ""
    var spuType = ""
    var payTypeFin = ""

    /**
     * Bound to pictureAllList in initView, so that same list instance must be changed for the
     * horizontal image row to show new entries.
     */
    internal lateinit var adapter: BaseRecyclerAdapter<String>

    /**
     * Specs offered for a subject change; showSelectChangePop does nothing on confirm while this
     * is null.
     */
    internal var productBean: List<RespProductBean.DataBean>? = null
    /**
     * Cleared at the start of getAbleValSet; showSelectChangePop refuses to open the spec window
     * while it is empty.
     */
    internal var productUsedList: MutableList<RespProductUseBean.DataBean> = mutableListOf()
    internal var orderList: MutableList<OrderDetailBean.Data.OrderItemList> = mutableListOf()
    /**
     * Collects each file name passed to the two-argument wholeUrl, in call order.
     */
    internal var pictureList: ArrayList<String> = arrayListOf()
    internal var pictureAllList: ArrayList<String> = arrayListOf()
    internal var imageList: ArrayList<Uri> = arrayListOf()
    /**
     * Order state as a string; the countdown only runs when it equals "1".
     */
    internal var orderState = "0"
    /**
     * Deadline passed with timestamp to ToolUtils.dateDiff to get the time left.
     */
    internal var actPayEndTime = "0"
    internal var paymentStartTime = ""
    /**
     * Used by kufilterWindow to build the spec window; as a lateinit it must be set before that
     * window is opened.
     */
    internal lateinit var dataSet: SkuFilterUtil

    /**
     * Countdown driver running on the main thread. Each message 1 moves timestamp forward by a
     * second, then, for state "1", either shows the time left or, once it reaches 0 or below,
     * stops the ticks and reloads the order.
     */
    private var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                if (timestamp > 0) {
                    timestamp += 1000
                    if (orderState == "1") {
                        val userPayEndTime = ToolUtils.dateDiff(timestamp, actPayEndTime)
                        // Shows the time left only while some remains and the payment window is
                        // open (paymentTimeStatus 1).
                        if (userPayEndTime > 0 && paymentTimeStatus == 1) {
                            textPriceTimeEnd.text = "距结束时间：" + TimeUtil.strForTime(userPayEndTime)
                        } else {
                            // Time is up: the pending message and the repeating runnable are both
                            // removed before reloading, so the tick loop stops and the reload does
                            // not run again every second.
                            if (paymentTimeStatus == 1) {
                                removeCallbacks(runnable)
                                removeMessages(1)
                                orderDetail(orderId)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_order_detail
    }

    override fun initView() {
        // Created here rather than at field init because it needs the activity context.
        customeDialog = CustomWaitDialog(this)
        setTitle("订单详情")
        isVisibleBack(true, 0)
        // Registration is paired with the unregister in onDestroy; all the @Subscribe handlers
        // below depend on it.
        EventBus.getDefault().register(this)
        iwHelper = ImageWatcherHelper.with(this, GlideSimpleLoader())
        val linearLayoutManager01 = LinearLayoutManager(this)
        linearLayoutManager01.orientation = LinearLayoutManager.HORIZONTAL
        imgRv.layoutManager = linearLayoutManager01
        adapter = PayUploadAdapter(this, pictureAllList, R.layout.item_pay_upload, null)
        imgRv.adapter = adapter

    }

    override fun initListener() {
        payTv.setOnClickListener(this)
        signTv.setOnClickListener(this)
        copyTv.setOnClickListener(this)
        logisticsTv.setOnClickListener(this)
        logisticsRl.setOnClickListener(this)
        auditTv.setOnClickListener(this)
        reasonTv.setOnClickListener(this)
        addAddressTv.setOnClickListener(this)
        giftTv.setOnClickListener(this)
    }

    override fun initData() {
        // isClass keeps its default false when the extra is missing.
        if (intent.hasExtra("isClass")) {
            isClass = intent.getBooleanExtra("isClass", false)
        }
        // With no orderId extra, orderDetail is not called and the screen stays empty.
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")
            orderDetail(orderId)
        }
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.payTv -> {
                val hashMap: HashMap<String, String?> = HashMap()
                hashMap["orderId"] = orderId
                MobclickAgent.onEvent(this, "event262", hashMap);
                // Before the final-payment window opens, only the toast with the formatted start
                // time is shown and the payment screen is not opened.
                if (actType == 1 && paymentTimeStatus == 0) {
                    toast("别心急哦，${paymentStartTime?.let { ToolUtils.dateToMDHS(it) }}开始支付尾款")
                    return
                }
                startActivity(Intent(this, OrderPayActivity::class.java).apply {
                    putExtra("skuId", skuId)
                    putExtra("sign", sign)
                    putExtra("orderId", orderId)
                    putExtra("price", price)
                })
            }
            R.id.auditTv -> {
                startActivity(Intent(this, UploadCertificatesPayActivity::class.java).apply {
                    putExtra("price", price.toString())
                    putExtra("skuId", skuId)
                    putExtra("orderId", orderId)
                    putExtra("payTypeFin", payTypeFin)
                })
            }
            R.id.signTv -> {
                val hashMap: HashMap<String, String?> = HashMap()
                hashMap["orderId"] = orderId
                MobclickAgent.onEvent(this, "event257", hashMap);
                // The button's current label chooses the path: the sign-agreement label opens the
                // agreement screen, any other label fetches the signed contract.
                if (signTv.text.toString() == "签订协议") {
                    startActivity(
                        Intent(this, PaySuccessAgreementActivity::class.java).putExtra(
                            "orderId",
                            orderId
                        ).putExtra("spuType", spuType).putExtra("fromType", "1")
                    )
                } else {
                    ContractSign(orderId)
                }
            }
            R.id.copyTv -> {
                val hashMap: HashMap<String, String?> = HashMap()
                hashMap["orderId"] = orderId
                MobclickAgent.onEvent(this, "event256", hashMap);
                ToolUtils.copy(orderNumberTv.text.toString(), this)
            }
            R.id.logisticsTv -> {//物流追踪
                val hashMap: HashMap<String, String?> = HashMap()
                hashMap["orderId"] = orderId
                MobclickAgent.onEvent(this, "event258", hashMap);
                startActivity(Intent(this, LogisticsActivity::class.java).putExtra("orderId", orderId))
            }
            // Same tracking action as logisticsTv, so the text and the whole row open the same
            // screen.
            R.id.logisticsRl -> {//物流追踪
                val hashMap: HashMap<String, String?> = HashMap()
                hashMap["orderId"] = orderId
                MobclickAgent.onEvent(this, "event258", hashMap);
                startActivity(Intent(this, LogisticsActivity::class.java).putExtra("orderId", orderId))
            }
            R.id.reasonTv -> {//审核失败
                // Fetches the audit result first; OrderDetailAuditObserver gets the same sku,
                // price, order and pay-type values that the reason pop-up needs for a re-upload.
                getAudit(auditId, skuId, price.toString(), orderId, payTypeFin)
            }
            R.id.addAddressTv -> {
                // Loads the user's addresses before anything else happens; what follows is up to
                // OrderDetailAddressListObserver.
                getAddressList(orderId)
            }
            R.id.giftTv -> {
                val hashMap: HashMap<String, String?> = HashMap()
                hashMap["orderId"] = orderId
                MobclickAgent.onEvent(this, "event328", hashMap);

                ARouter.getInstance().build("/app/user/order/OrderChooseGiftActivity")
                    .withString("orderId", orderId).withString("skuId", skuId).withBoolean("isFinish", true).navigation()
            }
        }
    }

    /**
     * Shows the wait dialog and requests the order on the io thread; OrderDetailObserver receives
     * the reply on the main thread. bindToLifecycle ends the subscription with the activity.
     */
    internal fun orderDetail(orderId: String) {
        customeDialog?.show()
        val mObservable = RetrofitFactory.getFactory().createService().getUserOrder(orderId)
        mObservable.compose(bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(OrderDetailObserver(this, orderId, this))
    }

    /**
     * Shows the gift section and the bottom bar only when the server reports code 0 with a
     * non-empty list.
     */
    fun getGiftList(skuId: String){
        val mObservable = RetrofitFactory.getFactory().createService().getGiveawayOptionalBySkuId(skuId)
        mObservable.compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BeanGiftList>(this){
                override fun onSuccess(t: BeanGiftList?) {

                    if ( t?.code == 0 && !t.data.isNullOrEmpty()) {
                        /**
                         * 请求可选的赠品
                         */
                        layoutGift.visibility = View.VISIBLE
                        giftTv.visibility = View.VISIBLE
                        bottomLl.visibility = View.VISIBLE
                    } else {
                        // Hides the gift section and button but leaves bottomLl as it was, since
                        // other buttons may share that bar.
                        layoutGift.visibility = View.GONE
                        giftTv.visibility = View.GONE
                    }

                }
                // A failed request leaves the gift views exactly as they were.
                override fun onFail(e: ApiException?) {          }

            })

    }

    /**
     * Requests the signed contract. A path starting with the fixed prefix is opened in PdfActivity
     * as is; any other path is first resolved into a full URL by the one-argument wholeUrl.
     */
    private fun ContractSign(orderId: String) {
        val mObservable =
            RetrofitFactory.getFactory().createService().ContractSign(orderId)
        mObservable.compose(bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                BaseObserver<RespSignDetailBean>(this) {
                override fun onSuccess(t: RespSignDetailBean?) {

                    if (t == null) {
                        return
                    }

                    if (t.code == 0 && t.data != null) {
                        // With code 0 but a null id, nothing is shown at all.
                        if (t.data.id != null) {
                            if (t.data.signFilePath != null) {
                                if (t.data.signFilePath.startsWith("https://img.example")) {
                                    startActivity(
                                        Intent(
                                            this@OrderDetailActivity,
                                            PdfActivity::class.java
                                        ).putExtra("url_path", t.data.signFilePath)
                                            .putExtra("title", "协议详情")
                                    )
                                } else {
                                    wholeUrl(t.data.signFilePath)
                                }
                            } else {
                                // An id without a file path means the contract exists but its file
                                // is not ready yet, so only a toast is shown.
                                ToastUtil.showShort(this@OrderDetailActivity, "协议正在生成中，请稍后")
                            }
                        }
                    } else if (t.message != null) {
                        toast(t.message)
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * Turns a stored file name into a full URL and opens it in PdfActivity; on a non-zero code the
     * server message is shown instead.
     */
    private fun wholeUrl(fileName: String) {
        var mObservable = RetrofitFactory.getFactory().createService().wholeUrl(fileName)
        mObservable.compose(bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                BaseObserver<RespQrCodeBean>(this) {

                override fun onSuccess(t: RespQrCodeBean?) {

                    if (t != null && t.code == 0 && t.data != null) {
                        startActivity(
                            Intent(
                                this@OrderDetailActivity,
                                PdfActivity::class.java
                            ).putExtra("url_path", t.data)
                                .putExtra("title", "协议详情")
                        )
                    } else if (t != null && t.message != null) {
                        toast(t.message)
                    }


                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * A null keyValJson reaches KeyListPageObserver as an empty string.
     */
    fun getKeyListPage(spuId: String, keyValJson: String?) {
        var mObservable = RetrofitFactory.getFactory().createService().getKeyListPage(spuId)
        mObservable.compose(bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(KeyListPageObserver(this, spuId, keyValJson.orEmpty(), this))

    }

    /**
     * The list is cleared before the request, so while it is pending, and after a failure,
     * showSelectChangePop sees no alternatives.
     */
    fun getAbleValSet(spuId: String, keyValJson: String) {
        productUsedList.clear()
        var mObservable =
            RetrofitFactory.getFactory().createService().getAbleValSetForChangClazz(spuId)
        mObservable.compose(bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AbleValSetObserver(this, keyValJson, this))
    }

    /**
     * Asks the server whether the order can switch to the chosen sku; called from
     * onCourseDetailSkuRefreshEvent once a spec is picked in the spec window.
     */
    private fun jugeChangeClazz(orderId: String, skuId: String) {
        val mObservable = RetrofitFactory.getFactory().createService().jugeChangeClazz(orderId, skuId)
        mObservable.compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(JugeChangeClazzObserver(this, orderId, skuId, this))
    }

    /**
     * hasBuy and money are not sent to the server; they are passed on to ChangeClazzObserver only.
     */
    private fun changeClazz(orderId: String, skuId: String, hasBuy: Boolean, money: String) {

        var mObservable = RetrofitFactory.getFactory().createService().changeClazz(orderId, skuId)
        mObservable.compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChangeClazzObserver(this, hasBuy, money, orderId, this))

    }

    /**
     * First confirmation of a class change. On confirm, type selects the next step: 1 asks again
     * with the surcharge amount, 2 calls changeClazz at once with hasBuy false, and 3 asks again
     * with a price-difference notice and an empty money value. Any other type just closes the
     * window.
     */
    fun showChange(title: String, orderId: String, skuId: String, money: String, type: Int) {
        changePopWindow = ChooseNormalWindow(
            this, title, "再想想", ContextCompat.getColor(this, R.color.color_666666), "确认更换", ContextCompat.getColor(this, R.color.color_FF4E00), false
            , object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v!!.id) {
                        R.id.rightTv -> {
                            val hashMap: HashMap<String, String?> = HashMap()
                            hashMap["orderId"] = orderId
                            MobclickAgent.onEvent(this@OrderDetailActivity, "event274", hashMap);
                            changePopWindow?.dismiss()
                            when (type) {
                                1 -> {
                                    showChangeTwo("您更换的课程需要补费" + money + "元，确认更换吗?", orderId, skuId, money, type)
                                }
                                2 -> {
                                    changeClazz(orderId, skuId, false, money)
                                }
                                3 -> {
                                    showChangeTwo("您更换的课程存在退差价需联系电话客服4000000000按0号键为您解决。", orderId, skuId, "", type)
                                }
                            }
                        }
                        R.id.leftTv -> {
                            val hashMap: HashMap<String, String?> = HashMap()
                            hashMap["orderId"] = orderId
                            MobclickAgent.onEvent(this@OrderDetailActivity, "event275", hashMap);
                            changePopWindow?.dismiss()
                        }
                    }
                }
            })
        // Every pop-up here is anchored at allLl, so the layout must contain that view.
        changePopWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }


    /**
     * Confirms a subject change, then opens the spec window built from productBean, provided
     * productUsedList has entries.
     */
    fun showSelectChangePop() {
        selectChangePopWindow = ChooseNormalWindow(
                this, "每个班级只有一次重新选择学科的机会，选择学科后不保留原数据，您确认要换学科吗？", "取消", ContextCompat.getColor(this, R.color.color_666666), "确认", ContextCompat.getColor(this, R.color.color_FF4E00), false
                , object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v!!.id) {
                    R.id.rightTv -> {
                        selectChangePopWindow?.dismiss()
                        productBean?.let {
                            if (productUsedList == null || productUsedList.isEmpty()) {
                                toast("暂无其他可选规格")
                                // Returns from onClick, so neither the toast nor the spec window
                                // appear when productBean is null.
                                return
                            }
                            kufilterWindow(it)
                        }
                    }
                    R.id.leftTv -> {
                        selectChangePopWindow?.dismiss()
                    }
                }
            }
        })
        selectChangePopWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    /**
     * Second confirmation. Which confirm and cancel analytics events fire, and whether hasBuy is
     * true, depends on whether the title contains the surcharge phrase, so editing that text in
     * showChange changes how this branches.
     */
    fun showChangeTwo(title: String, orderId: String, skuId: String, money: String, type: Int) {
        changeTwoPopWindow = ChooseNormalWindow(
            this, title, "再想想", ContextCompat.getColor(this, R.color.color_666666), "确认更换", ContextCompat.getColor(this, R.color.color_FF4E00), false
            , object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v!!.id) {
                        R.id.rightTv -> {
                            changeTwoPopWindow?.dismiss()
                            if (title.contains("您更换的课程需要补费")) {
                                val hashMap: HashMap<String, String?> = HashMap()
                                hashMap["orderId"] = orderId
                                MobclickAgent.onEvent(this@OrderDetailActivity, "event277", hashMap);
                                changeClazz(orderId, skuId, true, money)
                            } else {
                                changeClazz(orderId, skuId, false, money)
                                val hashMap: HashMap<String, String?> = HashMap()
                                hashMap["orderId"] = orderId
                                MobclickAgent.onEvent(this@OrderDetailActivity, "event279", hashMap);
                            }
                        }
                        R.id.leftTv -> {
                            changeTwoPopWindow?.dismiss()
                            if (title.contains("您更换的课程需要补费")) {
                                val hashMap: HashMap<String, String?> = HashMap()
                                hashMap["orderId"] = orderId
                                MobclickAgent.onEvent(this@OrderDetailActivity, "event276", hashMap);
                            } else {
                                val hashMap: HashMap<String, String?> = HashMap()
                                hashMap["orderId"] = orderId
                                MobclickAgent.onEvent(this@OrderDetailActivity, "event278", hashMap);
                            }
                        }
                    }
                }
            })
        changeTwoPopWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    /**
     * Opens the spec window from the current order image, title and price plus dataSet, shifted up
     * by the navigation bar height when there is one so the bar does not cover it.
     */
    fun kufilterWindow(respProductBean: List<RespProductBean.DataBean>) {
        productSkufilterWindow =
            ChooseOrderSkufilterWindow(this, orderImg, orderTitle, orderPrice, dataSet, respProductBean, "确定")
        productSkufilterWindow?.showAtLocation(allLl, Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(this))


    }

    /**
     * Refreshes the image, name and sale price in the open spec window for the sku named in a
     * SkuRefreshEvent; when no spec window has been created yet, the reply is dropped.
     */
    private fun getDetail(skuId: String) {
        var mObservable = RetrofitFactory.getFactory().createService().getAppSkuDetail(skuId)
        mObservable.compose(bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                BaseObserver<RespClassDetailBean>(this) {
                override fun onSuccess(t: RespClassDetailBean?) {
                    if (t?.code == 0 && t.data != null) {
                        if (productSkufilterWindow != null) {
                            productSkufilterWindow?.setData(t.data?.image, t.data?.skuName, t.data?.priceSale)
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })

    }

    //删除当前用户在该SKU下的本地下载记录及对应的下载任务
    fun deleteCourse() {
        // Clears the greenDAO session cache so the query below reads rows from the database and
        // not cached entities; the same is done before each later query.
        App.instance.daoSession!!.clear()
        val allData = App.instance.daoSession?.downLoadEntityDao?.queryBuilder()
            ?.where(DownLoadEntityDao.Properties.SkuId.eq(skuId) ,DownLoadEntityDao.Properties.UserId.eq(App.instance.user_2?.id))
            ?.build()?.list()

        allData?.let {
            if (allData.isNotEmpty()) {
                //删除本地数据库
                val iterator = allData?.iterator()
                while (iterator!!.hasNext()) {
                    val dataInfo: DownLoadEntity = iterator.next()

                    App.instance.daoSession!!.clear()
                    // Re-reads the rows for this record's sku, course and user, so every row of
                    // that course is handled, not just the one returned above.
                    var synList =  App.instance.daoSession?.downLoadEntityDao?.queryBuilder()
                        ?.where(DownLoadEntityDao.Properties.SkuId.eq(dataInfo.getSkuId()), DownLoadEntityDao.Properties.CourseId.eq(dataInfo.getCourseId()),DownLoadEntityDao.Properties.UserId.eq(App.instance.user_2?.id))
                        ?.build()?.list()
                    if (synList != null && synList.isNotEmpty()) {
                        for (list in synList) {
                            App.instance.daoSession!!.clear()
                            // Counts rows using this download URL across all users and skus.
                            val iapList = App.instance.daoSession?.downLoadEntityDao?.queryBuilder()
                                ?.where(DownLoadEntityDao.Properties.DownloadUrl.eq(list.getDownloadUrl()))?.build()?.list()

                            if (iapList != null && iapList.isNotEmpty()) {
                                //只有一条记录使用该下载地址时才取消下载任务
                                if (iapList.size == 1){

                                    try {
                                        if (Aria.download(this).getFirstDownloadEntity(list.downloadUrl) != null) {//删除Aria下载列表
                                            Aria.download(this@OrderDetailActivity).load(Aria.download(this@OrderDetailActivity).getFirstDownloadEntity(list.downloadUrl).id).cancel(true)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                                App.instance.daoSession?.downLoadEntityDao?.delete(list)
                            }
                        }
                    }
                    // Removes the entry from the queried list only; database rows are deleted
                    // through the dao above.
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Records fileName in pictureList and drops the head of imgList before the request, so
     * WholeUrlListObserver gets the remaining names; an empty imgList makes removeAt(0) throw. For
     * ["a","b"] with fileName "a", pictureList gains "a" and the observer gets ["b"].
     */
    fun wholeUrl(fileName: String, imgList: ArrayList<String>) {
        pictureList.add(fileName)
        imgList.removeAt(0)
        var mObservable = RetrofitFactory.getFactory().createService().wholeUrl(fileName)
        mObservable.compose(bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(WholeUrlListObserver(this, imgList, this))
    }

    /**
     * The audit id comes from the auditId field; the other arguments are only passed through to
     * OrderDetailAuditObserver.
     */
    private fun getAudit(id: String, skuId: String, price: String, orderId: String, payTypeFin: String) {
        customeDialog?.show()
        var mObservable = RetrofitFactory.getFactory().createService().getAudit(id)
        mObservable.compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(OrderDetailAuditObserver(this, skuId, price, orderId, payTypeFin, this))
    }

    /**
     * Shows the rejection reason; its confirm button opens the proof upload screen with the same
     * extras as the audit button, then closes the pop-up.
     */
    fun showReasonPop(reason: String, skuId: String, price: String, orderId: String, payTypeFin: String) {
        reasonPop = ReasonWindow(this, reason, object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v!!.id) {
                    R.id.sureTv -> {
                        startActivity(Intent(this@OrderDetailActivity, UploadCertificatesPayActivity::class.java).apply {
                            putExtra("price", price.toString())
                            putExtra("skuId", skuId)
                            putExtra("orderId", orderId)
                            putExtra("payTypeFin", payTypeFin)
                        })
                        reasonPop?.dismiss()
                    }
                }
            }
        })
        reasonPop?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    /**
     * Each of these events just reloads the current order, so the screen reflects the change made
     * on another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        orderDetail(orderId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignSuccessEvent(event: SignSuccessEvent) {
        orderDetail(orderId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateSupplyAgainEvent(event: UpdateSupplyAgainEvent) {
        orderDetail(orderId)
    }

    /**
     * Unlike the reload events, this one only refreshes the spec window for the given sku.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSkuRefreshEvent(event: SkuRefreshEvent) {
        getDetail(event.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadPayEvent(event: UploadPayEvent) {
        orderDetail(orderId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIncreaseAddressEvent(event: IncreaseAddressEvent) {
        orderDetail(orderId)
    }

    /**
     * A non-empty sku id starts the change check; an empty or null id shows a toast. The spec
     * window is closed in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCourseDetailSkuRefreshEvent(event: CourseDetailSkuRefreshEvent) {
        if (event.id != null && event.id.isNotEmpty()) {
            jugeChangeClazz(orderId, event.id)
        } else {
            toast("请选择规格")
        }
        if (null != productSkufilterWindow) {

            productSkufilterWindow?.dismiss()
        }

    }

    //获取地址列表
    fun getAddressList(orderId: String) {
        var mObservable = RetrofitFactory.getFactory().createService().getAddressList("20", "1")
        mObservable.compose(bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OrderDetailAddressListObserver(this, orderId, this))
    }

    /**
     * The amounts and pay time are not sent to the server; only actId and skuId are, and the rest
     * go to OrderDetailSkuActivityConfigObserver.
     */
    fun getSkuActivityConfig(actId: String, skuId: String, totalAmt: String, payAmt: String, payTime: String) {
        var mObservable = RetrofitFactory.getFactory().createService().getSkuActivityConfig(actId, skuId)
        mObservable.compose(bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OrderDetailSkuActivityConfigObserver(this, totalAmt, payAmt, payTime, this))
    }

    //初始化动态尾款倒计时
    fun initTimer() {
        // Each run sends one tick and schedules itself again a second later, which makes a loop
        // that only removeCallbacks can stop.
        runnable = object : Runnable {
            override fun run() {
                mHandler?.sendEmptyMessage(1)
                mHandler?.postDelayed(runnable, 1000)
            }
        }
        // The first tick is sent at once so the countdown shows without waiting a second; calling
        // initTimer again while the loop runs replaces the runnable field and leaves the earlier
        // loop running.
        mHandler?.sendEmptyMessage(1)
        mHandler?.postDelayed(runnable, 1000)
    }

    override fun onDestroy() {
        // Pop-ups still showing are dismissed here so none is left attached to a destroyed
        // activity.
        customeDialog?.dismiss()
        if (selectChangePopWindow != null && selectChangePopWindow!!.isShowing) {
            selectChangePopWindow?.dismiss()
        }

        if (changePopWindow != null && changePopWindow!!.isShowing) {
            changePopWindow?.dismiss()
        }

        if (changeTwoPopWindow != null && changeTwoPopWindow!!.isShowing) {
            changeTwoPopWindow?.dismiss()
        }

        if (productSkufilterWindow != null && productSkufilterWindow!!.isShowing) {
            productSkufilterWindow?.dismiss()
        }

        // Removing the queued message and the runnable stops the countdown from touching views
        // after destroy.
        if (mHandler != null) {
            mHandler.removeMessages(1)
            mHandler.removeCallbacks(runnable)
        }
        // Matches the register in initView; without it the activity would keep receiving events
        // after it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
