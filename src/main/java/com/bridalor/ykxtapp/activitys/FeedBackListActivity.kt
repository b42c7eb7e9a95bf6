/*
 * Shows the user's feedback as a paged list with pull-to-refresh and load-more, opening a detail
 * route on row tap and a write route from writeTv. getData is the single loading path: it resets
 * or advances mPage, requests a page, appends results to the shared feedbackList, hands that list
 * to feedbackAdapter and ends the matching spinner. While registered with EventBus (initView to
 * onDestroy), adding or commenting on feedback triggers a full refresh.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespQuestionListBean
import com.bridalor.ykxtapp.entity.requestbean.AppQuestionListBean
import com.bridalor.ykxtapp.event.AddFeedBackEvent
import com.bridalor.ykxtapp.event.CommentFeedBackEvent
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.decoration.LinearDividerDecoration
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_feedback_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedBackListActivity : BaseActivity() {

    /**
     * Created in initView; onSuccess and onFail dereference it with !!, so initView must have run
     * before any getData response arrives.
     */
    var feedbackAdapter: BaseRecyclerAdapter<RespQuestionListBean.Data.Record>? = null
    /**
     * Backing list for feedbackAdapter: a refresh clears it, a load-more appends to it, and the
     * same instance is passed to refresh each time.
     */
    var feedbackList = mutableListOf<RespQuestionListBean.Data.Record>()
    /**
     * Page number sent with each request: 1 after a refresh, then incremented per load-more, so
     * two load-mores after a refresh ask for page 3.
     */
    private var mPage = 1

    override fun getContentView(): Int {
        return R.layout.activity_feedback_list
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        feedbackRv.layoutManager = LinearLayoutManager(this)
        feedbackRv.addItemDecoration(LinearDividerDecoration(20))
        feedbackAdapter = object : BaseRecyclerAdapter<RespQuestionListBean.Data.Record>(feedbackList, R.layout.item_feedback_list, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespQuestionListBean.Data.Record, position: Int) {
                var isFind = false
                // Only the first row shows topDiv; the else branch is needed because a recycled
                // holder may still carry VISIBLE from an earlier position.
                if (position == 0) {
                    holder?.findViewById<View>(R.id.topDiv)!!.visibility = View.VISIBLE
                } else {
                    holder?.findViewById<View>(R.id.topDiv)!!.visibility = View.GONE
                }
                // A handleState of "40" selects icon_feedback_state_two; any other value, null
                // included, falls to icon_feedback_state_one.
                when (model.handleState) {
                    "40" -> {
                        holder?.image(R.id.stateIv, R.drawable.icon_feedback_state_two)
                    }
                    else -> {
                        holder?.image(R.id.stateIv, R.drawable.icon_feedback_state_one)
                    }
                }

                //建议1,//投诉2,//咨询3,//合作4,//感谢5//其它

                when (model.type) {
                    "1" -> {
                        isFind = true
                        holder?.text(R.id.typeTv, "建议类")
                        holder?.textColorId(R.id.typeTv, R.color.color_00c290)
                        holder?.backgroundResource(R.id.typeTv, R.drawable.shape_ellipse_solid_eaf1ff_2)
                    }
                    "2" -> {
                        isFind = true
                        holder?.text(R.id.typeTv, "投诉类")
                        holder?.textColorId(R.id.typeTv, R.color.color_2d72fe)
                        holder?.backgroundResource(R.id.typeTv, R.drawable.shape_ellipse_solid_e9fff9_2)
                    }
                    "3" -> {
                        isFind = true
                        holder?.text(R.id.typeTv, "咨询类")
                        holder?.textColorId(R.id.typeTv, R.color.color_f86734)
                        holder?.backgroundResource(R.id.typeTv, R.drawable.shape_ellipse_solid_ffeee8_2)
                    }
                    "4" -> {
                        isFind = true
                        holder?.text(R.id.typeTv, "合作类")
                        holder?.textColorId(R.id.typeTv, R.color.color_0ebbbd)
                        holder?.backgroundResource(R.id.typeTv, R.drawable.shape_ellipse_solid_e9fdff_2)
                    }
                    "5" -> {
                        isFind = true
                        holder?.text(R.id.typeTv, "感谢类")
                        holder?.textColorId(R.id.typeTv, R.color.color_fe2c2c)
                        holder?.backgroundResource(R.id.typeTv, R.drawable.shape_ellipse_solid_ffe8e8_2)
                    }
                }
                // isFind stays false when type matches none of "1" to "5" (null included), so such
                // records get the 其他 badge; every path sets text, colour and background, so
                // recycled views never keep a previous row's badge.
                if (!isFind) {
                    holder?.text(R.id.typeTv, "其他")
                    holder?.textColorId(R.id.typeTv, R.color.color_e9ae2f)
                    holder?.backgroundResource(R.id.typeTv, R.drawable.shape_ellipse_solid_fff3df_2)
                }
                holder?.text(R.id.timeTv, "发送时间：" + ToolUtils.dateToYmd(model.timeQuestionStr))
                holder?.text(R.id.contentTv, model.questionContent)
                // Tapping the row opens the detail route with the record's id under the "id" key.
                holder?.findViewById<View>(R.id.itemLl)!!.setOnClickListener {
                    ARouter.getInstance().build("/app/feedback/FeedBackDetailActivity").withString("id", model.id)
                        .navigation()
                }
            }
        }
        feedbackRv.adapter = feedbackAdapter
        // Shows content at once so the list area is visible before the first response; onSuccess
        // later switches to the empty view if nothing arrives.
        loadingLayout.showContent()
    }


    override fun initListener() {
        ll_back.setOnClickListener(this)
        writeTv.setOnClickListener(this)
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
        getData(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_back -> {
                finish()
            }
            R.id.writeTv -> {
                ARouter.getInstance().build("/app/feedback/FeedBackWriteActivity").navigation()
            }
        }
    }

    /**
     * Runs one page request; the refreshState passed in is captured by the observer, which uses it
     * to pick the spinner to finish and to decide whether an empty page ends the list.
     */
    private fun getData(refreshState: RefreshState) {
        // The list is cleared before the request is sent, so a refresh replaces rather than
        // appends; the adapter is only told when the response or failure arrives.
        if (refreshState == RefreshState.REFRESH) {
            feedbackList?.clear()
            mPage = 1
        } else {
            mPage++
        }
        // Requests page mPage with a page size of "20"; the response is handled on the main
        // thread, where the views are touched.
        RetrofitFactory.getFactory().createService()
            .getZcyxQuestionlist(AppQuestionListBean(mPage.toString(), "20", null, null, null, null))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespQuestionListBean>(this) {
                override fun onSuccess(t: RespQuestionListBean?) {
                    var isFind = false
                    // Records are appended only when code is 0, data is non-null and records is
                    // non-empty; isFind notes that this happened.
                    if (t?.code == 0 && t?.data != null) {
                        if (t.data.records?.isNullOrEmpty() == false) {
                            feedbackList!!.addAll(t.data.records)
                            feedbackAdapter!!.refresh(feedbackList)
                            isFind = true
                            loadingLayout.showContent()
                        }
                    }
                    // When nothing was appended, the empty view appears only if the whole list is
                    // empty, e.g. a refresh with no records; a load-more that returns nothing
                    // keeps earlier pages shown.
                    if (!isFind) {
                        if (feedbackList == null || feedbackList.isEmpty()) {
                            loadingLayout.showEmpty()
                        } else {
                            loadingLayout.showContent()
                        }
                    }
                    feedbackAdapter!!.refresh(feedbackList)
                    // A refresh always just ends the refresh spinner; a load-more ends normally
                    // when records arrived, and otherwise is marked as having no more data, which
                    // also covers a non-zero code or null data.
                    if (refreshState == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        if (t?.code == 0 && t?.data != null) {
                            if (t.data.records?.isNullOrEmpty() == false) {
                                refreshLayout.finishLoadMore()
                                return
                            }
                        }
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }

                // On failure the loading layout is left as it was; the adapter is redrawn, the
                // spinner stopped, and a failed load-more gives its page number back.
                override fun onFail(e: ApiException?) {
                    feedbackAdapter!!.refresh(feedbackList)
                    if (refreshState == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        if (mPage > 1) mPage--
                        refreshLayout.finishLoadMore()
                    }
                }
            })
    }

    /**
     * Both subscribers run on the main thread and restart from page 1, discarding any pages loaded
     * so far.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddFeedBackEvent(event: AddFeedBackEvent) {
        getData(RefreshState.REFRESH)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentFeedBackEvent(event: CommentFeedBackEvent) {
        getData(RefreshState.REFRESH)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
