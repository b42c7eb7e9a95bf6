/*
 * Shows a paged list of the user's homework records with a type filter, pull-to-refresh and
 * load-more. The base class calls getContentView, initView, initListener and initData. initView
 * registers with EventBus and builds the adapter over taskList. initListener routes refresh and
 * load-more gestures into getData, and initData loads page one. getData is the only loader: it
 * keeps mPage, fills the shared taskList and pushes it to the adapter. The filter popup, the two
 * EventBus subscribers and the network-retry action all restart from page one through it, using
 * whatever filterType currently holds.
 */
package com.bridalor.ykxtapp.activitys.task

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.BaseActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespTaskBean
import com.bridalor.ykxtapp.event.FinishTaskEvent
import com.bridalor.ykxtapp.event.TaskCorrectCollectEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_task_collect.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskCollectActivity : BaseActivity() {

    /**
     * Sent as the last argument of every list request and read by setChange to highlight the
     * chosen option; only the popup writes it, always with 0, 1 or 2.
     */
    private var filterType = 0//0.全部  1.课后作业  2.课后练习
    /**
     * Created once in initView and reused; showPop gives it freshly inflated content on every
     * call, so listeners always bind to the current views.
     */
    private var mPopupWindow: PopupWindow? = null

    /**
     * Assigned in initView; getData's callbacks use safe calls, so a response before initView
     * would skip the adapter update rather than crash.
     */
    private var taskAdapter: BaseRecyclerAdapter<RespTaskBean.Data.Record>? = null
    /**
     * One-based page number. REFRESH resets it to 1, LOADMORE increments it before the request,
     * and failed load-more paths decrement it so the same page is asked for again.
     */
    var mPage = 1
    /**
     * The adapter's backing list: the adapter is built over it, getData clears it on refresh and
     * appends each page's records, then hands it back through refresh.
     */
    private var taskList: MutableList<RespTaskBean.Data.Record> = ArrayList()

    override fun getContentView(): Int {
        return R.layout.activity_task_collect
    }

    override fun initView() {

        // Paired with unregister in onDestroy; both subscribers below reload the list while the
        // activity is registered.
        EventBus.getDefault().register(this)

        mPopupWindow = PopupWindow(this)

        taskRv.layoutManager = LinearLayoutManager(this)
        // Rows are bound from taskList using item_task; each bind rewrites button text, colors,
        // enabled state and click targets from the row's type and status.
        taskAdapter = object :
            BaseRecyclerAdapter<RespTaskBean.Data.Record>(taskList, R.layout.item_task, null) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: RespTaskBean.Data.Record,
                position: Int
            ) {
                // The listLl block is shown only on the row at position 0 and hidden on every
                // other row, so recycled rows are reset on each bind.
                if (position == 0) {
                    holder!!.findViewById<View>(R.id.listLl).visibility = View.VISIBLE
                } else {
                    holder!!.findViewById<View>(R.id.listLl).visibility = View.GONE
                }

                // Only types "1" and "2" set the tag icon and the submission-time line; both use
                // the same date format and grey text and differ only in icon.
                when (model.type) {
                    "1" -> {
                        holder.image(R.id.typeIv, R.drawable.icon_task_tag_one)
                        holder.text(R.id.dateTv, "提交时间：${ToolUtils.dateToMDHS(model.insertDate)}")
                        holder.textColorId(R.id.dateTv, R.color.color_8f8f8f)

                    }
                    "2" -> {
                        holder.image(R.id.typeIv, R.drawable.icon_task_tag_two)
                        holder.text(R.id.dateTv, "提交时间：${ToolUtils.dateToMDHS(model.insertDate)}")
                        holder.textColorId(R.id.dateTv, R.color.color_8f8f8f)

                    }
                }

                // Null names become empty strings, so a record with both names null still shows a
                // single space.
                holder.text(R.id.lessonTv, "${model.skuName ?: ""} ${model.lespName ?: ""}")
                holder.text(R.id.taskNameTv, model.homeworkName ?: "")

                // Status picks the state of the two buttons. Status "0" gives an enabled doTv and
                // a hidden seeTv, and both type branches are identical. For statuses "1", "3" and
                // "2", seeTv is shown. Type "1" then disables doTv with the pale background, while
                // other types show an enabled "再试一次". Example: type "2" with status "3" gives an
                // enabled "再试一次" and a disabled "批改中" label.
                if (model.status == "0") {
                    if (model.type == "1") {
                        holder.text(R.id.doTv, "做题")
                        holder.backgroundResource(
                            R.id.doTv,
                            R.drawable.shape_ellipse_solid_fe6555_13dp
                        )
                        holder.findViewById<View>(R.id.seeTv).visibility = View.GONE
                        holder.findViewById<View>(R.id.doTv).isEnabled = true
                    } else {
                        holder.text(R.id.doTv, "做题")
                        holder.backgroundResource(
                            R.id.doTv,
                            R.drawable.shape_ellipse_solid_fe6555_13dp
                        )
                        holder.findViewById<View>(R.id.seeTv).visibility = View.GONE
                        holder.findViewById<View>(R.id.doTv).isEnabled = true
                    }
                } else if (model.status == "1") {
                    // Submitted but not yet graded: seeTv is only a disabled pale label in both
                    // branches.
                    if (model.type == "1") {
                        holder.text(R.id.doTv, "做题")
                        holder.backgroundResource(
                            R.id.doTv,
                            R.drawable.shape_ellipse_solid_fbb2a0_13dp
                        )
                        holder.findViewById<View>(R.id.doTv).isEnabled = false

                        holder.findViewById<View>(R.id.seeTv).visibility = View.VISIBLE
                        holder.text(R.id.seeTv, "待批改")
                        holder.textColorId(R.id.seeTv, R.color.color_fbb2a0)
                        holder.backgroundResource(
                            R.id.seeTv,
                            R.drawable.shape_ellipse_stroke_fbb2a0_13dp
                        )
                        holder.findViewById<View>(R.id.seeTv).isEnabled = false
                    } else {
                        holder.text(R.id.doTv, "再试一次")
                        holder.backgroundResource(
                            R.id.doTv,
                            R.drawable.shape_ellipse_solid_fe6555_13dp
                        )
                        holder.findViewById<View>(R.id.doTv).isEnabled = true

                        holder.findViewById<View>(R.id.seeTv).visibility = View.VISIBLE
                        holder.text(R.id.seeTv, "待批改")
                        holder.textColorId(R.id.seeTv, R.color.color_fbb2a0)
                        holder.backgroundResource(
                            R.id.seeTv,
                            R.drawable.shape_ellipse_stroke_fbb2a0_13dp
                        )
                        holder.findViewById<View>(R.id.seeTv).isEnabled = false
                    }
                } else if (model.status == "3") {
                    // Same layout as status "1" but labelled "批改中"; seeTv stays disabled.
                    if (model.type == "1") {
                        holder.text(R.id.doTv, "做题")
                        holder.backgroundResource(
                            R.id.doTv,
                            R.drawable.shape_ellipse_solid_fbb2a0_13dp
                        )
                        holder.findViewById<View>(R.id.doTv).isEnabled = false

                        holder.findViewById<View>(R.id.seeTv).visibility = View.VISIBLE
                        holder.text(R.id.seeTv, "批改中")
                        holder.textColorId(R.id.seeTv, R.color.color_fbb2a0)
                        holder.backgroundResource(
                            R.id.seeTv,
                            R.drawable.shape_ellipse_stroke_fbb2a0_13dp
                        )
                        holder.findViewById<View>(R.id.seeTv).isEnabled = false
                    } else {
                        holder.text(R.id.doTv, "再试一次")
                        holder.backgroundResource(
                            R.id.doTv,
                            R.drawable.shape_ellipse_solid_fe6555_13dp
                        )
                        holder.findViewById<View>(R.id.doTv).isEnabled = true

                        holder.findViewById<View>(R.id.seeTv).visibility = View.VISIBLE
                        holder.text(R.id.seeTv, "批改中")
                        holder.textColorId(R.id.seeTv, R.color.color_fbb2a0)
                        holder.backgroundResource(
                            R.id.seeTv,
                            R.drawable.shape_ellipse_stroke_fbb2a0_13dp
                        )
                        holder.findViewById<View>(R.id.seeTv).isEnabled = false
                    }
                } else if (model.status == "2") {
                    // Status "2" is the only status that enables seeTv and gives it the stronger
                    // color, so it is the only one whose correction view can be opened.
                    if (model.type == "1") {
                        holder.text(R.id.doTv, "做题")
                        holder.backgroundResource(
                            R.id.doTv,
                            R.drawable.shape_ellipse_solid_fbb2a0_13dp
                        )
                        holder.findViewById<View>(R.id.doTv).isEnabled = false

                        holder.findViewById<View>(R.id.seeTv).visibility = View.VISIBLE
                        holder.text(R.id.seeTv, "查看批改")
                        holder.textColorId(R.id.seeTv, R.color.color_fe6555)
                        holder.backgroundResource(
                            R.id.seeTv,
                            R.drawable.shape_ellipse_stroke_fe6555_13dp
                        )
                        holder.findViewById<View>(R.id.seeTv).isEnabled = true
                    } else {
                        holder.text(R.id.doTv, "再试一次")
                        holder.backgroundResource(
                            R.id.doTv,
                            R.drawable.shape_ellipse_solid_fe6555_13dp
                        )
                        holder.findViewById<View>(R.id.doTv).isEnabled = true

                        holder.findViewById<View>(R.id.seeTv).visibility = View.VISIBLE
                        holder.text(R.id.seeTv, "查看批改")
                        holder.textColorId(R.id.seeTv, R.color.color_fe6555)
                        holder.backgroundResource(
                            R.id.seeTv,
                            R.drawable.shape_ellipse_stroke_fe6555_13dp
                        )
                        holder.findViewById<View>(R.id.seeTv).isEnabled = true
                    }
                }

                // Attached on every bind and capturing this row's model, replacing the listener
                // left by a previous bind. Android does not deliver clicks to a disabled view, so
                // this fires only where seeTv was enabled above.
                holder.findViewById<View>(R.id.seeTv).setOnClickListener {
                    ARouter.getInstance().build("/app/task/TaskCorrectActivity")
                        .withString("homeworkUserId", model.homeworkUserId)
                        .withString("homeworkId", model.homeworkId)
                        .navigation()
                }

                // Opens the answering screen with only homeworkId; it fires only where doTv was
                // left enabled.
                holder.findViewById<View>(R.id.doTv).setOnClickListener {
                    ARouter.getInstance().build("/app/task/DoTaskActivity")
                        .withString("homeworkId", model.homeworkId)
                        .navigation()
                }
            }
        }

        taskRv.adapter = taskAdapter

        // Content is shown before any data arrives; getData later switches to the empty or
        // no-network state as responses require.
        loadingLayout.showContent()
    }

    override fun initListener() {
        // Both views route to onClick, which applies the double-click guard before acting.
        backIv.setOnClickListener(this)
        typeLl.setOnClickListener(this)
        // Pull-down always restarts from page one; pull-up asks for the next page.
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
        // First load. REFRESH sets mPage to 1 and clears taskList before the request.
        getData(RefreshState.REFRESH)
    }

    override fun onClick(p0: View) {
        // Taps that ButtonUtils judges too quick after the last one are dropped, so a double tap
        // cannot open the popup twice.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (p0.id) {
            R.id.backIv -> { //返回
                finish()
            }
            R.id.typeLl -> { //类型过滤
                showPop()
            }
        }
    }

    /**
     * Adjusts mPage and taskList first, then requests that page with the current filterType. On
     * success it appends records and finishes the refresh or load-more indicator; on failure it
     * rolls back the page and offers a retry.
     */
    fun getData(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            mPage = 1
            // The list is cleared before the request, but the adapter is not told until a callback
            // calls refresh.
            taskList.clear()
        } else {
            mPage++
        }

        // The request runs on the IO scheduler and results arrive on the main thread.
        // bindToLifecycle ties the subscription to this activity's lifecycle, so the callbacks
        // touch views only while that subscription is live.
        RetrofitFactory.getFactory()
            .createService()
            .listUserHomework("10", mPage.toString(), "4", filterType.toString()).compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespTaskBean>(this) {
                override fun onSuccess(t: RespTaskBean?) {
                    // Records count as absent when the response is null, the code is non-zero or
                    // data is null, even if data carries records.
                    val records = if (t == null || t.code != 0 || t.data == null) null else t.data.records
                    if (records != null && records.isNotEmpty()) {
                        taskList.addAll(records)
                        loadingLayout.showContent()
                    } else {
                        // The empty page is shown only on a refresh and only when a message is
                        // present; the message is toasted only for a non-zero code. Example: a
                        // refresh with code 0, an empty list and a message shows the empty view
                        // without a toast. An empty load-more leaves the list unchanged.
                        if (t?.message != null) {
                            //没有数据，显示空页面
                            if (state == RefreshState.REFRESH) {
                                if (t.code != 0) {
                                    toast(t.message)
                                }
                                loadingLayout.showEmpty()
                            }
                        }
                    }

                    // Called on every success path, so cleared or appended data always reaches the
                    // adapter.
                    taskAdapter?.refresh(taskList)

                    if (state == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        // On load-more, an error response rolls back the page (mPage 4 goes back
                        // to 3) so the next pull retries page 4. A valid empty page stops further
                        // load-more instead.
                        if (t == null || t.code != 0 || t.data == null) {
                            mPage--
                            refreshLayout.finishLoadMore()
                        } else {
                            if (t.data.records == null || t.data.records.isEmpty()) {
                                refreshLayout.finishLoadMoreWithNoMoreData()
                            } else {
                                refreshLayout.finishLoadMore()
                            }
                        }
                    }

                }

                // Transport or API failure: the adapter is still refreshed, so a refresh that
                // already cleared taskList shows an empty list behind the no-network view.
                override fun onFail(e: ApiException?) {
                    taskAdapter?.refresh(taskList)

                    if (state == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        mPage--
                        refreshLayout.finishLoadMore()
                    }

                    // The retry always calls getData with REFRESH, which resets mPage to 1 and
                    // clears the list, so the adjustment just before it does not affect the next
                    // request.
                    loadingLayout.showNoNetwork {
                        if (state == RefreshState.REFRESH) {
                            mPage = 1
                        } else {
                            mPage++
                        }
                        getData(RefreshState.REFRESH)
                    }
                }
            })
    }

    private fun showPop() {
        // Inflating new content each time resets the option views, and setChange below restores
        // the highlight from filterType.
        mPopupWindow?.contentView = LayoutInflater.from(this).inflate(R.layout.pop_task_collect, null)
        mPopupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
        mPopupWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The window fills the screen with this ARGB color as its backdrop; being focusable and
        // outside-touchable lets a tap outside or the back key dismiss it.
        mPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#36000000")))
        mPopupWindow?.isFocusable = true
        mPopupWindow?.isTouchable = true
        mPopupWindow?.isOutsideTouchable = true
        mPopupWindow?.isClippingEnabled = false

        // On API 24 and above, height is set explicitly: the visible frame height minus the title
        // bar's top edge. Example: a 1920 px frame with titleRl at top 300 gives 1620 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 弹窗高度限定为标题栏下方的可见区域
            val frame = Rect()
            titleRl.getGlobalVisibleRect(frame)

            val outRect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(outRect)
            mPopupWindow?.height = outRect.height() - frame.top
            mPopupWindow?.showAsDropDown(titleRl, 0, 0)


        } else {
            mPopupWindow?.showAsDropDown(titleRl, 0, 0)
        }

        // Views are looked up after showing; the casts assume pop_task_collect declares these ids
        // with these view types.
        val popLl = mPopupWindow?.contentView!!.findViewById<View>(R.id.popLl) as LinearLayout
        val oneLl = mPopupWindow?.contentView!!.findViewById<View>(R.id.oneLl) as LinearLayout
        val twoLl = mPopupWindow?.contentView!!.findViewById<View>(R.id.twoLl) as LinearLayout
        val threeLl = mPopupWindow?.contentView!!.findViewById<View>(R.id.threeLl) as LinearLayout
        val oneIv = mPopupWindow?.contentView!!.findViewById<View>(R.id.oneIv) as ImageView
        val twoIv = mPopupWindow?.contentView!!.findViewById<View>(R.id.twoIv) as ImageView
        val threeIv = mPopupWindow?.contentView!!.findViewById<View>(R.id.threeIv) as ImageView
        val oneTv = mPopupWindow?.contentView!!.findViewById<View>(R.id.oneTv) as TextView
        val twoTv = mPopupWindow?.contentView!!.findViewById<View>(R.id.twoTv) as TextView
        val threeTv = mPopupWindow?.contentView!!.findViewById<View>(R.id.threeTv) as TextView

        setChange(oneIv, twoIv, threeIv, oneTv, twoTv, threeTv)

        // filterType is set before getData so the reload requests the new filter; the label in
        // typeTv is updated to match.
        oneLl.setOnClickListener {
            //全部
            filterType = 0
            typeTv.text = "全部类型"
            getData(RefreshState.REFRESH)

            setChange(oneIv, twoIv, threeIv, oneTv, twoTv, threeTv)

            mPopupWindow?.dismiss()
        }

        twoLl.setOnClickListener {
            //课后作业
            filterType = 1
            typeTv.text = "课后作业"
            getData(RefreshState.REFRESH)

            setChange(oneIv, twoIv, threeIv, oneTv, twoTv, threeTv)

            mPopupWindow?.dismiss()
        }

        threeLl.setOnClickListener {
            //课后练习
            filterType = 2
            typeTv.text = "课后练习"
            getData(RefreshState.REFRESH)

            setChange(oneIv, twoIv, threeIv, oneTv, twoTv, threeTv)

            mPopupWindow?.dismiss()
        }

        // Tapping the backdrop area closes the popup without changing the filter or reloading.
        popLl.setOnClickListener { mPopupWindow?.dismiss() }
    }

    /**
     * Highlights the option matching filterType by showing its check icon and coloring its text,
     * and greys the other two. A filterType outside 0–2 leaves all six views as they are.
     */
    fun setChange(
        oneIv: View,
        twoIv: View,
        threeIv: View,
        oneTv: TextView,
        twoTv: TextView,
        threeTv: TextView
    ) {
        when (filterType) {
            //全部
            0 -> {
                oneIv.visibility = View.VISIBLE
                twoIv.visibility = View.GONE
                threeIv.visibility = View.GONE

                oneTv.setTextColor(ContextCompat.getColor(this, R.color.color_fa6400))
                twoTv.setTextColor(ContextCompat.getColor(this, R.color.color_080808))
                threeTv.setTextColor(ContextCompat.getColor(this, R.color.color_080808))
            }
            //课后作业
            1 -> {
                oneIv.visibility = View.GONE
                twoIv.visibility = View.VISIBLE
                threeIv.visibility = View.GONE

                oneTv.setTextColor(ContextCompat.getColor(this, R.color.color_080808))
                twoTv.setTextColor(ContextCompat.getColor(this, R.color.color_fa6400))
                threeTv.setTextColor(ContextCompat.getColor(this, R.color.color_080808))
            }

            //课后练习
            2 -> {
                oneIv.visibility = View.GONE
                twoIv.visibility = View.GONE
                threeIv.visibility = View.VISIBLE

                oneTv.setTextColor(ContextCompat.getColor(this, R.color.color_080808))
                twoTv.setTextColor(ContextCompat.getColor(this, R.color.color_080808))
                threeTv.setTextColor(ContextCompat.getColor(this, R.color.color_fa6400))
            }
        }
    }

    /**
     * Both events reload from page one with the current filter. ThreadMode.MAIN makes these
     * handlers run on the main thread, where getData touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishTaskEvent(event: FinishTaskEvent) {
        getData(RefreshState.REFRESH)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskCorrectCollectEvent(event: TaskCorrectCollectEvent) {
        //刷新页面
        getData(RefreshState.REFRESH)
    }

    /**
     * Unregistering before super.onDestroy stops events from reaching this activity once it is
     * being destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
