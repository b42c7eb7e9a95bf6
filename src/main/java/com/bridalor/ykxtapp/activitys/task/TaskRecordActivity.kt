/*
 * Shows the user's homework records as a paged, pull-to-refresh list that can be filtered by type
 * through a full-screen popup. initView builds an adapter over the shared taskList, and
 * initListener routes refresh and load-more gestures to getData. getData fetches one page for the
 * current mPage and filterType, appends the results to taskList and redraws the adapter. Choosing
 * a filter in showPop, or receiving a FinishTaskEvent, reloads from the first page. The EventBus
 * registration made in initView is released in onDestroy.
 */
package com.bridalor.ykxtapp.activitys.task

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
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
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_task_record.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskRecordActivity : BaseActivity(), View.OnClickListener {

    override fun getContentView(): Int {
        return R.layout.activity_task_record
    }

    /**
     * One-based page number. A refresh resets it to 1, a load-more raises it before the request,
     * and a failed load-more lowers it again.
     */
    private var mPage = 1
    /**
     * Sent to the server as a string in getData. setChange reads it to highlight the matching
     * popup row, and only 0, 1 and 2 are handled there.
     */
    private var filterType = 0 // 0 全部类型 1 课后作业 2 课后练习
    /**
     * Created once in initView. showPop inflates fresh content into it every time it opens.
     */
    private var mPopupWindow: PopupWindow? = null

    /**
     * The same list instance is handed to the adapter and passed back through refresh. getData
     * clears it on refresh and appends each fetched page to it.
     */
    private var taskList: MutableList<RespTaskBean.Data.Record> = mutableListOf()

    /**
     * Nullable until initView assigns it. Before that, the taskAdapter?.refresh calls in getData
     * do nothing.
     */
    private var taskAdapter: BaseRecyclerAdapter<RespTaskBean.Data.Record>? = null


    override fun initView() {
        // Registration here is paired with the unregister in onDestroy. It lets onFinishTaskEvent
        // receive posts for as long as the activity lives.
        EventBus.getDefault().register(this)

        mPopupWindow = PopupWindow(this)
        taskRv.layoutManager = LinearLayoutManager(this)

        taskAdapter = object : BaseRecyclerAdapter<RespTaskBean.Data.Record>(
            taskList, R.layout.item_task, null
        ) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: RespTaskBean.Data.Record,
                position: Int
            ) {
                // Both branches are needed because holders are recycled. A row that once sat at
                // position 0 must have its line hidden again when rebound lower down.
                if (position == 0) {
                    holder?.findViewById(R.id.lineView)!!.visibility = View.VISIBLE
                } else {
                    holder?.findViewById(R.id.lineView)!!.visibility = View.GONE
                }

                // Only types "1" and "2" set the tag icon and submit time. A row of any other type
                // keeps whatever icon and time a previously bound row left in the holder.
                when (model.type) {
                    "1" -> {
                        holder?.image(
                            R.id.tagIv, R.drawable.icon_task_tag_one
                        )
                        holder?.text(
                            R.id.timeTv,
                            "提交时间：" + ToolUtils.dateToMDHS(model.insertDate)
                        )
                        holder?.textColorId(R.id.timeTv, R.color.color_8f8f8f)
                    }
                    "2" -> {
                        holder?.image(
                            R.id.tagIv,
                            R.drawable.icon_task_tag_two
                        )
                        holder?.text(
                            R.id.timeTv,
                            "提交时间：" + ToolUtils.dateToMDHS(model.insertDate)
                        )
                        holder?.textColorId(R.id.timeTv, R.color.color_8f8f8f)
                    }
                }

                // A null name becomes an empty string. For example, skuName null and lespName "A"
                // gives " A", with a leading space.
                holder?.text(R.id.classesTv, (model.skuName ?: "") + " " + (model.lespName ?: ""))

                holder?.text(R.id.nameTv, model.homeworkName ?: "")

                // 状态：0 未提交；1 待批改；3 批改中；2 可查看批改
                if (model.status == "0") {
                    // For status "0" both type branches set the same state: the do button is
                    // enabled and seeTv is hidden.
                    if (model.type == "1") {
                        holder?.text(R.id.doTv, "做题")
                        holder?.backgroundResource(
                            R.id.doTv,
                            R.drawable.shape_ellipse_solid_fe6555_13dp
                        )
                        holder?.findViewById(R.id.seeTv)!!.visibility = View.GONE
                        holder.findViewById(R.id.doTv)!!.isEnabled = true
                    } else {
                        holder?.text(R.id.doTv, "做题")
                        holder?.backgroundResource(
                            R.id.doTv,
                            R.drawable.shape_ellipse_solid_fe6555_13dp
                        )
                        holder?.findViewById(R.id.seeTv)!!.visibility = View.GONE
                        holder.findViewById(R.id.doTv)!!.isEnabled = true
                    }
                } else if (model.status == "1") {
                    // From this status on, type "1" rows get a pale, disabled do button. Rows of
                    // other types instead show "再试一次" and stay enabled, so they can be attempted
                    // again.
                    if (model.type == "1") {
                        holder?.text(R.id.doTv, "做题")
                        holder?.backgroundResource(
                            R.id.doTv,
                            R.drawable.shape_ellipse_solid_fbb2a0_13dp
                        )
                        holder?.findViewById(R.id.doTv)!!.isEnabled = false
                        holder?.findViewById(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv, "待批改")
                        holder?.textColorId(R.id.seeTv, R.color.color_fbb2a0)
                        holder?.backgroundResource(
                            R.id.seeTv,
                            R.drawable.shape_ellipse_stroke_fbb2a0_13dp
                        )
                        holder.findViewById(R.id.seeTv)!!.isEnabled = false
                    } else {
                        holder?.text(R.id.doTv, "再试一次")
                        holder?.backgroundResource(
                            R.id.doTv,
                            R.drawable.shape_ellipse_solid_fe6555_13dp
                        )
                        holder?.findViewById(R.id.doTv)!!.isEnabled = true
                        holder?.findViewById(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv, "待批改")
                        holder?.textColorId(R.id.seeTv, R.color.color_fbb2a0)
                        holder?.backgroundResource(
                            R.id.seeTv,
                            R.drawable.shape_ellipse_stroke_fbb2a0_13dp
                        )
                        holder.findViewById(R.id.seeTv)!!.isEnabled = false
                    }
                } else if (model.status == "3") {
                    // Status "3" sets the same layout as status "1". Only the seeTv label differs.
                    if (model.type == "1") {
                        holder?.text(R.id.doTv, "做题")
                        holder?.backgroundResource(
                            R.id.doTv,
                            R.drawable.shape_ellipse_solid_fbb2a0_13dp
                        )
                        holder?.findViewById(R.id.doTv)!!.isEnabled = false
                        holder?.findViewById(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv, "批改中")
                        holder?.textColorId(R.id.seeTv, R.color.color_fbb2a0)
                        holder?.backgroundResource(
                            R.id.seeTv,
                            R.drawable.shape_ellipse_stroke_fbb2a0_13dp
                        )
                        holder.findViewById(R.id.seeTv)!!.isEnabled = false
                    } else {
                        holder?.text(R.id.doTv, "再试一次")
                        holder?.backgroundResource(
                            R.id.doTv,
                            R.drawable.shape_ellipse_solid_fe6555_13dp
                        )
                        holder?.findViewById(R.id.doTv)!!.isEnabled = true
                        holder?.findViewById(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv, "批改中")
                        holder?.textColorId(R.id.seeTv, R.color.color_fbb2a0)
                        holder?.backgroundResource(
                            R.id.seeTv,
                            R.drawable.shape_ellipse_stroke_fbb2a0_13dp
                        )
                        holder.findViewById(R.id.seeTv)!!.isEnabled = false
                    }
                } else if (model.status == "2") {
                    // Status "2" is the only state that enables seeTv, with the stronger colour.
                    // Status values outside 0 to 3 leave the recycled views as a previous row set
                    // them.
                    if (model.type == "1") {
                        holder?.text(R.id.doTv, "做题")
                        holder?.backgroundResource(
                            R.id.doTv,
                            R.drawable.shape_ellipse_solid_fbb2a0_13dp
                        )
                        holder?.findViewById(R.id.doTv)!!.isEnabled = false
                        holder?.findViewById(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv, "查看批改")
                        holder?.textColorId(R.id.seeTv, R.color.color_fe6555)
                        holder?.backgroundResource(
                            R.id.seeTv,
                            R.drawable.shape_ellipse_stroke_fe6555_13dp
                        )
                        holder.findViewById(R.id.seeTv)!!.isEnabled = true
                    } else {
                        holder?.text(R.id.doTv, "再试一次")
                        holder?.backgroundResource(
                            R.id.doTv,
                            R.drawable.shape_ellipse_solid_fe6555_13dp
                        )
                        holder?.findViewById(R.id.doTv)!!.isEnabled = true
                        holder?.findViewById(R.id.seeTv)!!.visibility = View.VISIBLE
                        holder?.text(R.id.seeTv, "查看批改")
                        holder?.textColorId(R.id.seeTv, R.color.color_fe6555)
                        holder?.backgroundResource(
                            R.id.seeTv,
                            R.drawable.shape_ellipse_stroke_fe6555_13dp
                        )
                        holder.findViewById(R.id.seeTv)!!.isEnabled = true
                    }
                }

                // Listeners are reassigned on every bind, so a recycled holder navigates with the
                // ids of the row it now shows. A disabled seeTv does not deliver this click.
                holder?.findViewById(R.id.seeTv)?.setOnClickListener {
                    ARouter.getInstance().build("/app/task/TaskCorrectActivity")
                        .withString("homeworkUserId", model.homeworkUserId)
                        .withString("homeworkId", model.homeworkId)
                        .navigation()
                }

                // The do button opens the answering screen for this record's homeworkId. It is
                // disabled for type "1" rows past status "0".
                holder?.findViewById(R.id.doTv)?.setOnClickListener {
                    ARouter.getInstance().build("/app/task/DoTaskActivity")
                        .withString("homeworkId", model.homeworkId).navigation()
                }
            }
        }

        taskRv.adapter = taskAdapter
        // The content view is shown at once, before any data arrives. getData switches it to empty
        // or no-network as needed.
        loadingLayout.showContent()

    }

    override fun initListener() {
        backIv.setOnClickListener(this)
        typeLl.setOnClickListener(this)

        // Both gestures go through getData. The RefreshState passed in decides whether mPage
        // resets or advances.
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
        // Starts the first load. It goes through the refresh path, so mPage is 1 and the list is
        // empty before the request.
        getData(RefreshState.REFRESH)
    }

    override fun onClick(v: View) {
        // Taps that ButtonUtils.isFastDoubleClick reports as too quick are dropped. This stops the
        // popup from being opened twice in a row.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (v.id) {
            R.id.backIv -> {
                finish()
            }
            R.id.typeLl -> {
                showPop()
            }
        }
    }


    /**
     * Refresh clears taskList before the request is sent, so the list holds no old rows while the
     * request runs. Load-more advances mPage first: with mPage 2, the request asks for page 3.
     */
    fun getData(type: RefreshState) {
        if (type == RefreshState.REFRESH) {
            mPage = 1
            taskList.clear()
        } else {
            mPage++
        }

        // bindToLifecycle ties the subscription to the activity's lifecycle. The call runs on the
        // IO scheduler, and both callbacks run on the main thread, where they update views.
        RetrofitFactory.getFactory().createService().listUserHomework(
            "10", mPage.toString(),
            "3", filterType.toString()
        ).compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespTaskBean>(this) {
                override fun onSuccess(t: RespTaskBean?) {

                    // A non-empty page is appended. For example, ten rows already shown plus ten
                    // returned gives twenty rows.
                    if (t != null && t.code == 0 && t.data != null && !t.data.records.isNullOrEmpty()) {
                        taskList.addAll(t.data.records)
                        loadingLayout.showContent()
                    } else if (t?.message != null) {
                        if (type == RefreshState.REFRESH) {
                            if (t.code != 0) {
                                toast(t.message)
                            }
                            loadingLayout.showEmpty()
                        }
                    }


                    // Runs on every success, so a refresh that returned nothing still redraws the
                    // now-cleared list.
                    taskAdapter?.refresh(taskList)


                    //FINISH REFRESH AND LOAD_MORE
                    if (type == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        // Only a successful response with data but no records ends paging. Every
                        // other load-more outcome just stops the loading indicator.
                        if (t != null && t.code == 0 && t.data != null && t.data.records.isNullOrEmpty()) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                    }

                }

                override fun onFail(e: ApiException?) {

                    // Redraws whatever taskList holds. After a failed refresh it is already empty,
                    // because getData cleared it before the request.
                    taskAdapter?.refresh(taskList)
                    //FINISH REFRESH AND LOAD_MORE
                    if (type == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        // Undoes the increment made before the request, so the next load-more asks
                        // for the same page. For example, if page 3 fails, mPage returns to 2 and
                        // the next attempt asks for 3 again.
                        mPage--
                        refreshLayout.finishLoadMore()
                    }

                    // The retry calls getData with REFRESH, which resets mPage to 1 and clears the
                    // list. The retry therefore always reloads from the first page, whatever the
                    // value set just before.
                    loadingLayout.showNoNetwork(View.OnClickListener {
                        if (type == RefreshState.REFRESH) {
                            mPage = 1
                        } else {
                            mPage++
                        }
                        getData(RefreshState.REFRESH)
                    })

                }
            })
    }


    private fun showPop() {
        // Inflating the content again on each open means the lookups and click listeners below
        // attach to fresh views. The window covers the screen with a dimmed background and closes
        // on outside touches.
        mPopupWindow?.contentView =
            LayoutInflater.from(this).inflate(R.layout.pop_task_collect, null)
        mPopupWindow?.width = LinearLayout.LayoutParams.MATCH_PARENT
        mPopupWindow?.height = LinearLayout.LayoutParams.MATCH_PARENT
        mPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#36000000")))
        mPopupWindow?.isFocusable = true
        mPopupWindow?.isTouchable = true
        mPopupWindow?.isOutsideTouchable = true
        mPopupWindow?.isClippingEnabled = false

        // On API 24 and above the height is set to the visible frame height minus the title bar's
        // top. For example, a frame of 2000 and a title top of 80 give a height of 1920, so the
        // popup fits below the title. Older versions keep MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= 24) {
            val rect = Rect()
            titleRl.getGlobalVisibleRect(rect)
            val rect1 = Rect()
            window.decorView.getWindowVisibleDisplayFrame(rect1)
            mPopupWindow?.height = rect1.height() - rect.top
            mPopupWindow?.showAsDropDown(titleRl, 0, 0)
        } else {
            mPopupWindow?.showAsDropDown(titleRl, 0, 0)
        }

        // The !! relies on initView having created mPopupWindow. The contentView was set just
        // above.
        val layout = mPopupWindow!!.contentView
        val popLl = layout.findViewById<LinearLayout>(R.id.popLl)
        val oneLl = layout.findViewById<LinearLayout>(R.id.oneLl)
        val twoLl = layout.findViewById<LinearLayout>(R.id.twoLl)
        val threeLl = layout.findViewById<LinearLayout>(R.id.threeLl)
        val oneIv = layout.findViewById<ImageView>(R.id.oneIv)
        val twoIv = layout.findViewById<ImageView>(R.id.twoIv)
        val threeIv = layout.findViewById<ImageView>(R.id.threeIv)
        val oneTv = layout.findViewById<TextView>(R.id.oneTv)
        val twoTv = layout.findViewById<TextView>(R.id.twoTv)
        val threeTv = layout.findViewById<TextView>(R.id.threeTv)

        // Marks the current filter as soon as the popup opens, before the user picks anything.
        setChange(oneIv, twoIv, threeIv, oneTv, twoTv, threeTv)

        oneLl.setOnClickListener {
            // filterType must change before getData, because the request reads it. setChange then
            // highlights the new choice on views that are about to be dismissed.
            filterType = 0
            typeTv.text = "全部类型"
            getData(RefreshState.REFRESH)
            setChange(oneIv, twoIv, threeIv, oneTv, twoTv, threeTv)
            mPopupWindow?.dismiss()
        }

        twoLl.setOnClickListener {
            filterType = 1
            typeTv.text = "课后作业"
            getData(RefreshState.REFRESH)
            setChange(oneIv, twoIv, threeIv, oneTv, twoTv, threeTv)
            mPopupWindow?.dismiss()
        }

        threeLl.setOnClickListener {
            filterType = 2
            typeTv.text = "课后练习"
            getData(RefreshState.REFRESH)
            setChange(oneIv, twoIv, threeIv, oneTv, twoTv, threeTv)
            mPopupWindow?.dismiss()
        }

        // Taps on the dimmed area close the popup without changing the filter.
        popLl.setOnClickListener {
            mPopupWindow?.dismiss()
        }
    }

    /**
     * Shows the check icon and the color_fa6400 text only on the row matching filterType. The
     * other rows get their icons hidden and color_080808 text. Any value other than 0, 1 or 2
     * leaves every view unchanged.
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
            0 -> {
                oneIv.visibility = View.VISIBLE
                twoIv.visibility = View.GONE
                threeIv.visibility = View.GONE

                oneTv.setTextColor(ContextCompat.getColor(this, R.color.color_fa6400))
                twoTv.setTextColor(ContextCompat.getColor(this, R.color.color_080808))
                threeTv.setTextColor(ContextCompat.getColor(this, R.color.color_080808))
            }

            1 -> {
                oneIv.visibility = View.GONE
                twoIv.visibility = View.VISIBLE
                threeIv.visibility = View.GONE

                oneTv.setTextColor(ContextCompat.getColor(this, R.color.color_080808))
                twoTv.setTextColor(ContextCompat.getColor(this, R.color.color_fa6400))
                threeTv.setTextColor(ContextCompat.getColor(this, R.color.color_080808))
            }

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
     * Delivered on the main thread. It reloads the list from page 1, so a record whose status
     * changed elsewhere is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishTaskEvent(event: FinishTaskEvent) {
        getData(RefreshState.REFRESH)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy. This matches the registration in initView, so the
        // bus stops posting to this activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
