/*
 * Shows a paged, pull-to-refresh list of course sessions and lets the user book one from a row.
 * getList fetches pages of ten records and adds them to allList. It then rebuilds list, the
 * adapter's data, from allList, adding a title row wherever the month-day part of the start time
 * changes. Row taps reach clickListener, which books through orderPcourse or hands the session to
 * the host ShortNoticeActivity. Network callbacks look up widgets with requireView, so they need
 * the view to still exist.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.ShortNoticeActivity
import com.bridalor.ykxtapp.activitys.SmsLoginActivity
import com.bridalor.ykxtapp.adapter.LinearRecyclerAdapter
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespShortMoticeBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.pinnedheader.PinnedHeaderItemDecoration
import com.bridalor.ykxtapp.views.pinnedheader.PinnedHeaderRecyclerView
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Registered as the adapter's click callback, so row taps arrive in clickListener with an index
 * into list.
 */
class PublicAllCourseFragment : BaseFragment(),LinearRecyclerAdapter.MyClickListener {
    /**
     * Every record received since the last refresh, in arrival order; only a refresh clears it.
     */
    private var allList: ArrayList<RespShortMoticeBean.DataBean.RecordsBean>? = ArrayList()
    /**
     * Display rows: the records of allList plus generated title rows, so its positions do not
     * match those in allList.
     */
    var list: MutableList<RespShortMoticeBean.DataBean.RecordsBean> = ArrayList()

    var adapter: LinearRecyclerAdapter? = null
    /**
     * One-based page number for the next request; raised before a load-more request and lowered
     * again when that request fails.
     */
    private var mPage = 1
    /**
     * Called on an existing instance; returns a new fragment with an empty argument bundle.
     */
    fun newInstance(): PublicAllCourseFragment {
        val fragment = PublicAllCourseFragment()
        val bundle = Bundle()
        fragment.arguments = bundle
        return fragment
    }

    override fun getContentView(): Int {
       return R.layout.fragment_public_today_course
    }

