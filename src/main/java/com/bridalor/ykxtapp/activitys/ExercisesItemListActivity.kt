/*
 * Shows a two-column grid of exercise records loaded by `id` through listSummary, supports
 * pull-to-refresh, and routes taps either to TakingExamActivity or to a purchase prompt. initView
 * builds the grid and an adapter over the shared `list`, initData copies intent extras into the
 * fields and starts the first fetch, and getList fills `list` and asks the adapter to refresh. The
 * activity registers with EventBus in initView and unregisters in onDestroy; a PaySuccessEvent
 * reloads the records. Load-more is disabled and every shown call passes REFRESH, so each fetch
 * replaces the grid contents.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.AdapterView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.ExercisesItemBean
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.event.PaySuccessEvent
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.decoration.DividerGridItemDecoration
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_exercises_item.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExercisesItemListActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Backing list shared with the adapter; getList mutates it before calling adapter.refresh, and
     * onItemClick indexes it by row position.
     */
    internal var list: MutableList<ExercisesItemBean.DataBean.RecordsBean> = arrayListOf()
    internal var adapter: BaseRecyclerAdapter<ExercisesItemBean.DataBean.RecordsBean>? = null

    /**
     * Filled from intent extras in initData and left empty when an extra is absent; id selects
     * records for listSummary, the others are forwarded to the next screens.
     */
    private var catg = ""
    private var id = ""
    private var subjectId = ""
    private var relationType = ""

    override fun getContentView(): Int {

        return R.layout.activity_exercises_item
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        title = ""
        isVisibleBack(true, 0, this)
        // Only pull-to-refresh can fire the listener, so onRefresh is the sole user-driven reload.
        refreshLayout.isEnableLoadMore = false
        // Span count 2 puts two record cards in each row.
        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        recordRv.addItemDecoration(DividerGridItemDecoration.Builder(this)
                .setVerticalSpan(R.dimen.common_vew_column_padding)
                .setColorResource(R.color.color_FFF2F6F7)
                .setShowLastLine(false)
                .build())
        recordRv.layoutManager = gridLayoutManager

        adapter = object : BaseRecyclerAdapter<ExercisesItemBean.DataBean.RecordsBean>(list, R.layout.item_exercises_item, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: ExercisesItemBean.DataBean.RecordsBean?, position: Int) {
                holder?.textfromHtml(R.id.nameTv, model?.name ?: "")
                // knowledgeNum is parsed with toInt, so "3" shows "3个" while null or "0" hides
                // both count views; INVISIBLE keeps their space so cards stay aligned.
                if(model?.knowledgeNum !=null&& model?.knowledgeNum!!.toInt()>0){
                    holder?.text(R.id.numTv, "${model.knowledgeNum}个")
                    holder?.findViewById(R.id.numHintTv)!!.visibility = View.VISIBLE
                    holder?.findViewById(R.id.numTv)!!.visibility = View.VISIBLE
                }else{
                    holder?.findViewById(R.id.numHintTv)!!.visibility = View.INVISIBLE
                    holder?.findViewById(R.id.numTv)!!.visibility = View.INVISIBLE
                }
                //"1":"一般","2":"重要","3":"很重要",其他:"未知"
                holder?.findViewById(R.id.stateTv)!!.visibility = View.VISIBLE
                holder?.findViewById(R.id.stateHintTv)!!.visibility = View.VISIBLE
                // Both state views are made visible before the when because holders are recycled,
                // and a row bound earlier through the else branch would otherwise stay hidden.
                when (model!!.importance) {
                    "1" -> {
                        holder?.text(R.id.stateTv, "一般")
                        holder?.textColorId(R.id.stateTv, R.color.color_FF10D6BC)
                    }
                    "2" -> {
                        holder?.text(R.id.stateTv, "重要")
                        holder?.textColorId(R.id.stateTv, R.color.color_FF4E00)
                    }
                    "3" -> {
                        holder?.text(R.id.stateTv, "很重要")
                        holder?.textColorId(R.id.stateTv, R.color.color_FF4700)
                    }
                    else ->{
                        holder?.text(R.id.stateTv, "未知")
                        holder?.textColorId(R.id.stateTv, R.color.color_ff999999)
                        // An unrecognised importance hides the label and its hint, so the text and
                        // grey colour set just above are not seen.
                        holder?.findViewById(R.id.stateTv)!!.visibility = View.INVISIBLE
                        holder?.findViewById(R.id.stateHintTv)!!.visibility = View.INVISIBLE
                    }
                }

            }
        }
        recordRv?.adapter = adapter
        // Content is shown at once; getList switches to the empty view if a refresh returns no
        // records.
        loadingLayout.showContent()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getList(RefreshState.REFRESH)
            }

            // Left empty; load-more is switched off in initView.
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

        })

    }

    override fun initData() {

        // Each extra is read only when present, but it must be stored as a String, because a
        // missing string value makes the !! throw.
        if (intent.hasExtra("catg")) {
            catg = intent.getStringExtra("catg")!!
        }
        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id")!!
        }
        if (intent.hasExtra("subjectId")) {
            subjectId = intent.getStringExtra("subjectId")!!
        }
        if (intent.hasExtra("relationType")) {
            relationType = intent.getStringExtra("relationType")!!
        }
        // A title extra replaces the blank title set in initView.
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title")!!
        }


        getList(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.ll_back -> {
                MobclickAgent.onEvent(this, "event121")//统计事件
                finish()

            }
        }
    }

    /**
     * The analytics event is sent before the access check, so taps that end in the purchase prompt
     * are counted too. On success the record id is passed as both chapterId and id.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        //章节统计事件
        val  mutableMapOf= HashMap<String, String>()
        mutableMapOf["name"] = list[position].name
        mutableMapOf["mid"] = list[position].id
        MobclickAgent.onEvent(this, "event122",  mutableMapOf)
        //没有权限
        if ((list[position].isFree != null && list[position].isFree == "1") || (list[position].isFree == "2" && list[position].buyStatus != null && list[position].buyStatus == "2")) {
        } else {
            // Access is granted when isFree is "1", or when isFree is "2" and buyStatus is "2";
            // any other case, such as isFree "2" with buyStatus "1" or a null isFree, lands here
            // and shows the purchase prompt instead of the exam.
            showBuyPop(list[position].id, relationType)
            return
        }
        //点击进入考试页面
        startActivity(Intent(this, TakingExamActivity::class.java)
                .putExtra("subjectId", subjectId)
                .putExtra("relationType", relationType)
                .putExtra("chapterId", list[position].id)
                .putExtra("catg", catg)
                .putExtra("title", list[position].name)
                .putExtra("id", list[position].id))
    }

    /**
     * Held in a field so the window's own click listener can dismiss it; each showBuyPop call
     * replaces the previous window.
     */
    private var changePopWindow: ChooseNormalWindow? = null
    /**
     * The relationType parameter shadows the field of the same name. rightTv (立刻购买) opens ExamCourseActivity
     * with the record id as relationId, and leftTv (再看看) only closes the prompt.
     */
    private fun showBuyPop(relationId: String, relationType: String) {
        changePopWindow = ChooseNormalWindow(this,
                "购买班级后可获得此题库权限哦~",
                "再看看",
                ContextCompat.getColor(this, R.color.color_666666),
                "立刻购买",
                ContextCompat.getColor(this, R.color.color_FF4E00),
                false,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {


                        when (v!!.id) {
                            R.id.rightTv -> {

                                startActivity(Intent(this@ExercisesItemListActivity, ExamCourseActivity::class.java)
                                        .putExtra("relationId", relationId)
                                        .putExtra("relationType", relationType))
                                changePopWindow?.dismiss()

                            }
                            R.id.leftTv -> {
                                changePopWindow?.dismiss()
                            }
                        }
                    }

                })
        // Centred over ll_patent, which must already be laid out for the window to appear.
        changePopWindow?.showAtLocation(ll_patent, Gravity.CENTER, 0, 0)

    }

    /**
     * state decides whether results replace or extend `list` and which refresh-layout finish call
     * ends the spinner.
     */
    private fun getList(state: RefreshState) {
        // bindToLifecycle ties the request to the activity lifecycle; the request runs on the IO
        // scheduler and callbacks run on the main thread so they can touch views.
        RetrofitFactory.getFactory().createService().listSummary(id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ExercisesItemBean>(this) {
                    override fun onSuccess(t: ExercisesItemBean?) {

                        // With records, REFRESH clears `list` first so reloads replace rather than
                        // append; without records, REFRESH only shows the empty view and leaves
                        // the old items in `list`.
                        if (t != null && t.data != null && t.data.records != null && !t.data.records.isEmpty()) {
                            if (state == RefreshState.REFRESH) {
                                list.clear()

                            }
                            list.addAll(t.data.records)

                            adapter?.refresh(list)

                            loadingLayout.showContent()
                        } else {

                            if (state == RefreshState.REFRESH) {
                                loadingLayout.showEmpty()

                            }
                        }
                        // The else branch covers non-REFRESH states; it reports no more data only
                        // when the response arrived with missing or empty records.
                        if (state == RefreshState.REFRESH) {
                            refreshLayout.finishRefresh()

                        } else {

                            if (t != null && t.data != null && (t.data.records == null || t.data.records.isEmpty())) {
                                refreshLayout.finishLoadMoreWithNoMoreData()
                            } else {
                                refreshLayout.finishLoadMore()
                            }

                        }
                    }

                    // A failed REFRESH shows the empty view even if `list` still holds earlier
                    // records.
                    override fun onFail(e: ApiException?) {
                        if (state == RefreshState.REFRESH) {
                            refreshLayout.finishRefresh()
                            loadingLayout.showEmpty()
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                    }
                })
    }

    /**
     * Runs on the main thread, so a payment can reload the list while this screen stays in the
     * back stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        getList(RefreshState.REFRESH)
    }

    /**
     * Unregistering here matches the register call in initView, so events stop reaching a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
