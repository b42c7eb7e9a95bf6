/*
 * Shows one project's course SKUs as a paged list that can be pulled to refresh or to load more,
 * and opens a course's detail screen on tap. initView reads the fragment arguments and attaches an
 * adapter over systemList. initData and the refresh listener call getData, which asks for pages of
 * 10 and, on the main thread, puts the records into systemList and refreshes the adapter. Rows
 * whose actType is "3" run a countdown measured from the server timestamp of the latest response,
 * and those timers stay in countDownCounters until onDestroy cancels them. initView must run
 * before any getData callback, since the callbacks use systemAdapter with !!.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.util.SparseArray
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.CourseDetailActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.SystemClassItemBean
import com.bridalor.ykxtapp.utils.ActicitvCountDownTimer
import com.bridalor.ykxtapp.utils.BigDecimalUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.fragment_category.*

/**
 *
 * 系统课
 */
class SystemClassFragment : BaseFragment() {

    // Read from the arguments in initView; the click listener's own position parameter hides this
    // field inside that listener.
    private var position: Int = 0
    var systemAdapter: BaseRecyclerAdapter<SystemClassItemBean.DataBean.RecordsBean>? = null
    // Server time from the latest successful response that carried a non-empty timestamp, or 0
    // until one arrives; it works as a pair with timestampElapsed.
    var timestamp: Long = 0
    // Value of elapsedRealtime when timestamp was stored, so a row bound later can subtract the
    // time that has passed since that response.
    private var timestampElapsed: Long = 0
    // The list the adapter is built on; getData changes it in place and then passes the whole list
    // to refresh.
    var systemList: MutableList<SystemClassItemBean.DataBean.RecordsBean> = ArrayList()
    private var projectId: String = ""
    // 1-based page number; getData raises it before a load-more request and lowers it again when
    // that request fails.
    var mPage: Int = 1

    private var countDownTimer: ActicitvCountDownTimer? = null
    // Timers keyed by the hashCode of a row's timeLly view, so when a row view is reused its
    // earlier timer can be found and cancelled.
    private var countDownCounters: SparseArray<ActicitvCountDownTimer> = SparseArray()

    override fun initImmersionBar() {
    }

    // Called on an existing instance, yet it returns a new fragment whose arguments hold the keys
    // that initView reads back.
    fun newInstance(projectId: String, position: Int): SystemClassFragment {
        val teacherCertificationFragment = SystemClassFragment()
        val bundle = Bundle()
        bundle.putInt("position", position)
        bundle.putString("projectId", projectId)
        teacherCertificationFragment.arguments = bundle
        return teacherCertificationFragment
    }

    override fun getContentView(): Int = R.layout.fragment_category

