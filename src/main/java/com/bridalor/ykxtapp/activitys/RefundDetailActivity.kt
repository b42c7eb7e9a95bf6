/*
 * Shows the refund details of one order: its items, refund status and way, payee and bank data,
 * return shipping numbers and uploaded pictures, and lets the user cancel the refund. Order data
 * arrives as router extras injected in initView. initData shows the first item and starts two
 * requests, built with Retrofit and RxJava, whose main-thread callbacks fill the views. The refund
 * id saved by the first request is what cancelRefund later sends. The item list and the picture
 * list are shared between their adapters and the handlers that clear, refill and refresh them.
 */
package com.bridalor.ykxtapp.activitys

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
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespOrderListBean
import com.bridalor.ykxtapp.entity.RespReturnOrderBean
import com.bridalor.ykxtapp.entity.RespReturnPhoneBean
import com.bridalor.ykxtapp.event.CancelRefundEvent
import com.bridalor.ykxtapp.fragments.dialog.RefundBankPhoneFragment
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.GlideSimpleLoader
import com.bridalor.ykxtapp.views.decoration.DividerGridItemDecoration
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.luck.picture.lib.tools.ScreenUtils
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import vellador.zhixing.com.vellador.utils.DeviceUtils

import kotlinx.android.synthetic.main.activity_refund_detail.*

import org.greenrobot.eventbus.EventBus

/**
 * 退款详情
 */
class RefundDetailActivity : BaseActivity() {


    /**
     * Wait dialog created in initView; onDestroy dismisses it.
     */
    private var customeDialog: CustomWaitDialog? = null

    /**
     * 商品列表展开状态
     *  0 只显示第一件商品，1 显示全部商品
     */
    var moreMOde = 0
    /**
     * Bound to orderNowList, so the handlers change that list in place and then call refresh to
     * redraw the items.
     */
    private var courseAdapter: BaseRecyclerAdapter<RespOrderListBean.DataBean.RecordsBean.OrderItemListBean>? = null
    /**
     * Bound to pictureList, which the refund request clears and refills.
     */
    private var pictureAdapter: BaseRecyclerAdapter<String>? = null

    /**
     * Kept in a field so the popup's own click listener can dismiss it.
     */
    private var popWindow: ChooseNormalWindow? = null


    /**
     * Full-screen image viewer created in initView; both the picture cell clicks and openImage use
     * it.
     */
    private var iwHelper: ImageWatcherHelper? = null

    /**
     * 图片列表，"addIv" 表示添加图片的占位项
     */
    private var pictureList: ArrayList<String>? = arrayListOf()


    /**
     * 退款记录ID
     */
    var id = ""

    /**
     * 订单ID
     */
    @JvmField
    var orderId: String? = ""

    /**
     * 实付金额
     */
    @JvmField
    var payAmt: String? = ""

    /**
     * 商品数量
     */
    @JvmField
    var courseNum: String? = ""

    /**
     * 商品列表
     */
    @JvmField
    var orderItemList: ArrayList<RespOrderListBean.DataBean.RecordsBean.OrderItemListBean>? = arrayListOf()

    /**
     * 当前展示的商品
     */
    var orderNowList: ArrayList<RespOrderListBean.DataBean.RecordsBean.OrderItemListBean> = arrayListOf()
    override fun getContentView(): Int {
        return R.layout.activity_refund_detail
    }


