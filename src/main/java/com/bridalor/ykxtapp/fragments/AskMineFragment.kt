/*
 * Shows the user's own questions as a paged, pull-to-refresh list that can be filtered by a radio
 * group, and opens a question screen when an item is tapped. initView registers with EventBus and
 * binds each record to a row. initListener maps the radio buttons to askState and wires up refresh
 * and load-more. initData starts the first load. Every load goes through getMineAskList, which
 * resets or advances mPage, appends the returned records to qaList and ignores responses that a
 * newer request has superseded. EventBus events either reload the whole list or replace one record
 * in place, and onDestroy unregisters.
 */
package com.bridalor.ykxtapp.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.MineAskMsgBean
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.event.AskRefreshQuestionItemEvent
import com.bridalor.ykxtapp.event.AskRefreshQuestionListEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_gather_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AskMineFragment : BaseFragment() {

    /**
     * Backed by qaList, so changes to qaList reach the screen once refresh or notifyItemChanged is
     * called.
     */
    private var qaAdapter: BaseRecyclerAdapter<MineAskMsgBean.Data.Record>? = null
    /**
     * Page number sent with each request: reset to 1 on refresh, incremented on load-more, and
     * decremented again if a load-more fails.
     */
    var mPage: Int = 1
    /**
     * Sent as the state filter; the radio group's else branch sets it back to the empty default.
     */
    var askState: String = ""
    /**
     * Increased by each call to getMineAskList; each callback compares the id it captured with
     * this value to tell whether it is still the newest request.
     */
    private var listRequestId: Int = 0
    private var qaList:MutableList<MineAskMsgBean.Data.Record>? = mutableListOf()

    override fun initImmersionBar() {}

    /**
     * Builds a separate instance with an empty argument bundle; it does not touch the fields of
     * the instance it is called on.
     */
    fun newInstance(): AskMineFragment {
        val fragment = AskMineFragment()
        val bundle = Bundle()
        fragment.arguments = bundle
        return fragment
    }

    override fun getContentView(): Int {
        return R.layout.fragment_gather_mine
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        qaAdapter = object : BaseRecyclerAdapter<MineAskMsgBean.Data.Record>(qaList, R.layout.item_gather_qa, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: MineAskMsgBean.Data.Record, position: Int) {
                // Hides goTv first because only states 2, 3 and 4 show it, and a recycled holder
                // could still be visible from an earlier row.
                holder?.findViewById<View>(R.id.goTv)!!.visibility=View.GONE
                holder?.text(R.id.askTitleTv, model.askContent ?: "")
                holder?.text(R.id.answerTimeTv, model.lastUpdateDate ?: "")
                // This fallback text can be replaced below when the state is 3 or 4 and
                // answerUserId is blank.
                holder?.text(R.id.answerNameTv, model.answerNickname ?: "待老师解答")
                // A null answerPhotoUrl falls back to the same drawable that is used as the
                // default image.
                GlideImageLoader().displayCircleCropWithDefault(activity, model.answerPhotoUrl ?: R.drawable.icon_jstx,R.drawable.icon_jstx,holder?.findViewById<View>(R.id.photoIv) as ImageView)
                when(model.state){
                    1->{
                        (holder?.findViewById<View>(R.id.stateIv) as ImageView).setImageResource(R.drawable.icon_djdh)
                    }
                    2->{
                        // askNewMsg equal to 1 picks one icon and any other value picks the other;
                        // tapping the row sets it to 2, so the icon changes.
                        if (model.askNewMsg==1){
                            (holder?.findViewById<View>(R.id.stateIv) as ImageView).setImageResource(R.drawable.icon_yjd)
                        }else{
                            (holder?.findViewById<View>(R.id.stateIv) as ImageView).setImageResource(R.drawable.icon_yj)
                        }
                        holder?.findViewById<View>(R.id.goTv)!!.visibility=View.VISIBLE
                        holder?.text(R.id.goTv,"查看回答")
                    }
                    3->{
                        (holder?.findViewById<View>(R.id.stateIv) as ImageView).setImageResource(R.drawable.icon_dpj)
                        holder?.findViewById<View>(R.id.goTv)!!.visibility=View.VISIBLE
                        holder?.text(R.id.goTv,"去评价")
                        // A blank or null answerUserId replaces the answerer name with the
                        // cancelled text.
                        if (model.answerUserId.isNullOrBlank()){
                            holder?.text(R.id.answerNameTv,"已取消提问")
                        }
                    }
                    4->{
                        (holder?.findViewById<View>(R.id.stateIv) as ImageView).setImageResource(R.drawable.icon_yp)
                        holder?.findViewById<View>(R.id.goTv)!!.visibility=View.VISIBLE
                        holder?.text(R.id.goTv,"查看回答")
                        if (model.answerUserId.isNullOrBlank()){
                            holder?.text(R.id.answerNameTv,"已取消提问")
                        }
                    }
                }
                holder?.findViewById<View>(R.id.itemLl)!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View?) {
                        if (ButtonUtils.isFastDoubleClick()) {
                            return
                        }
                        // Changes the record only locally and redraws the row before navigating;
                        // nothing here sends this change to the server.
                        model.askNewMsg=2
                        notifyItemChanged(position)
                        // Opens the activity with askIntentType 1 and the record's id, whereas
                        // questionIv opens it with type 0 and no id.
                        ARouter.getInstance().build("/app/gather/AskQuestionActivity").withInt("askIntentType",1).withString("mAskId", model.id).navigation()
                    }
                })
            }
        }
        qaRv.layoutManager = LinearLayoutManager(activity)
        qaRv.adapter = qaAdapter
        loadingLayout.showContent()
    }

    override fun initListener() {
        questionIv.setOnClickListener(this)
        // Any change of the checked button restarts the list from page 1 with the new filter.
        askGroup.setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.unAnswerRb->{
                        askState="1"
                    }
                    R.id.unCommentRb->{
                        askState="3"
                    }
                    R.id.answerRb->{
                        askState="2"
                    }
                    R.id.commentRb->{
                        askState="4"
                    }
                    else->{
                        askState=""
                    }
                }
                getMineAskList(RefreshState.REFRESH)
            }
        })
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getMineAskList(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getMineAskList(RefreshState.LOADMORE)
            }
        })
    }
    override fun initData() {
        getMineAskList(RefreshState.REFRESH)
    }

    override fun onClick(p0: View?) {
        when (p0!!.id) {
            R.id.questionIv -> {
                // Uses a 1500 ms window keyed to this view id, separate from the default check
                // used for the item rows.
                if (ButtonUtils.isFastDoubleClick(R.id.questionIv, 1500)) {
                    return
                }
                ARouter.getInstance().build("/app/gather/AskQuestionActivity").withInt("askIntentType",0).navigation()
            }
        }
    }
    /**
     *  获取自己的问题列表
     */
    private fun getMineAskList(refreshState: RefreshState) {
        // Refresh empties the list at once, before the response comes back, so a failed refresh
        // leaves the list empty.
        if (refreshState == RefreshState.REFRESH) {
            qaList?.clear()
            mPage = 1
        } else {
            mPage += 1
        }
        // Example: a refresh starts as request 5 and the user then switches the filter, which
        // starts request 6; when request 5 returns, it sees 5 != 6 and does nothing.
        val requestId = ++listRequestId
        RetrofitFactory.getFactory().createService().getMineAskList("10", mPage.toString(),askState,"1")
            .compose(bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<MineAskMsgBean>(activity) {
                override fun onSuccess(it: MineAskMsgBean?) {
                    // A superseded response still ends a load-more animation so that the footer
                    // does not stay in its loading state.
                    if (requestId != listRequestId) {
                        if (refreshState == RefreshState.LOADMORE) refreshLayout.finishLoadMore()
                        return
                    }
                    // Records are appended only when the response is non-null, has code 0, and has
                    // data with a non-empty records list.
                    if (it != null && it.code == 0 && it.data != null && !it.data.records.isNullOrEmpty()) {
                        qaList!!.addAll(it.data.records)
                        qaAdapter!!.refresh(qaList)
                        loadingLayout.showContent()
                    }else{
                        // The empty view is shown only when nothing has been loaded so far; if a
                        // later page comes back empty, the earlier pages stay on screen.
                        if (qaList.isNullOrEmpty()){
                            loadingLayout.showEmpty()
                        }else{
                            loadingLayout.showContent()
                        }
                    }
                    // Refreshes again whether or not any records were added, so the adapter
                    // matches qaList after the clear done on refresh.
                    qaAdapter!!.refresh(qaList)
                    if (refreshState == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        if (it != null && it.code == 0 && it.data != null && !it.data.records.isNullOrEmpty()) {
                            refreshLayout.finishLoadMore()
                        } else {
                            // Any load-more that adds no records, including one with a non-zero
                            // code, is treated as the end of the data.
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    }
                }

                override fun onFail(e: ApiException) {
                    if (requestId != listRequestId) {
                        if (refreshState == RefreshState.LOADMORE) refreshLayout.finishLoadMore()
                        return
                    }
                    // After a failed refresh, qaList was already cleared, so the list is shown
                    // empty while loadingLayout keeps whatever state it had.
                    qaAdapter!!.refresh(qaList)
                    if (refreshState == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        // Undoes the increment: if loading page 3 fails, mPage goes back to 2, so
                        // the next load-more asks for page 3 again.
                        mPage -= 1
                        refreshLayout.finishLoadMore()
                    }
                }
            })
    }

    /**
     * 刷新列表事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnAskRefreshQuestionListEvent(event: AskRefreshQuestionListEvent) {
        // Reloads from page 1 with the current askState filter.
        getMineAskList(RefreshState.REFRESH)
    }

    /**
     * 刷新列表某个item事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAskRefreshQuestionItemEvent(event: AskRefreshQuestionItemEvent) {
        if (!qaList.isNullOrEmpty()){
            for (i in 0 until qaList!!.size){
                // Matches records by id; every match is replaced by the event's record, and only
                // that row is redrawn.
                if (qaList!![i].id==event.dataBean.id){
                    qaList!![i] = event.dataBean
                    qaAdapter!!.notifyItemChanged(i)
                }
            }
        }
    }

    override fun onDestroy() {
        // Matches the register call in initView; without it, the destroyed fragment would keep
        // receiving events.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
