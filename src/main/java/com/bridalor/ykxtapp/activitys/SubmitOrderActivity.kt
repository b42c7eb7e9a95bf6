/*
 * Shows a checkout screen for one course item and turns the user's choices into a server order.
 * initData reads the launch extras and fills the course card and gift list. It then starts
 * separate requests for item details (update mode), the default address, the agreement contract
 * and a suggested coupon, and each response updates shared fields such as courseBean, addressBean,
 * contractPath and selectList. The coupon and address pickers report back through
 * onActivityResult, where the payable price is recomputed and held above a floor. Submission comes
 * from onClick or from the agreement event: it checks the address and agreement, then calls
 * saveOrder or updateClazz, which open the payment screen and finish this one on success.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.ChooseDiscountBean
import com.bridalor.ykxtapp.entity.CouponOrderBean
import com.bridalor.ykxtapp.entity.RespAddressListBean
import com.bridalor.ykxtapp.entity.RespClassDetailBean
import com.bridalor.ykxtapp.entity.RespDefaultAddressBean
import com.bridalor.ykxtapp.entity.RespKeyValBean
import com.bridalor.ykxtapp.entity.RespSaveOrderBean
import com.bridalor.ykxtapp.entity.RespSignBean
import com.bridalor.ykxtapp.entity.RespUpdateClassBean
import com.bridalor.ykxtapp.entity.RespUpdateVipBean
import com.bridalor.ykxtapp.entity.UserAddressBean
import com.bridalor.ykxtapp.event.AgreePdfEvent
import com.bridalor.ykxtapp.utils.BigDecimalUtils
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_submit_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 提交订单页
 */
class SubmitOrderActivity : BaseActivity() {

    /**
     * True when this order needs a shipping address. It is set from the launch extra and, in
     * update mode, overwritten by the detail response. It drives both the address row's visibility
     * and the address check before submitting.
     */
    private var hasAddress = false
    /**
     * Item id from the launch intent, sent with the detail, contract, coupon and order requests;
     * initData must read it before getDetail runs.
     */
    private var skuId = ""
    /**
     * Price passed in for update mode; it is only logged and shown in tv_price.
     */
    private var price = ""
    /**
     * Sent as the first argument of updateClazz, next to skuId.
     */
    private var baseSkuId = ""
    /**
     * When true, the activity path is used: the activity price is shown, the coupon row is hidden,
     * no coupon is fetched and saveOrder calls saveActivityOrder.
     */
    private var actFlag = false

    /**
     * Default or picked address. Its id goes into every submit call, and an empty string is sent
     * when it is null.
     */
    private var addressBean: UserAddressBean? = null
    /**
     * Course shown on the card. Its priceSale and priceMin feed every coupon calculation, and in
     * update mode the detail response can replace it.
     */
    private var courseBean: RespClassDetailBean.DataBean? = null

    /**
     * Contract path from getBySkuId. It is handed to the agreement screen and, for normal and
     * activity orders, its non-emptiness becomes the payment screen's sign flag.
     */
    private var contractPath = ""
    /**
     * Price shown instead of priceSale when actFlag is set.
     */
    private var actPrice = ""

    /**
     * Popup built by showCouponExpire, kept so its own button handler can dismiss it.
     */
    private var changePopWindow: ChooseNormalWindow? = null
    private var courseAdapter: BaseRecyclerAdapter<RespClassDetailBean.DataBean.SkuGiftListBean>? = null

    /**
     * Coupons currently applied. They are filled by getDiscount or the coupon picker, cleared when
     * a coupon expires, and joined into couponIds by both submit methods.
     */
    private var selectList = ArrayList<ChooseDiscountBean.DataBean>()

    /**
     * Price data from the updateBean extra, read inside the detail callback.
     */
    private var updateBean: RespUpdateClassBean.DataBean? = null
    /**
     * Set from the updateClass extra. It triggers getDetail and switches submission from saveOrder
     * to updateClazz.
     */
    private var updateClass = false

    override fun getContentView(): Int {
        return R.layout.activity_submit_order
    }

