/*
 * Shows a paged list of public courses grouped by day and lets the user book a course or open one
 * of its lessons. initView binds a RecyclerView with a pinned-header decoration to the adapter
 * over list, and initData plus the pull-to-refresh and load-more listeners all go through getList.
 * getList collects fetched records in allList, then rebuilds list with a header row before each
 * new day and hands it to the adapter. clickListener sends signed-out users to login; otherwise
 * the clicked label picks between booking through orderPcourse, a toast, or booking if needed and
 * then asking the host ShortNoticeActivity for the lesson after a delay.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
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
import com.bridalor.ykxtapp.entity.RespShortMoticeBean.DataBean
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.pinnedheader.PinnedHeaderItemDecoration
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_public_today_course.*

class PublicTodayCourseFragment : BaseFragment(), LinearRecyclerAdapter.MyClickListener {
    private var adapter: LinearRecyclerAdapter? = null
    // One-based page number: a refresh resets it to 1, and a load-more increments it before the
    // request is sent.
    private var mPage = 1
    // Display list holding both header rows and records, so the adapter positions passed to
    // clickListener and orderPcourse index into this list.
    private var list: MutableList<DataBean.RecordsBean> = ArrayList()
    // Every record fetched since the last refresh, without header rows; list is rebuilt from it
    // after each successful page.
    private var allList: ArrayList<DataBean.RecordsBean> = ArrayList()
    // Runs the delayed lesson lookup from clickListener; onDestroy clears its pending callbacks so
    // none runs after the fragment is gone.
    private val mHandler = Handler()

    override fun initImmersionBar() {}

    override fun getContentView(): Int {
        return R.layout.fragment_public_today_course
    }

    // Builds a new fragment with an empty arguments bundle; because it is an instance method, it
    // needs an existing instance to call it.
    fun newInstance(): PublicTodayCourseFragment {
        val fragment = PublicTodayCourseFragment()
        val args = Bundle()
        fragment.setArguments(args)
        return fragment
    }

    override fun initView() {
        shortNoticeRv.layoutManager = LinearLayoutManager(activity)
        shortNoticeRv.addItemDecoration(PinnedHeaderItemDecoration())
        adapter = LinearRecyclerAdapter(list, this)
        shortNoticeRv.adapter = adapter
        // Content is shown at once; an empty result from the first getList swaps it for the empty
        // state.
        loadingLayout.showContent()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getList(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getList(RefreshState.LOADMORE)
            }
        })
    }

    override fun initData() {
        getList(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun clickListener(v: View?, position: Int) {
        val map: MutableMap<String, String> = HashMap()
        val lesperodId = list[position].lesperodId
        map.put("lesperodId", lesperodId)
        val skuName = list[position].skuName
        map.put("name", skuName)
        MobclickAgent.onEvent(activity ?: throw NullPointerException(), "event066", map)
        // A null user_2 counts as signed out; loginType is set to 1 before the SMS login screen
        // opens.
        if (App.instance.user_2 == null) {
            App.instance.loginType = 1
            startActivity(Intent(activity ?: throw NullPointerException(), SmsLoginActivity::class.java))
        } else {
            // The cast assumes the clicked view is a TextView, because its label text decides
            // which branch runs.
            v as TextView
            if (v.text == "预约") {
                val skuId = list[position].skuId
                orderPcourse(skuId,position)
            } else if (v.text == "已预约") {
                ToastUtil.showShort(activity ?: throw NullPointerException(), "您已成功预约，请准时上课哟~")
            } else {
                // Any other label: a row with no lesson period only gets a toast; otherwise it is
                // booked if it is not yet booked, and the lesson is opened either way.
                if (list[position].lesperodId == null) {
                    ToastUtil.showShort(activity ?: throw NullPointerException(), "该课时不存在")
                    return
                }
                if (!list[position].isOrderFlag) {
                    val skuId = list[position].skuId
                    orderPcourse(skuId,position)
                }
                // After 1000 ms the row at position is read again, at run time rather than at
                // click time, and the host activity must be a ShortNoticeActivity for the cast to
                // succeed.
                mHandler.postDelayed(Runnable {
                    val shortNoticeActivity = activity as ShortNoticeActivity
                    val lesperodId = list[position].lesperodId
                    val skuId = list[position].skuId
                    shortNoticeActivity.getLesperiod(lesperodId, skuId)
                }, 1000)
            }
        }
    }

    private fun getList(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            allList?.clear()
            mPage = 1
        } else {
            mPage++
        }
        // Runs the request on the io scheduler, delivers the result on the main thread and binds
        // it to the fragment lifecycle.
        RetrofitFactory.getFactory().createService()
            .appPcourseListNew("10", mPage.toString(), "1")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespShortMoticeBean>(activity ?: throw NullPointerException()) {
                override fun onSuccess(t: RespShortMoticeBean?) {
                    // A missing, failed or empty page shows the empty state only on refresh; on
                    // load-more the rows already shown stay.
                    if (t == null || t.code != 0 || t.data == null || t.data.records == null || t.data.records.isEmpty()) {
                        if (state == RefreshState.REFRESH) {
                            loadingLayout.showEmpty("老师下课了，更多课程\n点击【精品公开课】观看学习哦！")
                        }
                    } else {
                        var date = ""
                        // The whole display list is regenerated from allList, so headers stay
                        // correct when a new page continues the previous page's day.
                        list.clear()
                        allList?.addAll(t.data.records)
                        var posotion = 0
                        for (itemData in allList) {
                            itemData.isTitle = false
                            // insert a header item whenever the day (MM-dd) changes
                            if (date != itemData.beginLesperiod.substring(5, 10)) {
                                date = itemData.beginLesperiod.substring(5, 10)
                                // A synthetic row marked with isTitle, carrying the first record's
                                // name and times for the header display.
                                val selectedData = DataBean.RecordsBean()
                                selectedData.skuName = itemData.skuName
                                selectedData.isTitle = true
                                selectedData.beginLesperiod = itemData.beginLesperiod
                                selectedData.endLesperiod = itemData.endLesperiod
                                list.add(selectedData)
                            }
                            list.add(itemData)
                            posotion++
                        }
                        loadingLayout.showContent()
                    }
                    // A refresh always ends the refresh animation, while a load-more whose page
                    // has no records tells the layout there is no more data.
                    if (state == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else if (t == null || t.data == null) {
                        refreshLayout.finishLoadMore()
                    } else if (t.data.records == null || t.data.records.isEmpty()) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                    adapter?.setData(list)
                }

                override fun onFail(e: ApiException?) {
                    // A failed refresh shows the empty state, and a failed load-more only stops
                    // the spinner.
                    if (state == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                        loadingLayout.showEmpty("老师下课了，更多课程\n点击【精品公开课】观看学习哦！")
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                    adapter?.setData(list)
                }
            })
    }

    // Books the course for the row at position and updates that row in place without refetching.
    private fun orderPcourse(skuId:String, position: Int) {
        RetrofitFactory.getFactory().createService()
            .orderPcourse(skuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(activity as Context?) {
                override fun onSuccess(t: RespBaseInfo?) {
                    // Code 0 means success; the booked flag is toggled and the buyer count moves
                    // with it, never dropping below zero.
                    if(t!=null && t.code==0){
                        list[position].isOrderFlag=!list[position].isOrderFlag
                        if (list[position].isOrderFlag) {
                            list[position].buyers=list[position].buyers + 1
                        } else {
                            if (list[position].buyers > 0) {
                                list[position].buyers=list[position].buyers- 1
                            }
                        }
                        // Only this row is redrawn, so the position must still match the same row
                        // in list.
                        adapter!!.notifyItemChanged(position)
                    }else if(t!=null && t.message!=null){
                        // A non-zero code with a message shows that message; onFail stays silent.
                        ToastUtil.showShort(activity as Context?, t.message)
                    }
                }

                override fun onFail(e: ApiException?) {}
            })
    }
}
