/*
 * Lists the coupons available for one SKU id, counts down the remaining validity of unused ones,
 * and hands the single coupon the user taps back to the calling screen. initData starts a
 * one-second Handler tick and, when the intent carries "skuId", calls getData. getData fetches the
 * coupons through Retrofit and RxJava, replaces the shared list, re-marks coupons whose ids are in
 * selectList, and stores the server timestamp. Each tick advances that timestamp by 1000 and
 * recomputes userEndTime for every coupon, so the countdown follows server time rather than the
 * device clock. Tapping an unused coupon sets result code 104 with a "coupon" extra and finishes
 * the screen.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.AdapterView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.ChooseDiscountBean
import com.bridalor.ykxtapp.utils.TimeUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.decoration.LinearTopDividerDecoration
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_choose_discount_coupon.*

/**
 * 优惠卷选择页面
 */
class ChooseDiscountCouponActivity : BaseActivity(), AdapterView.OnItemClickListener {
    // Created in initView with list passed in. The tick dereferences it with !! only after a
    // response has filled list, and by then initView has already run.
    private var adapter: BaseRecyclerAdapter<ChooseDiscountBean.DataBean>? = null
    // Server time from the last response, advanced by 1000 on each tick. While it is 0 (no
    // response yet), the tick skips all countdown work.
    private var timestamp: Long = 0
    /**
     * 优惠卷列表
     */
    private var list: MutableList<ChooseDiscountBean.DataBean> = mutableListOf()

    /**
     * 已经选中的优惠卷
     */
    private var selectList: ArrayList<ChooseDiscountBean.DataBean> = arrayListOf()
    // Sent to findAllAvailableListBySpuId. If the intent has no "skuId", it stays empty and
    // initData never calls getData.
    private var skuId: String = ""