    override fun initView() {
        val bundle = arguments
        if (bundle != null) {
            position = bundle.getInt("position", 0)
            // Throws if the arguments contain "position" but no "projectId".
            projectId = bundle.getString("projectId")!!
        }

        systemRv.layoutManager = LinearLayoutManager(activity)
        // On tap, sends analytics event "event069" with the SKU's id and name, then opens
        // CourseDetailActivity with that id as "skuId"; position is the row's index in systemList.
        systemAdapter = object : BaseRecyclerAdapter<SystemClassItemBean.DataBean.RecordsBean>(systemList, R.layout.item_system_class, object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val mapMid = HashMap<String, String>()
                mapMid["mid"] = systemList[position].id
                mapMid["name"] = systemList[position].skuName
                MobclickAgent.onEvent(activity, "event069", mapMid)

                startActivity(Intent(activity, CourseDetailActivity::class.java)
                        .putExtra("skuId", systemList[position].id))
            }
        }) {
            override fun onBindViewHolder(holder: SmartViewHolder, model: SystemClassItemBean.DataBean.RecordsBean?, position: Int) {
                GlideImageLoader().displayRoundedCornersTransformation(activity!!, holder.findViewById(R.id.iv_courseCover) as ImageView, model?.image, 5f, RoundedCornersTransformation.CornerType.ALL)

                holder.text(R.id.tv_courseName, model?.skuName ?: "")
                holder.text(R.id.articleTv, "")
                holder.text(R.id.tv_identityCount, if (model?.buyers == null) "0" else model?.buyers.toString())
                // Row views are reused, so both countdown views are hidden first and shown again
                // only for actType "3", or a stale countdown would stay on an ordinary row.
                holder.findViewById(R.id.timeLly)?.visibility = View.GONE
                holder.findViewById(R.id.timeTv)?.visibility = View.GONE
                if (!TextUtils.isEmpty(model?.actType) && model?.actType == "3") {
                    holder.findViewById(R.id.timeLly)?.visibility = View.VISIBLE
                    holder.findViewById(R.id.timeTv)?.visibility = View.VISIBLE
                    val timeHTv = holder.findViewById(R.id.timeHTv) as TextView
                    val timeMTv = holder.findViewById(R.id.timeMTv) as TextView
                    val timeSTv = holder.findViewById(R.id.timeSTv) as TextView
                    val timeMSTv = holder.findViewById(R.id.timeMSTv) as TextView
                    // If this row view already drives a timer, it is cancelled before a new one
                    // starts, so two timers never write to the same four text views.
                    countDownTimer = countDownCounters[holder.findViewById(R.id.timeLly).hashCode()]
                    if (countDownTimer != null) {
                        countDownTimer?.cancel()
                    }

                    // The length is measured from timestamp, the server time taken from the latest
                    // response that carried one, not the device clock. The result of dateDiff is
                    // multiplied by 1000, less the time elapsed since that response, before it is
                    // passed to the timer.
                    countDownTimer = ActicitvCountDownTimer(ToolUtils.dateDiff(timestamp, model!!.countdownDate) * 1000 - (SystemClock.elapsedRealtime() - timestampElapsed), timeHTv, timeMTv, timeSTv, timeMSTv)
                            .start() as ActicitvCountDownTimer
                    // Example: a dateDiff of 3600 with 2,000 ms passed since the response gives
                    // 3,600,000 − 2,000 = 3,598,000 for the timer; it is stored under the same
                    // view key that was looked up above.
                    countDownCounters.put(holder.findViewById(R.id.timeLly).hashCode(), countDownTimer)


                    // For countdown items, the sale price shown is priceSale minus deposit with 2
                    // as the scale, and an empty deposit counts as "0"; for example priceSale 199
                    // with deposit 50 shows 149 after the ￥ sign.
                    holder.text(R.id.nowSaleTv, "￥" + BigDecimalUtils.sub(model.priceSale, if (TextUtils.isEmpty(model.deposit)) "0" else model.deposit, 2))

                } else {
                    // spuType 8 always shows ￥0.00 whatever priceSale holds, to match the "免费" tag
                    // set further down.
                    if (model?.spuType == 8) {
                        holder.text(R.id.nowSaleTv, "￥0.00")
                    } else {
                        // If priceSale is null, only the currency sign is shown.
                        holder.text(R.id.nowSaleTv, if (model?.priceSale == null) "￥" else "￥" + model?.priceSale)
                    }
                }

                // The old price is struck through across its whole text, the ￥ sign included; if
                // priceView is null or empty, the text is cleared so a reused row does not keep
                // it.
                if (model?.priceView != null && model?.priceView!!.length > 0) {
                    val sp = SpannableString("￥${model?.priceView}")
                    sp.setSpan(StrikethroughSpan(), 0, ("￥${model?.priceView}").length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.text(R.id.oldSaleTv, sp)
                } else {
                    holder.text(R.id.oldSaleTv, "")
                }


                // All three avatars are hidden first. Only the first three teachers can be shown,
                // in the order index 0 → teacherOneRv, index 1 → teacherTwoRv, index 2 →
                // teacherThreeRv, and a teacher without a photoUrl leaves its slot hidden.
                holder.findViewById(R.id.teacherOneRv).visibility = View.GONE
                holder.findViewById(R.id.teacherTwoRv).visibility = View.GONE
                holder.findViewById(R.id.teacherThreeRv).visibility = View.GONE
                if (model?.teacherList != null && model.teacherList!!.isNotEmpty()) {

                    if (model.teacherList!!.size >= 3) {
                        if (model.teacherList!![2].photoUrl != null) {
                            GlideImageLoader().displayCropCircleWithBorderTransformationForUser(activity!!, model.teacherList!![2].photoUrl, 1, Color.parseColor("#ffffff"), holder.findViewById(R.id.teacherThreeRv) as ImageView)
                            holder.findViewById(R.id.teacherThreeRv).visibility = View.VISIBLE
                        }
                    }
                    if (model.teacherList!!.size >= 2) {
                        if (model.teacherList!![1].photoUrl != null) {
                            GlideImageLoader().displayCropCircleWithBorderTransformationForUser(activity!!, model.teacherList!![1].photoUrl, 1, Color.parseColor("#ffffff"), holder.findViewById(R.id.teacherTwoRv) as ImageView)
                            holder.findViewById(R.id.teacherTwoRv).visibility = View.VISIBLE
                        }
                    }
                    if (model.teacherList!!.size >= 1) {
                        if (model.teacherList!![0].photoUrl != null) {
                            GlideImageLoader().displayCropCircleWithBorderTransformationForUser(activity!!, model.teacherList!![0].photoUrl, 1, Color.parseColor("#ffffff"), holder.findViewById(R.id.teacherOneRv) as ImageView)
                            holder.findViewById(R.id.teacherOneRv).visibility = View.VISIBLE
                        }
                    }

                }
                // For any non-null spuType the tag is shown and the default background is set
                // again, so the background that spuType 1 sets does not carry over to a reused
                // row.
                if (model?.spuType != null) {
                    holder.findViewById(R.id.tagTv).visibility = View.VISIBLE
                    holder.findViewById(R.id.tagTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ff19d6bd_5dp)
                    when (model?.spuType) {
                        1 -> {
                            holder.text(R.id.tagTv, "系统班")
                            holder.findViewById(R.id.tagTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ffb400_5dp)
                        }
                        2 -> holder.text(R.id.tagTv, "专题课")
                        3 -> holder.text(R.id.tagTv, "公开课")
                        4 -> holder.text(R.id.tagTv, "书籍")
                        5 -> holder.text(R.id.tagTv, "章节习题")
                        6 -> holder.text(R.id.tagTv, "试卷习题")
                        8 -> {
                            holder.text(R.id.tagTv, "免费")
                            holder.findViewById(R.id.tagTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ff19d6bd_5dp)
                        }
                    }

                } else {
                    holder.findViewById(R.id.tagTv).visibility = View.GONE
                }
            }
        }
        systemRv.adapter = systemAdapter
        // The content state is shown from the start; the empty state appears only after a refresh
        // returns no records.
        loadingLayout.showContent()
    }

    override fun initListener() {
        // Pulling down reloads page 1 and pulling up asks for the next page, both through getData.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {
                getData(RefreshState.LOADMORE)
            }

        })
    }

    override fun initData() {
        // The first load is a refresh, so it starts at page 1.
        getData(RefreshState.REFRESH)
    }

    override fun onClick(view: View?) {
    }

    // The page number is changed before the request, asking for 10 records per page.
    // bindToLifecycle ties the subscription to the fragment's lifecycle, the request runs on the
    // io scheduler, and the callbacks run on the main thread so they can touch views.
    private fun getData(refreshState: RefreshState) {
        if (refreshState == RefreshState.REFRESH) {
            mPage = 1
        } else {
            mPage++
        }
        RetrofitFactory.getFactory().createService()
                .listCScourseSku(projectId, "", "10", "$mPage")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<SystemClassItemBean>(activity) {
                    override fun onSuccess(examBean: SystemClassItemBean?) {
                        if (examBean != null && examBean.code == 0) {
                            // systemList is cleared only when a refresh actually returns records,
                            // so a refresh that comes back empty keeps the items already shown.
                            if (examBean.data != null && examBean.data.records != null && examBean.data.records.isNotEmpty()) {
                                if (refreshState == RefreshState.REFRESH) {
                                    systemList.clear()
                                }
                                // The server time is updated only when this response carries one;
                                // rows bound after this point count down from it.
                                if (examBean.timestamp != null && examBean.timestamp.isNotEmpty()) {
                                    timestamp = examBean.timestamp.toLong()
                                    timestampElapsed = SystemClock.elapsedRealtime()
                                }
                                systemList.addAll(examBean.data.records)
                                systemAdapter!!.refresh(systemList)
                                loadingLayout.showContent()
                            } else {
                                // For a refresh, mPage has just been set to 1, so an empty first
                                // page shows the empty state.
                                if (refreshState == RefreshState.REFRESH && mPage == 1) {
                                    loadingLayout.showEmpty()
                                }
                            }
                        } else if (refreshState == RefreshState.LOADMORE) {
                            // A load-more answer with a non-zero code puts the page number back,
                            // so the next pull asks for the same page again.
                            mPage--
                        }

                        if (refreshState == RefreshState.REFRESH) {
                            refreshLayout.finishRefresh()
                        } else {
                            // A response with data but an empty or null records list ends loading
                            // with no more data. For example, if page 3 comes back as [], the
                            // footer stops offering more pages.
                            if (examBean != null && examBean.data != null && (examBean.data.records == null || examBean.data.records.isEmpty())) {//没有更多数据了。
                                refreshLayout.finishLoadMoreWithNoMoreData()
                            } else {
                                refreshLayout.finishLoadMore()
                            }
                        }
                    }

                    // A failed load-more lowers the page number again; in both cases the adapter
                    // is refreshed with the list as it stands.
                    override fun onFail(ex: ApiException?) {
                        if (refreshState == RefreshState.REFRESH) {
                            refreshLayout.finishRefresh()
                        } else {
                            refreshLayout.finishLoadMore()
                            mPage--
                        }
                        systemAdapter!!.refresh(systemList)
                    }
                })
    }

    /**
     * 取消所有的倒计时
     */
    private fun cancelAllTimers() {
        val size = countDownCounters.size()
        // The SparseArray is walked by index through keyAt, and each stored timer is cancelled.
        for (i in 0 until size) {
            val cdt = countDownCounters[countDownCounters.keyAt(i)]
            cdt?.cancel()
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling every stored timer here stops the countdowns from updating row views after
        // the fragment is destroyed.
        cancelAllTimers()
    }

}
