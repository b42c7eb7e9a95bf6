/*
 * Shows a list of coupons for one course and returns the one the user picks to the calling screen
 * as an activity result. The caller passes the course id and the id of the coupon already chosen
 * as intent extras. Each row is drawn from its voucher's type, course scope, end time and usable
 * flag, and the row whose voucher order id matches the chosen id shows a marker view. Tapping a
 * row checks its end time and course scope before returning it under result code 104, and the
 * not-use button returns an empty coupon under the same code.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespCouponBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.views.decoration.LinearDividerDecoration
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_discount_coupon.*
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 优惠券
 */
class DiscountCouponActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Backs the adapter and is indexed by the clicked position in onItemClick, so both must stay
     * the same list object.
     */
    private var list:MutableList<RespCouponBean.ListBean> = ArrayList()
    private var adapter: BaseRecyclerAdapter<RespCouponBean.ListBean>? =null
    /**
     * Compared with a voucher's relationId to decide whether a course-specific voucher applies
     * here, both when greying rows and when accepting a tap.
     */
    private var courseId=""
    /**
     * Holds the voucher order id of the coupon already chosen; the row whose voucherOrderId equals
     * it shows the marker view.
     */
    private var selectId=""
    override fun getContentView(): Int {
        return R.layout.activity_discount_coupon
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Hides the not-use button while the soft keyboard is up and shows it again when the
        // keyboard closes.
        mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_ff4e00)?.setOnKeyboardListener { isPopup, height ->
            if (isPopup){
                tv_notDiscount.visibility = View.GONE
            }else{
                tv_notDiscount.visibility = View.VISIBLE
            }}?.init()
    }
    override fun initView() {
        courseId=intent.getStringExtra("courseId")
        setTitle("优惠券")
        isVisibleBack(true)
        tv_right.visibility=View.GONE
        rv_discount.layoutManager = LinearLayoutManager(this)
        rv_discount.addItemDecoration(LinearDividerDecoration(10))
        // The activity is passed as the adapter's third argument, which is how row taps reach
        // onItemClick.
        adapter = object : BaseRecyclerAdapter<RespCouponBean.ListBean>(list, R.layout.item_discount_coupon, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCouponBean.ListBean?, position: Int) {
                // Type "1" shows the amount after a yuan sign, and type "2" shows it followed by
                // the discount-rate suffix; any other type sets neither text.
                if (model?.voucher?.type=="1"){
                    holder?.text(R.id.tv_discountName,"抵价券")
                    holder?.text(R.id.tv_discount,"￥${model?.voucherAmt}")
                }else if (model?.voucher?.type=="2"){
                    holder?.text(R.id.tv_discountName,"折扣券")
                    holder?.text(R.id.tv_discount,"${model?.voucherAmt}折")
                }
                // Vouchers for all courses always get the dark name and red amount, while
                // course-specific ones are greyed unless relationId equals courseId.
                if (model?.voucher?.ranges == "1") {
                    holder?.text(R.id.tv_discountType,"适用于全部课程")
                    holder?.textColorId(R.id.tv_discountName,R.color.color_1A1A1A)
                    holder?.textColorId(R.id.tv_discount,R.color.color_FFF22C2C)
                }else{
                    holder?.text(R.id.tv_discountType,"适用于指定课程")
                    if (courseId==model?.voucher?.relationId){
                        holder?.textColorId(R.id.tv_discountName,R.color.color_1A1A1A)
                        holder?.textColorId(R.id.tv_discount,R.color.color_FFF22C2C)
                    }else{
                        holder?.textColorId(R.id.tv_discountName,R.color.color_666666)
                        holder?.textColorId(R.id.tv_discount,R.color.color_666666)
                    }
                }
                // A missing or empty end time leaves the validity line blank, matching
                // onItemClick, which treats such a voucher as never expiring.
                if (model?.voucher?.vaildEndTime ==null || model?.voucher?.vaildEndTime!!.length<=0){
                    holder?.text(R.id.tv_discountValidity,"")
                }else{
                    holder?.text(R.id.tv_discountValidity,"有效期至：${model?.voucher?.vaildEndTime}")
                }
                // The marker is shown or hidden on every bind, so a recycled row never keeps the
                // previous row's state.
                if (model?.voucher?.voucherOrderId==selectId){
                    holder?.findViewById(R.id.view)?.visibility=View.VISIBLE
                }else{
                    holder?.findViewById(R.id.view)?.visibility=View.GONE
                }
                //voucherAllow 为 1 时允许使用，voucherNotAllowMsg 为不可用的原因
                if (model?.voucherAllow==null || model?.voucherAllow=="1"){
                    holder?.text(R.id.tv_use,"")
                    holder?.textColorId(R.id.tv_discountName,R.color.color_1A1A1A)
                }else{
                    // A voucher that is not allowed but has no message is drawn the same way as a
                    // usable one.
                    if (model?.voucherNotAllowMsg!=null){
                        holder?.text(R.id.tv_use,model?.voucherNotAllowMsg)
                        holder?.textColorId(R.id.tv_discountName,R.color.color_666666)
                    }else{
                        holder?.text(R.id.tv_use,"")
                        holder?.textColorId(R.id.tv_discountName,R.color.color_1A1A1A)
                    }
                }

            }
        }
        rv_discount.setAdapter(adapter)
        loadingLayout.showContent()
    }

    override fun initListener() {
        tv_notDiscount.setOnClickListener(this)
        tv_right.setOnClickListener(this)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Both callbacks end the refresh or load-more at once, and load-more also marks
                // that there is no more data.
                refreshLayout.finishRefresh()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        })
    }
    override fun initData() {
        selectId= intent.getStringExtra("couponDetailsId")
        getData()
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_notDiscount -> {
                val intent = Intent()
                // A fresh, empty ListBean tells the caller that no coupon is used.
                intent.putExtra("coupon", RespCouponBean.ListBean())
                setResult(104, intent)
                finish()
            }
        }
    }
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // With no end time, only the course scope is checked. A course-specific voucher for
            // another course does nothing when tapped and shows no message.
            if (list[position]?.voucher?.vaildEndTime.isNullOrEmpty()){
                if (list[position]?.voucher?.ranges == "1") {
                    val intent = Intent()
                    intent.putExtra("coupon", list[position])
                    setResult(104, intent)
                    finish()
                }else{
                    if (courseId==list[position]?.voucher?.relationId) {
                        val intent = Intent()
                        intent.putExtra("coupon", list[position])
                        setResult(104, intent)
                        finish()
                    }
                }
            }else {
                val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm") //指定日期格式
                // Formatting and reparsing drops seconds, so at 12:30:45 nowTime becomes 12:30.
                val nowTime = timeFormat.parse(timeFormat.format(Date(System.currentTimeMillis()))) //获取当前系统时间并转换
                val endTime = timeFormat.parse(list[position]?.voucher?.vaildEndTime) //获取指定时间并转换
                // The comparison is strict: an end time of 12:30 at 12:30:45 gives equal times, so
                // the voucher counts as expired and the toast is shown.
                if (nowTime.time < endTime.time) {
                    if (list[position]?.voucher?.ranges == "1") {
                        val intent = Intent()
                        intent.putExtra("coupon", list[position])
                        setResult(104, intent)
                        finish()
                    }else{
                        if (courseId==list[position]?.voucher?.relationId) {
                            val intent = Intent()
                            intent.putExtra("coupon", list[position])
                            setResult(104, intent)
                            finish()
                        }
                    }
                }else{
                    ToastUtil.showShort(this, "该券已过期")

                }
            }

    }

    private fun getData(){
    }


}
