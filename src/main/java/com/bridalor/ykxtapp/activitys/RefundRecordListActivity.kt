/*
 * Shows the refund history of one order: a summary of the order's purchased items sits at the top,
 * and the refund records fetched from the server sit below. The order id, amount, item count and
 * item list arrive as intent extras, which the ARouter inject call in initView copies into fields.
 * initView also builds both RecyclerView adapters; they render orderNowList and refundList, and
 * those lists are changed in place before each refresh. initData fills the header, shows only the
 * first item with an ivMore toggle to expand the rest, and starts the request whose success
 * replaces refundList. Receipt thumbnails open in one shared ImageWatcherHelper viewer, and one
 * grid decoration instance is reused by every receipt grid.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RefundListBean
import com.bridalor.ykxtapp.entity.RespOrderListBean
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.GlideSimpleLoader
import com.bridalor.ykxtapp.views.decoration.DividerGridItemDecoration
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.luck.picture.lib.tools.ScreenUtils
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_refund_record.*
import kotlinx.android.synthetic.main.item_order_refund_course_lesson.view.*
import kotlinx.android.synthetic.main.item_order_refund_record.view.*
import kotlinx.android.synthetic.main.item_refund_picture.view.*

class RefundRecordListActivity : BaseActivity() {

    // Created in initView and dismissed in onDestroy.
    private var customeDialog: CustomWaitDialog? = null

    // Filled from the "orderId" extra during inject in initView and sent with the refund-record
    // request; it stays "" when the extra is absent.
    @JvmField
    var orderId: String? = ""

    // Shown after "￥" in the header; it stays "" when the extra is absent.
    @JvmField
    var payAmt: String? = ""

    // Shown inside the header's item-count text.
    @JvmField
    var courseNum: String? = ""

    // Every purchased item of the order; it becomes null when the extra is missing, so initData
    // checks it before use.
    @JvmField
    var orderItemList: ArrayList<RespOrderListBean.DataBean.RecordsBean.OrderItemListBean>? = ArrayList()

    // 0 means the course list is collapsed to its first entry and 1 means all entries are shown;
    // the ivMore click flips it.
    var moreMOde: Int = 0

    private var iwHelper: ImageWatcherHelper? = null
    // One decoration shared by every receipt grid; each bind removes it before adding it, so a
    // recycled grid never holds it twice.
    private var dividerGridItemDecoration: DividerGridItemDecoration? = null
    private var courseAdapter: BaseRecyclerAdapter<RespOrderListBean.DataBean.RecordsBean.OrderItemListBean>? = null
    private var refundAdapter: BaseRecyclerAdapter<RefundListBean.Data>? = null

    // Backing list of courseAdapter; it holds either just the first entry of orderItemList or all
    // of them, and it is cleared and refilled before each refresh.
    var orderNowList = ArrayList<RespOrderListBean.DataBean.RecordsBean.OrderItemListBean>()
    var refundImg: String = ""
    // Backing list of refundAdapter; a successful getRecordsByOrderId response with records
    // replaces its contents.
    var refundList = ArrayList<RefundListBean.Data>()

    override fun getContentView(): Int {
        return R.layout.activity_refund_record
    }

    override fun initView() {
        // Runs before anything reads orderId, payAmt, courseNum or orderItemList, so those fields
        // hold the intent extras by the time initData uses them.
        ARouter.getInstance().inject(this)

        customeDialog = CustomWaitDialog(this)

        // One viewer helper shared by openImage and by both kinds of receipt grid.
        iwHelper = ImageWatcherHelper.with(this, GlideSimpleLoader())

        dividerGridItemDecoration = DividerGridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.common_vew_column_padding)
                .setVerticalSpan(R.dimen.common_vew_column_padding)
                .setColorResource(R.color.white)
                .setShowLastLine(true)
                .build()

        //课程信息 礼包列表
        rvGift.layoutManager = LinearLayoutManager(this)
        // Binds each purchased item: a cover with rounded corners, its name, the selected option
        // and, for some item types, a gift tag.
        courseAdapter = object : BaseRecyclerAdapter<RespOrderListBean.DataBean.RecordsBean.OrderItemListBean>(orderNowList, R.layout.item_order_refund_course_lesson, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, bean: RespOrderListBean.DataBean.RecordsBean.OrderItemListBean?, position: Int) {

                // 加载课程封面图
                GlideImageLoader().displayRoundedCornersTransformation(this@RefundRecordListActivity, holder?.itemView?.ivCourse as ImageView, bean?.productSkuPicture ?: "", 5f, RoundedCornersTransformation.CornerType.ALL)

                holder?.text(R.id.tvCourseName, bean?.skuName ?: "")
                // Shows "已选：" followed by valText only when valText is non-null; otherwise the
                // line is left blank.
                holder?.text(R.id.tvCourseSelect, if (bean?.valText != null) "已选：${bean?.valText}" else "")

                // Any itemType other than "1", null included, rewrites the name set above as
                // skuName followed by a "赠品" tag drawn as an image.
                if (bean?.itemType != "1") {
                    addTagToTextView(holder?.itemView?.tvCourseName as TextView, bean?.skuName
                            ?: "", "赠品")
                }
            }
        }

        rvGift.adapter = courseAdapter

        rvRecord.layoutManager = LinearLayoutManager(this)
        // Binds one refund record per row; each row can hold two nested receipt grids.
        refundAdapter = object : BaseRecyclerAdapter<RefundListBean.Data>(refundList, R.layout.item_order_refund_record, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, bean: RefundListBean.Data, position: Int) {

                // Only the first record shows viewLine.
                if (position == 0) {
                    holder?.itemView?.viewLine!!.visibility = View.VISIBLE
                } else {
                    holder?.itemView?.viewLine!!.visibility = View.GONE
                }

                holder?.text(R.id.tvTime, if (bean.refundTime.isNullOrBlank()) "" else "退款时间：" + bean.refundTime)
                holder?.text(R.id.tvNumber, if (bean.id.isNullOrBlank()) "" else bean.id)

                // A refundWay of "1" is labelled "原路退回" and hides the payee and bank rows. Every
                // other value, null included, is labelled "指定账号" and shows them. The final state
                // of viewBankLine is set further down by the payReceiptList check, which runs
                // after this block.
                if (bean.refundWay == "1") {
                    holder?.text(R.id.tvRefundWay, "原路退回")

                    holder?.itemView?.LlRefundPersonName!!.visibility = View.GONE

                    holder?.itemView?.LlBankNumber!!.visibility = View.GONE

                    holder?.itemView?.viewBankLine!!.visibility = View.GONE

                    holder?.itemView?.viewBankNameLine!!.visibility = View.GONE

                } else {
                    holder?.text(R.id.tvRefundWay, "指定账号")

                    holder?.itemView?.LlRefundPersonName!!.visibility = View.VISIBLE

                    holder?.itemView?.LlBankNumber!!.visibility = View.VISIBLE

                    holder?.itemView?.viewBankLine!!.visibility = View.VISIBLE

                    holder?.itemView?.viewBankNameLine!!.visibility = View.VISIBLE
                }
                holder?.text(R.id.tvRefundAmount, if (bean.refundAmt.isNullOrBlank()) "" else bean.refundAmt)
                holder?.text(R.id.tvRefundEarly, if (bean.bookWayDesc.isNullOrBlank()) "" else bean.bookWayDesc)
                holder?.text(R.id.tvRefundLate, if (bean.billWayDesc.isNullOrBlank()) "" else bean.billWayDesc)
                holder?.text(R.id.tvRefundPersonName, if (bean.payeeName.isNullOrBlank()) "" else bean.payeeName)
                holder?.text(R.id.tvBankNumber, if (bean.bankNo.isNullOrBlank()) "" else bean.bankNo)


                // null and any other value hide the badge; "4" and "5" each pick their own badge image.
                when (bean.refundRightShowStatus) {
                    null -> {
                        holder?.itemView?.ivState!!.visibility = View.GONE
                    }
                    "5" -> {
                        holder?.itemView?.ivState!!.visibility = View.VISIBLE
                        holder?.image(R.id.ivState, R.drawable.icon_refund_fdafd)
                    }
                    "4" -> {
                        holder?.itemView?.ivState!!.visibility = View.VISIBLE
                        holder?.image(R.id.ivState, R.drawable.icon_refund_record_state)
                    }
                    else -> {
                        holder?.itemView?.ivState!!.visibility = View.GONE
                    }
                }

                // When payment receipts exist, they are shown as a five-column thumbnail grid;
                // when there are none, the whole receipt block is hidden. A new adapter and layout
                // manager are set on every bind, so a recycled row shows the receipts of its
                // current record.
                if (bean.payReceiptList.isNullOrEmpty()) {
                    holder?.itemView?.viewBankLine!!.visibility = View.GONE
                    holder?.itemView?.tvBankSuccess!!.visibility = View.GONE
                    holder?.itemView?.rvBankPicture!!.visibility = View.GONE
                } else {
                    holder?.itemView?.viewBankLine!!.visibility = View.VISIBLE
                    holder?.itemView?.tvBankSuccess!!.visibility = View.VISIBLE
                    holder?.itemView?.rvBankPicture!!.visibility = View.VISIBLE
                    (holder?.itemView?.rvBankPicture as RecyclerView).removeItemDecoration(dividerGridItemDecoration!!)
                    (holder?.itemView?.rvBankPicture as RecyclerView).addItemDecoration(dividerGridItemDecoration!!)
                    (holder?.itemView?.rvBankPicture as RecyclerView).layoutManager = GridLayoutManager(this@RefundRecordListActivity, 5)
                    (holder?.itemView?.rvBankPicture as RecyclerView).adapter = object : BaseRecyclerAdapter<RefundListBean.Data.PayReceipt>(bean.payReceiptList!!, R.layout.item_refund_picture, null) {
                        override fun onBindViewHolder(holder: SmartViewHolder?, modelItem: RefundListBean.Data.PayReceipt, position: Int) {
                            GlideImageLoader().displayRoundedTransformation(this@RefundRecordListActivity, holder?.itemView?.pictureItemIv as ImageView, modelItem.imageUrl, 10f, RoundedCornersTransformation.CornerType.ALL)


                            // Only the tapped thumbnail is put in the mapping, keyed by its
                            // position, while imageList carries every receipt URL, so the viewer
                            // can page through all of them. For example, tapping the third of four
                            // receipts maps index 2 and passes four URIs.
                            holder?.itemView?.pictureItemIv!!.setOnClickListener {
                                val mapping = SparseArray<ImageView>()
                                mapping.put(position, holder?.itemView?.pictureItemIv as ImageView)
                                val imageList = ArrayList<Uri>()

                                for (i in 0 until bean.payReceiptList!!.size) {
                                    imageList.add(Uri.parse(bean.payReceiptList!![i].imageUrl))
                                }
                                iwHelper!!.show(holder?.itemView?.pictureItemIv as ImageView, mapping, imageList)
                            }
                        }
                    }
                }

                // Works the same way as the payment receipts above, for reBackReceiptList shown in
                // rvBankErrorPicture under tvBankError.
                if (bean.reBackReceiptList.isNullOrEmpty()) {
                    holder?.itemView?.viewBankErrorLine!!.visibility = View.GONE
                    holder?.itemView?.tvBankError!!.visibility = View.GONE
                    holder?.itemView?.rvBankErrorPicture!!.visibility = View.GONE
                } else {
                    holder?.itemView?.viewBankErrorLine!!.visibility = View.VISIBLE
                    holder?.itemView?.tvBankError!!.visibility = View.VISIBLE
                    holder?.itemView?.rvBankErrorPicture!!.visibility = View.VISIBLE
                    (holder?.itemView?.rvBankErrorPicture as RecyclerView).removeItemDecoration(dividerGridItemDecoration!!)
                    (holder?.itemView?.rvBankErrorPicture as RecyclerView).addItemDecoration(dividerGridItemDecoration!!)
                    (holder?.itemView?.rvBankErrorPicture as RecyclerView).layoutManager = GridLayoutManager(this@RefundRecordListActivity, 5)
                    (holder?.itemView?.rvBankErrorPicture as RecyclerView).adapter = object : BaseRecyclerAdapter<RefundListBean.Data.ReBackReceipt>(bean.reBackReceiptList!!, R.layout.item_refund_picture, null) {
                        override fun onBindViewHolder(holder: SmartViewHolder?, modelItem: RefundListBean.Data.ReBackReceipt, position: Int) {
                            GlideImageLoader().displayRoundedTransformation(this@RefundRecordListActivity, holder?.itemView?.pictureItemIv as ImageView, modelItem.imageUrl, 10f, RoundedCornersTransformation.CornerType.ALL)

                            // Uses the same mapping as the payment-receipt grid: the tapped view
                            // at its position, plus the URLs of every entry in reBackReceiptList.
                            holder?.itemView?.pictureItemIv!!.setOnClickListener {
                                val mapping = SparseArray<ImageView>()
                                mapping.put(position, holder?.itemView?.pictureItemIv as ImageView)
                                val imageList = ArrayList<Uri>()
                                for (i in 0 until bean.reBackReceiptList!!.size) {
                                    imageList.add(Uri.parse(bean.reBackReceiptList!![i].imageUrl))
                                }
                                iwHelper!!.show(holder?.itemView?.pictureItemIv as ImageView, mapping, imageList)
                            }

                        }
                    }

                }


            }
        }
        rvRecord.adapter = refundAdapter

    }

    // onClick handles both views.
    override fun initListener() {
        backIv.setOnClickListener(this)
        ivMore.setOnClickListener(this)
    }

    override fun initData() {
        // The header reads "共", courseNum, "件商品 实付：", then "￥" and payAmt.
        tvNumber.text = "共" + courseNum + "件商品 实付："
        tvPrice.text = "￥$payAmt"

        // The list starts collapsed on the first item, and ivMore is shown only when there is more
        // than one item to expand. When the list is null or empty, the course list stays empty and
        // ivMore is left untouched.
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

        // The refund records load asynchronously and fill rvRecord when they arrive.
        getRecordsByOrderId()
    }


    override fun onClick(p0: View?) {
        // Hides the keyboard before each click is handled.
        ToolUtils.HideKeyboard(p0)
        // Taps that ButtonUtils reports as a fast double click are dropped, so a quick double tap
        // on ivMore does not toggle twice.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (p0?.id) {
            R.id.backIv -> {
                finish()
            }

            R.id.ivMore -> {
                // When moreMOde is 0, the list expands to all of orderItemList and the icon
                // changes; when it is 1, the list collapses back to the first entry and the
                // original icon returns.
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
        }
    }

    // Opens the shared viewer on a single image, with index 0 mapped to imageView as the view it
    // opens from.
    fun openImage(imageUrl: String, imageView: ImageView) {
        val mapping = SparseArray<ImageView>()
        mapping.put(0, imageView)
        val imageList = ArrayList<Uri>()
        imageList.add(Uri.parse(imageUrl))
        iwHelper!!.show(imageView, mapping, imageList)
    }

    /**
     * TextView添加标签
     */
    private fun addTagToTextView(target: TextView, title: String, tag: String) {
        // Example: title "Math" and tag "赠品" give the content "Math赠品", and the span covers
        // indices 4 to 6. Those tag characters are drawn as a bitmap of the styled tag view, not
        // as text. An empty title gives a span that covers only the tag.
        val titleText = if (TextUtils.isEmpty(title)) "" else title
        val content = "$titleText$tag"
        val tagLayout = LinearLayout(this)
        val tagTextView = TextView(this)
        tagTextView.text = tag
        tagTextView.background = resources.getDrawable(R.drawable.icon_gift_reefda)
        tagTextView.textSize = 10f
        tagTextView.setTextColor(Color.parseColor("#ffffff"))
        tagTextView.setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_ff19d6bd)
        tagTextView.includeFontPadding = false
        tagTextView.setPadding(ScreenUtils.dip2px(this, 6f), 0, ScreenUtils.dip2px(this, 6f), 0)
        tagTextView.height = ScreenUtils.dip2px(this, 17f)
        tagTextView.gravity = Gravity.CENTER_VERTICAL
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = ScreenUtils.dip2px(this, 6f)
        layoutParams.bottomMargin = ScreenUtils.dip2px(this, 3f)
        tagLayout.addView(tagTextView, layoutParams)
        tagLayout.isDrawingCacheEnabled = true
        // The tag view is measured and laid out off-screen so its drawing cache can be captured.
        // The width adds 9dp to the measured width of the text view, which covers the 6dp left
        // margin with 3dp to spare.
        tagLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        tagLayout.layout(0, 0, tagTextView.measuredWidth + ScreenUtils.dip2px(this, 9f), tagTextView.measuredHeight)
        // Copies the cache into a new bitmap, because the cache is destroyed on the next line.
        val bitmap = Bitmap.createBitmap(tagLayout.drawingCache)
        tagLayout.destroyDrawingCache()
        val imageSpan = ImageSpan(this, bitmap)
        val sb = SpannableStringBuilder(content)
        sb.setSpan(imageSpan, titleText.length, content.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        target.text = sb
    }

    /**
     * 根据订单id获取当前订单下全部退款记录
     */
    private fun getRecordsByOrderId() {
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed; the
        // request runs on the io scheduler and its result is handled on the main thread.
        RetrofitFactory.getFactory().createService().getRecordsByOrderId(orderId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RefundListBean>(this) {
                    override fun onSuccess(t: RefundListBean?) {
                        if (t != null) {

                            // A code of 0 with records replaces the list and refreshes it. A code
                            // of 0 with no records leaves the current list as it is. A non-zero
                            // code shows its message as a toast when the message is not blank.
                            if (t.code == 0 && !t.data.isNullOrEmpty()) {
                                refundList.clear()
                                refundList.addAll(t.data)
                                refundAdapter?.refresh(refundList)
                                return
                            }

                            if (t.code != 0 && !t.message.isNullOrBlank()) {
                                toast(t.message)
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {

                    }
                })
    }

    override fun onDestroy() {
        // Dismisses the wait dialog before the activity's own teardown.
        customeDialog?.dismiss()
        super.onDestroy()
    }

}
