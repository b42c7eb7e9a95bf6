/*
 * Shows a task centre screen: a paged list of homework records fetched from the API, shortcut
 * entries to other task screens, and an unread badge. initView registers with EventBus and builds
 * the adapter over the shared taskList. initData then requests the first page and the badge count.
 * Pull-to-refresh and load-more both call getData, which adjusts mPage and taskList before the
 * request; DataObserver then appends the results, renders them and settles the refresh layout. A
 * FinishTaskEvent repeats the first-page load and the badge fetch, and onDestroy unregisters from
 * EventBus.
 */
package com.bridalor.ykxtapp.activitys.task

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.BaseActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespTaskBean
import com.bridalor.ykxtapp.entity.RespTaskRedNumBean
import com.bridalor.ykxtapp.event.FinishTaskEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.ApiService
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_task_center.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskCenterActivity : BaseActivity() {

    /**
     * Created once in initView and nullable until then, so later uses go through ?. and do nothing
     * before initView has run.
     */
    private var taskAdapter: BaseRecyclerAdapter<RespTaskBean.Data.Record>? = null
    /**
     * One-based page number sent with each request. REFRESH resets it to 1, LOADMORE increments it
     * before the call, and a failed load-more decrements it again. For example, with pages 1 and 2
     * loaded, a failing request for page 3 returns mPage to 2, so the next load-more asks for page
     * 3 again.
     */
    private var mPage = 1
    /**
     * Backing list shared by the adapter and DataObserver. getData clears it on refresh, onSuccess
     * appends each page, and taskAdapter.refresh(taskList) pushes the current contents to the
     * view.
     */
    private var taskList = mutableListOf<RespTaskBean.Data.Record>()
    override fun getContentView(): Int {
        return R.layout.activity_task_center
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        taskRv.layoutManager = LinearLayoutManager(this)
        // Rows are reused, so each bind sets the state of every view it touches for the record it
        // now shows. Otherwise a recycled row could keep a previous record's divider, colours,
        // labels or enabled state.
        taskAdapter =
            object : BaseRecyclerAdapter<RespTaskBean.Data.Record>(taskList, R.layout.item_task, null) {
                override fun onBindViewHolder(holder: SmartViewHolder?, model: RespTaskBean.Data.Record, position: Int) {
                    // Only the first row shows the top divider; the else branch hides it again on
                    // recycled rows.
                    if (position == 0) {
                        holder?.findViewById<View>(R.id.topLineV)!!.visibility = View.VISIBLE
                    } else {
                        holder?.findViewById<View>(R.id.topLineV)!!.visibility = View.GONE
                    }
                    // Type picks the tag icon and the time line. Type "1" shows submitEndTime, red
                    // while status is "0" and grey otherwise. Type "2" shows insertDate in grey
                    // whatever the status. Any other type sets neither view here.
                    when (model.type) {
                        "1" -> {
                            holder?.image(R.id.tagIv, R.drawable.icon_task_tag_one)

                            if (model.status == "0") {
                                holder?.text(R.id.timeTv, "截止提交时间：${ToolUtils.dateToMDHS(model.submitEndTime)}")
                                holder?.textColorId(R.id.timeTv, R.color.color_ed3a4f)
                            } else {
                                holder?.text(R.id.timeTv, "提交时间：${ToolUtils.dateToMDHS(model.submitEndTime)}")
                                holder?.textColorId(R.id.timeTv, R.color.color_8f8f8f)
                            }
                        }
                        "2" -> {
                            holder?.image(R.id.tagIv, R.drawable.icon_task_tag_two)
                            if (model.status == "0") {
                                holder?.text(R.id.timeTv, "发布时间：${ToolUtils.dateToMDHS(model.insertDate)}")
                                holder?.textColorId(R.id.timeTv, R.color.color_8f8f8f)
                            } else {
                                holder?.text(R.id.timeTv, "发布时间：${ToolUtils.dateToMDHS(model.insertDate)}")
                                holder?.textColorId(R.id.timeTv, R.color.color_8f8f8f)
                            }
                        }
                    }
                    // Null names become empty strings, so the title never shows "null"; with both
                    // names null the title is a single space.
                    holder?.text(R.id.titleTv, "${model.skuName ?: ""} ${model.lespName ?: ""}")
                    holder?.text(R.id.courseTv, "${model.homeworkName ?: ""}")

                    // Status drives the two buttons. With "0" only doTv is visible and enabled.
                    // With "1", "3" or "2", seeTv is also shown. For type "1", doTv is disabled
                    // with the lighter background once the work is submitted, while other types
                    // keep doTv enabled with a retry label.
                    if (model.status == "0") { //未提交任务

                        if (model.type == "1") {
                            holder?.text(R.id.doTv, "做题")
                            holder?.backgroundResource(R.id.doTv, R.drawable.shape_ellipse_solid_fe6555_13dp)
                            holder?.findViewById<TextView>(R.id.seeTv)!!.visibility = View.GONE
                            holder?.findViewById<TextView>(R.id.doTv)!!.isEnabled = true
                        } else {
                            holder?.text(R.id.doTv, "做题")
                            holder?.backgroundResource(R.id.doTv, R.drawable.shape_ellipse_solid_fe6555_13dp)
                            holder?.findViewById<TextView>(R.id.seeTv)!!.visibility = View.GONE
                            holder?.findViewById<TextView>(R.id.doTv)!!.isEnabled = true
                        }

                    } else if (model.status == "1") { //待批改

                        // Submitted but not yet corrected: seeTv only displays the state label and
                        // stays disabled, because there is no correction to open yet.
                        if (model.type == "1") {
                            holder?.text(R.id.doTv, "做题")
                            holder?.backgroundResource(R.id.doTv, R.drawable.shape_ellipse_solid_fbb2a0_13dp)
                            holder?.findViewById<TextView>(R.id.doTv)!!.isEnabled = false
                            holder?.findViewById<TextView>(R.id.seeTv)!!.visibility = View.VISIBLE
                            holder?.text(R.id.seeTv, "待批改")
                            holder?.textColorId(R.id.seeTv, R.color.color_fbb2a0)
                            holder?.backgroundResource(R.id.seeTv, R.drawable.shape_ellipse_stroke_fbb2a0_13dp)
                            holder?.findViewById<TextView>(R.id.seeTv)!!.isEnabled = false
                        } else {
                            holder?.text(R.id.doTv, "再试一次")
                            holder?.backgroundResource(R.id.doTv, R.drawable.shape_ellipse_solid_fe6555_13dp)
                            holder?.findViewById<TextView>(R.id.doTv)!!.isEnabled = true
                            holder?.findViewById<TextView>(R.id.seeTv)!!.visibility = View.VISIBLE
                            holder?.text(R.id.seeTv, "待批改")
                            holder?.textColorId(R.id.seeTv, R.color.color_fbb2a0)
                            holder?.backgroundResource(R.id.seeTv, R.drawable.shape_ellipse_stroke_fbb2a0_13dp)
                            holder?.findViewById<TextView>(R.id.seeTv)!!.isEnabled = false
                        }

                    } else if (model.status == "3") { //为批改中

                        // Same layout as status "1"; only the seeTv label differs.
                        if (model.type == "1") {
                            holder?.text(R.id.doTv, "做题")
                            holder?.backgroundResource(R.id.doTv, R.drawable.shape_ellipse_solid_fbb2a0_13dp)
                            holder?.findViewById<TextView>(R.id.doTv)!!.isEnabled = false
                            holder?.findViewById<TextView>(R.id.seeTv)!!.visibility = View.VISIBLE
                            holder?.text(R.id.seeTv, "批改中")
                            holder?.textColorId(R.id.seeTv, R.color.color_fbb2a0)
                            holder?.backgroundResource(R.id.seeTv, R.drawable.shape_ellipse_stroke_fbb2a0_13dp)
                            holder?.findViewById<TextView>(R.id.seeTv)!!.isEnabled = false
                        } else {
                            holder?.text(R.id.doTv, "再试一次")
                            holder?.backgroundResource(R.id.doTv, R.drawable.shape_ellipse_solid_fe6555_13dp)
                            holder?.findViewById<TextView>(R.id.doTv)!!.isEnabled = true
                            holder?.findViewById<TextView>(R.id.seeTv)!!.visibility = View.VISIBLE
                            holder?.text(R.id.seeTv, "批改中")
                            holder?.textColorId(R.id.seeTv, R.color.color_fbb2a0)
                            holder?.backgroundResource(R.id.seeTv, R.drawable.shape_ellipse_stroke_fbb2a0_13dp)
                            holder?.findViewById<TextView>(R.id.seeTv)!!.isEnabled = false
                        }

                    } else if (model.status == "2") {   //已批改

                        // Corrected: seeTv switches to the stronger colour and is enabled, so the
                        // correction can be opened.
                        if (model.type == "1") {
                            holder?.text(R.id.doTv, "做题")
                            holder?.backgroundResource(R.id.doTv, R.drawable.shape_ellipse_solid_fbb2a0_13dp)
                            holder?.findViewById<TextView>(R.id.doTv)!!.isEnabled = false
                            holder?.findViewById<TextView>(R.id.seeTv)!!.visibility = View.VISIBLE
                            holder?.text(R.id.seeTv, "查看批改")
                            holder?.textColorId(R.id.seeTv, R.color.color_fe6555)
                            holder?.backgroundResource(R.id.seeTv, R.drawable.shape_ellipse_stroke_fe6555_13dp)
                            holder?.findViewById<TextView>(R.id.seeTv)!!.isEnabled = true
                        } else {
                            holder?.text(R.id.doTv, "再试一次")
                            holder?.backgroundResource(R.id.doTv, R.drawable.shape_ellipse_solid_fe6555_13dp)
                            holder?.findViewById<TextView>(R.id.doTv)!!.isEnabled = true
                            holder?.findViewById<TextView>(R.id.seeTv)!!.visibility = View.VISIBLE
                            holder?.text(R.id.seeTv, "查看批改")
                            holder?.textColorId(R.id.seeTv, R.color.color_fe6555)
                            holder?.backgroundResource(R.id.seeTv, R.drawable.shape_ellipse_stroke_fe6555_13dp)
                            holder?.findViewById<TextView>(R.id.seeTv)!!.isEnabled = true
                        }

                    }
                    // Listeners are rebuilt with the bound model on every bind, so a recycled row
                    // always opens the record it currently shows. They only fire while the button
                    // is enabled by the branches above. A status outside "0" to "3" sets no button
                    // state, and the row keeps whatever an earlier bind left.
                    holder?.findViewById<TextView>(R.id.seeTv)!!.setOnClickListener(
                        CorrectClickListener(
                            model
                        )
                    )
                    holder?.findViewById<TextView>(R.id.doTv)!!.setOnClickListener(
                        DoTaskClickListener(
                            model
                        )
                    )
                }
            }
        taskRv.adapter = taskAdapter
        // Content is shown at once; DataObserver later switches to the empty or no-network view
        // when a request calls for it.
        loadingLayout.showContent()

    }


    /**
     * The five entry views route to this activity's onClick, while pull and load-more gestures go
     * to getData with the matching state.
     */
    override fun initListener() {
        backIv.setOnClickListener(this)
        homeWorkLl.setOnClickListener(this)
        taskTextLl.setOnClickListener(this)
        taskRecordLl.setOnClickListener(this)
        collectLl.setOnClickListener(this)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(RefreshState.LOADMORE)

            }
        })
    }

    override fun initData() {
        // The first page and the badge count are requested independently; neither waits for the
        // other.
        getData(RefreshState.REFRESH)
        getNoReadHomeworkUserCount()
    }

    override fun onClick(v: View) {
        // Taps that ButtonUtils.isFastDoubleClick() flags are dropped before any navigation, so
        // one double tap does not open a screen twice.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (v.id) {
            R.id.backIv                   //返回
            -> {
                finish()
            }
            R.id.homeWorkLl                 //课后任务
            -> {
                // Routes are plain strings that ARouter resolves at runtime; each must match the
                // path registered on the target activity, or navigation finds nothing.
                ARouter.getInstance().build("/app/task/TaskActivity").navigation()
            }
            R.id.taskTextLl //任务题库
            -> {
                ARouter.getInstance().build("/app/task/TextActivity").navigation()
            }
            R.id.taskRecordLl //任务记录
            -> {
                ARouter.getInstance().build("/app/task/TaskRecordActivity").navigation()
            }

            R.id.collectLl //收集
            -> {
                ARouter.getInstance().build("/app/task/TaskCollectActivity").navigation()
            }

        }
    }

    private fun getData(state: RefreshState) {
        // A refresh clears taskList before the request is sent, so the list stays empty until a
        // response arrives. If that refresh fails, onFail shows the no-network view over an empty
        // list.
        if (state == RefreshState.REFRESH) {
            mPage = 1
            taskList.clear()
        } else {
            mPage++
        }
        // Parameters are passed as strings, with mPage as the page. bindToLifecycle ties the
        // subscription to the activity lifecycle, so results are not delivered after it ends. The
        // request runs on the io scheduler and callbacks run on the main thread, because
        // DataObserver updates views.
        RetrofitFactory.getFactory().createService().listUserHomework("10", mPage.toString(), "0", null)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DataObserver(state, this))
    }

    /**
     * 课后任务 有未读数据的时候 显示学生作业需要批改未读数
     */
    private fun getNoReadHomeworkUserCount(){

        // Hidden before each request, so an old count disappears whenever the new count is zero,
        // missing, or the call fails.
        threeTv.visibility = View.GONE

        val service: ApiService = RetrofitFactory.getFactory().createService()
        service.getNoReadHomeworkUserCount()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespTaskRedNumBean>(this@TaskCenterActivity) {
                override fun onSuccess(t: RespTaskRedNumBean?) {
                    // The badge appears only for code 0 and a positive count. For example, 3 shows
                    // "3", while 0 or null leaves it hidden.
                    if (t?.code != null && t.code == 0) {
                        if (t.data != null && t.data?.noReadHomeworkUserCount != null ) {
                            if (t.data!!.noReadHomeworkUserCount!! > 0) {
                                threeTv.visibility = View.VISIBLE
                                threeTv.text = t.data!!.noReadHomeworkUserCount.toString()
                            }
                        }
                    }
                }

                // A failed call leaves the badge hidden by the earlier reset.
                override fun onFail(e: ApiException?) {
                }

            })

    }


    /**
     * Keeps the state that started the request, so each callback finishes the matching refresh or
     * load-more animation. It is an inner class so it can reach taskList, mPage and the views.
     */
    private inner class DataObserver(private val state: RefreshState, context: Context) :
        BaseObserver<RespTaskBean>(context) {
        override fun onSuccess(t: RespTaskBean?) {
            /**
             * 直接修改数据状态 更新页面的数据
             */
            val records = t?.data?.records
            // Records are appended only when code is 0 and the page is non-empty. Otherwise, on a
            // refresh whose message is non-null, a non-zero code is toasted and the empty view is
            // shown. A load-more that brings nothing leaves the list as it was.
            if (t?.code == 0 && !records.isNullOrEmpty()) {
                taskList.addAll(records)
                loadingLayout.showContent()
            } else {
                if (t?.message != null && state == RefreshState.REFRESH) {
                    if (t?.code != 0) {
                        toast(t?.message)
                    }
                    loadingLayout.showEmpty()
                }
            }

            // Runs in every branch, so a list cleared by a refresh is still rendered when nothing
            // came back.
            taskAdapter?.refresh(taskList)
            if (state == RefreshState.REFRESH) {
                refreshLayout.finishRefresh()
            } else {
                // A load-more ends with "no more data" only when code is 0 and the records are
                // null or empty. For example, page 3 returning [] stops the footer from offering
                // more, while mPage keeps its incremented value. An error code or a null data
                // object just ends the load-more.
                if (t?.code == 0) {
                    if (t?.data != null) {
                        if (t.data!!.records.isNullOrEmpty()) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                } else {
                    refreshLayout.finishLoadMore()
                }
            }

        }

        /**
         * The failed request's list is rendered as it stands. The page counter is rolled back only
         * for load-more, since a refresh has already reset it to 1.
         */
        override fun onFail(e: ApiException?) {
            taskAdapter?.refresh(taskList)
            if (state == RefreshState.REFRESH) {
                refreshLayout.finishRefresh()
            } else {
                mPage--
                refreshLayout.finishLoadMore()
            }
            // The no-network view replaces the list after a failed refresh, or when nothing has
            // loaded yet. A failed load-more with rows already shown keeps those rows visible.
            if (state == RefreshState.REFRESH || taskList.isEmpty()) loadingLayout.showNoNetwork(RetryListener())
        }


        private inner class RetryListener : View.OnClickListener {
            override fun onClick(v: View) {
                // Whatever mPage is set to here, getData(REFRESH) then resets it to 1 and clears
                // taskList, so a retry always reloads from the first page.
                if (state == RefreshState.REFRESH) {
                    mPage = 1
                } else {
                    mPage++
                }
                getData(RefreshState.REFRESH)
            }
        }
    }
    /**
     * Opens the correction screen with both ids of the bound record. It is reached only while
     * seeTv is enabled, which the adapter allows only for status "2".
     */
    private class CorrectClickListener(private val model: RespTaskBean.Data.Record) : View.OnClickListener {
        override fun onClick(v: View) {
            ARouter.getInstance().build("/app/task/TaskCorrectActivity")
                .withString("homeworkUserId", model.homeworkUserId)
                .withString("homeworkId", model.homeworkId)
                .navigation()
        }
    }

    private class DoTaskClickListener(private val model: RespTaskBean.Data.Record) : View.OnClickListener {
        override fun onClick(v: View) {
            // Opens the task screen for the bound record's homeworkId. It is reached only while
            // doTv is enabled.
            ARouter.getInstance().build("/app/task/DoTaskActivity").withString("homeworkId", model.homeworkId)
                .navigation()
        }
    }

    /**
     * 任务完成的刷新
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishTaskEvent(event: FinishTaskEvent) {
        // After a task is finished elsewhere, the list reloads from page 1 and the badge is
        // fetched again. The MAIN thread mode matters because both calls touch views.
        getData(RefreshState.REFRESH)
        getNoReadHomeworkUserCount()
    }

    override fun onDestroy() {
        // Unregistering pairs with the register in initView. Without it the bus would keep this
        // activity and deliver events to it after it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
