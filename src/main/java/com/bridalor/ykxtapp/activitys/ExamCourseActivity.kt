/*
 * Shows a paged list of course items in a pull-to-refresh list, fetched with a relation id and
 * type taken from the launching intent. initData reads the extras and starts the first load.
 * initListener routes pull-to-refresh and load-more to getData. getData moves the shared page
 * counter before each request, then merges each response into systemList. The adapter reads that
 * same list, so tapping a row opens its detail by the row's index in systemList.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.SystemClassItemBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.activity_exercises_course.*

class ExamCourseActivity : BaseActivity() {

    var systemAdapter: BaseRecyclerAdapter<SystemClassItemBean.DataBean.RecordsBean>? = null
    var systemList: MutableList<SystemClassItemBean.DataBean.RecordsBean> = arrayListOf()
    // One-based page number, shared by every request; getData changes it before the call is made
    // and onFail rolls it back.
    var mPage = 1
    // Stays empty unless the intent carries the extra; it is sent to listExamClass as is.
    private var relationId: String = ""
    private var relationType: String = ""

    override fun getContentView(): Int {
        return R.layout.activity_exercises_course
    }

    override fun initView() {
        setTitle("系统班")
        isVisibleBack(true)
        exercisesRv.layoutManager = LinearLayoutManager(this)
        // The adapter is built on the same systemList instance that getData fills, so a row's
        // position in the adapter is also its index in systemList.
        systemAdapter = object : BaseRecyclerAdapter<SystemClassItemBean.DataBean.RecordsBean>(systemList,
                R.layout.item_system_class, object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The tapped row's id is passed to CourseDetailActivity under the extra key
                // "skuId".
                startActivity(Intent(this@ExamCourseActivity, CourseDetailActivity::class.java).putExtra("skuId", systemList.get(position)?.id))
            }
        }) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: SystemClassItemBean.DataBean.RecordsBean?, position: Int) {
                GlideImageLoader().displayRoundedCornersTransformation(this@ExamCourseActivity, holder?.findViewById(R.id.imageIv) as ImageView,
                        model?.image, 5f, RoundedCornersTransformation.CornerType.ALL)
                holder?.text(R.id.titleTv, model?.skuName ?: "")
                holder?.text(R.id.teacherNameTv, "")
                // A missing buyer count shows as 0, not as an empty field.
                holder?.text(R.id.buyersNumTv, "" + (model?.buyers ?: 0))
                holder?.text(R.id.nowSaleTv, "￥" + (model?.priceSale ?: ""))
                // The list price is shown struck through only when it is non-empty. For priceView
                // "99" the text is "￥99", and the span covers offsets 0 to 3, which includes the
                // currency sign.
                if (model?.priceView != null && model.priceView.length > 0) {
                    val sp = SpannableString("￥" + model?.priceView)
                    sp.setSpan(StrikethroughSpan(), 0, ("￥" + model?.priceView).length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder?.text(R.id.oldSaleTv, sp)
                } else {
                    holder?.text(R.id.oldSaleTv, "")
                }
                // All three teacher avatars are hidden first because view holders are reused. The
                // teacher block below shows again only those slots whose teacher has a photo.
                holder?.findViewById(R.id.teacherOneRv)!!.visibility = View.GONE
                holder?.findViewById(R.id.teacherTwoRv)!!.visibility = View.GONE
                holder?.findViewById(R.id.teacherThreeRv)!!.visibility = View.GONE
                if (model != null) {
                    holder?.findViewById(R.id.tagTv)!!.visibility = View.VISIBLE
                    // The default tag background is set on every bind, and type 1 replaces it.
                    // spuType values outside 1–6 set no tag text in this block.
                    holder?.findViewById(R.id.tagTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_ff19d6bd_5dp)
                    when (model.spuType) {
                        1 -> {
                            holder?.text(R.id.tagTv, "系统班")
                            holder?.findViewById(R.id.tagTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_ffb400_5dp)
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
                    }
                } else {
                    holder?.findViewById(R.id.tagTv)!!.visibility = View.GONE
                }
                //教师信息
                var tacherList = model?.teacherList
                // Only the first three teachers are used, and each slot is filled on its own. For
                // a list of two teachers, the size >= 3 check fails, and slots two and one take
                // list entries 1 and 0. A teacher with a null photoUrl leaves its slot hidden.
                if (tacherList != null && tacherList.isNotEmpty()) {
                    if (tacherList.size >= 3) {
                        var teacherBean = tacherList.get(2)
                        if (teacherBean.photoUrl != null) {
                            GlideImageLoader().displayCropCircleWithBorderTransformationForUser(this@ExamCourseActivity,
                                    teacherBean.photoUrl, 1, Color.parseColor("#ffffff"), holder?.findViewById(R.id.teacherThreeRv) as ImageView)
                            holder?.findViewById(R.id.teacherThreeRv)!!.visibility = View.VISIBLE
                        }
                    }
                    if (tacherList.size >= 2) {
                        var teacherBean = tacherList.get(1)
                        if (teacherBean.photoUrl != null) {
                            GlideImageLoader().displayCropCircleWithBorderTransformationForUser(this@ExamCourseActivity,
                                    teacherBean.photoUrl, 1, Color.parseColor("#ffffff"), holder?.findViewById(R.id.teacherTwoRv) as ImageView)
                            holder?.findViewById(R.id.teacherTwoRv)!!.visibility = View.VISIBLE
                        }
                    }
                    if (tacherList.size >= 1) {
                        var teacherBean = tacherList.get(0)
                        if (teacherBean.photoUrl != null) {
                            GlideImageLoader().displayCropCircleWithBorderTransformationForUser(this@ExamCourseActivity,
                                    teacherBean.photoUrl, 1, Color.parseColor("#ffffff"), holder?.findViewById(R.id.teacherOneRv) as ImageView)
                            holder?.findViewById(R.id.teacherOneRv)!!.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
        exercisesRv.adapter = systemAdapter
        // The content view is shown before any data arrives, so the list area is visible while the
        // first request runs.
        loadingLayout.showContent()
    }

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

    override fun initData() {
        // Both extras are optional; when one is absent, the empty-string default is sent to the
        // server.
        if (intent.hasExtra("relationId")) {
            relationId = intent.getStringExtra("relationId")
        }
        if (intent.hasExtra("relationType")) {
            relationType = intent.getStringExtra("relationType")
        }
        // The first page is loaded as a refresh, so it resets mPage and clears any old rows.
        getData(RefreshState.REFRESH)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_back -> {
                finish()
            }
        }
    }

    // Pages are fetched 10 at a time. A refresh resets mPage to 1. A load-more increments mPage
    // before the request, so a list on page 2 asks for page 3.
    private fun getData(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            mPage = 1
        } else {
            mPage++
        }
        RetrofitFactory.getFactory().createService().listExamClass("10", mPage.toString(), relationId, relationType)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<SystemClassItemBean>(this) {
                    override fun onSuccess(examBean: SystemClassItemBean?) {
                        // A response with a non-zero code changes neither the list nor the empty
                        // view, but the refresh or load-more indicator below is still closed.
                        if (examBean != null && examBean.code == 0) {
                            // Non-empty records replace the list on refresh and are appended on
                            // load-more. Then the whole list is handed back to the adapter.
                            if (examBean.data != null && examBean.data.records != null && examBean.data.records.isNotEmpty()) {
                                if (state == RefreshState.REFRESH) {
                                    systemList?.clear()
                                }
                                systemList?.addAll(examBean.data.records)
                                systemAdapter!!.refresh(systemList)
                                loadingLayout.showContent()
                            } else {
                                // The empty view appears only for a refresh that returns no
                                // records. An empty load-more page leaves the rows already shown
                                // in place.
                                if (state == RefreshState.REFRESH && mPage == 1) {
                                    loadingLayout.showEmpty()
                                }
                            }
                        }
                        // The indicator is closed on every successful response, whatever the code
                        // or records.
                        if (state == RefreshState.REFRESH) {
                            refreshLayout.finishRefresh()
                        } else {
                            // "No more data" is signalled only when data is present and its
                            // records are null or empty. A response with null data ends the
                            // load-more in the normal way.
                            if (examBean?.data != null && (examBean.data.records == null || examBean.data.records.isEmpty())) {
                                refreshLayout.finishLoadMoreWithNoMoreData()
                            } else {
                                refreshLayout.finishLoadMore()
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                        if (state == RefreshState.REFRESH) {
                            refreshLayout.finishRefresh()
                        } else {
                            // Rolls back the increment made before the request, so the next
                            // load-more asks for the same page again. For example, a failed page 3
                            // sets mPage back to 2, and the retry requests 3.
                            mPage--
                            refreshLayout.finishLoadMore()
                        }
                        // The adapter is rebound to the unchanged list after any failure.
                        systemAdapter!!.refresh(systemList)
                    }
                })
    }
}
