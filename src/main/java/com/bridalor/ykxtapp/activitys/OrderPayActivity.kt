/*
 * Runs the checkout screen for one order: it reads the order id, SKU and price from the launching
 * Intent, shows the price and the Huabei instalment options, and lets the user pick one of six
 * payment methods, stored as a code in payType. Tapping pay asks the server for payment parameters
 * through orderPay and passes them to the Alipay, WeChat or JD Pay SDK, or opens the bank-transfer
 * voucher screen. Each SDK reports back by its own route: a Handler message for Alipay, an
 * EventBus event for WeChat and onActivityResult for JD. Every success route calls getUserOrder,
 * which rechecks the order with the server, opens a success or failure screen and finishes.
 * EventBus registration in initView must stay paired with the unregister in onDestroy.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alipay.sdk.app.PayTask
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.JdPayBean
import com.bridalor.ykxtapp.entity.OrderDetailBean
import com.bridalor.ykxtapp.entity.PayResult
import com.bridalor.ykxtapp.entity.RespOrderPayBean
import com.bridalor.ykxtapp.event.PaySuccessEvent
import com.bridalor.ykxtapp.event.UploadPayEvent
import com.bridalor.ykxtapp.event.WeChatPayEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.google.gson.Gson
import com.jdpaysdk.author.JDPayAuthor
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * BaseActivity supplies the layout and init hooks, toast, mImmersionBar and bindToLifecycle used
 * below, and the activity is itself the click listener for every row and button.
 */
class OrderPayActivity : BaseActivity() {

    /**
     * Set from the boolean "sign" extra, and false when the extra is absent.
     */
    private var hasSign = false

    /**
     * Screen height in pixels, captured in initView and used as the travel distance for the
     * instalment popup animations.
     */
    private var heightPixels = 0
    /**
     * Stays null until initView runs, and the pay branch checks for null before using it.
     */
    private var msgApi: IWXAPI? = null
    private var price: Double = 0.0

    /**
     * Payment method code: 0 WeChat, 1 Alipay, 2 Huabei, 3 JD, 4 Huabei instalments, 5 bank
     * transfer. It starts at 1, so Alipay is used if the user never taps a row.
     */
    private var payType: Int = 1

    /**
     * Alipay order info from the server. It is written on the main thread before payRunnable's
     * thread starts, and it keeps its old value if the response has no payInfo.
     */
    private var orderString: String = ""

    /**
     * Sent to every server call and analytics event. It stays empty if the Intent has no "orderId"
     * extra.
     */
    private var orderId = ""

    /**
     * Forwarded to the transfer, success and failure screens, and compared in getUserOrder to
     * choose the success screen.
     */
    var skuId = ""

    //分期期数
    private var fenqiNum = 3

    override fun getContentView(): Int = R.layout.activity_order_pay

