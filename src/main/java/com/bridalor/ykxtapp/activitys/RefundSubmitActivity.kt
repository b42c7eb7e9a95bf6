/*
 * Runs the refund form for one order: it loads the existing refund record and the SMS target
 * phone, fills the form, and then lets the user either submit payee and bank details, return
 * tracking numbers and screenshots, or cancel the refund. The record request stores the refund id
 * and decides which form sections are visible; submit-time validation checks only the sections
 * that are visible. Screenshots come from the camera or gallery into onActivityResult, which asks
 * for a cloud-storage token and hands the file to uploadPhoto on a single background thread. The
 * province/city picker stays empty until getAddress has parsed the bundled address JSON.
 */
package com.bridalor.ykxtapp.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideEngine
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.AddressBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespOrderListBean.DataBean.RecordsBean.OrderItemListBean
import com.bridalor.ykxtapp.entity.RespReturnOrderBean
import com.bridalor.ykxtapp.entity.RespReturnPhoneBean
import com.bridalor.ykxtapp.entity.UserAddressBean
import com.bridalor.ykxtapp.event.CancelRefundEvent
import com.bridalor.ykxtapp.event.SubmitRefundEvent
import com.bridalor.ykxtapp.fragments.dialog.RefundBankPhoneFragment
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.CustomEditText
import com.bridalor.ykxtapp.views.CustomLetterEditText
import com.bridalor.ykxtapp.views.GlideSimpleLoader
import com.bridalor.ykxtapp.views.decoration.DividerGridItemDecoration
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.popwindow.ChoosePhotoPopWindow
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.luck.picture.lib.tools.ScreenUtils
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RefundSubmitActivity : BaseActivity(), OssUploadScreen {
    /**
     * Wait dialog for the upload flow; onActivityResult shows it before requesting an upload
     * token, and onDestroy dismisses it so it cannot outlive the window.
     */
    override var customeDialog: CustomWaitDialog? = null
    internal var iwHelper: ImageWatcherHelper? = null
    /**
     * Decides how the course list is shown: 0 lists only the first order item, and 1 lists all of
     * them; the ivMore branch of onClick flips between the two.
     */
    var moreMOde = 0 //0是上拉模式，1是下拉模式
    var pictureAdapter: BaseRecyclerAdapter<String>? = null
    private var popSureWindow: ChooseNormalWindow? = null
    private var choosePhotoPopWindow: ChoosePhotoPopWindow? = null
    private var popWindow: ChooseNormalWindow? = null
    /**
     * Province and city indexes that the picker opens on; showWheelView reads them and its change
     * listener updates them, so the last scrolled position is kept between openings.
     */
    private var provincePosition = 0
    private var cityPosition = 0
    /**
     * Rebuilt on every showWheelView call; the change listener reaches it through this property,
     * which has been assigned by the time the user scrolls.
     */
    lateinit var pvOptions: OptionsPickerView<AddressBean>
    override fun getContentView(): Int {
        return R.layout.activity_refund_submit
    }

    /**
     * Filled from the launching intent by ARouter.inject in initView, together with payAmt,
     * courseNum and orderItemList; tvRecord forwards the same four values to the record list
     * screen.
     */
    @JvmField
    @Autowired
    var orderId = ""

    @JvmField
    @Autowired
    var payAmt = ""

    /**
     * Refund amount from the server record, defaulting to "0" when blank; used only in the
     * confirmation text that ivCopy puts on the clipboard.
     */
    var refundAmt = ""

    @JvmField
    @Autowired
    var courseNum = ""

    @JvmField
    @Autowired
    var orderItemList = ArrayList<OrderItemListBean>()

    private var courseAdapter: BaseRecyclerAdapter<OrderItemListBean>? = null

    /**
     * The list the course adapter displays: either just orderItemList[0] or a full copy of
     * orderItemList, depending on moreMOde.
     */
    var orderNowList = ArrayList<OrderItemListBean>()

    /**
     * Injection has to run first so that the autowired fields already hold the intent values when
     * initData reads them.
     */
    override fun initView() {
        ARouter.getInstance().inject(this)
        customeDialog = CustomWaitDialog(this)
        iwHelper = ImageWatcherHelper.with(this, GlideSimpleLoader())
        findViewById<RecyclerView>(R.id.rvGift).layoutManager = LinearLayoutManager(this)
        courseAdapter = object : BaseRecyclerAdapter<OrderItemListBean>(
            orderNowList,
            R.layout.item_order_refund_course_lesson,
            null
        ) {
            // Binds one order item: a rounded cover image with 5f corners, the SKU name, and an
            // "已选：" line when valText is present; the picture URL is force-unwrapped, so every
            // item needs productSkuPicture.
            override fun onBindViewHolder(holder: SmartViewHolder?, model: OrderItemListBean?, position: Int) {
                GlideImageLoader().displayRoundedCornersTransformation(
                    this@RefundSubmitActivity,
                    holder?.findViewById(R.id.ivCourse) as ImageView,
                    model?.productSkuPicture!!,
                    5f,
                    RoundedCornersTransformation.CornerType.ALL
                )
                holder?.text(R.id.tvCourseName, if (model?.skuName == null) "" else model.skuName as String)
                holder?.text(
                    R.id.tvCourseSelect,
                    if (model?.valText == null) "" else "已选：" + model.valText
                )
                // Any itemType other than "1" gets a gift badge drawn after the name; an item with
                // itemType "1" keeps its plain name text.
                if (model?.itemType != "1") {
                    addTagToTextView(
                        holder?.findViewById(R.id.tvCourseName) as TextView,
                        if (model?.skuName != null) model.skuName else "",
                        "赠品"
                    )
                }
            }
        }
        findViewById<RecyclerView>(R.id.rvGift).adapter = courseAdapter
        // "addIv" marks the add-picture cell (its tap opens showPhotoDialog); any other entry is a picture
        pictureAdapter = PictureAdapter(this, pictureList, R.layout.item_feedback_picture_add, AdapterView.OnItemClickListener { _, _, _, _ -> })
        // Three-column grid of uploaded screenshots plus the add cell, separated by white dividers
        // that include the last row.
        findViewById<RecyclerView>(R.id.pictureRv).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.pictureRv).addItemDecoration(
            DividerGridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.common_feedback_vew_column_padding)
                .setVerticalSpan(R.dimen.common_feedback_vew_column_padding)
                .setColorResource(R.color.white)
                .setShowLastLine(true)
                .build()
        )
        findViewById<RecyclerView>(R.id.pictureRv).adapter = pictureAdapter
    }

    override fun initListener() {

        // Every click target on the page goes through this activity's onClick, which holds the
        // debounce and the per-view logic.
        findViewById<ImageView>(R.id.backIv).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRecord).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivCopy).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivMore).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llAddress).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBankPhone).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(this)
    }

    /**
     * Starts address parsing early so the picker has data by the time the user taps llAddress,
     * fills the order summary from the intent values, shows a sample SMS text with the amount
     * masked, and then fires both network requests.
     */
    override fun initData() {
        getAddress()
        findViewById<TextView>(R.id.tvNumber).text = "共" + courseNum + "件商品 实付："
        findViewById<TextView>(R.id.tvPrice).text = "￥" + payAmt
        findViewById<TextView>(R.id.tvSmsContent).text = "姓名：张三\n" +
                "身份证：123123199110051234\n" +
                "本人与【" + getString(R.string.app_name) + "】协议退费，【" + getString(R.string.app_name) + "】在收到资料后25-35个工作日退费****元，本人同意自收到退费之日起，课程服务及相关协议终止！本人承诺不会通过任何途径诋毁或发布与" + getString(R.string.app_name) + "有关的不良负面言论、评论等，本承诺系本人真实意思表示所做出，本人愿意承担该承诺所产生的一切法律责任！\n" +
                "姓名：张三\n" +
                "日期：2022-02-01"
        // Starts in collapsed mode showing only the first item; the expand arrow appears only when
        // there are more items to reveal, so two items make it visible and one item hides it.
        if (!orderItemList.isNullOrEmpty()) {
            orderNowList.clear()
            orderNowList.add(orderItemList[0])
            courseAdapter?.refresh(orderNowList)
            if (orderItemList.size > 1) {
                findViewById<ImageView>(R.id.ivMore).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.ivMore).visibility = View.GONE
            }
        }
        getRefundByOrderId()
        getRefundWorkPhone()
    }

    /**
     * Hides the keyboard before the debounce check, so even a rapid second tap still closes it;
     * taps that ButtonUtils reports as too quick are otherwise ignored.
     */
    override fun onClick(v: View?) {
        ToolUtils.HideKeyboard(v)
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (v?.id) {
            R.id.backIv -> {
                finish()
            }
            R.id.tvRecord -> {
                ARouter.getInstance().build("/app/refund/RefundRecordListActivity")
                    .withString("orderId", orderId)
                    .withParcelableArrayList("orderItemList", orderItemList)
                    .withString("payAmt", payAmt)
                    .withString("courseNum", courseNum)
                    .navigation()
            }
            // Each check applies only when its section is visible, and getRefundByOrderId sets
            // that visibility from refundWay, bookWay, billWay and isdiffer. The first failing
            // check shows its toast and stops; showSurePop opens only when every check passes.
            R.id.tvSubmit -> {
                if (findViewById<LinearLayout>(R.id.llPerson).visibility == View.VISIBLE && findViewById<CustomEditText>(R.id.etName).text.toString().isBlank()) {
                    toast("请填写收款人姓名")
                    return
                }
                if (findViewById<LinearLayout>(R.id.llPerson).visibility == View.VISIBLE && findViewById<CustomEditText>(R.id.etBankName).text.toString().isBlank()) {
                    toast("请填写开户行")
                    return
                }
                if (findViewById<LinearLayout>(R.id.llPerson).visibility == View.VISIBLE && findViewById<TextView>(R.id.tvCity).text.toString().isBlank()) {
                    toast("请选择开户省/市")
                    return
                }
                if (findViewById<LinearLayout>(R.id.llPerson).visibility == View.VISIBLE && findViewById<CustomEditText>(
                        R.id.etBankLessonName
                    ).text.toString().isBlank()
                ) {
                    toast("请填写开户支行")
                    return
                }
                if (findViewById<LinearLayout>(R.id.llPerson).visibility == View.VISIBLE && findViewById<EditText>(R.id.etBankNumber).text.toString()
                        .isBlank()
                ) {
                    toast("请填写银行卡号")
                    return
                }
                // Card length must fall between 16 and 19 characters inclusive, so 15 or 20 digits
                // are rejected with the same message while 16 and 19 pass.
                if (findViewById<LinearLayout>(R.id.llPerson).visibility == View.VISIBLE && findViewById<EditText>(R.id.etBankNumber).text.toString().length < 16) {
                    toast("请填写16-19位银行卡号")
                    return
                }
                if (findViewById<LinearLayout>(R.id.llPerson).visibility == View.VISIBLE && findViewById<EditText>(R.id.etBankNumber).text.toString().length > 19) {
                    toast("请填写16-19位银行卡号")
                    return
                }
                if (findViewById<LinearLayout>(R.id.llBook).visibility == View.VISIBLE && findViewById<CustomLetterEditText>(
                        R.id.etBookNumber
                    ).text.toString().isBlank()
                ) {
                    toast("请填写书籍寄回快递单号")
                    return
                }
                if (findViewById<LinearLayout>(R.id.llInvoice).visibility == View.VISIBLE && findViewById<CustomLetterEditText>(
                        R.id.etInvoiceNumber
                    ).text.toString().isBlank()
                ) {
                    toast("请填写发票寄回快递单号")
                    return
                }
                // The list holds the "addIv" placeholder while there are fewer than five pictures,
                // so a size below 2 means no real screenshot has been added, for example
                // ["addIv"].
                if (findViewById<LinearLayout>(R.id.llRefundPicture).visibility == View.VISIBLE && pictureList.size < 2) {
                    toast("请上传截图")
                    return
                }
                showSurePop()
            }
            R.id.tvCancel -> {
                showSureOrCancelPop()
            }
            // Each tap toggles the mode, swaps the arrow icon and refills orderNowList, either
            // with all of orderItemList or with its first entry alone.
            R.id.ivMore -> {
                if (moreMOde == 0) {
                    moreMOde = 1
                    findViewById<ImageView>(R.id.ivMore).setImageResource(R.drawable.icon_refund_ews)
                    orderNowList.clear()
                    orderNowList.addAll(orderItemList)
                    courseAdapter?.refresh(orderNowList)
                } else {
                    moreMOde = 0
                    findViewById<ImageView>(R.id.ivMore).setImageResource(R.drawable.icon_more_ew)
                    orderNowList.clear()
                    orderNowList.add(orderItemList[0])
                    courseAdapter?.refresh(orderNowList)
                }
            }
            // Copies a blank confirmation template in which only the refund amount is filled in
            // from refundAmt, so the user can paste it into the SMS they are asked to send.
            R.id.ivCopy -> {
                ToolUtils.copy(
                    "姓名：\n" +
                            "身份证：\n" +
                            "本人与【" + getString(R.string.app_name) + "】协议退费，【" + getString(R.string.app_name) + "】在收到资料后25-35个工作日退费" + refundAmt + "元，本人同意自收到退费之日起，课程服务及相关协议终止！本人承诺不会通过任何途径诋毁或发布与" + getString(R.string.app_name) + "有关的不良负面言论、评论等，本承诺系本人真实意思表示所做出，本人愿意承担该承诺所产生的一切法律责任！\n" +
                            "姓名：\n" +
                            "日期：", this
                )
            }
            // Opens the dialog fragment that shows the bank phone information on top of this
            // screen.
            R.id.tvBankPhone -> {
                val fragment = RefundBankPhoneFragment().newInstance()
                val supportFragmentManager = supportFragmentManager
                fragment.show(supportFragmentManager, "RefundBankPhoneFragment")
            }
            R.id.llAddress -> {
                showWheelView()
            }
        }
    }

    /**
     * Refund record id set by getRefundByOrderId; cancelRefund and perfectRefundWorkData both send
     * it, so it stays empty until that request succeeds.
     */
    var id = ""
    /**
     * Loads the refund record for orderId and drives the whole form from it: the id, the status
     * buttons, the labels, the prefilled inputs, the picture list and the visibility of each
     * section.
     */
    private fun getRefundByOrderId() {
        RetrofitFactory.getFactory()
            .createService()
            .getRefundByOrderId(orderId)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespReturnOrderBean?>(this) {
                override fun onSuccess(respReturnOrderBean: RespReturnOrderBean?) {

                    respReturnOrderBean?.let {
                        // The form is populated only for code 0 with a non-null data; any other
                        // non-zero code shows the server message as a toast when one is present.
                        if (respReturnOrderBean.code == 0 && it.data != null) {
                            id = if (it.data.id.isNullOrBlank()) "" else it.data.id
                            findViewById<TextView>(R.id.tvOrderId).text =
                                if (it.data.id.isNullOrBlank()) "" else it.data.id
                            // Reason and cancel views are hidden first, so each status branch only
                            // has to show what it needs; statuses 7, 8, 9 and unknown values leave
                            // both hidden.
                            findViewById<LinearLayout>(R.id.llReason).visibility = View.GONE
                            findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
                            when (it.data.status) {
                                "1" -> {
                                    findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE
                                    // The rejection reason row is shown only for status "1", and
                                    // only when the server sent a non-blank reason.
                                    if (!it.data.rejectReason.isNullOrBlank()) {
                                        findViewById<LinearLayout>(R.id.llReason).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tvBackReason).text = it.data.rejectReason

                                    }
                                }
                                "2" -> {
                                    findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE

                                }
                                "3" -> {
                                    findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE

                                }
                                "4" -> {
                                    findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE

                                }
                                "5" -> {
                                    findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE

                                }
                                "6" -> {
                                    findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE

                                }
                                "7" -> {
                                }
                                "8" -> {
                                }
                                "9" -> {
                                }
                            }
                            when (it.data.refundRightShowStatus) {
                                "1" -> {//'1'待填写信息
                                    findViewById<TextView>(R.id.tvRefundState).text = "退款信息待完善"

                                }
                                "2" -> {//'2'退款审核中
                                    findViewById<TextView>(R.id.tvRefundState).text = "退款审核中"

                                }
                                "3" -> {//'3'退款待打款
                                    findViewById<TextView>(R.id.tvRefundState).text = "退款待打款"

                                }
                                "4" -> {//'4'退款已打款
                                    findViewById<TextView>(R.id.tvRefundState).text = "退款已打款"

                                }
                                "5" -> {//'5'退款失败
                                    findViewById<TextView>(R.id.tvRefundState).text = "退款失败"

                                }
                            }
                            // refundWay "2" shows the payee and bank section, which turns on the
                            // five bank validations in onClick; "1" hides that section, and any
                            // other value leaves its visibility unchanged.
                            when (it.data.refundWay) {
                                "1" -> {//'1'原路退回
                                    findViewById<TextView>(R.id.tvRefundMode).text = "原路退回"
                                    findViewById<LinearLayout>(R.id.llPerson).visibility = View.GONE

                                }
                                "2" -> {//'2'指定账号
                                    findViewById<TextView>(R.id.tvRefundMode).text = "指定账号"
                                    findViewById<LinearLayout>(R.id.llPerson).visibility = View.VISIBLE

                                }
                            }
                            findViewById<TextView>(R.id.tvRefundMoney).text =
                                if (it.data.refundAmt.isNullOrBlank()) "" else it.data.refundAmt
                            // Unlike the displayed text above, the stored value falls back to "0",
                            // so the copied template never reads an empty amount.
                            refundAmt = if (it.data.refundAmt.isNullOrBlank()) "0" else it.data.refundAmt
                            findViewById<TextView>(R.id.tvRefundBook).text =
                                if (it.data.bookWayDesc.isNullOrBlank()) "" else it.data.bookWayDesc
                            findViewById<TextView>(R.id.tvRefundInvoice).text =
                                if (it.data.billWayDesc.isNullOrBlank()) "" else it.data.billWayDesc
                            findViewById<CustomEditText>(R.id.etName).setText(if (it.data.payeeName.isNullOrBlank()) "" else it.data.payeeName)
                            findViewById<CustomEditText>(R.id.etBankName).setText(if (it.data.receiveBank.isNullOrBlank()) "" else it.data.receiveBank)
                            // The province and city names are kept in nameProvince and nameCity as
                            // well as shown, so a resubmission without reopening the picker still
                            // sends the saved values. For example, a province "A" and a city "B"
                            // display as "AB".
                            val cityBuffer = StringBuffer()
                            nameCity = if (it.data.branchBankCity.isNullOrBlank()) "" else it.data.branchBankCity
                            nameProvince = if (it.data.branchBankProvice.isNullOrBlank()) "" else it.data.branchBankProvice
                            cityBuffer.append(if (it.data.branchBankProvice.isNullOrBlank()) "" else it.data.branchBankProvice)
                            cityBuffer.append(if (it.data.branchBankCity.isNullOrBlank()) "" else it.data.branchBankCity)
                            findViewById<TextView>(R.id.tvCity).text = cityBuffer.toString()
                            findViewById<CustomEditText>(R.id.etBankLessonName).setText(if (it.data.branchBank.isNullOrBlank()) "" else it.data.branchBank)
                            findViewById<EditText>(R.id.etBankNumber).setText(if (it.data.bankNo.isNullOrBlank()) "" else it.data.bankNo)
                            findViewById<CustomLetterEditText>(R.id.etBookNumber).setText(if (it.data.bookSendBackExpressNo.isNullOrBlank()) "" else it.data.bookSendBackExpressNo)
                            findViewById<CustomLetterEditText>(R.id.etInvoiceNumber).setText(if (it.data.invoiceSendBackExpressNo.isNullOrBlank()) "" else it.data.invoiceSendBackExpressNo)
                            // Rebuilds the picture list from the server's comma-separated msgImg,
                            // so "a,b" becomes ["a","b"]. The "addIv" placeholder follows while
                            // there are fewer than five pictures.
                            pictureList.clear()
                            if (!it.data.msgImg.isNullOrBlank()) {
                                if (it.data.msgImg.contains(",")) {
                                    pictureList.addAll(it.data.msgImg.split(","))
                                } else {
                                    pictureList.add(it.data.msgImg)
                                }
                                pictureAdapter!!.refresh(pictureList)
                            }
                            if (pictureList.size < 5) {
                                pictureList.add("addIv")
                                pictureAdapter!!.refresh(pictureList)
                            }
                            // isdiffer "1" hides the screenshot section, which also skips the
                            // picture check on submit; every other value shows it.
                            if (it.data.isdiffer == "1") {
                                findViewById<LinearLayout>(R.id.llRefundPicture).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.llRefundPicture).visibility = View.VISIBLE

                            }
                            // The book tracking number field and its divider are shown only for
                            // bookWay "4" or "5"; the invoice field needs billWay "2".
                            if (it.data.bookWay == "4" || it.data.bookWay == "5") {
                                findViewById<LinearLayout>(R.id.llBook).visibility = View.VISIBLE
                                findViewById<View>(R.id.viewLineBook).visibility = View.VISIBLE

                            } else {
                                findViewById<LinearLayout>(R.id.llBook).visibility = View.GONE
                                findViewById<View>(R.id.viewLineBook).visibility = View.GONE

                            }
                            if (it.data.billWay == "2") {
                                findViewById<LinearLayout>(R.id.llInvoice).visibility = View.VISIBLE
                            } else {
                                findViewById<LinearLayout>(R.id.llInvoice).visibility = View.GONE
                            }
                        } else {
                            if (respReturnOrderBean.code != 0 && !it.message.isNullOrBlank()) {
                                toast(respReturnOrderBean.message)
                            }
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                }

            })
    }

    /**
     * Fetches the phone number that the refund confirmation SMS must be sent to and puts it into
     * the upload instruction text.
     */
    private fun getRefundWorkPhone() {
        RetrofitFactory.getFactory()
            .createService()
            .refundWorkPhone
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespReturnPhoneBean?>(this) {
                override fun onSuccess(respReturnPhoneBean: RespReturnPhoneBean?) {
                    respReturnPhoneBean?.let {
                        // The text is replaced only when a phone is present; otherwise the
                        // layout's default text stays, and a non-zero code shows its message when
                        // one is set.
                        if (respReturnPhoneBean.code == 0 && respReturnPhoneBean.data != null && respReturnPhoneBean.data.phone != null) {
                            findViewById<TextView>(R.id.phoneGetTv).text = "（发送短信号码须与报名电话一致)\n" +
                                    "请您发送退费确认短信至" + respReturnPhoneBean.data.phone + "，发送成功后请以图片形式上传。"
                        } else {
                            if (respReturnPhoneBean.code != 0 && !it.message.isNullOrBlank()) {
                                toast(respReturnPhoneBean.message)
                            }
                        }
                    }

                }

                override fun onFail(e: ApiException?) {
                }

            })
    }

    /**
     * Builds the comma-joined image list for the request. The last entry is left out when it is
     * the "addIv" placeholder, as it is below five pictures. For
     * example, ["a","b","addIv"] gives "a,b" and ["a","b","c","d","e"] gives "a,b,c,d,e". With one
     * entry or none, the string stays empty.
     */
    private fun perfectRefundWorkData() {
        val pictureStr = StringBuffer()
        if (pictureList.size > 1) {
            for (i in pictureList.indices) {
                if (i < pictureList.size - 1) {
                    pictureStr.append(pictureList[i])
                    if (i < pictureList.size - 2) {
                        pictureStr.append(",")
                    }
                } else {
                    if (pictureList[i] != "addIv") {
                        pictureStr.append(",")
                        pictureStr.append(pictureList[i])
                    }
                }

            }
        }
        // Sends the current text of every form field whether or not its section is visible,
        // together with the refund id and the province and city names from either the server
        // record or the picker.
        RetrofitFactory.getFactory()
            .createService()
            .perfectRefundWorkData(
                findViewById<EditText>(R.id.etBankNumber).text.toString(),
                findViewById<CustomLetterEditText>(R.id.etBookNumber).text.toString(),
                findViewById<CustomEditText>(R.id.etBankLessonName).text.toString(),
                nameCity,
                nameProvince,
                id,
                findViewById<CustomLetterEditText>(R.id.etInvoiceNumber).text.toString(),
                pictureStr.toString(),
                findViewById<CustomEditText>(R.id.etName).text.toString(),
                findViewById<CustomEditText>(R.id.etBankName).text.toString()

            )
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo?>(this) {
                override fun onSuccess(it: RespBaseInfo?) {
                    it?.let {
                        // On success it posts SubmitRefundEvent so other EventBus subscribers can
                        // react, then closes this screen; a failure code only shows the server
                        // message.
                        if (it.code == 0) {
                            toast("提交成功")
                            EventBus.getDefault().post(SubmitRefundEvent())
                            finish()
                        } else {
                            if (!it.message.isNullOrBlank()) {
                                toast(it.message)
                            }
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * Cancels the refund identified by id, which getRefundByOrderId fills, then posts
     * CancelRefundEvent and closes the screen when the server returns code 0.
     */
    private fun cancelRefund() {
        RetrofitFactory.getFactory()
            .createService()
            .cancelRefund(id)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo?>(this) {
                override fun onSuccess(it: RespBaseInfo?) {
                    it?.let {
                        if (it.code == 0) {
                            toast("取消成功")
                            EventBus.getDefault().post(CancelRefundEvent())
                            finish()
                        } else {
                            if (!it.message.isNullOrBlank()) {
                                toast(it.message)
                            }
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    // 取消退款确认弹窗
    private fun showSureOrCancelPop() {
        // The left button keeps the refund and only closes the popup, while the right button sends
        // the cancellation; the popup is built again on each tap and shown centred on ll_parent.
        popWindow = ChooseNormalWindow(
            this,
            "取消退款后本平台将继续为您提供优质的课程服务，请您确认",
            "取消",
            ContextCompat.getColor(
                this,
                R.color.color_333333
            ),
            "确定", ContextCompat.getColor(
                this,
                R.color.color_FF4E00
            ), false, object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v!!.id) {
                        // The cancel request starts before the popup is dismissed; its result
                        // arrives later on the main thread.
                        R.id.rightTv -> {
                            cancelRefund()
                            popWindow?.dismiss()
                        }
                        R.id.leftTv -> {
                            popWindow?.dismiss()

                        }
                    }
                }
            })
        popWindow?.showAtLocation(findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, 0)
    }

    // 提交确认弹窗
    private fun showSurePop() {
        // Final confirmation after validation; only the right button ("确认提交") actually calls
        // perfectRefundWorkData.
        popSureWindow = ChooseNormalWindow(
            this,
            "请您仔细核验您的退款信息，如因信息填写错误造成的退款失败，由学员本人负全部责任。",
            "再检查一下",
            ContextCompat.getColor(
                this,
                R.color.color_333333
            ),
            "确认提交", ContextCompat.getColor(
                this,
                R.color.color_FF4E00
            ), false, object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v!!.id) {
                        R.id.rightTv -> {
                            perfectRefundWorkData()
                            popSureWindow?.dismiss()
                        }
                        R.id.leftTv -> {
                            popSureWindow?.dismiss()

                        }
                    }
                }
            })
        popSureWindow?.showAtLocation(findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, 0)
    }


    /**
     * 开启拍照选择器
     */
    fun showPhotoDialog() {
        // Lets the user take a photo or pick one from the gallery. Both paths use single selection
        // with compression and no cropping, and both return through onActivityResult with
        // PictureConfig.CHOOSE_REQUEST.
        choosePhotoPopWindow = ChoosePhotoPopWindow(this,
            View.OnClickListener { view ->
                when (view.id) {
                    R.id.btn_takephoto -> {
                        choosePhotoPopWindow?.dismiss()
                        // Camera capture. The compressed file name joins a dash-free UUID with the
                        // current milliseconds, so every capture gets a unique name.
                        PictureSelector.create(this@RefundSubmitActivity)
                            .openCamera(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.SINGLE)// 单选 or 多选
                            .isCamera(true)// 是否显示拍照按钮
                            .isGif(true)// 是否显示gif图片
                            .setPictureCropStyle(
                                PictureCropParameterStyle(
                                    ContextCompat.getColor(this@RefundSubmitActivity, R.color.color_393a3e),
                                    ContextCompat.getColor(this@RefundSubmitActivity, R.color.color_393a3e),
                                    ContextCompat.getColor(this@RefundSubmitActivity, R.color.color_393a3e),
                                    ContextCompat.getColor(
                                        this@RefundSubmitActivity,
                                        R.color.white
                                    ), true
                                )
                            )
                            .isPreviewImage(false)// 是否预览照片视频
                            .isSingleDirectReturn(true)// 是否单选直接返回
                            .imageEngine(GlideEngine.createGlideEngine())
                            .freeStyleCropEnabled(false)
                            .showCropFrame(true)
                            .rotateEnabled(true)
                            .isEnableCrop(false)
                            .isDragFrame(true)
                            .isCompress(true)
                            .minimumCompressSize(1000)// 小于1000kb的图片不压缩
                            .scaleEnabled(true) // 裁剪是否可放大缩小图片
                            .renameCompressFile("IMG_" + UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis() + ".png")
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                    // Gallery pick, with the same compression and naming settings as the camera
                    // path.
                    R.id.btn_pickphoto -> {
                        choosePhotoPopWindow?.dismiss()
                        PictureSelector.create(this@RefundSubmitActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.SINGLE)
                            .isCamera(true)// 是否显示拍照按钮
                            .isGif(true)// 是否显示gif图片
                            .imageEngine(GlideEngine.createGlideEngine())
                            .freeStyleCropEnabled(false)
                            .isPreviewImage(false)// 是否预览照片视频
                            .isSingleDirectReturn(true)
                            .showCropFrame(true)
                            .rotateEnabled(true)
                            .isEnableCrop(false)
                            .isDragFrame(true)
                            .isCompress(true)
                            .minimumCompressSize(1000)// 小于1000kb的图片不压缩
                            .scaleEnabled(true) // 裁剪是否可放大缩小图片
                            .renameCompressFile("IMG_" + UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis() + ".png")
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                }
            })
        // Shown centred and lifted by the navigation bar height, so the bottom buttons are not
        // covered by it.
        choosePhotoPopWindow?.showAtLocation(
            findViewById<LinearLayout>(R.id.ll_parent),
            Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(this)
        )
    }


    /**
     * Backing list for the picture grid: picture paths or URLs, followed by an "addIv" placeholder
     * while fewer than five pictures are present. getRefundByOrderId rebuilds it, and both submit
     * validation and perfectRefundWorkData read it.
     */
    internal var pictureList = ArrayList<String>()

    /**
     * 获取阿里云上传相关
     */
    private fun ossTokenGet(filePath: String) {
        // Requests upload credentials for the chosen file; OssTokenObserver receives the response
        // together with this activity as its OssUploadScreen, and uploadPhoto takes the
        // credentials, bucket and file path.
        RetrofitFactory.getFactory()
            .createService()
            .ossTokenGet("0")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OssTokenObserver(this, filePath, this))
    }

    /**
     * A single worker thread shared by address parsing and photo uploads, so those jobs run one at
     * a time in the order they are submitted.
     */
    private val mSingleThreadService: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * 云存储上传图片
     */
    override fun uploadPhoto(filePath: String, AccessKeyId: String, AccessKeySecret: String, SecurityToken: String, bucketName: String) {
        // The upload runs on the background executor instead of the main thread; the file path is
        // passed through unchanged with the credentials.
        mSingleThreadService.execute(
            UploadPhotoRunnable(
                this,
                AccessKeyId,
                AccessKeySecret,
                SecurityToken,
                bucketName,
                filePath
            )
        )
    }

    /**
     * 查看大图
     *
     * @param imageUrl  图片URL
     * @param imageView 显示图片的View
     */
    fun openImage(imageUrl: String, imageView: ImageView) {
        // ImageWatcherHelper takes the source views keyed by position plus a matching URI list;
        // with a single entry at index 0, the tapped image opens enlarged from its own view.
        val imageviews = SparseArray<ImageView>()
        imageviews.put(0, imageView)
        val uris: MutableList<Uri> = ArrayList()
        uris.add(Uri.parse(imageUrl))
        iwHelper!!.show(imageView, imageviews, uris)
    }

    /**
     * Region codes of the last picker selection; showWheelView sets them along with the names.
     */
    var codeProvince = ""
    var codeCity = ""

    /**
     * Appends a tag rendered as a bitmap after the title. A small rounded TextView is laid out
     * off-screen, captured from its drawing cache, and set as an ImageSpan over the tag
     * characters. For example, title "Java" with tag "赠品" gives the text "Java赠品" with a span over
     * positions 4 to 6, so the badge image replaces the two tag characters.
     */
    private fun addTagToTextView(textview: TextView, title: String, tag: String) {

        val textTitle = if (TextUtils.isEmpty(title)) {
            ""
        } else {
            title
        }
        // A null or empty title becomes "", so the span then starts at 0 and covers the whole
        // text.
        val total = "${textTitle}$tag"
        val linearLayout = LinearLayout(this)
        val textView = TextView(this)
        textView.text = tag
        textView.background = resources.getDrawable(R.drawable.icon_gift_reefda)
        textView.textSize = 10f
        textView.setTextColor(Color.parseColor("#ffffff"))
        textView.setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_ff19d6bd)
        textView.includeFontPadding = false
        textView.setPadding(
            ScreenUtils.dip2px(
                this@RefundSubmitActivity,
                6f
            ), 0, ScreenUtils.dip2px(
                this@RefundSubmitActivity,
                6f
            ), 0
        )
        textView.height = ScreenUtils.dip2px(
            this@RefundSubmitActivity,
            17f
        )
        textView.gravity = Gravity.CENTER_VERTICAL
        val layoutParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParam.leftMargin = ScreenUtils.dip2px(
            this@RefundSubmitActivity,
            6f
        )
        layoutParam.bottomMargin = ScreenUtils.dip2px(
            this@RefundSubmitActivity,
            3f
        )
        linearLayout.addView(textView, layoutParam)
        linearLayout.isDrawingCacheEnabled = true
        // The container has never been attached to a window, so it is measured with UNSPECIFIED
        // specs and laid out by hand; without this step the drawing cache would have no size to
        // draw.
        linearLayout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The width adds 9dp to the tag's measured width to leave room for its 6dp left margin;
        // the height is the tag's own measured height.
        linearLayout.layout(
            0, 0, (textView.measuredWidth + ScreenUtils.dip2px(
                this@RefundSubmitActivity,
                9f
            )), textView
                .measuredHeight
        )
        // The bitmap is copied from the drawing cache before the cache is destroyed on the next
        // line.
        val bitmap = Bitmap.createBitmap(linearLayout.drawingCache)
        linearLayout.destroyDrawingCache()
        val span = ImageSpan(this@RefundSubmitActivity, bitmap)
        val spannableStringBuilder = SpannableStringBuilder(total)
        // EXCLUSIVE_INCLUSIVE means text inserted directly at the end of the span is taken into
        // it, while text inserted before the span start is not.
        spannableStringBuilder.setSpan(
            span,
            textTitle.length,
            total.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        textview.text = spannableStringBuilder
    }

    /**
     * Province entries, each with its city children, parsed from the address asset; the list stays
     * empty until getAddress hands it over on the UI thread.
     */
    var provinceList: MutableList<AddressBean> = ArrayList()
    private fun getAddress() {
        var addressBean: UserAddressBean? = null
        // The JSON asset is read and parsed on the background executor, so the main thread is not
        // blocked on file reading or Gson.
        mSingleThreadService.execute {
            val cityStr = ToolUtils.getFromAssets(this@RefundSubmitActivity, "addressCode.json")
            val parsedList: MutableList<AddressBean> =
                Gson().fromJson(cityStr, object : TypeToken<List<AddressBean>>() {}.type)
            if (addressBean != null) {
                for (i in parsedList.indices) {
                    if (parsedList[i].value == addressBean.provinceCode) {
                        provincePosition = i
                        val cityBeanList = parsedList[i].children
                        for (j in cityBeanList.indices) {
                            val cityBean = cityBeanList[j]
                            if (cityBean.value == addressBean.cityCode) {
                                cityPosition = j
                            }
                        }
                    }
                }
            }
            // Assignment happens on the main thread, so showWheelView, which runs there, sees
            // either the empty list or the complete parsed one.
            runOnUiThread { provinceList = parsedList }
        }
    }

    var nameProvince = ""
    var nameCity = ""
    /**
     * Two-column province and city picker. Confirming writes the chosen names and codes into the
     * fields and shows province plus city in tvCity; the third column is always null.
     */
    private fun showWheelView() {
        // Taps made before the address asset has been parsed are ignored, since the picker needs a
        // province list to index.
        if (provinceList.isEmpty()) return
        pvOptions = OptionsPickerBuilder(this,
            OnOptionsSelectListener { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
                val addressBean = provinceList[options1]
                val cityBean = addressBean.children[option2]
                val tx = addressBean.label + cityBean.label
                nameProvince = addressBean.label
                nameCity = cityBean.label
                codeProvince = addressBean.value
                codeCity = cityBean.value
                findViewById<TextView>(R.id.tvCity).text = tx
            })
            .setOptionsSelectChangeListener { options1, options2, options3 ->
                if (provincePosition == options1 && cityPosition == options2) {
                    provincePosition = options1
                    cityPosition = options2
                } else if (provincePosition == options1) {
                    provincePosition = options1
                    cityPosition = options2
                } else {
                    provincePosition = options1
                    cityPosition = 0
                }
                // When the province column changes, cityPosition is reset to 0 and the city column
                // is refilled with the new province's children. For example, moving from (2,5) to
                // (3,5) selects (3,0), while moving from (2,5) to (2,1) keeps (2,1).
                pvOptions.setNPicker(
                    provinceList, provinceList[provincePosition].children,
                    null
                )
                pvOptions.setSelectOptions(provincePosition, cityPosition, 0)
            }
            .setTitleText("")
            .setCancelColor(Color.parseColor("#333333"))
            .setTitleBgColor(Color.parseColor("#ffffff"))
            .setSubmitColor(Color.parseColor("#333333"))
            .setCyclic(false, false, false) //各级是否循环滚动
            .build<AddressBean>()
        // Opens on the remembered positions, so reopening the picker shows the last scrolled
        // province and city.
        pvOptions.setNPicker(provinceList, provinceList[provincePosition].children, null)
        pvOptions.setSelectOptions(provincePosition, cityPosition, 0)
        pvOptions.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Both request codes take the same path, and only a RESULT_OK result is handled.
                // The first selected item's compressed path is uploaded; single selection mode
                // means the list holds only the chosen picture.
                PictureConfig.CHOOSE_REQUEST, 909 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // 取压缩后的路径上传

                    customeDialog?.show()
                    // This is the compressed file because compression is enabled in both selector
                    // paths; ossTokenGet then starts the token request and upload chain.
                    val path = selectList[0].compressPath
                    ossTokenGet(path)

                }
            }
        }
    }

    override fun onDestroy() {
        // The wait dialog is dismissed before the activity is torn down, so it is not left
        // attached to a destroyed window.
        customeDialog?.dismiss()
        super.onDestroy()
    }
}
