/*
 * Shows the refund details of one order, and the id of that order comes from the "orderId" intent
 * extra. initData passes that id to orderDetail, which fetches the order once, rebuilds the
 * product list and fills the refund fields from the first refund entry. If the order has a
 * remittance voucher, its file names go to wholeUrl, which resolves them one request at a time.
 * Each request starts only after the previous one succeeds. The resolved URLs feed both the
 * horizontal thumbnail list and the full-screen image viewer, and the wait dialog covers only the
 * order-detail request.
 */
package com.bridalor.ykxtapp.activitys

import android.net.Uri
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.OrderDetailBean
import com.bridalor.ykxtapp.entity.RespQrCodeBean
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.GlideSimpleLoader
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.activity_order_return_detail.*

class OrderReturnDetailActivity : BaseActivity() {
    // Created in initView, shown when orderDetail starts, and dismissed at the end of its success
    // and failure callbacks and again in onDestroy.
    private var customeDialog: CustomWaitDialog? = null
    // Set from the intent extra in initData and also sent as the analytics parameter when the
    // refund number is copied.
    var orderId: String = ""//订单id
    var spuType: String = ""//产品类型
    var skuId: String = ""//规格id
    // Backing list for the product RecyclerView; the adapter built in onSuccess holds this same
    // list, which is cleared and refilled on each successful response.
    private var orderList = mutableListOf<OrderDetailBean.Data.OrderItemList>()
    private var iwHelper: ImageWatcherHelper? = null
    // Raw voucher file names, recorded as wholeUrl is entered; cleared before each voucher load.
    private var pictureList: ArrayList<String> = arrayListOf()
    // Resolved voucher URLs, in request order; this same list object is given to the imgRv
    // adapter, so appending to it and calling refresh redraws the thumbnails.
    private var pictureAllList: ArrayList<String> = arrayListOf()
    // One Uri per resolved URL, appended alongside pictureAllList so index n in both lists refers
    // to the same image; handed to the viewer as its gallery.
    private var imageList: ArrayList<Uri> = arrayListOf()
    private var adapter: BaseRecyclerAdapter<String>? = null


    override fun getContentView(): Int {
        return R.layout.activity_order_return_detail
    }

    override fun initView() {
        customeDialog = CustomWaitDialog(this)
        setTitle("订单详情")
        isVisibleBack(true, 0)
        // Full-screen viewer that loads images through GlideSimpleLoader; used by the thumbnail
        // click handler below.
        iwHelper = ImageWatcherHelper.with(
                this,
                GlideSimpleLoader()
        );
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        imgRv.layoutManager = linearLayoutManager
        // Binds each resolved voucher URL as a thumbnail with 5f rounded corners and hides the
        // delete icon, because vouchers are only viewed here, not edited.
        adapter =
                object :
                        BaseRecyclerAdapter<String>(
                                pictureAllList,
                                R.layout.item_pay_upload,
                                null
                        ) {

                    override fun onBindViewHolder(
                            holder: SmartViewHolder?,
                            model: String?,
                            position: Int
                    ) {
                        GlideImageLoader().displayRoundedCornersTransformation(
                                this@OrderReturnDetailActivity,
                                holder?.findViewById(R.id.imgIv) as ImageView, model,
                                5f,
                                RoundedCornersTransformation.CornerType.ALL
                        )
                        holder?.findViewById(R.id.deleteIv)!!.visibility =
                                View.GONE
                        holder?.findViewById(R.id.imgRl)!!.setOnClickListener {
                            val imageView = holder?.findViewById(R.id.imgIv) as ImageView
                            // Maps the tapped adapter position to its ImageView so the viewer can
                            // open from that thumbnail; only the tapped view is registered.
                            val sp = SparseArray<ImageView>()
                            sp.put(
                                    position!!,
                                    imageView
                            )
                            // imageList supplies every resolved voucher, so the user can swipe
                            // past the tapped one to the others.
                            iwHelper!!.show(
                                    imageView,
                                    sp,
                                    imageList
                            );
                        }
                    }
                }
        imgRv.adapter = adapter
    }