    override fun initView() {
        requireView().findViewById<PinnedHeaderRecyclerView>(R.id.shortNoticeRv).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<PinnedHeaderRecyclerView>(R.id.shortNoticeRv).addItemDecoration( PinnedHeaderItemDecoration())

        adapter = LinearRecyclerAdapter(list,this@PublicAllCourseFragment)
        requireView().findViewById<PinnedHeaderRecyclerView>(R.id.shortNoticeRv).adapter = adapter
        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getList(RefreshState.LOADMORE)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getList(RefreshState.REFRESH)
            }
        })
    }

    override fun initImmersionBar() {
    }


    override fun initData() {
       getList(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {
    }

    /**
     * position indexes list, title rows included. The tapped view is cast to TextView and its
     * label picks the action: the booking label books, the booked label only shows a toast, and
     * any other label opens the session.
     */
    override fun clickListener(v: View?, position: Int) {
        val mapev = HashMap<String, String>()
        mapev["lesperodId"] = list[position].lesperodId ?: ""
        mapev["name"] = list[position].skuName
        MobclickAgent.onEvent(activity!!, "event066", mapev)
        // With no logged-in user, the login screen opens instead of any booking.
        if(App.getInstance().user_2==null){
            App.getInstance().loginType = 1
            startActivity(Intent(activity!!, SmsLoginActivity::class.java))

            return
        }
        if((v as TextView).text=="预约") {
            orderPcourse(list!![position].skuId!!,position)
        }else if (v?.text=="已预约"){
            ToastUtil.showShort(activity!!,"您已成功预约，请准时上课哟~")
        }else{
            // Title rows built in getList have no lesperodId, so a tap on one ends here.
            if (list!![position].lesperodId==null) {
                ToastUtil.showShort(activity!!, "该课时不存在")
                return
            }
            // An unbooked session is booked first, then opened either way.
            if (!list!![position].isOrderFlag) {
                orderPcourse(list!![position].skuId!!,position)
            }
            // Runs one second later on the main looper and needs the host to be a
            // ShortNoticeActivity.
            Handler().postDelayed({
                (activity as ShortNoticeActivity).getLesperiod(list[position].lesperodId!!,list!![position].skuId!!)

            },1000)
        }
    }
    /**
     * A refresh empties allList and resets to page 1, while load more raises the page first, so
     * the request carries the new number.
     */
    private fun getList(state: RefreshState) {
        if(state == RefreshState.REFRESH){
            allList?.clear()
            mPage = 1
        }else{
            mPage++
        }
        RetrofitFactory.getFactory().createService()
            .appPcourseListNew("10",mPage.toString(), "2")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespShortMoticeBean>(activity!!) {
                override fun onSuccess(bean: RespShortMoticeBean?) {
                    // A null bean, a non-zero code or no records all count as no data.
                    if(bean == null || bean.code != 0 || bean.data == null || bean.data.records == null || bean.data.records.isEmpty()){
                        if(state == RefreshState.REFRESH){
                            requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("本期精品课程结束啦，\n下期正在赶来哦！尽情期待！")
                        }else if(bean == null || bean.code != 0){
                            mPage--
                        }
                    }else{
                        // Month-day key of the last title row; it starts empty, so the first
                        // record always gets a title.
                        var da = ""
                        // The whole display list is rebuilt from allList, so title rows from
                        // earlier pages are not repeated.
                        list.clear()
                        allList?.addAll(bean.data.records)

                        // Insert a title row before each new day (MM-dd of beginLesperiod)
                        allList!!.forEachIndexed { position, itemData ->
                            itemData.isTitle = false
                            // Characters 5 to 9 of beginLesperiod are the MM-dd part of a
                            // yyyy-MM-dd HH:mm value, and a shorter string throws. Three records
                            // on two days give title, record, record, title, record.
                            if (da != itemData!!.beginLesperiod.substring(5,10)) {
                                da = itemData!!.beginLesperiod.substring(5,10)
                                // The title row copies the name and times of the first record of
                                // its day.
                                val titie = RespShortMoticeBean.DataBean.RecordsBean()
                                titie.skuName = itemData.skuName
                                titie.isTitle = true
                                titie.beginLesperiod = itemData.beginLesperiod
                                titie.endLesperiod = itemData.endLesperiod

                                list.add(titie)
                            }
                            list.add(itemData)
                        }
                        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
                    }

                    if(state == RefreshState.REFRESH){
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }else{ //上拉加载
                        // A successful reply with no records stops further load-more; any other
                        // reply just ends the spinner.
                        if(bean?.data != null && (bean.data.records == null || bean.data.records.isEmpty())){
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        }else{
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        }
                    }

                    // The adapter is refreshed after every reply, including no-data replies.
                    adapter?.setData(list)

                }

                override fun onFail(exception: ApiException) {
                    if(state == RefreshState.REFRESH){
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("本期精品课程结束啦，\n下期正在赶来哦！尽情期待！")

                    }else{ //上拉加载
                        // Putting the page back makes the next pull request the same page again.
                        mPage--
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                    adapter?.setData(list)
                }
            })
    }

    /**
     * Sends a booking request for skuId and, on success, updates the row at position in place
     * rather than fetching the list again.
     */
    private fun orderPcourse(skuId: String,position: Int){
        val service = RetrofitFactory.getFactory().createService()
        service.orderPcourse(skuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo?>(activity) {
                override fun onSuccess(bean: RespBaseInfo?) {
                    if(bean != null && bean.code == 0){
                        // Flipping the flag changes buyers by one: up when the row becomes booked,
                        // down but never below zero when it becomes unbooked.
                        list!![position].isOrderFlag = !list!![position].isOrderFlag
                        if (list!![position].isOrderFlag) {
                            list!![position].buyers = list!![position].buyers + 1
                        }else {
                            if (list!![position].buyers > 0) {
                                list!![position].buyers = list!![position].buyers - 1
                            }
                        }
                        adapter!!.notifyItemChanged(position)
                    }else if(bean != null && bean.message != null){
                        ToastUtil.showShort(activity,bean.message)
                    }
                }
                override fun onFail(exception: ApiException) {
                }
            })
    }
}