    /**
     * 每秒更新优惠券剩余时间
     */
    private var mHandler: Handler = object : Handler() {
        // For each coupon: while dateDiff(timestamp, vaildEndTime) is positive, userEndTime takes
        // that value. When it stops being positive, a coupon whose userEndTime was still positive
        // triggers a refetch. Otherwise an unused coupon ("1") becomes expired ("4") and
        // userEndTime is set to 0.
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                if (timestamp > 0) {
                    timestamp += 1000
                    if (list.isNotEmpty() && timestamp > 0) {
                        val count = list.size - 1
                        for (i in 0..count) {
                            if (list[i].vaildEndTime != null && !list[i].vaildEndTime.isNullOrBlank() && ToolUtils.dateDiff(timestamp, list[i].vaildEndTime!!) > 0) {
                                list[i].userEndTime = ToolUtils.dateDiff(timestamp, list[i].vaildEndTime.toString())
                            } else if (list[i].userEndTime > 0) {
                                // This coupon had time left on the previous tick but has none now,
                                // so the list is reloaded from the server instead of being updated
                                // locally. userEndTime is not cleared here, so this branch is
                                // reached again on each tick until the response replaces list.
                                getData()
                            } else {
                                // Only unused coupons change to expired. States "2", "3" and "5"
                                // keep their value, matching the labels the adapter shows for
                                // them.
                                if (list[i].useState == "1") {
                                    list[i].useState = "4"
                                }
                                list[i].userEndTime = 0
                            }
                        }
                        // Rebinds all rows once per tick, after every countdown has been updated.
                        adapter!!.refresh(list)
                    }
                }
                // Rescheduled on every tick, even before data arrives. Only removeMessages(1) on
                // selection, back or destroy stops it.
                sendEmptyMessageDelayed(1, 1000)
            }
        }
    }


    override fun getContentView(): Int = R.layout.activity_choose_discount_coupon

    override fun initView() {
        setTitle("优惠券")
        isVisibleBack(true, 0)
        discountCouponRv.layoutManager = LinearLayoutManager(this)
        discountCouponRv.addItemDecoration(LinearTopDividerDecoration(ToolUtils.dip2px(this, 15.0f)))
        adapter = object : BaseRecyclerAdapter<ChooseDiscountBean.DataBean>(list, R.layout.item_choose_discount_coupon, null) {
            // Rows are recycled, so each bind first resets the right background and hides timeLl.
            // The branches below then show only what the row's type, state and selection need.
            override fun onBindViewHolder(holder: SmartViewHolder?, model: ChooseDiscountBean.DataBean?, position: Int) {
                holder?.backgroundResource(R.id.rightLl, R.drawable.icon_coupon_right)
                holder?.findViewById<View>(R.id.timeLl)!!.visibility = View.GONE
                holder?.text(R.id.discountPriceTv, model?.couponAmt)
                // Types "1" and "3" show the left-side price hint and type "2" shows the
                // right-side one. Only type "1" gets its own left background.
                if (model?.couponType == "1") {
                    holder?.text(R.id.discountNameTv, "抵价券")
                    holder?.findViewById<View>(R.id.priceLeftHintTv)!!.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.priceHintTv)!!.visibility = View.GONE
                    holder?.backgroundResource(R.id.leftLl, R.drawable.icon_coupon_dis_lesson)
                } else if (model?.couponType == "2") {
                    holder?.text(R.id.discountNameTv, "折扣券")
                    holder?.findViewById<View>(R.id.priceLeftHintTv)!!.visibility = View.GONE
                    holder?.findViewById<View>(R.id.priceHintTv)!!.visibility = View.VISIBLE
                    holder?.backgroundResource(R.id.leftLl, R.drawable.icon_coupon_dis_le)
                } else if (model?.couponType == "3") {
                    holder?.text(R.id.discountNameTv, "满减券")
                    holder?.findViewById<View>(R.id.priceLeftHintTv)!!.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.priceHintTv)!!.visibility = View.GONE
                    holder?.backgroundResource(R.id.leftLl, R.drawable.icon_coupon_dis_le)
                }
                // Any value other than "1", including null, is shown as specified goods only.
                if (model?.ranges == "1") {
                    holder?.text(R.id.discountTypeTv, "使用范围:全部商品")
                } else {
                    holder?.text(R.id.discountTypeTv, "使用范围:指定商品")
                }
                when (model?.useState) {
                    "1" -> {
                        holder?.text(R.id.discountValidityTv, "未使用")
                        holder?.findViewById<View>(R.id.timeLl)!!.visibility = View.VISIBLE
                        holder?.findViewById<View>(R.id.discountValidityTv)!!.visibility = View.GONE
                        // userEndTime is the value the handler rewrites on each tick. Zero or less
                        // is shown as 00 for hour, minute and second.
                        if (model!!.userEndTime > 0) {
                            holder?.text(R.id.hourTv, TimeUtil.strForTimeToHour(model.userEndTime))
                            holder?.text(R.id.minuteTv, TimeUtil.strForTimeToMinute(model.userEndTime))
                            holder?.text(R.id.secondTv, TimeUtil.strForTimeToSecond(model.userEndTime))
                        } else {
                            holder?.text(R.id.hourTv, "00")
                            holder?.text(R.id.minuteTv, "00")
                            holder?.text(R.id.secondTv, "00")
                        }
                    }
                    "2" -> {
                        holder?.text(R.id.discountValidityTv, "锁定中")
                        holder?.backgroundResource(R.id.leftLl, R.drawable.icon_dis_coupon)
                    }
                    "3" -> {
                        holder?.text(R.id.discountValidityTv, "已使用")
                        holder?.backgroundResource(R.id.leftLl, R.drawable.icon_dis_coupon)
                    }
                    "4" -> {
                        holder?.text(R.id.discountValidityTv, "已过期")
                        holder?.backgroundResource(R.id.leftLl, R.drawable.icon_dis_coupon)
                    }
                    "5" -> {
                        holder?.text(R.id.discountValidityTv, "已停用")
                        holder?.backgroundResource(R.id.leftLl, R.drawable.icon_dis_coupon)
                    }
                }
                // When selected, type "1" uses its own icon set and every other type shares the
                // "less" set.
                if (model?.isCheck == true) {
                    holder?.findViewById<View>(R.id.checkIv)!!.visibility = View.VISIBLE
                    if (model.couponType == "1") {
                        holder?.image(R.id.checkIv, R.drawable.icon_select_coupon_one)
                        holder?.image(R.id.leftLl, R.drawable.icon_select_posion_coupon)
                        holder?.backgroundResource(R.id.rightLl, R.drawable.icon_coupon_select_bg)
                    } else {
                        holder?.image(R.id.checkIv, R.drawable.icon_coupon_dis_top)
                        holder?.image(R.id.leftLl, R.drawable.icon_coupon_select_position_less)
                        holder?.backgroundResource(R.id.rightLl, R.drawable.icon_coupon_select_bg_less)
                    }
                } else {
                    holder?.findViewById<View>(R.id.checkIv)!!.visibility = View.GONE
                    holder?.backgroundResource(R.id.rightLl, R.drawable.icon_coupon_right)
                }
                // Only unused coupons react to a tap. The tap clears every isCheck and empties
                // selectList, so at most one coupon is returned. The tick is stopped before
                // finish, and position is the one captured when the row was bound.
                holder?.findViewById<View>(R.id.discountLl)!!.setOnClickListener {
                    if (list[position].useState == "1") {
                        for (item in list) {
                            item.isCheck = false
                        }
                        selectList.clear()
                        list[position].isCheck = true
                        selectList.add(list[position])
                        adapter?.notifyDataSetChanged()
                        val data = Intent()
                        // The caller receives result code 104 with the one-item list under
                        // "coupon".
                        data.putParcelableArrayListExtra("coupon", selectList)
                        setResult(104, data)
                        mHandler.removeMessages(1)
                        finish()
                    }
                }
            }
        }
        discountCouponRv.adapter = adapter
        // The content view is shown straight away; getData switches to the empty view later if
        // nothing comes back.
        loadingLayout.showContent()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh refetches with the current skuId, which is still empty if the
                // intent had none.
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // There is no paging, so load-more ends at once in the no-more-data state.
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        })
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }


    override fun initData() {
        // Starts the tick before any data arrives. It does no countdown work until a response sets
        // timestamp.
        mHandler.sendEmptyMessage(1)
        if (intent.hasExtra("skuId")) {
            skuId = intent.getStringExtra("skuId")
            if (intent.hasExtra("selectList")) {
                // Coupons chosen earlier are passed in so that getData can mark them again by id
                // after each fetch.
                selectList = intent.getParcelableArrayListExtra("selectList")
            }
            getData()
        }

    }

    override fun onClick(view: View?) {
        when (view?.id) {

        }
    }

    fun getData() {
        /**
         * 优惠券
         */
        val obserable = RetrofitFactory.getFactory().createService().findAllAvailableListBySpuId(skuId, "1")
        // bindToLifecycle ties the request to the activity's lifecycle. The network call runs on
        // io and the callbacks on the main thread, so list and the views are changed only there.
        obserable
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ChooseDiscountBean>(this) {
                    override fun onSuccess(t: ChooseDiscountBean?) {
                        if (t != null) {
                            // Stored before the code is checked, so an error response also resets
                            // the clock.
                            timestamp = t.timestamp.toLong()
                            when (t.code) {
                                0 -> {
                                    // list is cleared only when code is 0. Any other code keeps
                                    // the old items.
                                    list.clear()
                                    if (t.data != null && t.data != null) {
                                        if (t.data?.isNotEmpty() == true) {
                                            list.addAll(t.data!!)
                                            if (selectList.isNotEmpty()) {
                                                // Marks selections by matching ids. For example,
                                                // with selectList holding id 7 and a fetch returning
                                                // ids 5, 7 and 9, only the coupon with id 7 gets
                                                // isCheck set.
                                                for (item in selectList) {
                                                    for (ite in list) {
                                                        if (item.id == ite.id) {
                                                            ite.isCheck = true
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    adapter!!.refresh(list)
                                    if (list.isEmpty()) {
                                        loadingLayout.showEmpty()
                                    } else {
                                        loadingLayout.showContent()
                                    }
                                }
                                else -> {
                                    // A non-zero code with a null message leaves the loading
                                    // layout as it was.
                                    if (t.message != null) {
                                        toast(t.message!!)
                                        loadingLayout.showEmpty()
                                    }
                                }
                            }
                        }
                        // Runs for every onSuccess call, even when t is null, so the refresh
                        // header always stops.
                        refreshLayout.finishRefresh()
                    }

                    override fun onFail(e: ApiException?) {
                        // Shows the empty view but keeps list, so the tick can still redraw the
                        // old items.
                        loadingLayout.showEmpty()
                        refreshLayout.finishRefresh()
                    }
                })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Stops the tick after the default back handling has begun finishing the activity.
        mHandler.removeMessages(1)
    }

    override fun onDestroy() {
        // Removing the messages before super.onDestroy means no pending tick is delivered to the
        // destroyed screen.
        mHandler.removeMessages(1)
        super.onDestroy()
    }
}
