/*
 * Shows a two-column grid of a user's exam report records for one category and subject, loaded
 * page by page from a Retrofit service with pull-to-refresh and load-more. newInstance puts the
 * two filters in the arguments, and initView reads them back and builds an adapter over the shared
 * mutable list. initData starts the first refresh. getList resets or advances the page, appends
 * results to that same list and finishes the refresh layout. Tapping a record logs an analytics
 * event and opens ExamReportActivity with that record's identifiers.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.GridLayoutManager
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.ExamReportActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespExamReportListEntity
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.decoration.DividerGridItemDecoration
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_question_record.*
import java.util.ArrayList
import java.util.HashMap

class QuestionRecordFragment : BaseFragment(), AdapterView.OnItemClickListener {
    /**
     * Assigned in initView through the apply block; getList uses it, so getList called before
     * initView throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: BaseRecyclerAdapter<RespExamReportListEntity.DataBean.RecordsBean>
    /**
     * The adapter and getList share this one list, which is cleared and appended in place;
     * onItemClick indexes it by adapter position.
     */
    var list: ArrayList<RespExamReportListEntity.DataBean.RecordsBean> = ArrayList()
    /**
     * One-based page sent to the service: a refresh sets it to 1, and each load-more increments it
     * before the request, so the first load-more after a refresh asks for page 2.
     */
    private var mPage = 1
    private var catgId = ""
    private var subjectId = ""
    override fun initImmersionBar() {

    }

    companion object {
        /**
         * The keys must match the ones initView reads, where both values are asserted non-null.
         */
        fun newInstance(
            catgId: String,
            subjectId: String
        ): QuestionRecordFragment {
            val tq = QuestionRecordFragment()
            val bundle = Bundle()
            bundle.apply {
                putString("catgId", catgId)
                putString("subjectId", subjectId)
            }
            tq.arguments = bundle
            return tq
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_question_record
    }

    override fun initView() {
        arguments?.let {
            // A missing key or null value throws here; with no arguments at all, both filters stay
            // empty strings.
            subjectId = it.getString("subjectId")!!
            catgId = it.getString("catgId")!!
        }
        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        recordRv.addItemDecoration(
            DividerGridItemDecoration.Builder(context)
                .setVerticalSpan(R.dimen.common_vew_column_padding)//分割线高度
                .setColorResource(R.color.color_FFF2F6F7)
                .setShowLastLine(false)
                .build()
        )
        recordRv.layoutManager = gridLayoutManager
        // The fragment itself, an AdapterView.OnItemClickListener, is passed as the third
        // argument.
        object : BaseRecyclerAdapter<RespExamReportListEntity.DataBean.RecordsBean>(
            list,
            R.layout.item_exam_report_item,
            this
        ) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: RespExamReportListEntity.DataBean.RecordsBean?,
                position: Int
            ) {
                holder?.text(R.id.title, model!!.title)
                holder?.text(R.id.subtitleTv, model!!.subtitle)
                // Accuracy is shown with a percent sign, so 85 becomes "85%"; a null model throws
                // at the !! above.
                holder?.text(R.id.hitBSTv, "${model!!.accuracy}%")
            }

        }.apply {
            adapter = this
            recordRv?.adapter = this
        }
        // On first creation the list is still empty, so the empty state shows until getList's
        // first response.
        if (list.isNotEmpty()) {
            loadingLayout.showContent()
        } else {
            loadingLayout.showEmpty()
        }
    }

    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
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

    override fun onClick(v: View?) {

    }

    /**
     * The event is logged before the double-click check, so a fast second tap is still counted
     * though it opens nothing.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val map = HashMap<String, String>()
        map["name"] = list[position].subtitle
        map["mid"] = list[position].id
        MobclickAgent.onEvent(activity, "event135", map)

        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        val intent = Intent(activity, ExamReportActivity::class.java)
        // Null record fields are sent as empty strings.
        intent.putExtra("reportId", list[position].id ?: "")
        intent.putExtra("subjectId", list[position].subjectId ?: "")
        intent.putExtra("relationType", list[position].relationType ?: "")
        intent.putExtra("catg", list[position].catg ?: "")
        intent.putExtra("id", list[position].relationId ?: "")
        // A catg of "11" gives sourceFrom "0"; any other value, null included, gives "1".
        val sourceFromStr = if (list[position].catg == "11") {
            "0"
        } else {
            "1"
        }
        intent.putExtra("sourceFrom", sourceFromStr)
        intent.putExtra("title", list[position].subtitle ?: "")
        startActivity(intent)
    }

    private fun getList(refreshState: RefreshState) {
        if (refreshState === RefreshState.REFRESH) {
            // The list is cleared before the request returns, and the adapter is refreshed at once
            // so it shows the same empty list until onSuccess or onFail.
            list.clear()
            adapter.refresh(list)
            mPage = 1
        } else {
            mPage++
        }
        // Asks for page mPage with 10 records; the call runs on the io scheduler, callbacks arrive
        // on the main thread, and bindToLifecycle ties the subscription to the fragment's
        // lifecycle.
        RetrofitFactory.getFactory().createService()
            .listUserExamPaper(mPage.toString(), "10", catgId, subjectId)
            .compose(this@QuestionRecordFragment.bindToLifecycle<RespExamReportListEntity>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : BaseObserver<RespExamReportListEntity>(activity) {
                override  fun onSuccess(praiseEntity: RespExamReportListEntity?) {
                    val recordsBean =
                        if (praiseEntity != null && praiseEntity.code == 0) {
                            praiseEntity.data?.records
                        } else {
                            null
                        }
                    if (!recordsBean.isNullOrEmpty()) {
                        list.addAll(recordsBean)
                        loadingLayout.showContent()
                    } else {
                        // An empty page shows the empty state only when nothing was loaded before,
                        // so earlier pages stay visible after an empty load-more.
                        if (list.isEmpty()) {
                            loadingLayout.showEmpty()
                        } else {
                            loadingLayout.showContent()
                        }
                    }
                    adapter.refresh(list)
                    if (refreshState === RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        // Load-more counts as exhausted when the page brought no records,
                        // including when the code check failed.
                        if (!recordsBean.isNullOrEmpty()) {
                            refreshLayout.finishLoadMore()
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData() //将不会再次触发加载更多事件
                        }
                    }
                }

                // A failed refresh leaves the list empty, since getList cleared it before the
                // request; either way the adapter is redrawn and the matching refresh or load-more
                // indicator is finished.
                override fun onFail(e: ApiException?) {
                    adapter.refresh(list)
                    if (refreshState === RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                }

            })
    }


}
