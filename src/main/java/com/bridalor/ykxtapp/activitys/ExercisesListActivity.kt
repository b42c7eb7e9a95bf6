/*
 * Shows a paged list of exam papers for the category and subject passed in the intent, loaded
 * through a Retrofit service with RxJava and tied to the activity lifecycle. initView builds the
 * RecyclerView and its adapter over the shared list, initListener wires pull-to-refresh and
 * load-more, and initData reads the intent extras before the first request. getList fills that
 * list and tracks progress in page and allPage, which refresh, load-more and an EventBus
 * PaySuccessEvent reset or advance. Tapping an entry either opens a purchase popup or moves to a
 * child screen, depending on the record's free and bought flags.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespExercisesBean
import com.bridalor.ykxtapp.event.PaySuccessEvent
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.decoration.LinearTopDividerDecoration
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_exercises_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExercisesListActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Single backing collection for the adapter: getList mutates it in place and then calls
     * refresh, and onItemClick indexes it by adapter position.
     */
    var list = arrayListOf<RespExercisesBean.DataBean.RecordsBean>()
    var adapter: BaseRecyclerAdapter<RespExercisesBean.DataBean.RecordsBean>? = null
    /**
     * 1-based page number of the next request; allPage holds the total page count from the last
     * non-empty response and starts at 1, so load-more stops until a first success reports more
     * pages.
     */
    private var page = 1
    var allPage = 1

    //传递过来的参数
    private var catg = ""
    private var subjectId = ""
    private var relationType = ""

    private var changePopWindow: ChooseNormalWindow? = null

    /**
     * When set to 1, initData falls back to fixed catg and subjectId values for missing extras; at
     * 0 they stay empty strings.
     */
    private var DEBUG = 0

    override fun getContentView(): Int {
        return R.layout.activity_exercises_list
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy, so onPaySuccessEvent is delivered only
        // while this activity exists.
        EventBus.getDefault().register(this)

        if (intent.hasExtra("catgName")) {
            val catgName = intent.getStringExtra("catgName")
            title = catgName
        }
        isVisibleBack(true, 0, this)
        collectRv.layoutManager = LinearLayoutManager(this)
        collectRv.addItemDecoration(
            LinearTopDividerDecoration(
                ToolUtils.dip2px(this, 10f)
            )
        )
        adapter = object : BaseRecyclerAdapter<RespExercisesBean.DataBean.RecordsBean>(
            list,
            R.layout.item_exercises_list,
            this
        ) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: RespExercisesBean.DataBean.RecordsBean?,
                position: Int
            ) {
                model?.apply {
                    holder?.text(
                        R.id.titleTv,
                        name ?: ""
                    )

                    // The count row is shown only for a positive knowledgeNum; both branches set
                    // visibility because holders are recycled, and a row reused from a record with
                    // a count would otherwise keep showing it.
                    if (model.knowledgeNum > 0) {
                        holder?.findViewById<LinearLayout>(R.id.numberLl)!!.visibility =
                            View.VISIBLE
                        holder?.text(R.id.numTv, knowledgeNum.toString())
                    } else {
                        holder?.findViewById<LinearLayout>(R.id.numberLl)!!.visibility =
                            View.GONE
                    }

                    // labelLl is made visible first because the else branch below may have hidden
                    // it for a previously bound record; importance "3", "2" and "1" get their own
                    // label text and color, and any other value, null included, hides the row.
                    holder?.findViewById<LinearLayout>(R.id.labelLl)!!.visibility = View.VISIBLE
                    when (importance) {
                        "3" -> {
                            holder?.apply {
                                text(R.id.levelTv, "很重要")
                                textColorId(R.id.levelTv, R.color.color_FF4700)
                            }
                        }
                        "2" -> {
                            holder?.apply {
                                text(R.id.levelTv, "重要")
                                textColorId(R.id.levelTv, R.color.color_FF4E00)
                            }
                        }
                        "1" -> {
                            holder?.apply {
                                text(R.id.levelTv, "一般")
                                textColorId(R.id.levelTv, R.color.color_FF10D6BC)
                            }
                        }
                        else -> {
                            holder?.findViewById<LinearLayout>(R.id.labelLl)!!.visibility =
                                View.GONE
                            holder?.apply {
                                text(R.id.levelTv, "未知")
                                textColorId(R.id.levelTv, R.color.color_ff666666)
                            }
                        }
                    }
                }
            }
        }
        collectRv.adapter = adapter
        // Content is shown at once; getList switches to the empty view if the first refresh
        // returns no records.
        loadingLayout.showContent()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts at page 1 so onSuccess clears the list before adding, instead
                // of appending to old data.
                page = 1
                getList(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: with allPage 3, page 2 advances to 3 and loads it, while page 3
                // requests nothing and marks the layout as having no more data.
                if (page < allPage) {
                    page++
                    getList(RefreshState.LOADMORE)
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }

            }
        })
    }

    override fun initData() {
        // The !! is reached only after hasExtra confirms the key is present.
        if (intent.hasExtra("catg")) {
            catg = intent.getStringExtra("catg")!!
        } else if (DEBUG == 1) {
            catg = "13"
        }
        if (intent.hasExtra("subjectId")) {
            subjectId = intent.getStringExtra("subjectId")!!
        } else if (DEBUG == 1) {
            subjectId = "1149523750115872770"
        }
        if (intent.hasExtra("relationType")) {
            relationType = intent.getStringExtra("relationType")!!
        }
        // The first load runs after the extras are read, so the request carries catg and
        // subjectId.
        getList(RefreshState.REFRESH)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_back -> {
                MobclickAgent.onEvent(this, "event119")
                finish()
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val hashMap = HashMap<String, String>()
        // The analytics event sends the record's name and id before the access check.
        hashMap["name"] = list[position].name
        hashMap["mid"] = list[position].id
        MobclickAgent.onEvent(this, "event120", hashMap)

        if (list[position] == null) return
        // Access needs isFree "1", or isFree "2" together with buyStatus "2"; any other
        // combination shows the buy popup with the record id as relationId and stops here.
        if (list[position].isFree == "1" || (list[position].isFree == "2" && list[position].buyStatus == "2")) {
            // accessible, go on below
        } else {
            showBuyPop(list[position].id, relationType)
            return
        }

        // Records with a non-empty children list open the nested list screen, the rest open the
        // exam screen; both receive the same extras.
        if (list[position].children != null && list[position].children.isNotEmpty()) {
            intent = Intent(this, ExercisesItemListActivity::class.java)
        } else {
            intent = Intent(this, TakingExamActivity::class.java)
        }
        intent.putExtra("list", list[position])
        intent.putExtra("subjectId", subjectId)
        intent.putExtra("relationType", relationType)
        intent.putExtra("catg", catg)
        intent.putExtra("id", list[position].id)
        intent.putExtra("title", list[position].name)
        startActivity(intent)
    }

    private fun getList(
        state: RefreshState
    ) {
        // Requests page number page with a page size of 10, filtered by catg and subjectId;
        // bindToLifecycle ties the subscription to the activity, the call runs on the io scheduler
        // and the callbacks on the main thread.
        RetrofitFactory.getFactory()
            .createService()
            .listExamPaper(
                page.toString(),
                "10",
                catg,
                subjectId
            )
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespExercisesBean>(this) {
                override fun onSuccess(t: RespExercisesBean?) {
                    // Only a non-empty records list updates allPage and the list; after a refresh
                    // clears it first, the list holds pages 1 through page in order.
                    if (t?.data?.records != null && t.data.records.isNotEmpty()) {
                        allPage = t.data.pages
                        if (state == RefreshState.REFRESH) {
                            list.clear()
                        }
                        list.addAll(t.data.records)
                        adapter?.refresh(list)
                        loadingLayout.showContent()
                    } else {
                        // An empty result on refresh shows the empty view but leaves the list as
                        // it was; on load-more an empty result changes nothing here.
                        if (state == RefreshState.REFRESH) {
                            loadingLayout.showEmpty()
                        }
                    }
                    if (state == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        // On load-more, a response with data but no records marks the end; a null
                        // data or a non-empty page just ends the load-more animation.
                        if (t?.data != null && (t.data.records == null || t.data.records.isEmpty())) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            refreshLayout.finishLoadMore()
                        }

                    }
                }

                override fun onFail(e: ApiException?) {
                    if (state == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                        loadingLayout.showEmpty()
                    } else {
                        // A failed load-more steps page back so the next attempt asks for the same
                        // page: page 2 failing drops to 1, and the next onLoadMore raises it to 2
                        // again.
                        page--
                        refreshLayout.finishLoadMore()
                    }
                }
            })
    }

    /**
     * 授权购买popupwindow
     */
    private fun showBuyPop(
        relationId: String,
        relationType: String
    ) {
        // The right button opens ExamCourseActivity with the relation id and type and then
        // dismisses the popup; the left button only dismisses it. The popup is shown centered over
        // ll_parent.
        changePopWindow = ChooseNormalWindow(this,
            "购买班级后可获得此题库权限哦~",
            "再看看",
            ContextCompat.getColor(this, R.color.color_666666),
            "立刻购买",
            ContextCompat.getColor(this, R.color.color_FF4E00), false,
            android.view.View.OnClickListener { v ->
                when (v.id) {
                    R.id.rightTv -> {//立刻购买
                        startActivity(
                            Intent(this, ExamCourseActivity::class.java)
                                .putExtra("relationId", relationId)
                                .putExtra("relationType", relationType)
                        )
                        changePopWindow?.dismiss()
                    }
                    R.id.leftTv -> {//再看看
                        changePopWindow?.dismiss()
                    }
                }
            })
        changePopWindow?.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)
    }


    /**
     * Runs on the main thread; after a payment the list reloads from page 1, so records and their
     * purchase flags are fetched from the server again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        page = 1
        getList(RefreshState.REFRESH)
    }

    override fun onDestroy() {
        super.onDestroy()
        // An open popup is dismissed before the activity goes away; unregistering afterwards
        // matches the registration in initView.
        if (changePopWindow != null && changePopWindow!!.isShowing) {
            changePopWindow!!.dismiss()
        }
        EventBus.getDefault().unregister(this)
    }
}
