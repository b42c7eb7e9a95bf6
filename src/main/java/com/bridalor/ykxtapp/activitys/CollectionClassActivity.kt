/*
 * Shows the user's collected classes as a paged list that supports pull-to-refresh and load-more.
 * getList requests pages of 10 by number. It either replaces or extends the shared list, then
 * redraws the adapter and ends the refresh layout's spinner. mPage is the only paging state: a
 * refresh resets it to 1, a load-more advances it, and a failed load-more winds it back. The
 * activity registers with EventBus in initView and unregisters in onDestroy, and while registered
 * each CancelCollectEvent reloads from page one.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespCollectClassBean
import com.bridalor.ykxtapp.event.CancelCollectEvent
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectionClassActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Page number of the most recently requested page; it is sent to the service as a string.
     */
    private var mPage = 1

    override fun getContentView(): Int {
        return R.layout.activity_limited_time
    }

    /**
     * Backing data for the adapter, shared by getList (which fills it) and onItemClick (which
     * reads it by position).
     */
    var list = mutableListOf<RespCollectClassBean.DataBean.RecordsBean>()
    var adapter: BaseRecyclerAdapter<RespCollectClassBean.DataBean.RecordsBean>? = null

    override fun initView() {
        EventBus.getDefault().register(this)

        setTitle("收藏班级")
        isVisibleBack(true, 0)
        findViewById<RecyclerView>(R.id.limitedTimeRv).layoutManager = LinearLayoutManager(this)
        // Binds one collected record to an item_system_class row, hiding or resetting every
        // optional view so recycled rows keep nothing from a previous record.
        adapter = object : BaseRecyclerAdapter<RespCollectClassBean.DataBean.RecordsBean>(
            list,
            R.layout.item_system_class,
            this
        ) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: RespCollectClassBean.DataBean.RecordsBean?,
                position: Int
            ) {
                GlideImageLoader().displayRoundedCornersTransformation(
                    this@CollectionClassActivity,
                    holder?.findViewById(R.id.coverIv) as ImageView,
                    model?.image,
                    5f,
                    RoundedCornersTransformation.CornerType.ALL
                )
                holder?.text(R.id.nameTv, model?.skuName ?: "")
                // The time field is always blanked for this list.
                holder?.text(R.id.timeTv, "")
                holder?.text(R.id.studyCountTv, model?.buyers ?: "0")
                holder?.text(R.id.nowSaleTv, "￥" + (model?.priceSale ?: ""))
                val priceView = model?.priceView
                // The original price is drawn struck through, and the span covers the whole
                // "￥"-prefixed string. For example, priceView "199" gives "￥199" with a span from
                // 0 to 4.
                if (priceView != null && priceView.isNotEmpty()) {
                    val sp = SpannableString("￥" + priceView)
                    sp.setSpan(
                        StrikethroughSpan(),
                        0,
                        "￥$priceView".length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    holder?.text(R.id.oldSaleTv, sp)
                } else {
                    holder?.text(R.id.oldSaleTv, "")
                }
                // All three avatar slots start hidden, and only slots with a teacher photo are
                // shown again below.
                holder?.findViewById(R.id.teacherOneRv)!!.visibility = View.GONE
                holder?.findViewById(R.id.teacherTwoRv)!!.visibility = View.GONE
                holder?.findViewById(R.id.teacherThreeRv)!!.visibility = View.GONE
                // A non-null spuType shows the tag with the default background, and only "1" swaps
                // in a different background. An unset type hides the tag entirely.
                if (model?.spuType != null) {
                    holder?.findViewById(R.id.tagTv)!!.visibility = View.VISIBLE
                    holder?.findViewById(R.id.tagTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_ff19d6bd_5dp)
                    when (model?.spuType) {
                        "1" -> {
                            holder?.text(R.id.tagTv, "系统班")
                            holder?.findViewById(R.id.tagTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_ffb400_5dp)
                        }
                        "2" -> {
                            holder?.text(R.id.tagTv, "专题课")
                        }
                        "3" -> {
                            holder?.text(R.id.tagTv, "公开课")
                        }
                        "4" -> {
                            holder?.text(R.id.tagTv, "书籍")
                        }
                        "5" -> {
                            holder?.text(R.id.tagTv, "章节习题")
                        }
                        "6" -> {
                            holder?.text(R.id.tagTv, "试卷习题")
                        }
                    }

                } else holder?.findViewById(R.id.tagTv)!!.visibility = View.GONE

                // Teachers map by index to fixed slots: 0 to teacherOneRv, 1 to teacherTwoRv and 2
                // to teacherThreeRv. With two teachers, slots One and Two can appear and Three
                // stays hidden. A teacher with a null photoUrl leaves its slot hidden.
                if (model?.teacherList != null && model.teacherList.isNotEmpty()) {
                    if (model.teacherList.size >= 3) {
                        if (model.teacherList[2].photoUrl != null) {
                            GlideImageLoader().displayCropCircleWithBorderTransformationForUser(
                                this@CollectionClassActivity,
                                model.teacherList[2].photoUrl,
                                1,
                                Color.parseColor("#ffffff"),
                                holder?.findViewById(R.id.teacherThreeRv) as ImageView
                            )
                            holder?.findViewById(R.id.teacherThreeRv)!!.visibility =
                                View.VISIBLE
                        }

                    }
                    if (model.teacherList.size >= 2) {
                        if (model.teacherList[1].photoUrl != null) {
                            GlideImageLoader().displayCropCircleWithBorderTransformationForUser(
                                this@CollectionClassActivity,
                                model.teacherList[1].photoUrl,
                                1,
                                Color.parseColor("#ffffff"),
                                holder?.findViewById(R.id.teacherTwoRv) as ImageView
                            )
                            holder?.findViewById(R.id.teacherTwoRv)!!.visibility =
                                View.VISIBLE
                        }
                    }
                    if (model.teacherList.size >= 1) {
                        if (model.teacherList[0].photoUrl != null) {
                            GlideImageLoader().displayCropCircleWithBorderTransformationForUser(
                                this@CollectionClassActivity,
                                model.teacherList[0].photoUrl,
                                1,
                                Color.parseColor("#ffffff"),
                                holder?.findViewById(R.id.teacherOneRv) as ImageView
                            )
                            holder?.findViewById(R.id.teacherOneRv)!!.visibility =
                                View.VISIBLE
                        }
                    }
                }
            }

        }
        findViewById<RecyclerView>(R.id.limitedTimeRv).adapter = adapter
        findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
    }

    /**
     * Pull-down reloads page one, and pull-up fetches the next page, both through getList.
     */
    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getList(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getList(RefreshState.LOADMORE)
            }
        })
    }

    /**
     * First load, treated as a refresh so paging starts at page 1.
     */
    override fun initData() {
        getList(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    /**
     * Records an analytics event with the class name and id, then opens the course detail screen
     * with the record's id as the "skuId" extra. The position must be a valid index into list.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val map: HashMap<String, String> =
            HashMap()
        map["name"] = list[position].skuName
        map["skuId"] = list[position].id
        MobclickAgent.onEvent(this, "event301", map)
        startActivity(Intent(this, CourseDetailActivity::class.java).putExtra("skuId", list[position].id))
    }

    /**
     * Adjusts mPage before the request, so a refresh always asks for page 1 and a load-more asks
     * for the page after the last one. For example, after a refresh and two load-mores, mPage is
     * 3.
     */
    private fun getList(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            mPage = 1
        } else {
            mPage++
        }

        // The request runs on the IO scheduler and its callbacks arrive on the main thread, so
        // they can touch views directly.
        RetrofitFactory.getFactory().createService().getListPage4Class("10", mPage.toString())
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespCollectClassBean?>(this) {
                override fun onSuccess(t: RespCollectClassBean?) {
                    // A null or empty page switches to the empty view only on refresh. On
                    // load-more, the rows already shown stay as they are.
                    if (t?.data?.records == null || t.data?.records?.isEmpty()!!) {
                        if (state == RefreshState.REFRESH) {
                            findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
                        }
                    } else {
                        //设置数据
                        if (state == RefreshState.REFRESH) {
                            // A refresh replaces the old rows, and a load-more appends to them.
                            list?.clear()
                        }
                        list.addAll(t.data?.records!!)
                        findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()

                    }
                    // The adapter is redrawn from list after every successful response, including
                    // an empty one.
                    adapter?.refresh(list)
                    if (state == RefreshState.REFRESH) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        // On load-more, an empty or null record list means there are no more
                        // pages, so further load-more is stopped. Otherwise the spinner just ends.
                        if (t?.data != null && t.data.records.isNullOrEmpty()) {

                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        }
                        //设置是否还有下一页
                        else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        }
                    }
                }

                // A failed refresh ends the spinner and shows the empty view.
                override fun onFail(e: ApiException?) {
                    if (state == RefreshState.REFRESH) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
                    } else {
                        // This undoes the increment from getList, so a retry asks for the same
                        // page again. For example, a failure at page 3 returns mPage to 2, and the
                        // next load-more asks for 3 once more.
                        mPage--
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                }
            })

    }
    override fun onDestroy() {
        // This balances the register call in initView. Without it, EventBus would keep a reference
        // to the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    /**
     * Delivered on the main thread and reloads from page one whenever a CancelCollectEvent is
     * posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelCollectEvent(event: CancelCollectEvent) {
        getList(RefreshState.REFRESH)

    }


}