    /**
     * Registers on EventBus so WeChatPayEvent and UploadPayEvent reach this activity. It also
     * registers the WeChat API with the same app ID that orderPay later sends for WeChat payments.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        setTitle("付款方式")
        isVisibleBack(true)
        msgApi = WXAPIFactory.createWXAPI(this, null)
        msgApi?.registerApp("YOUR_WECHAT_APP_ID")

        // Only the height is read here, and it is measured once, so a rotation or resize after
        // creation is not reflected in the popup offsets.
        val mDisplayMetrics = DisplayMetrics()
        val mWindowsManager = windowManager
        mWindowsManager.defaultDisplay.getMetrics(mDisplayMetrics)
        heightPixels = mDisplayMetrics.heightPixels

    }

    /**
     * The instalment row rl_instalments is left out here, because initData sets or clears its
     * listener depending on the price.
     */
    override fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_wxpay).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pay).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_alipay).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_antCreditPay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_pop).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_pop_close).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_pop_one).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_pop_two).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_pop_three).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_jd).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_transfer).setOnClickListener(this)
    }

    /**
     * The !! calls throw only if an extra exists but holds a null string. All of the
     * price-dependent UI is filled only when a "price" extra is present.
     */
    override fun initData() {
        if (intent.hasExtra("skuId")) {
            skuId = intent.getStringExtra("skuId")!!
        }
        if (intent.hasExtra("sign")) {
            hasSign = intent.getBooleanExtra("sign", false)

        }
        if (intent.hasExtra("orderId")) {
            //订单id
            orderId = intent.getStringExtra("orderId")!!
        }
        if (intent.hasExtra("price")) {
            //价格
            price = intent.getStringExtra("price")!!.toDouble()

            val tvPrice = findViewById<TextView>(R.id.tv_price)

            // The price is always shown with two decimals, so 12.5 displays as "￥12.50".
            tvPrice.text = "￥" + DecimalFormat("0.00").format(price)

            // The per-period fee is the price in cents times the rate, rounded half-even to whole
            // cents, then divided by 100 × 3 periods and truncated to 2 decimals. For a price of
            // 100: 10000 × 0.023 = 230, and 230 / 300 = 0.766, which truncates to 0.76.
            val oneFree = BigDecimal(price).multiply(BigDecimal(100.00)).multiply(BigDecimal("0.023")).setScale(
                0,
                BigDecimal.ROUND_HALF_EVEN
            ).divide(BigDecimal(300), 2, BigDecimal.ROUND_DOWN)

            // Same scheme for 6 periods at 4.5%. For a price of 100: 10000 × 0.045 = 450, and 450
            // / 600 = 0.75.
            val twoFree = BigDecimal(price).multiply(BigDecimal(100.00)).multiply(BigDecimal("0.045")).setScale(
                0,
                BigDecimal.ROUND_HALF_EVEN
            ).divide(BigDecimal(600), 2, BigDecimal.ROUND_DOWN)

            // Same scheme for 12 periods at 7.5%. For a price of 100: 10000 × 0.075 = 750, and 750
            // / 1200 = 0.625, which truncates to 0.62.
            val threeFree = BigDecimal(price).multiply(BigDecimal(100.00)).multiply(BigDecimal("0.075")).setScale(
                0,
                BigDecimal.ROUND_HALF_EVEN
            ).divide(BigDecimal(1200), 2, BigDecimal.ROUND_DOWN)

            // Each per-period amount is the price split evenly and truncated to cents, plus that
            // plan's fee. For a price of 100: 33.33 + 0.76 = 34.09 for 3 periods, 16.66 + 0.75 =
            // 17.41 for 6, and 8.33 + 0.62 = 8.95 for 12.
            val onePrice = BigDecimal(price).divide(BigDecimal(3), 2, BigDecimal.ROUND_DOWN).add(oneFree)

            val twoPrice = BigDecimal(price).divide(BigDecimal(6), 2, BigDecimal.ROUND_DOWN).add(twoFree)

            val threePrice = BigDecimal(price).divide(BigDecimal(12), 2, BigDecimal.ROUND_DOWN).add(threeFree)



            findViewById<TextView>(R.id.tv_one_title).text = onePrice.toString() + "元×3期"
            findViewById<TextView>(R.id.tv_two_title).text = twoPrice.toString() + "元×6期"
            findViewById<TextView>(R.id.tv_three_title).text = threePrice.toString() + "元×12期"
            // The fee rates shown in these labels are fixed text that matches the multipliers used
            // above. Changing a rate means editing both places.
            findViewById<TextView>(R.id.tv_one_price).text = "手续费" + oneFree.toString() + "元/期，费率2.3%"
            findViewById<TextView>(R.id.tv_two_price).text = "手续费" + twoFree.toString() + "元/期，费率4.5%"
            findViewById<TextView>(R.id.tv_three_price).text = "手续费" + threeFree.toString() + "元/期，费率7.5%"

            // Below 5, the instalment row gets no listener, loses its check icon and is greyed out
            // with a hint, so payType 4 cannot be chosen from it. At 5 or more, the else branch
            // undoes each of these changes.
            if (price < 5) {
                findViewById<RelativeLayout>(R.id.rl_instalments).setOnClickListener(null)
                findViewById<ImageView>(R.id.iv_instalments).visibility = View.GONE
                findViewById<TextView>(R.id.tv_antcreditpay_hint).visibility = View.VISIBLE
                findViewById<View>(R.id.view_instalments_line).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_instalmentsLogo).setImageResource(R.drawable.icon_antcreditpay_logo_gray)
                findViewById<TextView>(R.id.tv_antcreditpay)
                    .setTextColor(ContextCompat.getColor(this@OrderPayActivity, R.color.color_ff999999))

            } else {
                // This is the only place the instalment row gets a click listener, so without a
                // "price" extra the row never responds.
                findViewById<RelativeLayout>(R.id.rl_instalments).setOnClickListener(this)
                findViewById<ImageView>(R.id.iv_instalments).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_antcreditpay_hint).visibility = View.GONE
                findViewById<View>(R.id.view_instalments_line).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_instalmentsLogo).setImageResource(R.drawable.icon_antcreditpay_logo)
                findViewById<TextView>(R.id.tv_antcreditpay)
                    .setTextColor(ContextCompat.getColor(this@OrderPayActivity, R.color.color_1A1A1A))
            }
        }
    }

    /**
     * The six method rows each set payType, mark their own check icon and clear the other five,
     * then log analytics event event047 with the method name and orderId. The three popup rows
     * only set the number of periods.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_wxpay -> {
                payType = 0
                findViewById<ImageView>(R.id.iv_wxpay).setImageResource(R.drawable.icon_check_select)
                findViewById<ImageView>(R.id.iv_alipay).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_antCreditPay).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_instalments).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_transfer_check).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_jd).setImageResource(R.drawable.icon_pay_uncheck)


                //上传友盟统计---微信
                val map: MutableMap<String, String> = HashMap()
                // Every method row sends the same event id, so the "name" value is the only thing
                // that tells the selections apart.
                map["name"] = "微信支付"
                map["orderId"] = orderId
                MobclickAgent.onEvent(this, "event047", map)
            }
            R.id.rl_alipay -> {
                payType = 1
                findViewById<ImageView>(R.id.iv_alipay).setImageResource(R.drawable.icon_check_select)
                findViewById<ImageView>(R.id.iv_wxpay).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_antCreditPay).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_instalments).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_transfer_check).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_jd).setImageResource(R.drawable.icon_pay_uncheck)


                //上传友盟统计---支付宝
                val map: MutableMap<String, String> = HashMap()
                map["name"] = "支付宝"
                map["orderId"] = orderId
                MobclickAgent.onEvent(this, "event047", map)
            }
            R.id.rl_antCreditPay -> {
                payType = 2
                findViewById<ImageView>(R.id.iv_alipay).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_wxpay).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_transfer_check).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_antCreditPay).setImageResource(R.drawable.icon_check_select)
                findViewById<ImageView>(R.id.iv_instalments).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_jd).setImageResource(R.drawable.icon_pay_uncheck)


                //上传友盟统计---花呗
                val map: MutableMap<String, String> = HashMap()
                map["name"] = "花呗"
                map["orderId"] = orderId
                MobclickAgent.onEvent(this, "event047", map)
            }
            // Selecting instalments also slides the period popup up. The previously chosen
            // fenqiNum, 3 by default, stays in effect until a popup row is tapped.
            R.id.rl_instalments -> {
                payType = 4
                findViewById<ImageView>(R.id.iv_alipay).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_transfer_check).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_wxpay).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_antCreditPay).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_instalments).setImageResource(R.drawable.icon_check_select)
                findViewById<ImageView>(R.id.iv_jd).setImageResource(R.drawable.icon_pay_uncheck)
                popShow()


                //上传友盟统计---花呗分期
                val map: MutableMap<String, String> = HashMap()
                map["name"] = "花呗分期"
                map["orderId"] = orderId
                MobclickAgent.onEvent(this, "event047", map)
            }
            R.id.rl_jd -> {
                payType = 3
                findViewById<ImageView>(R.id.iv_wxpay).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_alipay).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_antCreditPay).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_instalments).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_transfer_check).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_jd).setImageResource(R.drawable.icon_check_select)


                //上传友盟统计---京东
                val map: MutableMap<String, String> = HashMap()
                map["name"] = "京东"
                map["orderId"] = orderId
                MobclickAgent.onEvent(this, "event047", map)
            }
            R.id.rl_transfer -> {
                payType = 5
                findViewById<ImageView>(R.id.iv_alipay).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_instalments).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_wxpay).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_antCreditPay).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_transfer_check).setImageResource(R.drawable.icon_check_select)
                findViewById<ImageView>(R.id.iv_jd).setImageResource(R.drawable.icon_pay_uncheck)


                //上传友盟统计---对公转账
                val map: MutableMap<String, String> = HashMap()
                map["name"] = "对公转账"
                map["orderId"] = orderId
                MobclickAgent.onEvent(this, "event047", map)
            }
            // Only the period count and the popup's check icons change here. payType stays 4.
            R.id.rl_pop_one -> {
                fenqiNum = 3
                findViewById<ImageView>(R.id.iv_one_check).setImageResource(R.drawable.icon_check_select)
                findViewById<ImageView>(R.id.iv_two_check).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_three_check).setImageResource(R.drawable.icon_pay_uncheck)
            }
            R.id.rl_pop_two -> {
                fenqiNum = 6
                findViewById<ImageView>(R.id.iv_one_check).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_two_check).setImageResource(R.drawable.icon_check_select)
                findViewById<ImageView>(R.id.iv_three_check).setImageResource(R.drawable.icon_pay_uncheck)
            }
            R.id.rl_pop_three -> {
                fenqiNum = 12
                findViewById<ImageView>(R.id.iv_one_check).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_two_check).setImageResource(R.drawable.icon_pay_uncheck)
                findViewById<ImageView>(R.id.iv_three_check).setImageResource(R.drawable.icon_check_select)
            }
            R.id.tv_pay -> {
                //去支付
                //上传友盟统计
                val map = HashMap<String, String>()
                // event048 is logged before the double-tap guard, so taps that the guard rejects
                // are still counted.
                map["orderId"] = orderId
                MobclickAgent.onEvent(this, "event048", map)
                // ButtonUtils decides what counts as a repeat tap on tv_pay, using 2000 as the
                // window. A rejected tap requests nothing.
                if (ButtonUtils.isFastDoubleClick(R.id.tv_pay, 2000))
                    return
                // The three Alipay-based methods first request storage write permission with
                // request code 9. onRequestPermissionsResult forwards the outcome to
                // MPermissionUtils, which then calls onPermissionGranted or onPermissionDenied.
                if (payType == 1 || payType == 2 || payType == 4) {
                    MPermissionUtils.requestPermissionsResult(this,
                        9, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        object : MPermissionUtils.OnPermissionListener {
                            override fun onPermissionGranted() {

                                when (payType) {
                                    //支付宝
                                    1 -> {
                                        // The payWay string tells the server which Alipay product
                                        // to prepare. Only the instalment variant sends a period
                                        // count, as text such as "6".
                                        orderPay(orderId, "ZFB", "ANDROID", "", "")
                                    }
                                    //花呗
                                    2 -> {
                                        orderPay(orderId, "ZFB", "ANDROID_HUABEI", "", "")
                                    }
                                    //花呗分期
                                    4 -> {
                                        orderPay(orderId, "ZFB", "ANDROID_HUABEI_FENQI", "", fenqiNum.toString())
                                    }
                                }
                            }

                            override fun onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(this@OrderPayActivity, "获取手机信息、读写手机存储")
                            }
                        })
                } else if (payType == 0) {
                    //微信
                    if (msgApi != null && msgApi!!.isWXAppInstalled) {
                        // WeChat is the only method that sends an app ID to the server.
                        orderPay(orderId, "WX", "ANDROID", "YOUR_WECHAT_APP_ID", "")
                    } else {
                        toast("请先安装微信")
                    }
                } else if (payType == 3) {
                    // JD Pay needs no permission or install check before the request.
                    orderPay(orderId, "JD", "ANDROID", "", "")
                } else if (payType == 5) {
                    // Bank transfer makes no payment request here and hands the order to
                    // UploadCertificatesPayActivity with the pay-type code "DGZZ". This screen is
                    // closed later by UploadPayEvent.
                    startActivity(
                        Intent(this, UploadCertificatesPayActivity::class.java)
                            .putExtra("price", price.toString())
                            .putExtra("skuId", skuId)
                            .putExtra("orderId", orderId)
                            .putExtra("payTypeFin", "DGZZ")
                    )
                }
            }
            // Registering a no-op click on the popup body keeps taps inside it from reaching the
            // views underneath.
            R.id.ll_pop -> {
                // 弹窗内的点击不做处理
            }
            // Only the close area dismisses the popup. Picking a period leaves it open.
            R.id.ll_pop_close -> {
                popDisimss()
            }
        }
    }

    /**
     * Slides ll_pop from far below the screen to its resting position in 300 ms. It becomes
     * visible when the animation starts and tints the status bar once it ends.
     */
    fun popShow() {

        // The start offset is twice (screen height minus the dip2px result for 100), so the panel
        // begins off screen whatever its own height.
        val animator = ObjectAnimator.ofFloat(
            findViewById<LinearLayout>(R.id.ll_pop), "translationY",
            2 * (heightPixels - ToolUtils.dip2px(
                this,
                100f
            )).toFloat(),
            0f
        )
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // The status bar switches to the overlay color only after the slide finishes, so it
            // does not change while the panel is still moving.
            override fun onAnimationEnd(animation: Animator?) {
                runOnUiThread {
                    mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_7f000000)?.init()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            // Visibility is set at the animation start, because the panel is GONE while hidden and
            // could not animate into view otherwise.
            override fun onAnimationStart(animation: Animator?) {
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.ll_pop).visibility = View.VISIBLE
                }

            }

        })
        animator.setDuration(300).start()
    }

    /**
     * Reverses popShow: the panel slides down for 300 ms and is set to GONE only at the end, so it
     * stays visible while it moves.
     */
    fun popDisimss() {
        // The end offset uses 89 instead of the 100 used in popShow, so the panel travels a
        // slightly different distance on the way out.
        val animator = ObjectAnimator.ofFloat(
            findViewById<LinearLayout>(R.id.ll_pop), "translationY",
            0f,
            2 * (heightPixels - ToolUtils.dip2px(
                this,
                89f
            )).toFloat()
        )
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Hiding the panel and restoring the white status bar both wait for the animation to
            // end.
            override fun onAnimationEnd(animation: Animator?) {
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.ll_pop).visibility = View.GONE
                    runOnUiThread {
                        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.white)?.init()
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        animator.setDuration(300).start()
    }


    /**
     * 发起订单支付
     *
     */
    private fun orderPay(
        orderId: String, type: String, payWay: String, appId:
        String, hbfqNum: String
    ) {
        // The result is handled on the main thread and tied to the activity lifecycle through
        // bindToLifecycle, so a response that arrives after the screen closes is not delivered.
        // The final empty argument is always sent as "".
        RetrofitFactory.getFactory().createService()
            .orderPay(orderId, type, payWay, appId, hbfqNum, "")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespOrderPayBean>(this@OrderPayActivity) {

                override fun onSuccess(t: RespOrderPayBean) {
                    // The SDK branch is chosen from the payType field at the moment the response
                    // arrives, not from the type argument sent with the request.
                    t?.apply {
                        if (code == 0 && data != null) {
                            //支付宝
                            if (payType == 1 || payType == 2 || payType == 4) {
                                // PayTask.payV2 blocks, so it runs on a new thread through
                                // payRunnable, and its result comes back through mHandler.
                                if (data.payInfo != null) {
                                    orderString = data.payInfo
                                }
                                Thread(payRunnable).start()
                            } else if (payType == 0) {
                                //微信
                                var req = PayReq()
                                // Each WeChat field falls back to "" when the server leaves it
                                // null, so the request is still sent and the WeChat app decides
                                // whether it is valid.
                                req.appId = if (data.appid != null) data.appid else ""
                                req.partnerId = if (data.partnerid != null) data.partnerid else ""
                                req.prepayId = if (data.prepayid != null) data.prepayid else ""
                                req.packageValue = if (data.packageX != null) data.packageX else ""
                                req.nonceStr = if (data.noncestr != null) data.noncestr else ""
                                req.timeStamp = if (data.timestamp != null) data.timestamp else ""
                                req.sign = if (data.sign != null) data.sign else ""
                                // The outcome of sendReq is not handled here. It comes back as a
                                // WeChatPayEvent on the bus.
                                msgApi?.sendReq(req)
                            } else if (payType == 3) {
                                //京东
                                var jdPayAuthor = JDPayAuthor()
                                // JD Pay reports its result through onActivityResult with the JSON
                                // extra "jdpay_Result". Null server fields are passed as "".
                                jdPayAuthor.author(
                                    this@OrderPayActivity, if (data.orderId != null) data.orderId else "",
                                    if (data.merchant != null) data.merchant else "", "",
                                    if (data.sgin != null) data.sgin else "", ""
                                )
                            }
                        } else {
                            // A non-zero code or missing data only shows the server message, if
                            // one exists, and no SDK is opened.
                            message?.apply {
                                toast(this)
                            }
                        }
                    }


                }

                // This override adds no handling of its own, so the screen simply stays open and
                // the user can tap pay again.
                override fun onFail(e: ApiException?) {


                }

            })
    }

    /**
     * 获取订单信息  判断是否支付成功
     * orderID  订单id
     *
     */
    private fun getUserOrder(orderId: String) {
        // After an SDK reports success, this asks the server for the order's status. Only a
        // payStatus of "2" counts as paid, and any other value opens PayErrorActivity.
        RetrofitFactory.getFactory().createService()
            .getUserOrder(orderId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OrderDetailBean>(this@OrderPayActivity) {

                override fun onSuccess(t: OrderDetailBean) {
                    t?.apply {
                        if (code == 0 && data != null) {
                            data.apply {
                                // On success, PaySuccessEvent is posted before any navigation, so
                                // other subscribers learn about the payment whichever screen opens
                                // next.
                                if (data.payStatus != null && data.payStatus == "2") {
                                    //支付成功
                                    EventBus.getDefault().post(PaySuccessEvent())
                                    // One SKU id always gets its own success screen, before
                                    // signType is checked.
                                    if (this@OrderPayActivity.skuId == "1434086960964431873") {
                                        startActivity(Intent(this@OrderPayActivity, SlkbPaySuccessActivity::class.java))
                                        return@apply
                                    }
                                    // A signType of "1" opens the agreement success screen, and
                                    // any other value opens the plain success screen. productType
                                    // defaults to "1" for both.
                                    if (data.signType != null && data.signType == "1") {
                                        //协议
                                        startActivity(
                                            Intent(this@OrderPayActivity, PaySuccessAgreementActivity::class.java)
                                                .putExtra("orderId", orderId)
                                                .putExtra("spuType", if (data.productType != null) data.productType else "1")
                                        )
                                        return@apply
                                    } else {
                                        startActivity(
                                            Intent(this@OrderPayActivity, PaySuccessActivity::class.java)
                                                .putExtra("spuType", if (data.productType != null) data.productType else "1")
                                                .putExtra("skuId", this@OrderPayActivity.skuId)
                                                .putExtra("orderId", orderId)

                                        )

                                        return@apply
                                    }

                                } else {
                                    //支付失败
                                    startActivity(
                                        Intent(this@OrderPayActivity, PayErrorActivity::class.java)
                                            .putExtra("skuId", this@OrderPayActivity.skuId)
                                    )


                                }
                            }
                            // The return@apply jumps above leave only the data.apply block, so
                            // every branch, the failure screen included, reaches finish(). A
                            // non-zero code or missing data skips finish and only shows the
                            // message.
                            finish()
                        } else {
                            message?.apply {
                                toast(this)
                            }
                        }
                    }


                }

                // This override adds no handling of its own, so the activity stays open if the
                // status check fails.
                override fun onFail(e: ApiException?) {

                }
            })
    }

    /**
     * Without this forwarding, the storage permission callbacks set up in onClick would never run.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Handler() with no Looper binds to the thread that builds the activity, which is the main
     * thread, so handleMessage can touch views and start getUserOrder.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // A message with what 1 always carries the Map returned by PayTask.payV2.
                    val payResult = PayResult(msg.obj as Map<String, String>)

                    // "9000" is treated as success, which triggers the server check, and "6001" as
                    // a user cancel. Every other status shows the generic failure toast.
                    if (TextUtils.equals(payResult.resultStatus, "9000")) {
                        ToastUtil.showShort(this@OrderPayActivity, "支付成功")
                        getUserOrder(orderId)
                    } else if (TextUtils.equals(payResult.resultStatus, "6001")) {
                        toast("您取消了支付")
                    } else {
                        toast("支付失败,请稍后再试")
                    }
                }
            }
        }
    }

    /**
     * Runs off the main thread, started from orderPay. It must not touch views, so it only builds
     * the message and posts it to mHandler.
     */
    val payRunnable = Runnable {
        val msg = Message()
        msg.what = 1
        val alipay = PayTask(this@OrderPayActivity)
        // The second argument to payV2 is true, and the call returns only when the Alipay flow
        // finishes.
        msg.obj = alipay.payV2(orderString, true)
        mHandler.sendMessage(msg)

    }


    override fun onDestroy() {
        // Dropping pending what 1 messages keeps an Alipay result that arrives late from starting
        // getUserOrder on a destroyed activity.
        mHandler?.removeMessages(1)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Receives the WeChat result from elsewhere in the app and handles it on the main thread. Code
     * 0 means success, -2 means cancel, and any other code means failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeChatPayEvent(event: WeChatPayEvent) {
        if (event.code == 0) {
            ToastUtil.showShort(this, "支付成功")
            getUserOrder(orderId)
        } else if (event.code == -2) {
            toast("您取消了支付")
        } else {
            toast("支付失败,请稍后再试")
        }
    }

    /**
     * Closes this screen whenever an UploadPayEvent is posted, which is how the transfer flow
     * started for payType 5 ends it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadPayEvent(event: UploadPayEvent) {
        finish()
    }

    /**
     * requestCode is not checked. A JD result is recognised only by resultCode 1024 together with
     * a data Intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null) {
            // A data Intent that comes with any other resultCode is ignored without a message.
            if (1024 == resultCode) {
                // The JSON extra is parsed with Gson into JdPayBean. A missing or null payStatus
                // falls through with no toast.
                val jdPayBean =
                    Gson().fromJson<JdPayBean>(data.getStringExtra("jdpay_Result"), JdPayBean::class.java)
                // "JDP_PAY_SUCCESS" starts the server status check, "JDP_PAY_CANCEL" shows the
                // cancel toast, and any other status shows the failure toast.
                if (jdPayBean != null && jdPayBean.payStatus != null) {

                    if (jdPayBean.payStatus == "JDP_PAY_SUCCESS") {
                        //支付成功
                        ToastUtil.showShort(this, "支付成功")
                        getUserOrder(orderId)

                    } else if (jdPayBean.payStatus == "JDP_PAY_CANCEL") {
                        //取消支付
                        toast("您取消了支付")

                    } else {
                        //失败
                        toast("支付失败,请稍后再试")
                    }
                }
            }
        } else {
            // Any result that arrives without a data Intent, from any request, shows this error
            // toast.
            toast("支付异常")
        }
    }
}