    override fun initView() {
        // Fills orderId, payAmt, courseNum and orderItemList from the intent extras; initData and
        // the requests read these fields.
        ARouter.getInstance().inject(this)
        customeDialog = CustomWaitDialog(this)
        iwHelper = ImageWatcherHelper.with(this, GlideSimpleLoader())
        rvGift.layoutManager = LinearLayoutManager(this)
        courseAdapter = object : BaseRecyclerAdapter<RespOrderListBean.DataBean.RecordsBean.OrderItemListBean>(orderNowList, R.layout.item_order_refund_course_lesson, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, bean: RespOrderListBean.DataBean.RecordsBean.OrderItemListBean?, p: Int) {
                GlideImageLoader().displayRoundedCornersTransformation(this@RefundDetailActivity, holder?.findViewById(R.id.ivCourse)
                        as ImageView, bean?.productSkuPicture!!, 5.0f, RoundedCornersTransformation.CornerType.ALL)
                holder?.text(R.id.tvCourseName, bean?.skuName ?: "")
                holder?.text(R.id.tvCourseSelect, bean?.valText?.let { "已选：$it" } ?: "")
                // Every item whose itemType is not "1", including a null type, gets the "赠品" tag
                // drawn after its name, which replaces the plain name set just above.
                if (bean?.itemType != "1") {
                    addTagToTextView(holder?.findViewById(R.id.tvCourseName)
                            as TextView, bean?.skuName ?: "", "赠品")
                }


            }
        }
        rvGift.adapter = courseAdapter
        pictureAdapter = object : BaseRecyclerAdapter<String>(pictureList, R.layout.item_feedback_picture_add, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: String, position: Int) {
                val p = holder?.findViewById(R.id.pictureIv)?.layoutParams

                if (p != null) {
                    // Three cells share the screen width minus 50 dp. For example, a 1080 px
                    // screen where 50 dp converts to 150 px gives cells (1080 - 150) / 3 = 310 px
                    // high.
                    p.height = (DeviceUtils.getScreenSize(this@RefundDetailActivity).x - ToolUtils.dip2px(this@RefundDetailActivity, 50.0f)) / 3

                }


                holder?.findViewById(R.id.pictureIv)?.layoutParams = p


                // The delete icon is hidden in every cell, so no cell on this screen offers
                // removal.
                holder?.findViewById(R.id.deleteIv)!!.visibility = View.INVISIBLE
                // The "addIv" entry shows the add icon instead of being loaded as an image URL.
                if (model == "addIv") {
                    holder?.image(R.id.pictureIv, R.drawable.icon_add_pic)
                } else {
                    GlideImageLoader().displayRoundedCornersTransformation(this@RefundDetailActivity, holder?.findViewById(R.id.pictureIv)
                            as ImageView, model, 5.0f, RoundedCornersTransformation.CornerType.ALL)
                }


                // A click opens the viewer over every real picture URL, with "addIv" filtered out.
                // Only the clicked view is mapped, under its adapter position.
                holder?.findViewById(R.id.pictureIv)!!.setOnClickListener {
                    val clickList = ArrayList<Uri>()

                    val mapping: SparseArray<ImageView?> = SparseArray()
                    val iv = holder?.findViewById(R.id.pictureIv) as ImageView
                    mapping.put(position, iv)

                    for (i in pictureList!!) {

                        if (i != "addIv") {
                            clickList.add(Uri.parse(i))
                        }
                    }


                    iwHelper!!.show(iv, mapping, clickList)
                }

            }
        }
        // Three-column grid with white spacers between cells, including after the last row.
        pictureRv.layoutManager = GridLayoutManager(this, 3)
        pictureRv.addItemDecoration(DividerGridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.common_feedback_vew_column_padding)
                .setVerticalSpan(R.dimen.common_feedback_vew_column_padding).setColorResource(R.color.white).setShowLastLine(true).build())
        pictureRv.adapter = pictureAdapter

    }

    override fun initListener() {
        backIv.setOnClickListener(this)
        tvRecord.setOnClickListener(this)
        ivMore.setOnClickListener(this)
        tvBankPhone.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
    }

    override fun initData() {
        // String concatenation turns a missing extra into the text "null" here.
        tvNumber.text = "共" + courseNum + "件商品 实付："
        tvPrice.text = "￥" + payAmt

        tvSmsContent.text = "姓名：张三" +
                "\n"+"身份证：123123199110051234" +
                "\n" + "本人与【${getString(R.string.app_name)}】协议退费，【${getString(R.string.app_name)}】在收到资料后25-35个工作日退费****元，本人同意自收到退费之日起，课程服务及相关协议终止！本人承诺不会通过任何途径诋毁或发布与${getString(R.string.app_name)}有关的不良负面言论、评论等，本承诺系本人真实意思表示所做出，本人愿意承担该承诺所产生的一切法律责任！"+
                "\n" + "姓名：张三" +"\n" + "日期：2022-02-01"



        // Starts collapsed, showing only the first item. The expand arrow is shown only when there
        // is more than one item. A null or empty list leaves both the item list and the arrow
        // untouched.
        if (!orderItemList.isNullOrEmpty()) {
            orderNowList.clear()
            orderNowList.add(orderItemList!![0])
            courseAdapter?.refresh(orderNowList)
            if (orderItemList!!.size > 1) {
                ivMore.visibility = View.VISIBLE
            } else {
                ivMore.visibility = View.GONE
            }
        }
        // Two independent requests; each fills its own views when it returns.
        getRefundByOrderId()
        getRefundWorkPhone()

    }

    override fun onClick(v: View?) {
        // The keyboard is hidden even when the click is then dropped as a fast repeat.
        ToolUtils.HideKeyboard(v)

        // 防重点击
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }

        when (v?.id) {
            R.id.backIv -> {
                finish()

            }

            R.id.tvRecord -> {

                // 记录
                ARouter.getInstance().build("/app/refund/RefundRecordListActivity").withString("orderId", orderId).withParcelableArrayList("orderItemList", orderItemList).withString("payAmt", payAmt).withString("courseNum", courseNum).navigation()
            }
            R.id.ivMore -> {

                // Toggles between the first item only (mode 0) and the whole list (mode 1),
                // swapping the arrow icon. The arrow is visible only with more than one item, so
                // index 0 exists whenever it can be clicked.
                if (moreMOde == 0) {
                    moreMOde = 1
                    ivMore.setImageResource(R.drawable.icon_refund_ews)
                    orderNowList.clear()
                    orderNowList.addAll(orderItemList!!)
                    courseAdapter?.refresh(orderNowList)

                } else {
                    moreMOde = 0
                    ivMore.setImageResource(R.drawable.icon_more_ew)
                    orderNowList.clear()
                    orderNowList.add(orderItemList!![0])
                    courseAdapter?.refresh(orderNowList)
                }


            }

            R.id.tvBankPhone -> {
                // Opens the bank phone dialog as a fragment.
                RefundBankPhoneFragment().newInstance().show(supportFragmentManager, "RefundBankPhoneFragment")
            }

            R.id.tvCancel -> {
                // Cancelling goes through a confirmation popup before any request is sent.
                showSureOrCancelPop()

            }
        }
    }

    /**
     * 获取手机号码
     */
    private fun getRefundWorkPhone() {
        // The subscription is disposed on DESTROY, so no callback touches the views after the
        // activity is gone. The network call runs on the io scheduler and the callback on the main
        // thread.
        RetrofitFactory.getFactory().createService().getRefundWorkPhone().compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespReturnPhoneBean>(this) {
            override fun onSuccess(bean: RespReturnPhoneBean?) {


                if (bean != null) {
                    // Code 0 means success. Any other code shows the server message as a toast,
                    // but only when that message is non-blank.
                    if (bean.code == 0) {

                        if (bean.data != null
                                && bean.data.phone != null
                        ) {
                            // Puts the returned phone number into the instruction text. The text
                            // stays unchanged when data or phone is null.
                            phoneGetTv.text = "（发送短信号码须与报名电话一致)\n请您发送退费确认短信至${bean
                                    .data.phone}，发送成功后请以图片形式上传。"
                        }
                    } else {
                        if (!bean.message.isNullOrBlank()) {
                            toast(bean.message!!)
                        }
                    }
                }
            }

            override fun onFail(e: ApiException?) {

            }

        })
    }

    /**
     *接口说明 ：根据申请订单ID返回当前该订单的退货相关信息
     */
    private fun getRefundByOrderId() {
        RetrofitFactory.getFactory().createService().getRefundByOrderId(orderId).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespReturnOrderBean>(this) {
            override fun onSuccess(bean: RespReturnOrderBean?) {
                if (bean != null) {
                    if (bean.code == 0) {

                        if (bean.data != null) {

                            // Saved for cancelRefund, which sends this id. A blank id becomes an
                            // empty string.
                            id = if (bean.data.id.isNullOrBlank()) "" else bean.data.id
                            tvOrderId.text = if (bean.data.id.isNullOrBlank()) "" else bean.data.id
                            // Both views are reset to hidden before the status switch. Only
                            // statuses "1" to "6" bring the cancel button back; "7", "8", "9" and
                            // unknown values keep it hidden. The reject reason appears only for
                            // status "1" with a non-blank rejectReason.
                            llReason.visibility = View.GONE
                            tvCancel.visibility = View.GONE
                            when (bean.data.status) {
                                "1" -> {

                                    tvCancel.visibility = View.VISIBLE
                                    // 显示原因
                                    if (!bean.data.rejectReason.isNullOrBlank()) {
                                        llReason.visibility = View.VISIBLE
                                        tvBackReason.text = bean.data.rejectReason
                                    }
                                }
                                "2" -> {

                                    tvCancel.visibility = View.VISIBLE

                                }
                                "3" -> {

                                    tvCancel.visibility = View.VISIBLE

                                }
                                "4" -> {

                                    tvCancel.visibility = View.VISIBLE

                                }
                                "5" -> {

                                    tvCancel.visibility = View.VISIBLE
                                }
                                "6" -> {

                                    tvCancel.visibility = View.VISIBLE
                                }
                                "7" -> {
                                }
                                "8" -> {
                                }
                                "9" -> {
                                }
                            }
                            // Maps the status code to its label. An unknown code leaves the
                            // previous text.
                            when (bean.data.refundRightShowStatus) {
                                "1" -> {
                                    // 退款信息待完善
                                    tvRefundState.text = "退款信息待完善"
                                }
                                "2" -> {
                                    // 退款审核中
                                    tvRefundState.text = "退款审核中"

                                }
                                "3" -> {
                                    // 退款待打款
                                    tvRefundState.text = "退款待打款"

                                }
                                "4" -> {
                                    // 退款已打款
                                    tvRefundState.text = "退款已打款"

                                }
                                "5" -> {
                                    // 退款失败
                                    tvRefundState.text = "退款失败"

                                }

                            }


                            // Way "1" hides the payee and bank block and way "2" shows it. Any
                            // other value leaves that block's visibility as it was.
                            when (bean.data.refundWay) {
                                "1" -> {
                                    tvRefundMode.text = "原路退回"
                                    llPerson.visibility = View.GONE

                                }
                                "2" -> {
                                    tvRefundMode.text = "指定账号"
                                    llPerson.visibility = View.VISIBLE

                                }
                            }
                            tvRefundMoney.text = (if (bean.data.refundAmt.isNullOrBlank()) "" else bean.data.refundAmt)
                            tvRefundBook.text = (if (bean.data.bookWayDesc.isNullOrBlank()) "" else bean.data.bookWayDesc)
                            tvRefundInvoice.text = (if (bean.data.billWayDesc.isNullOrBlank()) "" else bean.data.billWayDesc)

                            tvName.text = (if (bean.data.payeeName.isNullOrBlank()) "" else bean.data.payeeName)
                            tvBankName.text = (if (bean.data.receiveBank.isNullOrBlank()) "" else bean.data.receiveBank)
                            // Province and city are joined with no separator; a blank part
                            // contributes nothing.
                            var cityBuffer = StringBuffer()
                            cityBuffer.append((if (bean.data.branchBankProvice.isNullOrBlank()) "" else bean.data.branchBankProvice)).append((if (bean.data.branchBankCity.isNullOrBlank()) "" else bean.data.branchBankCity))
                            tvCity.text = cityBuffer.toString()
                            tvBankLessonName.text = (if (bean.data.branchBank.isNullOrBlank()) "" else bean.data.branchBank)
                            tvBankNumber.text = (if (bean.data.bankNo.isNullOrBlank()) "" else bean.data.bankNo)
                            tvBookNumber.text = (if (bean.data.bookSendBackExpressNo.isNullOrBlank()) "" else bean.data.bookSendBackExpressNo)
                            tvInvoiceNumber.text = (if (bean.data.invoiceSendBackExpressNo.isNullOrBlank()) "" else bean
                                    .data.invoiceSendBackExpressNo)
                            // 得到图片列表
                            pictureList!!.clear()
                            // msgImg is a comma-separated URL list: for example, "a.jpg,b.jpg"
                            // gives two cells and "a.jpg" gives one. The list is cleared first, so
                            // repeated responses never pile up entries.
                            if (!bean.data.msgImg.isNullOrBlank()) {
                                val resultImg = bean.data.msgImg
                                if (resultImg.contains(",")) {
                                    pictureList!!.addAll(resultImg.split(","))
                                } else {
                                    pictureList!!.add(resultImg)
                                }
                                pictureAdapter!!.refresh(pictureList)
                            }
                            // With no pictures, the single "addIv" entry is shown, so the grid is
                            // never empty.
                            if (pictureList.isNullOrEmpty()) {
                                pictureList!!.add("addIv")
                                pictureAdapter!!.refresh(pictureList)
                            }



                            // isdiffer "1" hides the picture section; any other or missing value
                            // shows it.
                            if (!bean.data.isdiffer.isNullOrBlank() && bean.data.isdiffer == "1") {
                                llRefundPicture.visibility = View.GONE
                            } else {
                                llRefundPicture.visibility = View.VISIBLE
                            }


                            //  显示图书快递信息
                            if (!bean.data.bookWay.isNullOrBlank() && (bean.data.bookWay == "4" || bean.data.bookWay == "5")) {
                                // The book shipping row and its divider appear only for bookWay
                                // "4" or "5".
                                llBook.visibility = View.VISIBLE
                                viewLineBook.visibility = View.VISIBLE
                            } else {
                                llBook.visibility = View.GONE
                                viewLineBook.visibility = View.GONE


                            }
                            //  显示发票信息

                            if (!bean.data.billWay.isNullOrBlank() && bean.data.billWay == "2") {
                                // The invoice shipping row appears only for billWay "2".
                                llInvoice.visibility = View.VISIBLE
                            } else {
                                llInvoice.visibility = View.GONE
                            }

                        }
                    } else {
                        if (!bean.message.isNullOrBlank()) {
                            toast(bean.message!!)
                        }
                    }
                }
            }

            override fun onFail(e: ApiException?) {
            }

        })
    }


    private fun cancelRefund() {
        RetrofitFactory.getFactory().createService().cancelRefund(id).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespBaseInfo>(this) {
            override fun onSuccess(bean: RespBaseInfo?) {
                if (bean != null) {
                    if (bean.code == 0) {
                        toast("取消成功")
                        // Posts CancelRefundEvent so EventBus subscribers elsewhere can react,
                        // then closes this screen.
                        EventBus.getDefault().post(CancelRefundEvent())
                        finish()

                    } else {
                        if (!bean.message.isNullOrBlank()) {
                            toast(bean.message!!)
                        }
                    }
                }


            }

            override fun onFail(e: ApiException?) {
            }

        })
    }

    /**
     * 显示取消或者确定
     */
    private fun showSureOrCancelPop() {
        //显示pop
        popWindow = ChooseNormalWindow(this, "取消退款后本平台将继续为您提供优质的课程服务，请您确认", "取消", ContextCompat.getColor(this, R.color.color_333333), "确定", ContextCompat.getColor(this, R.color.color_FF4E00), false, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The left button only closes the popup. The right button sends the cancel request
                // and closes the popup without waiting for the result.
                when (p0!!.id) {
                    // 取消
                    R.id.leftTv -> {
                        popWindow?.dismiss()
                    }
                    // 确定
                    R.id.rightTv -> {
                        cancelRefund()
                        popWindow?.dismiss()
                    }
                }
            }

        })
        // The popup is centered over ll_parent.
        popWindow?.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)


    }

    /**
     * 大图预览图片
     */
     fun openImage(imageUrl: String, imageView: ImageView) {

        // Shows a single image in the viewer, mapped at index 0.
        val clickList = ArrayList<Uri>()
        val mapping: SparseArray<ImageView?> = SparseArray()
        mapping.put(0, imageView)
        clickList.add(Uri.parse(imageUrl))
        iwHelper!!.show(imageView, mapping, clickList)

    }

    /**
     * 添加TextView末尾的tag背景色
     */
    private fun addTagToTextView(ivContent: TextView,content:String, type: String) {
        // Draws the tag as a small rounded TextView, renders it into a bitmap and places that
        // bitmap as an ImageSpan over the tag characters appended to the content.
        val contentReal = if (TextUtils.isEmpty(content)) "" else content
        val contentType = (contentReal + type)
        val bitmapLinearLayout = LinearLayout(this)
        val tv = TextView(this)
        tv.text = type
        tv.background = resources.getDrawable(R.drawable.icon_gift_reefda)
        tv.textSize = 10.0f
        tv.setTextColor(Color.parseColor("#ffffff"))
        tv.setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_ff19d6bd)
        tv.includeFontPadding = false
        tv.setPadding(ScreenUtils.dip2px(this, 6.0F), 0, ScreenUtils.dip2px(this, 6.0F), 0)
        tv.height = ScreenUtils.dip2px(this, 17.0F)
        tv.gravity = Gravity.CENTER_VERTICAL
        val xLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        xLp.leftMargin = ScreenUtils.dip2px(this, 6.0F)
        xLp.bottomMargin = ScreenUtils.dip2px(this, 3.0F)
        bitmapLinearLayout.addView(tv, xLp)

        bitmapLinearLayout.isDrawingCacheEnabled = true
        bitmapLinearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // The layout is made 9 dp wider than the tag so that its 6 dp left margin fits inside the
        // bitmap.
        bitmapLinearLayout.layout(0, 0, tv.measuredWidth + ScreenUtils.dip2px(this, 9.0F), tv.measuredHeight)
        val bitmap = Bitmap.createBitmap(bitmapLinearLayout.getDrawingCache())
        bitmapLinearLayout.destroyDrawingCache()
        val imageSpan = ImageSpan(this, bitmap)
        val spannableString = SpannableStringBuilder(contentType)
        // The span covers only the appended tag. For example, content "Math" (4 chars) plus "赠品"
        // (2 chars) gives a span from 4 to 6, so the tag's own characters are drawn as the badge.
        spannableString.setSpan(imageSpan, contentReal.length, contentType.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        ivContent.text = spannableString
    }


    override fun onDestroy() {
        // Dismisses the wait dialog before super.onDestroy, so no dialog stays attached to the
        // finishing window.
        customeDialog?.dismiss()
        super.onDestroy()

    }


}
