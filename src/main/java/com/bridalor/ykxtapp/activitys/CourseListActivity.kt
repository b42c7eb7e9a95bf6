/*
 * Shows the user's classes as a paged list, ten records per page, with pull-to-refresh and
 * load-more. Both gestures, and the first load in initData, go through myHomeworkSkuList. For a
 * refresh, myHomeworkSkuList resets the page and list. For load-more, it advances the page. The
 * response is then appended to the shared list and handed to the adapter. Tapping a row opens the
 * lesson list for that record's id through ARouter, with a fast-double-click guard.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.CourseListBean
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_course_list.*

class CourseListActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_course_list
    }

    // Tracks the last page requested, starting at 1. A refresh resets it to 1, and a failed
    // load-more steps it back.
    private var mPage: Int = 1
    private var adapter: BaseRecyclerAdapter<CourseListBean.Data.Record>? = null
    private var list: MutableList<CourseListBean.Data.Record> = ArrayList()
    private var orderId = ""
    override fun initView() {
        title = "班级列表"
        isVisibleBack(true)
        courseRv.layoutManager = LinearLayoutManager(this)
        // The adapter is built over the same list instance that myHomeworkSkuList fills, and
        // adapter.refresh(list) is called after each response.
        adapter = object : BaseRecyclerAdapter<CourseListBean.Data.Record>(list, R.layout.item_course_list, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: CourseListBean.Data.Record?, position: Int) {
                holder?.text(R.id.title, model?.skuName ?: "")
                holder?.findViewById<View>(R.id.rl_class_content)!!.setOnClickListener {
                    // Taps that ButtonUtils treats as a fast double click are dropped, so one tap
                    // opens the lesson list only once.
                    if (ButtonUtils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    ARouter.getInstance()
                            .build("/app/class/course/CourseLessonListActivity")
                            .withString("skuId", model?.id)
                            .navigation()
                }
            }

        }
        courseRv.adapter = adapter
        loadingLayout.showContent()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                myHomeworkSkuList(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                myHomeworkSkuList(RefreshState.LOADMORE)

            }
        })
    }

    override fun initData() {
        myHomeworkSkuList(RefreshState.REFRESH)
    }

    override fun onClick(view: View?) {
    }


    /**
     * 个人中心班级列表数据接口
     */
    private fun myHomeworkSkuList(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            // The list is cleared before the request returns, but the adapter sees the change only
            // when refresh(list) runs in onSuccess or onFail.
            mPage = 1
            list.clear()
        } else {
            mPage += 1
        }
        // The page number and the page size 10 are sent as strings. bindToLifecycle ties the
        // subscription to the activity's lifecycle.
        RetrofitFactory.getFactory().createService().myHomeworkSkuList(mPage.toString(), "10")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CourseListBean>(this@CourseListActivity) {
                    override fun onSuccess(t: CourseListBean?) {
                        // Records are appended only when code is 0 and the page has at least one
                        // record. Any other reply leaves the list as it is.
                        if (t != null && t?.code == 0 && t?.data != null && t.data?.records != null && !t.data?.records!!.isEmpty()) {
                            list.addAll(t.data?.records!!)
                            loadingLayout.showContent()
                        } else {
                            // The empty view is shown only for an empty first page. An empty later
                            // page keeps the existing rows visible.
                            if (mPage == 1) {
                                if (t?.data?.records.isNullOrEmpty()) {
                                    loadingLayout.showEmpty()
                                } else {
                                    loadingLayout.showContent()
                                }
                            } else {
                                loadingLayout.showContent()
                            }
                        }


                        if (state == RefreshState.REFRESH) {
                            refreshLayout.finishRefresh()
                        } else {
                            // An empty page after load-more marks the end of the data, so later
                            // load-more gestures are stopped by the refresh layout.
                            if (t?.data?.records.isNullOrEmpty()) {
                                refreshLayout.finishLoadMoreWithNoMoreData()
                            } else {
                                refreshLayout.finishLoadMore()
                            }
                        }

                        adapter?.refresh(list)

                    }

                    override fun onFail(e: ApiException?) {
                        adapter?.refresh(list)

                        if (state == RefreshState.REFRESH) {
                            refreshLayout.finishRefresh()
                        } else {
                            // Rolls back the page advanced by the failed load-more, so the next
                            // load-more asks for the same page. For example, if page 3 fails,
                            // mPage goes back to 2, and the next attempt requests 3 again.
                            mPage -= 1
                            refreshLayout.finishLoadMore()
                        }
                    }

                })
    }


}