    override fun initListener() {
        this.copyTv.setOnClickListener(this)
    }

    // Without the extra no request is made, orderId stays "" and the layout keeps its initial
    // content.
    override fun initData() {
        if (intent.hasExtra("orderId")) {
            this.orderId = intent.getStringExtra("orderId")
            orderDetail(this.orderId)
        }
    }

    // The only click handled is copyTv, which logs event283 with the order id and then copies the
    // refund number currently shown, or "" if the refund had no refundOutNum.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.copyTv -> {
                val eventMap = HashMap<String, String>()
                eventMap["orderId"] = orderId
                MobclickAgent.onEvent(this, "event283", eventMap)
                ToolUtils.copy(
                        returnNumberTv.text.toString(),
                        this
                );
            }

        }
    }


    /**
     * 订单详情
     */
    private fun orderDetail(orderId: String) {
        // Shown before the request; onSuccess dismisses it after handling every response code, and
        // onFail dismisses it too.
        customeDialog?.show()
        RetrofitFactory
                .getFactory()
                .createService()
                .getUserOrder(orderId)
                .compose(bindToLifecycle<OrderDetailBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<OrderDetailBean>(this) {
                    override fun onSuccess(t: OrderDetailBean?) {
                        // A response counts only with code 0 and non-null data; otherwise the
                        // server message, if any, is toasted and no view changes.
                        if (t?.code == 0 && t.data != null) {
                            skuId = t.data!!.productSkuId

                            // The product list is rebuilt only for a non-empty orderItemList; an
                            // empty or null list leaves any earlier list in place.
                            if (t.data!!.orderItemList != null && !t.data!!.orderItemList.isEmpty()) {
                                this@OrderReturnDetailActivity.orderList.clear()
                                this@OrderReturnDetailActivity.orderList.addAll(t.data!!.orderItemList)

                                // A null productType keeps the previous spuType instead of
                                // overwriting it.
                                if (t.data!!.productType != null) {
                                    this@OrderReturnDetailActivity.spuType = t.data!!.productType
                                }
                                // A new layout manager and adapter are created on every successful
                                // response rather than refreshing an existing adapter.
                                val linearLayoutManager =
                                        LinearLayoutManager(this@OrderReturnDetailActivity)
                                linearLayoutManager.isSmoothScrollbarEnabled = true
                                linearLayoutManager.isAutoMeasureEnabled = true

                                productRl.layoutManager = linearLayoutManager
                                productRl.setHasFixedSize(true)

                                productRl.adapter =
                                        object :
                                                BaseRecyclerAdapter<OrderDetailBean.Data.OrderItemList>(
                                                        orderList,
                                                        R.layout.item_order_detail_lesson,
                                                        null
                                                ) {

                                            override fun onBindViewHolder(
                                                    holder: SmartViewHolder?,
                                                    model: OrderDetailBean.Data.OrderItemList?,
                                                    position: Int
                                            ) {
                                                GlideImageLoader().displayRoundedCornersTransformation(
                                                        this@OrderReturnDetailActivity,
                                                        holder?.findViewById(R.id.img_logoIv) as ImageView,
                                                        model?.productSkuPicture,
                                                        5f,
                                                        RoundedCornersTransformation.CornerType.ALL
                                                )
                                                // The first item hides the title hint and shows the
                                                // selection line; every later item does the reverse.
                                                if (position == 0) {
                                                    holder?.findViewById(R.id.titleHintTv)!!.visibility =
                                                            View.GONE

                                                    holder?.findViewById(R.id.checkInfoTv)!!.visibility =
                                                            View.VISIBLE
                                                } else {
                                                    holder?.findViewById(R.id.titleHintTv)!!.visibility =
                                                            View.VISIBLE
                                                    holder?.findViewById(R.id.checkInfoTv)!!.visibility =
                                                            View.GONE

                                                }
                                                // This check runs after the position check and can
                                                // override it. For example, item 0 with an empty
                                                // skuName first gets checkInfoTv VISIBLE, then this
                                                // else branch hides it and shows the subject hints.
                                                // A non-empty skuName with null valText shows just
                                                // "已选：".
                                                if (model?.skuName != null && model.skuName.length > 0) {
                                                    holder?.text(
                                                            R.id.checkInfoTv,
                                                            if (model.valText != null) "已选：" + model.valText else "已选："
                                                    )

                                                    holder?.findViewById(R.id.selectSubjectTv)!!.visibility =
                                                            View.GONE
                                                    holder?.findViewById(R.id.subjectHintTv)!!.visibility =
                                                            View.GONE
                                                } else {
                                                    holder?.findViewById(R.id.checkInfoTv)!!.visibility =
                                                            View.GONE
                                                    holder?.findViewById(R.id.selectSubjectTv)!!.visibility =
                                                            View.VISIBLE
                                                    holder?.findViewById(R.id.subjectHintTv)!!.visibility =
                                                            View.VISIBLE
                                                }

                                                // A null skuName leaves subject_title as the layout
                                                // or a recycled row left it.
                                                if (model?.skuName != null) {
                                                    holder?.text(
                                                            R.id.subject_title,
                                                            model.skuName
                                                    )
                                                }
                                                // Resend and change actions are hidden for every
                                                // item on this screen.
                                                holder?.findViewById(R.id.reSendTv)!!.visibility =
                                                        View.GONE
                                                holder?.findViewById(R.id.changeTv)!!.visibility =
                                                        View.GONE
                                            }
                                        }
                            }


                            // Only the first refund entry is read; any others are ignored.
                            if (t.data!!.refundList != null && !t.data!!.refundList.isEmpty()) {
                                if (t.data!!.refundList[0] != null) {
                                    val refundItem = t.data!!.refundList[0]
                                    // Status codes "0" to "3" map to the four refund states; any
                                    // other value, like "0", shows 待退款.
                                    when (refundItem.status) {
                                        "0" -> {
                                            payTypeTopTv.text = "待退款"
                                        }
                                        "1" -> {
                                            payTypeTopTv.text = "退款中"
                                        }
                                        "2" -> {
                                            payTypeTopTv.text = "退款成功"
                                          }
                                        "3" -> {
                                            payTypeTopTv.text = "退款失败"
                                         }

                                        else -> {
                                            payTypeTopTv.text = "待退款"
                                         }
                                    }


                                    // Both amount fields show the same value with a ￥ prefix; for
                                    // example, amount "12.50" gives "￥12.50", and null gives an
                                    // empty string.
                                    moneyTv.text =
                                            if (refundItem.amount != null) "￥" + refundItem.amount else ""
                                    returnMoneyTv.text =
                                            if (refundItem.amount != null) "￥" + refundItem.amount else ""
                                    payReasonTv.text =
                                            if (refundItem.refundNote != null) refundItem.refundNote else ""
                                    returnNumberTv.text =
                                            if (refundItem.refundOutNum != null) refundItem.refundOutNum else ""
                                    applyTimeTv.text =
                                            if (refundItem.insertDate != null) refundItem.insertDate else ""
                                    passTimeTv.text =
                                            if (refundItem.auditDate != null) refundItem.auditDate else ""
                                    payTimeTv.text =
                                            if (refundItem.refundTime != null) refundItem.refundTime else ""
                                    // A null payType leaves returnPayTypeTv untouched; an unlisted
                                    // code such as "BANK" is shown as "退回BANK".
                                    if (t.data!!.payType != null) {
                                        when (t.data!!.payType) {
                                            "WX" -> {
                                                returnPayTypeTv.text = "退回微信"
                                            }
                                            "ZFB" -> {
                                                returnPayTypeTv.text = "退回支付宝"
                                            }
                                            "APPLE" -> {
                                                returnPayTypeTv.text = "退回苹果"
                                            }
                                            "JD" -> {
                                                returnPayTypeTv.text = "退回京东"
                                            }
                                            else -> {
                                                returnPayTypeTv.text = "退回" + t.data!!.payType
                                             }
                                        }
                                    }
                                    // The voucher section is shown only when both remitVoucher and
                                    // its remitterVoucher are present; both picture lists are
                                    // cleared before loading again.
                                    if (t.data!!.remitVoucher != null && t.data!!.remitVoucher.remitterVoucher != null) {
                                        voucherLl.visibility = View.VISIBLE
                                        pictureAllList.clear()
                                        pictureList.clear()
                                        val remitterVoucher =
                                                t.data!!.remitVoucher.remitterVoucher
                                        // A comma-separated value is split into names, and the
                                        // first is passed with the whole list. For example,
                                        // "a.jpg,b.jpg" calls wholeUrl("a.jpg", [a.jpg, b.jpg]),
                                        // which removes a.jpg and requests it, then requests b.jpg
                                        // after that succeeds.
                                        if (remitterVoucher.contains(",")) {
                                            val imgList =
                                                    remitterVoucher.split(",") as ArrayList<String>
                                            wholeUrl(
                                                    imgList[0],
                                                    imgList
                                            )
                                        } else {
                                            pictureList.add(remitterVoucher)
                                            // A single name is wrapped in a one-element list, so
                                            // wholeUrl receives the same shape as in the comma
                                            // case.
                                            val imgList = arrayListOf<String>()
                                            imgList.add(
                                                    remitterVoucher
                                            )
                                            wholeUrl(
                                                    remitterVoucher,
                                                    imgList
                                            )
                                        }
                                    } else {
                                        // Without a voucher the lists are emptied and the whole
                                        // voucher section is hidden.
                                        pictureAllList.clear()
                                        pictureList.clear()
                                        voucherLl.visibility = View.GONE
                                    }
                                }
                            }

                        } else {
                            if (t?.message != null) {
                                toast(t.message!!)
                            }
                        }
                        // Runs after every branch above, so the dialog closes whether the response
                        // was accepted or not.
                        if (customeDialog != null) {
                            customeDialog!!.dismiss()
                        }
                    }

                    // A failed order-detail request only closes the dialog here, and the screen
                    // keeps its current content.
                    override fun onFail(e: ApiException?) {
                        if (customeDialog != null) {
                            customeDialog!!.dismiss()
                        }
                    }
                })
    }


    /**
     * 获取凭证图片的完整地址，并依次处理列表中剩余的图片
     */
    fun wholeUrl(fileName: String, imgList: ArrayList<String>) {
        // Precondition: fileName must equal imgList[0], because index 0 is removed here before the
        // request. The next name is requested only from the success callback, so URLs arrive
        // strictly in list order. A failed or non-zero response stops the chain, and the remaining
        // names are not requested.
        pictureList.add(fileName)
        imgList.removeAt(0)
        RetrofitFactory
                .getFactory()
                .createService()
                .wholeUrl(fileName)
                .compose(bindToLifecycle<RespQrCodeBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespQrCodeBean>(this) {
                    override fun onSuccess(t: RespQrCodeBean?) {
                        if (t?.code == 0 && t.data != null) {
                            // The URL and its Uri are appended together, keeping pictureAllList
                            // and imageList aligned, and refresh is called with the same list the
                            // adapter already holds.
                            pictureAllList.add(t.data!!)
                            imageList.add(Uri.parse(t.data!!))
                            adapter?.refresh(pictureAllList)
                            // The recursion ends when imgList is empty, after the last name has
                            // been removed and resolved.
                            if (!imgList.isEmpty()) {
                                wholeUrl(
                                        imgList[0],
                                        imgList
                                )
                            }
                        } else {
                            if (t?.message != null) {
                                toast(t.message!!)
                            }
                        }
                    }

                    // A failed lookup adds nothing and does not continue to the next name.
                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    // The dialog is dismissed before super.onDestroy, so no dialog window is left attached to the
    // finished activity.
    override fun onDestroy() {
        if (customeDialog != null) {
            customeDialog!!.dismiss()
        }
        super.onDestroy()
    }
}
