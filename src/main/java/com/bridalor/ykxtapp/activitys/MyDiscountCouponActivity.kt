/*
 * Shows the user's coupons in a paged list with pull-to-refresh and load-more, and keeps a live
 * countdown on each unused coupon. getData fetches pages of ten into the shared list field and
 * stores the server timestamp from each response. The adapter renders from that same list.
 * mHandler, started in initData, advances that timestamp every second, rewrites each record's
 * userEndTime and useState from it, and re-renders the list. It can also start a refresh when a
 * countdown runs out. Leaving through the status button, back or destruction removes pending tick
 * messages.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.UserDiscountBean
import com.bridalor.ykxtapp.utils.TimeUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.decoration.LinearTopDividerDecoration
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_my_discount_coupon.*
import java.util.HashMap

class MyDiscountCouponActivity : BaseActivity(), AdapterView.OnItemClickListener{

    override fun getContentView(): Int = R.layout.activity_my_discount_coupon

    /**
     * Assigned in initView and dereferenced with !! in getData's success path and in the tick, so
     * both rely on initView having run first.
     */
    var adapter : BaseRecyclerAdapter<UserDiscountBean.DataBean.RecordsBean>? = null
    /**
     * Server time in milliseconds, taken from each successful response and advanced by 1000 per
     * tick; while it is zero the tick leaves records untouched.
     */
    var timestamp = 0L

    override fun initView() {
        setTitle("优惠券")
        isVisibleBack(true, 0)

        discountCouponRv.layoutManager = LinearLayoutManager(this)
        discountCouponRv.addItemDecoration(
                LinearTopDividerDecoration(ToolUtils.dip2px(this, 15f)))
        // The adapter gets the same list object that getData fills and the tick mutates, and
        // refresh(list) re-renders from it.
        adapter = object :BaseRecyclerAdapter<UserDiscountBean.DataBean.RecordsBean>(list,R.layout.item_mydiscount_coupon,this@MyDiscountCouponActivity){
            override fun onBindViewHolder(holder: SmartViewHolder?, model: UserDiscountBean.DataBean.RecordsBean?, position: Int) {
                // Every bind first resets the right background and hides the timer row, because a
                // recycled holder may still carry a previous record's state; only useState "1"
                // shows the timer again.
                holder?.backgroundResource(R.id.rightLl,R.drawable.icon_coupon_right)
                holder?.findViewById(R.id.timeLl)!!.visibility = View.GONE
                holder?.text(R.id.priceTv,model?.couponAmt)
                if(model?.couponType=="1"){
                    holder?.text(R.id.discountNameTv,"抵价券")
                    holder?.findViewById(R.id.priceLeftHintTv)!!.visibility = View.VISIBLE
                    holder?.findViewById(R.id.priceHintTv)!!.visibility = View.GONE
                    holder?.backgroundResource(R.id.leftLl,R.drawable.icon_coupon_dis_lesson)
                    holder?.backgroundResource(R.id.statusBtn,R.drawable.shape_ellipse_solid_fa7555_12dp)
                }else if(model?.couponType=="2"){
                    holder?.text(R.id.discountNameTv,"折扣券")
                    holder?.findViewById(R.id.priceLeftHintTv)!!.visibility = View.GONE
                    holder?.findViewById(R.id.priceHintTv)!!.visibility = View.VISIBLE
                    holder?.backgroundResource(R.id.leftLl,R.drawable.icon_coupon_dis_le)
                    holder?.backgroundResource(R.id.statusBtn,R.drawable.shape_ellipse_solid_4e71f3_12dp)
                }else if(model?.couponType=="3"){
                    holder?.text(R.id.discountNameTv,"满减券")
                    holder?.findViewById(R.id.priceLeftHintTv)!!.visibility = View.VISIBLE
                    holder?.findViewById(R.id.priceHintTv)!!.visibility = View.GONE
                    holder?.backgroundResource(R.id.leftLl,R.drawable.icon_coupon_dis_le)
                    holder?.backgroundResource(R.id.statusBtn,R.drawable.shape_ellipse_solid_4e71f3_12dp)
                }

                // Any ranges value other than "1", including null, gets the second label.
                if(model?.ranges == "1"){
                    holder?.text(R.id.discountTypeTv,"使用范围:全部商品")
                }else{
                    holder?.text(R.id.discountTypeTv,"使用范围:指定商品")
                }

                // States "2" to "5" replace the left and button backgrounds set by the couponType
                // branch with the greyed drawables; "1" keeps the type's colours and swaps the
                // validity text for the timer row.
                when(model?.useState){
                    "1" ->{
                        holder?.text(R.id.discountValidityTv,"未使用")
                        holder?.text(R.id.statusBtn,"立即使用")
                        holder?.findViewById(R.id.timeLl)!!.visibility = View.VISIBLE
                        holder?.findViewById(R.id.discountValidityTv)!!.visibility = View.GONE

                        // userEndTime is the remaining time written by the tick, split into hour,
                        // minute and second fields by TimeUtil; zero or negative shows "00" in all
                        // three.
                        if(model!!.userEndTime > 0){
                            holder?.text(R.id.hourTv,TimeUtil.strForTimeToHour(model!!.userEndTime))
                            holder?.text(R.id.minuteTv,TimeUtil.strForTimeToMinute(model!!.userEndTime))
                            holder?.text(R.id.secondTv,TimeUtil.strForTimeToSecond(model!!.userEndTime))
                        }else{
                            holder?.text(R.id.hourTv,"00")
                            holder?.text(R.id.minuteTv,"00")
                            holder?.text(R.id.secondTv,"00")
                        }
                    }
                    "2" ->{
                        holder?.text(R.id.discountValidityTv,"锁定中")
                        holder?.text(R.id.statusBtn,"锁定中")
                        holder?.backgroundResource(R.id.leftLl,R.drawable.icon_dis_coupon)
                        holder?.backgroundResource(R.id.statusBtn,R.drawable.shape_ellipse_solid_d3d3d3_12dp)
                    }
                    "3" ->{
                        holder?.text(R.id.discountValidityTv,"已使用")
                        holder?.text(R.id.statusBtn,"已使用")
                        holder?.backgroundResource(R.id.leftLl,R.drawable.icon_dis_coupon)
                        holder?.backgroundResource(R.id.statusBtn,R.drawable.shape_ellipse_solid_d3d3d3_12dp)
                    }
                    "4" ->{
                        holder?.text(R.id.discountValidityTv,"已过期")
                        holder?.text(R.id.statusBtn,"已过期")
                        holder?.backgroundResource(R.id.leftLl,R.drawable.icon_dis_coupon)
                        holder?.backgroundResource(R.id.statusBtn,R.drawable.shape_ellipse_solid_d3d3d3_12dp)
                    }
                    "5" ->{
                        holder?.text(R.id.discountValidityTv,"已停用")
                        holder?.text(R.id.statusBtn,"已停用")
                        holder?.backgroundResource(R.id.leftLl,R.drawable.icon_dis_coupon)
                        holder?.backgroundResource(R.id.statusBtn,R.drawable.shape_ellipse_solid_d3d3d3_12dp)
                    }
                }

                // The listener is created on each bind, so it captures the model currently bound.
                // It logs an analytics event with the coupon name and id, using an empty string
                // when id is null, and only state "1" navigates away.
                holder?.findViewById(R.id.statusBtn)?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(it: View?) {
                        var map: HashMap<String, String> = HashMap()
                        when(model!!.couponType){
                            "1" ->map.put("name", "抵价券")
                            "2" ->map.put("name", "打折券")
                            "3" ->map.put("name", "满减券")
                        }
                        map.put("mid",if(model!!.id!= null) model!!.id else "")
                        MobclickAgent.onEvent(this@MyDiscountCouponActivity, "event302", map)

                        if(model?.useState == "1"){
                            startActivity(Intent(this@MyDiscountCouponActivity,SystemClassActivity::class.java))
                            // Removing pending ticks before finishing stops the handler from
                            // rescheduling itself.
                            mHandler.removeMessages(1)
                            finish()
                        }
                    }
                })
            }
        }
        discountCouponRv.adapter = adapter
        loadingLayout.showContent()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    /**
     * Number of the page last requested, starting at 1.
     */
    private var mPage = 1
    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(RefreshState.LOADMORE)
            }
        })
    }

    override fun initData() {
        // Starts the one-second tick before the first fetch; until a response sets timestamp, each
        // tick only reschedules itself.
        mHandler.sendEmptyMessage(1)
        getData(RefreshState.REFRESH)
    }

    override fun onClick(p0: View?) {
    }

    var list : MutableList<UserDiscountBean.DataBean.RecordsBean> = ArrayList()
    /**
     * Refresh resets to page 1, and load-more increments before requesting; the failure paths step
     * back so a retry asks for the same page. Example: pages 1 and 2 loaded gives mPage 2, a
     * failed load of page 3 returns it to 2.
     */
    fun getData(state: RefreshState){
        if(state == RefreshState.REFRESH){
            mPage = 1
        }else{
            mPage++
        }

        // Page size 10 and the page number go as strings with an empty third argument;
        // bindToLifecycle ties the subscription to the activity, and results arrive on the main
        // thread.
        RetrofitFactory.getFactory().createService().getListPage(""+10,
                ""+mPage,"").compose(bindToLifecycle()!!)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserDiscountBean>(this@MyDiscountCouponActivity) {
                    override fun onSuccess(t: UserDiscountBean?) {
                        t?.let {
                            // The timestamp is taken even when code is non-zero.
                            timestamp = t.timestamp.toLong()
                            // A non-zero code on load-more undoes the page increment made before
                            // the request.
                            if (t.code != 0 && state == RefreshState.LOADMORE) {
                                mPage--
                            }
                            if (t.code == 0) {
                                if (state == RefreshState.REFRESH) {
                                    // Refresh replaces the list contents, while load-more appends,
                                    // so records accumulate across pages.
                                    list.clear()
                                }
                                if (t.data != null && t.data.records != null) {
                                    list.addAll(t.data.records)
                                }
                                adapter!!.refresh(list)

                                if (list.isEmpty()) {
                                    loadingLayout.showEmpty()
                                } else {
                                    loadingLayout.showContent()
                                }
                            }else if(t.message!= null){
                                toast(t.message)
                                loadingLayout.showEmpty()
                            }
                        }

                        // A refresh is always finished. Load-more is marked as having no more data
                        // only when the response has data whose records are null or empty; any
                        // other outcome, including a null response, finishes it normally.
                        if(state == RefreshState.REFRESH){
                            refreshLayout.finishRefresh()
                        }else{
                            if (t != null && t.data != null && (t.data.records == null || t.data.records.isEmpty())) {
                                refreshLayout.finishLoadMoreWithNoMoreData()
                            } else {
                                refreshLayout.finishLoadMore()
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                        if(state == RefreshState.REFRESH){
                            loadingLayout.showEmpty()
                            refreshLayout.finishRefresh()
                        }else{
                            // Undoes the increment so the next load-more requests the same page
                            // again.
                            mPage--
                            refreshLayout.finishLoadMore()
                        }
                    }
                })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back and destroy both remove pending ticks, so the self-rescheduling loop stops.
        mHandler.removeMessages(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeMessages(1)
    }

    // Ticks every second: advances the server timestamp and updates each coupon's remaining time
    var mHandler = object : Handler() {
        // Handler() with no Looper binds to the looper of the thread that builds the activity, so
        // ticks run on that thread alongside getData's callbacks.
        override fun handleMessage(msg: Message) {
            when(msg.what){
                1 ->{
                    // Only a timestamp set by a response starts the countdown updates.
                    if(timestamp > 0){
                        timestamp+=1000
                        if(!list.isEmpty() && timestamp > 0){
                            for (bean in list){
                                // A positive dateDiff between the current timestamp and
                                // vaildEndTime becomes the record's remaining time; a blank or
                                // null end time, or one already passed, takes the else path.
                                if(bean.vaildEndTime != null && !bean.vaildEndTime.isBlank()
                                        && ToolUtils.dateDiff(timestamp,bean.vaildEndTime) > 0){
                                    bean.userEndTime =
                                            ToolUtils.dateDiff(timestamp,bean.vaildEndTime)
                                }else{
                                    // A record that still had time left on the last tick has just
                                    // run out, so the whole list is fetched again from page 1.
                                    // Example: remaining 1000 at one tick, then dateDiff ≤ 0 at
                                    // the next, triggers the refresh. Records already at zero that
                                    // are still state "1" are switched to "4" locally, with no
                                    // request.
                                    if(bean.userEndTime > 0){
                                        getData(RefreshState.REFRESH)
                                        bean.userEndTime = 0
                                    }else{
                                        if(bean.useState == "1"){
                                            bean.useState = "4"
                                        }
                                        bean.userEndTime = 0
                                    }
                                }
                            }
                            // Re-renders the whole list on every tick while it is non-empty.
                            adapter!!.refresh(list)
                        }
                    }
                    // Reschedules whatever timestamp holds, so the loop runs until message 1 is
                    // removed.
                    sendEmptyMessageDelayed(1,1000)
                }
            }
        }
    }
}