    override fun initView() {
        setTitle("提交订单")
        isVisibleBack(true, 0, this)
        // Registered here and unregistered in onDestroy, so onAgreePdfEvent receives agreement
        // results only while this screen exists.
        EventBus.getDefault().register(this)
        // Binds each gift row with its name, its valTexts joined into one line, and a rounded
        // image.
        courseAdapter = object : BaseRecyclerAdapter<RespClassDetailBean.DataBean.SkuGiftListBean>(courseList, R.layout.item_course_gift, null) {

            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespClassDetailBean.DataBean.SkuGiftListBean?, position: Int) {
                holder?.text(R.id.tv_name, model?.name ?: "")
                var itemTitle = ""
                // Joins valTexts with 、 and no trailing separator; for example [A, B, C] gives
                // A、B、C. A null or empty list leaves the description blank.
                if (model?.valTexts != null && model.valTexts.isNotEmpty()) {
                    val s = model.valTexts.size
                    for (i in 0 until s) {
                        itemTitle = if (i == model.valTexts.size - 1) {
                            itemTitle + model.valTexts[i]
                        } else {
                            itemTitle + (model.valTexts[i] + "、")
                        }
                    }
                }
                holder?.text(R.id.tv_desc, if (model?.valTexts != null && model.valTexts.isNotEmpty()) itemTitle else "")
                // Expects every gift to carry an image, because model.image is dereferenced with
                // !!.
                GlideImageLoader().displayRoundedCornersTransformation(this@SubmitOrderActivity, holder?.findViewById(R.id.iv_image) as ImageView, model?.image!!, 5f, RoundedCornersTransformation.CornerType.ALL)
            }

        }
        courserRl.layoutManager = LinearLayoutManager(this)
        courserRl.adapter = courseAdapter
    }

    override fun initListener() {
        rl_discountCoupon.setOnClickListener(this)
        rl_address.setOnClickListener(this)
        submitTv.setOnClickListener(this)
        tv_Agreement.setOnClickListener(this)
        // Ticking the box before any agreement result has arrived opens the agreement screen
        // instead. onAgreePdfEvent sets isAgreeBack before it ticks the box, so that programmatic
        // tick does not reopen the screen.
        cb_order.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !isAgreeBack) {
                ARouter.getInstance().build("/app/home/AgreePdfActivity")
                        .withString("url_path", contractPath)
                        .withBoolean("isFirst", isFirst)
                        .withString("title", tv_Agreement.text.toString())
                        .navigation()
            }
        }
    }

    override fun initData() {
        // skuId is read first because getDetail just below uses it.
        if (intent.hasExtra("skuId"))
            skuId = intent.getStringExtra("skuId")
        if (intent.hasExtra("updateClass")) {
            updateClass = intent.getBooleanExtra("updateClass", false)
            // The request is asynchronous, and its callback runs on the main thread after initData
            // returns. It can therefore override courseBean and hasAddress, which are set further
            // down.
            getDetail(skuId)
        }

        if (intent.hasExtra("price")) {
            price = intent.getStringExtra("price")
            Log.e("AA", price)
        }

        if (intent.hasExtra("baseSkuId")) baseSkuId = intent.getStringExtra("baseSkuId")
        if (intent.hasExtra("actPrice")) actPrice = intent.getStringExtra("actPrice")

        if (intent.hasExtra("actFlag")) {
            actFlag = intent.getBooleanExtra("actFlag", false)
            // Activity items show a tag and hide the coupon row, because activity orders are
            // priced without coupons here.
            if (actFlag) {
                tagIv.visibility = View.VISIBLE
                rl_discountCoupon.visibility = View.GONE
            } else {
                tagIv.visibility = View.GONE
            }
        }
        if (intent.hasExtra("hasAddress")) hasAddress = intent.getBooleanExtra("hasAddress", false)

        // The visibility set here can later be overridden by getDetail's response.
        if (hasAddress) {
            rl_address.visibility = View.VISIBLE
        } else {
            rl_address.visibility = View.GONE
        }
        if (intent.hasExtra("courseInfo")) {
            courseBean = intent.getParcelableExtra("courseInfo")
            if (courseBean != null) {
                GlideImageLoader().displayImageView(this, courseBean?.image, iv_courseImg)
                tv_courseTitle.text = courseBean?.skuName
                if (actFlag) {
                    tv_price.text = "￥$actPrice"
                    tv_realPriceBottom.text = "￥$actPrice"
                } else {
                    tv_price.text = "￥${courseBean?.priceSale}"
                    tv_realPriceBottom.text = "￥${courseBean?.priceSale}"
                }
                // Gifts are copied into courseList, which the adapter was built on.
                if (courseBean!!.skuGiftList != null) {
                    if (courseBean!!.skuGiftList.isNotEmpty()) {
                        courseList.addAll(courseBean!!.skuGiftList)
                        courseAdapter!!.refresh(courseList)
                    }
                }
                // A missing priceMin becomes "0", so the floor comparison in the coupon math has a
                // number to subtract.
                if (courseBean!!.priceMin == null)
                    courseBean!!.priceMin = "0"
                // keyValJson is sent to getKvTexts to fill the 已选 label.
                if (courseBean!!.keyValJson != null) {
                    getKvTexts(courseBean!!.keyValJson)
                }
            }
            // 更新课程判断
            if (updateClass) {
                // Update mode shows the passed price. The coupon fetch for that mode comes from
                // getDetail's callback instead of from here.
                tv_price.text = "￥$price"
            } else {
                // 获取优惠券
                if (!actFlag)
                    // The suggested coupon is requested here only when course info was passed, the
                    // mode is not update, and the item is not an activity.
                    getDiscount()
            }
        }

        // Both requests run in every mode. The default address pre-fills the address block, and
        // getBySkuId decides whether the agreement row appears.
        getDefaultAddress()
        getBySkuId(skuId)
    }

    /**
     * Initialized with the instance, so it exists before initView and initData use it, despite its
     * position in the class.
     */
    private val courseList: MutableList<RespClassDetailBean.DataBean.SkuGiftListBean> = ArrayList()


    /**
     * Loads item details for update mode. On code 0 with data, it resets the address requirement,
     * replaces courseBean only when an updateBean extra exists, and recomputes the displayed
     * prices from that extra.
     */
    private fun getDetail(skuId: String) {
        val service = RetrofitFactory.getFactory().createService()
        service.getAppSkuDetail(skuId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespClassDetailBean>(this) {
                    override fun onSuccess(t: RespClassDetailBean?) {
                        if (t != null) {
                            if (t.code == 0) {
                                if (t.data != null) {
                                    if (intent.hasExtra("updateBean")) {
                                        courseBean = t.data
                                    }
                                    // The address is required only when addressRequiredFlag equals
                                    // "2"; any other value, or null, hides the row.
                                    hasAddress = t.data.addressRequiredFlag != null && t.data.addressRequiredFlag == "2"
                                    if (hasAddress)
                                        rl_address.visibility = View.VISIBLE
                                    else {
                                        rl_address.visibility = View.GONE
                                    }


                                    updateBean = intent.getParcelableExtra("updateBean")

                                    if (updateBean != null) {
                                        // The price used by later coupon math becomes the absolute
                                        // gap between the two prices in updateBean. For example,
                                        // priceSale 300 and ppriceSale 200 give "100.0".
                                        courseBean?.priceSale = Math.abs(BigDecimalUtils.sub(updateBean?.priceSale, updateBean?.ppriceSale, 2).toDouble()).toString()
                                        courseBean?.priceMin = updateBean?.priceMin
                                        GlideImageLoader().displayImageView(this@SubmitOrderActivity, courseBean?.image, iv_courseImg)
                                        tv_courseTitle.text = courseBean?.skuName
                                        // The top line shows updateBean's full priceSale, while
                                        // the bottom line shows the gap computed above.
                                        tv_price.text = "￥${updateBean?.priceSale}"
                                        tv_realPriceBottom.text = "￥${courseBean?.priceSale}"
                                        if (courseBean!!.priceMin == null)
                                            courseBean!!.priceMin = "0"
                                        if (courseBean!!.keyValJson != null) {
                                            getKvTexts(courseBean!!.keyValJson)
                                        }
                                    }

                                    // 获取优惠券
                                    if (!actFlag)
                                        // Called after courseBean has its final priceSale, which
                                        // getDiscount needs before it can price the coupon.
                                        getDiscount()
                                }
                            }
                        }
                    }

                    // A failed request leaves the screen as initData set it up.
                    override fun onFail(e: ApiException?) {
                    }

                })
    }

    /**
     * Resolves keyValJson into text labels and shows them after 已选：.
     */
    private fun getKvTexts(keyValJson: String) {
        val service = RetrofitFactory.getFactory().createService()
        service.getKvTexts(keyValJson)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespKeyValBean>(this) {
                    override fun onSuccess(t: RespKeyValBean?) {
                        if (t != null) {
                            if (t.code == 0) {
                                val sb = StringBuffer()
                                if (t.data != null && t.data.isNotEmpty()) {
                                    t.data.forEach {
                                        sb.append(it)
                                        sb.append("、")
                                    }
                                    // The last separator is dropped by cutting one character; for
                                    // example, data [A, B] gives 已选：A、B. Null or empty data leaves
                                    // the label unchanged.
                                    tv_buyNum.text = "已选：" + (if (sb.isNotEmpty()) sb.substring(0, sb.length - 1) else "")
                                }
                            } else {
                                // A nonzero code only shows the server message, when one is
                                // present.
                                if (t.message != null)
                                    ToastUtil.showShort(this@SubmitOrderActivity, t.message)
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }

                })
    }

    override fun onClick(v: View?) {
        // A tap that ButtonUtils.isFastDoubleClick reports as too quick is ignored before any
        // branch runs.
        if (ButtonUtils.isFastDoubleClick())
            return
        when (v?.id) {
            R.id.ll_back -> {
                MobclickAgent.onEvent(this, "event041")
                finish()
            }
            R.id.tv_Agreement -> {
                MobclickAgent.onEvent(this, "event044")
                ARouter.getInstance().build("/app/home/AgreePdfActivity")
                        .withString("url_path", contractPath)
                        .withBoolean("isFirst", isFirst)
                        .withString("title", tv_Agreement.text.toString())
                        .navigation()
            }
            R.id.rl_discountCoupon -> {
                MobclickAgent.onEvent(this, "event043")
                //优惠券
                if (selectList.isNotEmpty()) {
                    startActivityForResult(Intent(this@SubmitOrderActivity, ChooseDiscountCouponActivity::class.java)
                            .putExtra("skuId", skuId)
                            .putExtra("selectList", selectList as Serializable), 103)
                } else {
                    startActivityForResult(Intent(this@SubmitOrderActivity, ChooseDiscountCouponActivity::class.java)
                            .putExtra("skuId", skuId), 103)
                }
            }
            R.id.rl_address -> {
                //跳转增加收货地址
                MobclickAgent.onEvent(this, "event042")
                // The address list is fetched first to decide which screen to open.
                getAddressList()
            }
            R.id.submitTv -> {
                MobclickAgent.onEvent(this, "event046")
                //提交订单
                if (hasAddress && addressBean == null) {
                    toast("请先添加收货地址")
                    return
                }
                // When the agreement row is shown but unticked, the agreement screen opens
                // instead, and submission resumes from onAgreePdfEvent.
                if (rl_Agreement.visibility == View.VISIBLE && !cb_order.isChecked) {
                    ARouter.getInstance().build("/app/home/AgreePdfActivity")
                            .withString("url_path", contractPath)
                            .withBoolean("isFirst", isFirst)
                            .withString("title", tv_Agreement.text.toString())
                            .navigation()
                    return
                }
                if (updateClass) {
                    updateClazz()
                } else {
                    saveOrder()
                }
            }
        }
    }

    /**
     * Passed to the agreement screen and updated from its event.
     */
    private var isFirst = true
    /**
     * Whether the agreement screen has reported agreement; the checkbox listener reads it.
     */
    private var isAgreeBack = false

    fun getAddressList() {
        // The address row is disabled while the request runs so repeated taps cannot open screens
        // twice. Each callback path enables it again.
        rl_address.isEnabled = false
        val service = RetrofitFactory.getFactory().createService()
        // The chooser opens if the response holds at least one record. A nonzero code, null data
        // or an empty list falls through to the add-address screen, and both screens use request
        // code 101.
        service.getAddressList("20", "1")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespAddressListBean>(this) {
                    override fun onSuccess(t: RespAddressListBean?) {
                        if (t != null) {
                            if (t.code == 0) {
                                if (t.data != null && t.data.records != null && t.data.records.isNotEmpty()) {
                                    startActivityForResult(Intent(this@SubmitOrderActivity, ChooseOrderAddressActivity::class.java).putExtra("selectAddress", true), 101)
                                    rl_address.isEnabled = true
                                    return
                                }
                            }
                        }

                        startActivityForResult(Intent(this@SubmitOrderActivity, IncreaseAddressActivity::class.java).putExtra("selectAddress", true), 101)
                        rl_address.isEnabled = true
                    }

                    override fun onFail(e: ApiException?) {
                        rl_address.isEnabled = true
                    }
                })
    }

    /**
     * Pre-fills addressBean and the address block from the server default. Without data, the
     * no-address text stays visible.
     */
    private fun getDefaultAddress() {
        val service = RetrofitFactory.getFactory().createService()
        service.getDefaultAddress()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespDefaultAddressBean>(this) {
                    override fun onSuccess(t: RespDefaultAddressBean?) {
                        if (t != null) {
                            if (t.code == 0) {
                                if (t.data != null) {
                                    addressBean = t.data
                                    tv_phone.text = t.data.phone
                                    tv_userName.text = "收货人：${t.data.name}"
                                    tv_address.text = "地址：${t.data.provinceName}${t.data.cityName}${t.data.areaName}${t.data.addressMsg}"
                                    rl_address_msg.visibility = View.VISIBLE
                                    tv_no_address.visibility = View.GONE
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    /**
     * Fetches the contract for skuId. Its result decides whether agreement is required before
     * submitting.
     */
    private fun getBySkuId(skuId: String) {
        val service = RetrofitFactory.getFactory().createService()
        service.getBySkuId(skuId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespSignBean>(this) {
                    override fun onSuccess(t: RespSignBean?) {
                        if (t != null) {
                            if (t.code == 0 && t.data != null) {
                                // Shows the agreement row with its name and stores the contract
                                // path. A nonzero code or missing data hides the row, so the
                                // submit check in onClick then skips the agreement.
                                tv_Agreement.text = if (t.data.contractName != null) t.data.contractName else ""
                                contractPath = if (t.data.path != null) t.data.path else ""
                                rl_Agreement.visibility = View.VISIBLE
                            } else {
                                rl_Agreement.visibility = View.GONE
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    private fun saveOrder() {
        // Coupon ids are joined with commas: ids a and b give "a,b", and no coupons give an empty
        // string.
        var couponIds = ""
        if (selectList.isNotEmpty()) {
            for (i in selectList.indices) {
                couponIds = if (i == selectList.size - 1) {
                    couponIds + selectList[i].id
                } else {
                    couponIds + (selectList[i].id + ",")
                }
            }
        }

        // Activity orders also send the course's actId and actType. Both branches handle the
        // response in the same way.
        if (actFlag) {
            val service = RetrofitFactory.getFactory().createService()
            service.saveActivityOrder(couponIds, skuId, courseBean?.actId, courseBean?.actType, if (addressBean != null) addressBean!!.id else "", "")
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<RespSaveOrderBean>(this) {
                        override fun onSuccess(t: RespSaveOrderBean?) {
                            if (t != null) {
                                if (t.code == 0) {
                                    // The payment screen receives skuId, the server's payAmt and
                                    // order id, and a sign flag taken from contractPath; this
                                    // screen then closes.
                                    startActivity(Intent(this@SubmitOrderActivity, OrderPayActivity::class.java)
                                            .putExtra("skuId", skuId)
                                            .putExtra("price", t.data.payAmt)
                                            .putExtra("orderId", t.data.id)
                                            .putExtra("sign", contractPath.isNotEmpty()))
                                    finish()
                                } else if (t.code == 64004) {
                                    showCouponExpire()
                                } else {
                                    if (t.message != null)
                                        toast(t.message)
                                }
                            }
                        }

                        override fun onFail(e: ApiException?) {
                        }

                    })
        } else {
            val service = RetrofitFactory.getFactory().createService()
            // Normal orders send coupon ids, skuId and the address id, or an empty string when
            // there is no address.
            service.saveOrder(couponIds, skuId, if (addressBean != null) addressBean!!.id else "", "")
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<RespSaveOrderBean>(this) {
                        override fun onSuccess(t: RespSaveOrderBean?) {
                            if (t != null) {
                                if (t.code == 0) {
                                    startActivity(Intent(this@SubmitOrderActivity, OrderPayActivity::class.java)
                                            .putExtra("skuId", skuId)
                                            .putExtra("price", t.data.payAmt)
                                            .putExtra("orderId", t.data.id)
                                            .putExtra("sign", contractPath.isNotEmpty()))
                                    finish()
                                } else if (t.code == 64004) {
                                    showCouponExpire()
                                } else {
                                    if (t.message != null)
                                        toast(t.message)
                                }
                            }
                        }

                        override fun onFail(e: ApiException?) {
                        }

                    })
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 101 with result 102 is an address pick; request 103 with result 104 is a coupon
        // pick. Other combinations change nothing.
        if (requestCode == 101 && resultCode == 102) {
            if (data?.hasExtra("address") == true) {
                addressBean = data.getParcelableExtra("address")
                if (addressBean != null) {
                    tv_phone.text = addressBean!!.phone
                    tv_userName.text = "收货人：${addressBean!!.name}"
                    tv_address.text = "地址：${addressBean!!.provinceName}${addressBean!!.cityName}${addressBean!!.areaName}${addressBean!!.addressMsg}"
                    rl_address_msg.visibility = View.VISIBLE
                    tv_no_address.visibility = View.GONE
                    // Only a non-null parcel replaces the address block. A null parcel clears
                    // addressBean but leaves the old texts on screen.
                    toast("收货地址设置成功")
                }
            }
        } else if (requestCode == 103 && resultCode == 104) {
            if (data != null) {
                selectList.clear()
                // The picker's list replaces the whole previous selection.
                selectList.addAll(data.getParcelableArrayListExtra("coupon"))
                if (selectList.isNotEmpty()) {
                    var money = "0"
                    // With one coupon, types 1 and 3 subtract couponAmt from priceSale, and type 2
                    // multiplies by couponAmt and divides by 10. For example, priceSale 100 with
                    // couponAmt 8 gives 80 for type 2. Any other type leaves money at "0".
                    if (selectList.size == 1) {
                        val bean = selectList[0]
                        when (bean.couponType) {
                            "1" -> {
                                money = BigDecimalUtils.sub(courseBean!!.priceSale, bean.couponAmt, 2)
                                tv_coupon.text = "-￥${bean.couponAmt}"
                            }
                            "2" -> {
                                money = BigDecimalUtils.div(BigDecimalUtils.mul(courseBean!!.priceSale, bean.couponAmt, 2), 10.toString(), 2)
                                tv_coupon.text = "-￥${BigDecimalUtils.sub(courseBean!!.priceSale, money, 2)}"
                            }
                            "3" -> {
                                money = BigDecimalUtils.sub(courseBean!!.priceSale, bean.couponAmt, 2)
                                tv_coupon.text = "-￥${bean.couponAmt}"
                            }
                        }
                    } else if (selectList.size == 2) {
                        // With two coupons, whichever one has type 1 is subtracted first, and the
                        // other then applies as type 2 or 3 to the reduced amount. For example,
                        // 100 minus 10 and then times 9 over 10 gives 81. If neither is type 1,
                        // money stays "0" and the floor branch below sets the price.
                        val bean = selectList[0]
                        val bean2 = selectList[1]
                        // 需判断优惠券的叠加性质
                        when {
                            bean.couponType == "1" -> {
                                money = BigDecimalUtils.sub(courseBean!!.priceSale, bean.couponAmt, 2)
                                when {
                                    bean2.couponType == "2" -> money = BigDecimalUtils.div(BigDecimalUtils.mul(money, bean2.couponAmt, 2), 10.toString(), 2)
                                    bean2.couponType == "3" -> money = BigDecimalUtils.sub(money, bean2.couponAmt, 2)
                                }
                            }
                            bean2.couponType == "1" -> {
                                money = BigDecimalUtils.sub(courseBean!!.priceSale, bean2.couponAmt, 2)
                                when {
                                    bean.couponType == "2" -> money = BigDecimalUtils.div(BigDecimalUtils.mul(money, bean.couponAmt, 2), 10.toString(), 2)
                                    bean.couponType == "3" -> money = BigDecimalUtils.sub(money, bean.couponAmt, 2)
                                }
                            }
                        }
                    }
                    // The computed price is shown only if it is strictly above priceMin. Otherwise
                    // the price falls back to priceMin when that is above 0.01, and to 0.01 if
                    // not. In each outcome, tv_coupon and tv_hint become priceSale minus the final
                    // price. For example, priceSale 100, a type 1 coupon of 120 and priceMin 0
                    // give 0.01 payable and -￥99.99.
                    if (BigDecimalUtils.sub(money, courseBean!!.priceMin, 2).toDouble() > 0) {
                        tv_realPriceBottom.text = "￥$money"
                        tv_coupon.text = "-￥${BigDecimalUtils.sub(courseBean!!.priceSale, money, 2)}"
                        tv_hint.text = "￥${BigDecimalUtils.sub(courseBean!!.priceSale, money, 2)}"
                    } else {
                        if (courseBean!!.priceMin != null && courseBean!!.priceMin.isNotEmpty() && courseBean!!.priceMin.toDouble() > 0.01) {
                            tv_realPriceBottom.text = "￥${courseBean!!.priceMin}"
                            tv_coupon.text = "-￥${BigDecimalUtils.sub(courseBean!!.priceSale, courseBean!!.priceMin, 2)}"
                            tv_hint.text = "￥${BigDecimalUtils.sub(courseBean!!.priceSale, courseBean!!.priceMin, 2)}"
                        } else {
                            tv_realPriceBottom.text = "￥0.01"
                            tv_coupon.text = "-￥${BigDecimalUtils.sub(courseBean!!.priceSale, 0.01.toString(), 2)}"
                            tv_hint.text = "￥${BigDecimalUtils.sub(courseBean!!.priceSale, 0.01.toString(), 2)}"
                        }
                    }
                } else {
                    // An empty selection resets the labels to the full priceSale and clears the
                    // hint.
                    tv_coupon.text = "暂无可用优惠券"
                    tv_realPriceBottom.text = "￥${courseBean!!.priceSale}"
                    tv_hint.text = ""
                }
            }
            // A non-empty hint is struck through across its whole length, and view_line is shown
            // with it. An empty hint hides view_line. This styling happens only after a coupon
            // pick.
            if (tv_hint.text.toString().isNotEmpty()) {
                view_line.visibility = View.VISIBLE
                val builder = SpannableString(tv_hint.text.toString())
                builder.setSpan(StrikethroughSpan(), 0, tv_hint.text.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tv_hint.text = builder
            } else {
                view_line.visibility = View.GONE
            }
        }
    }

    /**
     * Fetches the coupon the server proposes for skuId and prices it with the single-coupon rules
     * also used in onActivityResult. Nothing changes unless the code is 0 and both data and
     * courseBean.priceSale are present.
     */
    private fun getDiscount() {
        val service = RetrofitFactory.getFactory().createService()
        service.chooseCoupon(skuId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CouponOrderBean>(this) {
                    override fun onSuccess(t: CouponOrderBean?) {
                        if (t != null) {
                            if (t.code == 0) {
                                if (t.data != null && courseBean != null && courseBean!!.priceSale != null) {
                                    var money = "0"
                                    val bean = t.data
                                    // The proposal is wrapped as a checked ChooseDiscountBean
                                    // entry in selectList, so the picker shows it as selected and
                                    // both submit methods include it.
                                    val bean2 = ChooseDiscountBean.DataBean()
                                    val coupon = ChooseDiscountBean.DataBean.CouponBean()
                                    bean2.couponAmt = bean.couponAmt
                                    bean2.couponType = bean.couponType
                                    // The server's couponDetailId becomes the id that is later
                                    // joined into couponIds.
                                    bean2.id = bean.couponDetailId
                                    // mutex is copied into a nested CouponBean, the shape the
                                    // picker's entries use.
                                    coupon.mutex = bean.mutex
                                    bean2.coupon = coupon
                                    bean2.setCheck(true)
                                    selectList.add(bean2)
                                    when (bean.couponType) {
                                        "1" -> {
                                            money = BigDecimalUtils.sub(courseBean!!.priceSale, bean.couponAmt, 2)
                                            tv_coupon.text = "-￥${bean.couponAmt}"
                                        }
                                        "2" -> {
                                            money = BigDecimalUtils.div(BigDecimalUtils.mul(courseBean!!.priceSale, bean.couponAmt, 2), 10.toString(), 2)
                                            tv_coupon.text = "-￥${BigDecimalUtils.sub(courseBean!!.priceSale, money, 2)}"
                                        }
                                        "3" -> {
                                            money = BigDecimalUtils.sub(courseBean!!.priceSale, bean.couponAmt, 2)
                                            tv_coupon.text = "-￥${bean.couponAmt}"
                                        }
                                    }
                                    // Same floor as in onActivityResult: above priceMin shows
                                    // money, otherwise priceMin if it is above 0.01, and 0.01 if
                                    // not.
                                    if (BigDecimalUtils.sub(money, courseBean!!.priceMin, 2).toDouble() > 0) {
                                        tv_realPriceBottom.text = "￥$money"
                                        tv_coupon.text = "-￥${BigDecimalUtils.sub(courseBean!!.priceSale, money, 2)}"
                                        tv_hint.text = "￥${BigDecimalUtils.sub(courseBean!!.priceSale, money, 2)}"
                                    } else {
                                        if (courseBean!!.priceMin != null && courseBean!!.priceMin.isNotEmpty() && courseBean!!.priceMin.toDouble() > 0.01) {
                                            tv_realPriceBottom.text = "￥${courseBean!!.priceMin}"
                                            tv_coupon.text = "-￥${BigDecimalUtils.sub(courseBean!!.priceSale, courseBean!!.priceMin, 2)}"
                                            tv_hint.text = "￥${BigDecimalUtils.sub(courseBean!!.priceSale, courseBean!!.priceMin, 2)}"
                                        } else {
                                            tv_realPriceBottom.text = "￥0.01"
                                            tv_coupon.text = "-￥${BigDecimalUtils.sub(courseBean!!.priceSale, 0.01.toString(), 2)}"
                                            tv_hint.text = "￥${BigDecimalUtils.sub(courseBean!!.priceSale, 0.01.toString(), 2)}"
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    /**
     * Submits an update from baseSkuId to skuId with the same comma-joined coupon ids and the
     * address id. It sends no empty trailing argument.
     */
    private fun updateClazz() {
        var couponIds = ""
        if (selectList.isNotEmpty()) {
            for (i in selectList.indices) {
                couponIds = if (i == selectList.size - 1) {
                    couponIds + selectList[i].id
                } else {
                    couponIds + (selectList[i].id + ",")
                }
            }
        }
        val service = RetrofitFactory.getFactory().createService()
        service.updateClazz(baseSkuId, skuId, couponIds, if (addressBean != null) addressBean!!.id else "")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespUpdateVipBean>(this) {
                    override fun onSuccess(t: RespUpdateVipBean?) {
                        if (t != null && t.code == 0 && t.data != null) {
                            // The payment screen receives the server's productSkuId, and its sign
                            // flag comes from signType == "1", where saveOrder uses contractPath
                            // instead.
                            startActivity(Intent(this@SubmitOrderActivity, OrderPayActivity::class.java)
                                    .putExtra("skuId", t.data.productSkuId)
                                    .putExtra("price", t.data.payAmt)
                                    .putExtra("orderId", t.data.id)
                                    .putExtra("sign", t.data.signType == "1"))
                            finish()
                        } else if (t != null && t.code == 64004) {
                            showCouponExpire()
                        } else if (t != null) {
                            if (t.message != null)
                                toast(t.message)
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }

                })
    }

    private fun showCouponExpire() {
        // Offers to continue at full price or to go back. Both buttons clear selectList and
        // restore priceSale before the popup closes.
        changePopWindow = ChooseNormalWindow(this, "您的优惠券已失效，继续支付将以原价支付，建议您联系您的课程老师，重新获取优惠券！", "继续支付", ContextCompat.getColor(this, R.color.color_FF4E00), "返回",
                ContextCompat.getColor(this, R.color.color_666666), false, View.OnClickListener {
            when (it.id) {
                R.id.leftTv -> {
                    selectList.clear()
                    tv_coupon.text = "暂无可用优惠券"
                    tv_realPriceBottom.text = "￥${courseBean!!.priceSale}"
                    tv_hint.text = ""
                    // Continuing submits again through submitTv's click handler, so the address
                    // and agreement checks run again, now with no coupons.
                    submitTv.performClick()
                    changePopWindow?.dismiss()
                }
                // Going back only resets the prices and keeps the user on this screen.
                R.id.rightTv -> {
                    selectList.clear()
                    tv_coupon.text = "暂无可用优惠券"
                    tv_realPriceBottom.text = "￥${courseBean!!.priceSale}"
                    tv_hint.text = ""
                    changePopWindow?.dismiss()
                }
            }
        })
        // Centered on ll_parent, the root that the layout provides.
        changePopWindow?.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)
    }

    /**
     * Delivered on the main thread because it touches the checkbox and can start a submit request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAgreePdfEvent(event: AgreePdfEvent) {
        isFirst = event.isFirst
        // isAgreeBack is assigned before the checkbox is set, so the checkbox listener sees the
        // agreement and does not reopen the agreement screen.
        isAgreeBack = event.agree
        cb_order.isChecked = event.agree
        // The address check is repeated here because this path submits without going through
        // onClick.
        if (hasAddress && addressBean == null) {
            toast("请先添加收货地址")
            return
        }
        // Agreement submits at once in the current mode, while a refusal only unticks the box.
        if (cb_order.isChecked) {
            if (updateClass) {
                updateClazz()
            } else {
                saveOrder()
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no agreement event reaches the destroyed screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
