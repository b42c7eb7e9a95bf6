/*
 * Shows a paged list of course records for one project, with a panel of filter rows above it. The
 * filter rows come from one request (getTab) and fill categoryList. Each row is a horizontal strip
 * of selectable values. Tapping a value marks it as the row's selection and calls getData. getData
 * collects every selected value into a JSON filter, requests one page of records, and merges them
 * into systemList. The refresh layout drives the same method for pull-to-refresh and load-more.
 * Rows of activity type "3" run a countdown timer per recycled view, and all of these timers are
 * cancelled in onDestroy.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.util.SparseArray
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespSystemItemBean
import com.bridalor.ykxtapp.entity.SystemClassItemBean
import com.bridalor.ykxtapp.utils.ActicitvCountDownTimer
import com.bridalor.ykxtapp.utils.BigDecimalUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.TreeMap

import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.activity_system_item_class.*

class SystemItemClassActivity : BaseActivity(), AdapterView.OnItemClickListener {
    // Adapter for the record list; it is built over systemList and is redrawn through
    // refresh(systemList) after each page request succeeds or fails.
    var systemAdapter: BaseRecyclerAdapter<SystemClassItemBean.DataBean.RecordsBean>? = null
    // Backing list for systemAdapter; the click listener and the binder both index into it by
    // adapter position, so it must match what the adapter shows.
    var systemList = ArrayList<SystemClassItemBean.DataBean.RecordsBean>()
    // Adapter for the filter rows, backed by categoryList; each row builds its own inner adapter
    // for the row's values.
    private var categoryAdapter: BaseRecyclerAdapter<RespSystemItemBean.DataBean.ListSkuCategoryKeyValBeanX>? =
        null
    // Holds the timer most recently started by any bound row; the per-view timers themselves are
    // tracked in countDownCounters.
    private var countDownTimer: ActicitvCountDownTimer? = null
    // Baseline time taken from the last record response that had records; each countdown's
    // duration is derived from it.
    var timestamp: Long = 0
    // Filter rows for the chosen project; getTab fills it, the row binder reads it, and getData
    // scans it for selected values.
    var categoryList = ArrayList<RespSystemItemBean.DataBean.ListSkuCategoryKeyValBeanX>()
    // Project id read from the intent and sent with every record request.
    private var projectId: String = ""
    // Index into the getTab response's data array that picks which project's filter rows to use.
    private var position: Int = 0
    // Current page number, requested 10 records at a time; it rises before a load-more request and
    // drops back by one when that request fails.
    var mPage = 1
    // Running countdown timers, keyed by the hash of the countdown view they drive
    private var countDownCounters = SparseArray<ActicitvCountDownTimer>()
    override fun getContentView(): Int {
        return R.layout.activity_system_item_class
    }

    override fun initView() {
        setTitle("系统班")
        isVisibleBack(true, 0, this@SystemItemClassActivity)

        systemRv.layoutManager = LinearLayoutManager(this@SystemItemClassActivity)
        systemAdapter =
            object : BaseRecyclerAdapter<SystemClassItemBean.DataBean.RecordsBean>(systemList,
                R.layout.item_system_class,
                object : AdapterView.OnItemClickListener {
                    override fun onItemClick(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Logs an analytics event carrying the tapped record's id and name, then
                        // opens the detail screen with that id as "skuId".
                        var map = HashMap<String, String>()
                        map["mid"] = systemList[position].id
                        map["name"] = systemList[position].skuName
                        MobclickAgent.onEvent(
                            this@SystemItemClassActivity,
                            "event072",
                            map
                        )
                        startActivity(
                            Intent(
                                this@SystemItemClassActivity,
                                CourseDetailActivity::class.java
                            ).putExtra("skuId", systemList[position]?.id)
                        )
                    }
                }) {
                override fun onBindViewHolder(
                    holder: SmartViewHolder?,
                    model: SystemClassItemBean.DataBean.RecordsBean?,
                    position: Int
                ) {
                    GlideImageLoader().displayRoundedCornersTransformation(
                        this@SystemItemClassActivity, holder?.findViewById(R.id.iconImg) as ImageView,
                        model?.image, 5f, RoundedCornersTransformation.CornerType.ALL
                    )
                    // Every view is set on each bind, even to empty values, because recycled
                    // holders still carry the previous record's text.
                    holder?.text(R.id.titleTv, model?.skuName ?: "")
                    holder?.text(R.id.tipsTv, "")
                    holder?.text(R.id.peopleTv, model?.buyers?.toString() ?: "0")
                    // The original price is struck through across its whole text; for priceView
                    // "199" the string "￥199" has length 4, so the span covers indices 0 to 4.
                    if (model?.priceView != null && model.priceView.isNotEmpty()) {
                        val sp = SpannableString("￥${model.priceView}")
                        sp.setSpan(
                            StrikethroughSpan(), 0, "￥${model.priceView}".length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        holder?.text(R.id.oldSaleTv, sp)

                    } else {
                        holder?.text(R.id.oldSaleTv, "")
                    }

                    // Both timer areas are hidden first so a recycled row that showed a countdown
                    // does not keep it; only actType "3" shows them again.
                    holder?.findViewById(R.id.timeRl)?.visibility = View.GONE
                    holder?.findViewById(R.id.timeLl)?.visibility = View.GONE
                    if (!TextUtils.isEmpty(model?.actType) && model?.actType == "3") {
                        holder?.findViewById(R.id.timeRl)?.visibility = View.VISIBLE
                        holder?.findViewById(R.id.timeLl)?.visibility = View.VISIBLE

                        val hourTv = holder?.findViewById(R.id.hourTv) as TextView
                        val minTv = holder?.findViewById(R.id.minTv) as TextView
                        val secTv = holder?.findViewById(R.id.secTv) as TextView
                        val msTv = holder?.findViewById(R.id.msTv) as TextView

                        // Timers are keyed by the hash of the timeRl view, so when a view is
                        // rebound to another record, the old timer driving it is found and
                        // cancelled before a new one starts on the same text views.
                        countDownTimer = countDownCounters.get(holder?.findViewById(R.id.timeRl).hashCode())
                        countDownTimer?.cancel()

                        // The duration is the result of ToolUtils.dateDiff between the server
                        // timestamp and the record's countdownDate, multiplied by 1000; the new
                        // timer then replaces the old entry under the same view key.
                        countDownTimer = ActicitvCountDownTimer(
                            (ToolUtils.dateDiff(
                                timestamp,
                                model?.countdownDate!!
                            ) * 1000), hourTv, minTv, secTv, msTv
                        ).start() as ActicitvCountDownTimer
                        countDownCounters.put(holder?.findViewById(R.id.timeRl).hashCode(), countDownTimer)

                        // For these rows the shown price is BigDecimalUtils.sub of priceSale and
                        // the deposit with a scale argument of 2; an empty deposit is passed as
                        // "0".
                        holder?.text(
                            R.id.nowSaleTv,
                            "￥" + BigDecimalUtils.sub(
                                model?.priceSale,
                                if (TextUtils.isEmpty(model?.deposit)) "0" else model?.deposit,
                                2
                            )
                        )
                    } else if (model?.spuType == 8) {
                        // Records with spuType 8 always show a fixed zero price, whatever
                        // priceSale holds.
                        holder?.text(R.id.nowSaleTv, "￥0.00")
                    } else {
                        // Otherwise the sale price is shown as is, or a bare currency sign when
                        // priceSale is null.
                        holder?.text(
                            R.id.nowSaleTv,
                            if (model?.priceSale != null) "￥${model.priceSale}" else "￥"
                        )
                    }
                    // All three avatar slots are hidden before binding; a slot becomes visible
                    // only when that teacher exists and has a non-blank photoUrl. For example, two
                    // teachers with a blank second photo show only teacherOneRv.
                    holder?.findViewById(R.id.teacherOneRv)!!.visibility = View.GONE
                    holder?.findViewById(R.id.teacherTwoRv)!!.visibility = View.GONE
                    holder?.findViewById(R.id.teacherThreeRv)!!.visibility = View.GONE

                    if (model?.teacherList != null && model.teacherList.isNotEmpty()) {
                        if (model.teacherList.size >= 3) {
                            if (!model.teacherList[2].photoUrl.isNullOrBlank()) {
                                GlideImageLoader().displayCropCircleWithBorderTransformationForUser(
                                    this@SystemItemClassActivity,
                                    model.teacherList[2].photoUrl, 1, Color.parseColor("#ffffff"),
                                    holder?.findViewById(R.id.teacherThreeRv) as ImageView
                                )
                                holder?.findViewById(R.id.teacherThreeRv)!!.visibility =
                                    View.VISIBLE
                            }
                        }
                        if (model.teacherList.size >= 2) {
                            if (!model.teacherList[1].photoUrl.isNullOrBlank()) {
                                GlideImageLoader().displayCropCircleWithBorderTransformationForUser(
                                    this@SystemItemClassActivity,
                                    model.teacherList[1].photoUrl, 1, Color.parseColor("#ffffff"),
                                    holder?.findViewById(R.id.teacherTwoRv) as ImageView
                                )
                                holder?.findViewById(R.id.teacherTwoRv)!!.visibility =
                                    View.VISIBLE
                            }
                        }
                        if (model.teacherList.size >= 1) {
                            if (!model.teacherList[0].photoUrl.isNullOrBlank()) {
                                GlideImageLoader().displayCropCircleWithBorderTransformationForUser(
                                    this@SystemItemClassActivity,
                                    model.teacherList[0].photoUrl, 1, Color.parseColor("#ffffff"),
                                    holder?.findViewById(R.id.teacherOneRv) as ImageView
                                )
                                holder?.findViewById(R.id.teacherOneRv)!!.visibility =
                                    View.VISIBLE
                            }
                        }
                    }
                    // The tag background is reset to the default drawable before the switch so a
                    // recycled row that was spuType 1 does not keep its other background.
                    if (model != null) {
                        holder?.findViewById(R.id.tagTv)!!.visibility = View.VISIBLE
                        holder?.findViewById(R.id.tagTv)!!
                            .setBackgroundResource(R.drawable.shape_ellipse_solid_ff19d6bd_5dp)
                        when (model?.spuType) {
                            1 -> {
                                holder?.text(R.id.tagTv, "系统班")
                                holder?.findViewById(R.id.tagTv)!!
                                    .setBackgroundResource(R.drawable.shape_ellipse_solid_ffb400_5dp)
                            }
                            2 -> {
                                holder?.text(R.id.tagTv, "专题课")
                            }
                            3 -> {
                                holder?.text(R.id.tagTv, "公开课")
                            }
                            4 -> {
                                holder?.text(R.id.tagTv, "书籍")
                            }
                            5 -> {
                                holder?.text(R.id.tagTv, "章节习题")
                            }
                            6 -> {
                                holder?.text(R.id.tagTv, "试卷习题")
                            }
                            8 -> {
                                holder?.text(R.id.tagTv, "免费")
                                holder?.findViewById(R.id.tagTv)!!
                                    .setBackgroundResource(R.drawable.shape_ellipse_solid_ff19d6bd_5dp)
                            }
                        }
                    } else {
                        holder?.findViewById(R.id.tagTv)!!.visibility = View.GONE
                    }
                }
            }
        systemRv.adapter = systemAdapter
        categoryRv.layoutManager = LinearLayoutManager(this@SystemItemClassActivity)
        // The category adapter passes a null click listener, because selection is handled by click
        // listeners on each inner value view.
        categoryAdapter =
            object : BaseRecyclerAdapter<RespSystemItemBean.DataBean.ListSkuCategoryKeyValBeanX>(
                categoryList, R.layout.item_category_two, null
            ) {
                override fun onBindViewHolder(
                    holder: SmartViewHolder?,
                    model: RespSystemItemBean.DataBean.ListSkuCategoryKeyValBeanX?,
                    position: Int
                ) {
                    // Only the last filter row shows its divider line.
                    if (position == categoryList.size - 1) {
                        holder?.findViewById(R.id.lineTv)!!.visibility = View.VISIBLE
                    } else {
                        holder?.findViewById(R.id.lineTv)!!.visibility = View.GONE
                    }
                    // A row with no values clears its inner adapter so a recycled row does not
                    // show another row's values.
                    if (model?.listSkuCategoryKeyVal == null || model.listSkuCategoryKeyVal.isEmpty()) {
                        (holder?.findViewById(R.id.categoryItemRv) as RecyclerView).adapter = null
                    } else {
                        // A new horizontal layout manager and inner adapter are created on every
                        // bind, over the row's own listSkuCategoryKeyVal list.
                        val fullLinearLayoutManager =
                            LinearLayoutManager(this@SystemItemClassActivity)
                        fullLinearLayoutManager.orientation =
                            LinearLayoutManager.HORIZONTAL
                        (holder?.findViewById(R.id.categoryItemRv) as RecyclerView).layoutManager =
                            fullLinearLayoutManager
                        var categoryItemAdapter =
                            object :
                                BaseRecyclerAdapter<RespSystemItemBean.DataBean.ListSkuCategoryKeyValBeanX.ListSkuCategoryKeyValBean>(
                                    model?.listSkuCategoryKeyVal, R.layout.item_category_three, null
                                ) {
                                override fun onBindViewHolder(
                                    holder: SmartViewHolder?,
                                    modelItem: RespSystemItemBean.DataBean.ListSkuCategoryKeyValBeanX.ListSkuCategoryKeyValBean?,
                                    position: Int
                                ) {
                                    holder?.text(R.id.titleTv, modelItem?.valName)
                                    // A selected value gets the highlighted background and text
                                    // colour; others have the background removed and use the
                                    // normal colour, which resets recycled views.
                                    if (modelItem!!.isCheck) {
                                        holder?.findViewById(R.id.titleTv)!!
                                            .setBackgroundResource(R.drawable.shape_ellipse_solid_f2f2f2_3dp)
                                        (holder?.findViewById(R.id.titleTv) as TextView)
                                            .setTextColor(
                                                ContextCompat.getColor(
                                                    this@SystemItemClassActivity,
                                                    R.color.color_FF4E00
                                                )
                                            )

                                    } else {
                                        holder?.findViewById(R.id.titleTv)!!
                                            .background = null
                                        (holder?.findViewById(R.id.titleTv) as TextView)
                                            .setTextColor(
                                                ContextCompat.getColor(
                                                    this@SystemItemClassActivity,
                                                    R.color.color_333333
                                                )
                                            )
                                    }
                                    // A tap clears isCheck only within this row, marks the tapped
                                    // value, redraws this row's inner adapter, and reloads page 1
                                    // with the new filter. Selections in other rows stay as they
                                    // are.
                                    holder?.findViewById(R.id.titleTv)!!
                                        .setOnClickListener {
                                            for (i in model!!.listSkuCategoryKeyVal) {
                                                i.isCheck = false
                                            }
                                            modelItem.isCheck = true
                                            notifyDataSetChanged()

                                            getData(RefreshState.REFRESH)
                                        }

                                }
                            }
                        (holder?.findViewById(R.id.categoryItemRv) as RecyclerView).adapter =
                            categoryItemAdapter
                    }
                }
            }
        categoryRv.adapter = categoryAdapter
        loadingLayout.showContent()
    }

    // Pull-to-refresh and load-more both route to getData, which ends the matching refresh-layout
    // state when its request completes.
    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(RefreshState.LOADMORE)
            }

        })
    }

    // The project id, row index and title come from the intent. Both requests start back to back,
    // so the first record request builds its filter from whatever categoryList holds when it is
    // sent.
    override fun initData() {
        projectId = intent.getStringExtra("projectId")
        position = intent.getIntExtra("position", 0)
        val projectTitle = intent.getStringExtra("projectTitle")
        setTitle(projectTitle)
        getTab()
        getData(RefreshState.REFRESH)
    }

    // The back control logs an analytics event before closing the screen.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_back -> {
                MobclickAgent.onEvent(this@SystemItemClassActivity, "event070")
                finish()
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    // Loads filter rows for all projects but uses only the entry at the intent's position;
    // failures are ignored, so the filter panel stays empty.
    private fun getTab() {
        RetrofitFactory.getFactory().createService().listSkuProject()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespSystemItemBean>(this) {
                override fun onFail(e: ApiException?) {
                }

                override fun onSuccess(examBean: RespSystemItemBean?) {
                    // Only a response with code 0 is used; a null or empty data array leaves the
                    // filter panel unchanged.
                    if (examBean?.code == 0) {
                        if (examBean.data == null || examBean.data.isEmpty() || examBean.data[position] == null) {
                            return
                        }
                        if (examBean.data[position].listSkuCategoryKeyVal != null) {
                            for (i in examBean.data[position].listSkuCategoryKeyVal.indices) {
                                // Only rows that already have values get the preset entry. Its
                                // keyId is the row's own id and it starts checked, so the row's
                                // filter key is present in getData's params from the start.
                                if (examBean.data[position].listSkuCategoryKeyVal[i].listSkuCategoryKeyVal != null && examBean.data[position].listSkuCategoryKeyVal[i].listSkuCategoryKeyVal.isNotEmpty()) {
                                    // Prepend a pre-selected "all" entry to each category row
                                    val itemBean =
                                        RespSystemItemBean.DataBean.ListSkuCategoryKeyValBeanX.ListSkuCategoryKeyValBean()
                                    itemBean.id = ""
                                    itemBean.valName =
                                        "全部" + examBean.data[position].listSkuCategoryKeyVal[i].keyName
                                    itemBean.keyId = examBean.data[position].listSkuCategoryKeyVal[i].id
                                    itemBean.isCheck = true
                                    examBean.data[position].listSkuCategoryKeyVal[i].listSkuCategoryKeyVal.add(
                                        0, itemBean
                                    )
                                }
                            }
                            // Rows are appended to categoryList, not replacing it, and then the
                            // category adapter is redrawn.
                            categoryList.addAll(examBean.data[position].listSkuCategoryKeyVal)
                            categoryAdapter!!.refresh(categoryList)
                        }


                    }
                }

            })
    }

    // REFRESH resets to page 1 and clears the list when the response arrives. LOADMORE moves to the next
    // page before it is requested.
    fun getData(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            mPage = 1
        } else {
            mPage++
        }
        // Each checked value adds keyId to id to a TreeMap, so the JSON keys are sorted. For
        // example, checked values with keyIds "b"->"2" and "a"->"1" serialise as
        // {"a":"1","b":"2"}. If two checked values share a keyId, the later one wins.
        val params = TreeMap<String, String>()
        for (i in categoryList) {
            if (i.listSkuCategoryKeyVal != null && i.listSkuCategoryKeyVal.isNotEmpty()) {
                for (a in i.listSkuCategoryKeyVal) {
                    if (a.isCheck) {
                        params[a.keyId] = a.id
                    }
                }
            }
        }
        // The same filter JSON is logged as an analytics event and then sent as the request's
        // filter argument, with page size "10" and the current page.
        var map = HashMap<String, String>()
        map["jsonStr"] = Gson().toJson(params)
        MobclickAgent.onEvent(
            this@SystemItemClassActivity,
            "event071", map
        )

        RetrofitFactory.getFactory().createService()
            .listCScourseSku(projectId, Gson().toJson(params), "10", "$mPage")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<SystemClassItemBean>(this) {
                // On failure, a refresh empties the list; a load-more undoes its page increment.
                // For example, on page 3 a failed load-more goes 4 back to 3, so the next attempt
                // asks for page 4 again.
                override fun onFail(e: ApiException?) {
                    if (state == RefreshState.REFRESH) {
                        systemList.clear()
                        refreshLayout.finishRefresh()
                    } else {
                        mPage--
                        refreshLayout.finishLoadMore()
                    }
                    systemAdapter!!.refresh(systemList)
                }

                override fun onSuccess(examBean: SystemClassItemBean?) {
                    // A refresh clears the list once any response arrives, before its code is
                    // checked, so a non-zero code leaves an empty list.
                    if (state == RefreshState.REFRESH) {
                        systemList.clear()
                    }
                    if (examBean?.code == 0) {
                        // The server timestamp is taken only from responses that contain records,
                        // and only when it is non-empty, so countdowns use the latest such
                        // response.
                        if (examBean.data != null && examBean.data.records != null && examBean.data.records.isNotEmpty()) {
                            if (examBean.timestamp != null && examBean.timestamp.isNotEmpty()) {
                                timestamp = examBean.timestamp.toLong()
                            }
                            systemList.addAll(examBean.data.records)
                            loadingLayout.showContent()
                        } else if (state == RefreshState.REFRESH && mPage == 1) {
                            loadingLayout.showEmpty()
                        }
                    } else if (state == RefreshState.LOADMORE) {
                        mPage--
                    }
                    // The adapter is redrawn from systemList in every success case, including
                    // after a refresh cleared it.
                    systemAdapter!!.refresh(systemList)
                    if (state == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        if (examBean?.data == null || examBean.data.records == null || examBean.data.records.isEmpty()) {
                            refreshLayout.finishLoadMore()
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                    }
                }

            })
    }

    // Walks the SparseArray by index and looks each timer up by its key, cancelling every timer
    // ever stored, including those for rows no longer on screen.
    private fun cancelAllTimers() {
        val len = countDownCounters.size()
        for (i in 0 until len) {
            countDownCounters[countDownCounters.keyAt(i)]?.cancel()
        }
    }

    // Timers are cancelled on destroy so they stop updating views of the closed screen.
    override fun onDestroy() {
        super.onDestroy()
        cancelAllTimers()
    }
}
