/*
 * Shows the user's question-and-answer records as a paged list that can be filtered by state,
 * loading ten records per request. initView builds an adapter over the shared qaList and registers
 * for EventBus events. initListener connects the filter radio group and the
 * pull-to-refresh/load-more layout. All loading goes through getList, which resets or advances
 * mPage, appends each returned page to qaList, then updates the status view and ends the refresh
 * or load-more gesture. Two EventBus events force a reload from the first page, and onDestroy
 * removes the registration made in initView.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.MineAskMsgBean
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.event.AskRefreshHallListEvent
import com.bridalor.ykxtapp.event.AskRefreshQuestionListEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AskStudentRecordActivity : BaseActivity() {
    /**
     * Created once in initView; getList and its callbacks dereference it with !!, so it must exist
     * before any load starts.
     */
    private var qaAdapter: BaseRecyclerAdapter<MineAskMsgBean.Data.Record>? = null
    /**
     * The adapter is built over this list. A REFRESH clears it, and each successful page is
     * appended to it.
     */
    private var qaList: MutableList<MineAskMsgBean.Data.Record>? = mutableListOf()
    /**
     * Page number sent with each request, starting at 1. A load-more raises it before the request,
     * and a failed load-more lowers it again.
     */
    var mPage=1
    /**
     * State filter sent with every request. It is empty when no state button is checked, and
     * otherwise one of "1" to "4", matching the model.state codes handled in the binder.
     */
    var askState=""

    override fun getContentView(): Int {
        return R.layout.activity_gather_student_record
    }


    override fun initView() {
        setTitle("问答记录")
        isVisibleBack(true, 0)
        EventBus.getDefault().register(this);
        qaAdapter = object : BaseRecyclerAdapter<MineAskMsgBean.Data.Record>(qaList, R.layout.item_gather_qa, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: MineAskMsgBean.Data.Record, position: Int) {

                // Hidden at the start of every bind because a recycled row may still show it from
                // an earlier record in state 2, 3 or 4. State 1 or any other value leaves it
                // hidden.
                val goTv = holder!!.findViewById(R.id.goTv)
                goTv.visibility=View.GONE

                holder.text(R.id.contentTv, model.askContent?:"")
                holder.text(R.id.timeTv, model.lastUpdateDate?:"")
                holder.text(R.id.nameTv, model.askNickname?:"")
                // When askPhotoUrl is null, the drawable resource id is passed instead, so the
                // default icon is shown.
                GlideImageLoader().displayCircleCropWithDefault(this@AskStudentRecordActivity, model.askPhotoUrl?:R.drawable.icon_jstx, R.drawable.icon_jstx, holder.findViewById(R.id.iconIv) as ImageView)
                when(model.state){
                    1->{//待接单
                        (holder.findViewById(R.id.stateIv) as ImageView).setImageResource(R.drawable.icon_djdh)
                    }
                    2->{//已回答
                        // An answerNewMsg of 1 selects one icon. Clicking the row sets it to 2,
                        // after which the other icon is shown.
                        if (model.answerNewMsg==1){
                            (holder.findViewById(R.id.stateIv) as ImageView).setImageResource(R.drawable.icon_yjd)
                        }else{
                            (holder.findViewById(R.id.stateIv) as ImageView).setImageResource(R.drawable.icon_yj)
                        }

                        goTv.visibility=View.VISIBLE
                        holder.text(R.id.goTv, "查看回答")
                    }
                    3->{//待评价
                        (holder.findViewById(R.id.stateIv) as ImageView).setImageResource(R.drawable.icon_dpj)

                        goTv.visibility=View.VISIBLE
                        holder.text(R.id.goTv, "查看回答")
                    }
                    4->{//已评价
                        if (model.answerNewMsg==1){
                            (holder.findViewById(R.id.stateIv) as ImageView).setImageResource(R.drawable.icon_ypj)
                        }else{
                            (holder.findViewById(R.id.stateIv) as ImageView).setImageResource(R.drawable.icon_yp)
                        }

                        goTv.visibility=View.VISIBLE
                        holder.text(R.id.goTv, "查看回答")
                    }
                }

                holder.findViewById(R.id.itemLl).setOnClickListener {

                    if (ButtonUtils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    //去查看问答详情

                    model.answerNewMsg=2
                    // Rebinds this position so the icon switches at once, without waiting for a
                    // reload.
                    notifyItemChanged(position)

                    // Opens the detail screen with intent type 3 and this record's id.
                    ARouter.getInstance().build("/app/gather/AskQuestionActivity")
                        .withInt("askIntentType",3)
                        .withString("mAskId",model.id)
                        .navigation()
                }
            }
        }
        findViewById<RecyclerView>(R.id.qaRv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.qaRv).adapter = qaAdapter

        // The content view is shown while the list is still empty. The first response from getList
        // switches it to the empty view if nothing arrives.
        findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()


    }

    override fun initListener() {
        // Any change of the checked button sets the filter and reloads from page 1. For example,
        // checking commentRb sends askState "4" with mPage 1.
        findViewById<RadioGroup>(R.id.askGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.unAnswerRb->{
                    askState="1"
                }

                R.id.answerRb->{
                    askState="2"
                }

                R.id.unCommentRb->{
                    askState="3"
                }

                R.id.commentRb->{
                    askState="4"
                }
                else->{
                    askState=""
                }
            }
            getList(RefreshState.REFRESH)


        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getList(RefreshState.LOADMORE)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getList(RefreshState.REFRESH)
            }
        })
    }

    override fun initData() {
        getList(RefreshState.REFRESH)
    }


    /**
     * Only the double-click guard runs here; no view id has its own branch.
     */
    override fun onClick(v: View?) {
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (v?.id) {
            else -> {

            }
        }
    }

    /**
     * REFRESH sets mPage to 1 and clears qaList before the request, so old rows are gone even if
     * the request fails. LOADMORE requests the next page.
     */
    private fun getList(refreshState: RefreshState) {
        if (refreshState == RefreshState.REFRESH) {
            mPage = 1
            qaList?.clear()

        } else {
            mPage++
        }
        // Sends a page size of "10", the current page, the filter and a fixed "2". The request
        // runs on the io scheduler and the callbacks run on the main thread.
        RetrofitFactory.getFactory().createService()
            .getMineAskList("10", mPage.toString(), askState, "2")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<MineAskMsgBean>(this) {
                override fun onSuccess(baseResponse: MineAskMsgBean?) {
                    // Records are appended only when the code is 0 and the page has records.
                    // Otherwise nothing is added, and the empty view appears only if qaList is
                    // also empty, as after a REFRESH that returns zero records.
                    if (baseResponse?.code == 0 && baseResponse.data?.records?.isNotEmpty()==true) {
                        qaList!!.addAll(baseResponse.data.records)
                        qaAdapter!!.refresh(qaList)
                        findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
                    } else {
                        if (qaList.isNullOrEmpty()){
                            findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
                        }else{
                            findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
                        }
                    }

                    qaAdapter!!.refresh(qaList)
                    // A REFRESH always ends the refresh gesture. A load-more ends normally only
                    // when it brought records. A non-zero code or an empty page ends it as having
                    // no more data. For example, if page 3 comes back empty, no-more-data is
                    // signalled and mPage stays at 3.
                    if (refreshState == RefreshState.REFRESH) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

                    } else if (baseResponse?.code == 0 && baseResponse.data?.records?.isNotEmpty() == true) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                    }


                }

                // After a REFRESH, mPage is always 1 and the list has been cleared, so a failure
                // shows the empty view. A failed load-more rolls the page back, for example from 3
                // to 2, so the next attempt asks for page 3 again.
                override fun onFail(e: ApiException) {
                    qaAdapter!!.refresh(qaList)
                    if (refreshState == RefreshState.REFRESH) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        if (mPage==1){
                            findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
                        }
                    } else {
                        mPage--
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }

                }
            })

    }

    /**
     * Both subscribers reload from page 1 on the main thread and keep the current askState filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAskRefreshHallListEvent(event: AskRefreshHallListEvent) {
        getList(RefreshState.REFRESH)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnAskRefreshQuestionListEvent(event: AskRefreshQuestionListEvent) {
        getList(RefreshState.REFRESH)
    }

    /**
     * Removes the registration made in initView. Without it, EventBus would keep a reference to
     * this destroyed activity and go on delivering events to it.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy()
    }
}
