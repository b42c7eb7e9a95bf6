/*
 * Shows a paged, pull-to-refresh list of points-exchange goods and sends taps to each item's
 * detail screen or to the user's exchange list. The refresh layout's listener and initData both
 * call getAppPointGoodsPageList. That method changes the shared mPage and integralList, requests a
 * page of 20 items, and on the main thread appends the returned records, pushes the whole list to
 * the adapter and switches loadingLayout between content and empty. Rows are bound from a Record
 * by the anonymous BaseRecyclerAdapter built in initView. That adapter must exist before any
 * response arrives, because both callbacks dereference it with !!.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.AppIntegralExchangeRespBean
import com.bridalor.ykxtapp.entity.AppIntegralExchangeRespBean.Data.Record
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.requestbean.AppPointBean
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_integral_exchange.*

class IntegralExChangeActivity : BaseActivity() {

    // One-based number of the last requested page. It is reset to 1 on refresh, incremented before
    // each load-more, and decremented again when that load fails.
    var mPage = 1
    private var integralAdapter: BaseRecyclerAdapter<AppIntegralExchangeRespBean.Data.Record>? = null
    // Backing list shared with the adapter. Records accumulate across pages, and the list is
    // emptied only at the start of a refresh.
    private var integralList = ArrayList<Record>()

    override fun getContentView(): Int {
        return R.layout.activity_integral_exchange
    }

    override fun initView() {
        setTitle("积分兑换")
        isVisibleBack(true)
        // The right-hand button gets this activity as its listener; onClick routes the tv_right id
        // to the my-exchanges screen.
        isVisibleRight(true, "我的兑换", this)
        integralAdapter = object : BaseRecyclerAdapter<Record>(
            integralList,
            R.layout.item_integral_exchange,
            null
        ) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: Record, position: Int) {
                // Only the first row shows its top divider, so the list has a single line above
                // it.
                if (position == 0) {
                    holder?.findViewById<View>(R.id.topLineView)!!.visibility = View.VISIBLE
                } else {
                    holder?.findViewById<View>(R.id.topLineView)!!.visibility = View.GONE
                }
                GlideImageLoader().displayRoundedCornersTransformation(
                    this@IntegralExChangeActivity,
                    holder?.findViewById(R.id.picIv) as ImageView,
                    model.goodsImg,
                    5f,
                    RoundedCornersTransformation.CornerType.ALL
                )
                holder?.text(R.id.titleTv, model.goodsName ?: "")
                holder?.text(R.id.scoreTv, model.pointNum ?: "")
                holder?.text(R.id.buyTv, "${model.exchange ?: "0"}人已兑")

                // The sold-out label is hidden only when stockNum parses to a positive number;
                // e.g. "3" hides it, while "0", null or blank shows it.
                if (!model.stockNum.isNullOrBlank() && model.stockNum.toInt() > 0) {
                    //有库存
                    holder?.findViewById<View>(R.id.soldTv)!!.visibility = View.GONE
                } else {
                    //无库存
                    holder?.findViewById<View>(R.id.soldTv)!!.visibility = View.VISIBLE
                }
                // Tapping the row opens the goods detail route with this record's id under the key
                // "id".
                holder?.findViewById<View>(R.id.itemLl)!!.setOnClickListener {
                    ARouter.getInstance().build("/app/integral/IntegralPointsDetailActivity")
                        .withString("id", model.id).navigation()
                }
            }
        }
        integralRv.layoutManager = LinearLayoutManager(this)
        integralRv.adapter = integralAdapter
        loadingLayout.showContent()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getAppPointGoodsPageList(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getAppPointGoodsPageList(RefreshState.LOADMORE)
            }

        })
    }

    override fun initData() {
        getAppPointGoodsPageList(RefreshState.REFRESH)
    }

    override fun onClick(v: View) {
        //防止过快点击
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }

        when (v.id) {
            R.id.tv_right -> {
                ARouter.getInstance().build("/app/integral/IntegralMineActivity")
                    .navigation()
            }
        }
    }

    /**
     * 积分商品列表（分页）
     */
    private fun getAppPointGoodsPageList(refreshState: RefreshState) {
        // A refresh drops all loaded rows and restarts at page 1 before the request is sent, so a
        // failed refresh leaves the list empty.
        if (refreshState == RefreshState.REFRESH) {
            integralList.clear()
            mPage = 1
        } else {
            mPage++
        }
        // Requests page mPage with a page size of 20, bound to the activity lifecycle through
        // bindToLifecycle, run on the IO scheduler and delivered on the main thread.
        RetrofitFactory.getFactory().createService().getAppPointGoodsPageList(RetrofitFactory.getBody(AppPointBean(mPage, 20))).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : BaseObserver<AppIntegralExchangeRespBean>(this) {
            override fun onSuccess(t: AppIntegralExchangeRespBean?) {
                // A response counts as data only with code 0 and a non-empty records list;
                // anything else appends nothing.
                if (t != null && t.code == 0 && t.data != null && t.data?.records?.isNotEmpty() == true) {
                    integralList.addAll(t.data!!.records)
                    integralAdapter!!.refresh(integralList)
                    loadingLayout.showContent()
                } else {
                    // With no new data, the empty view shows only if nothing was loaded before;
                    // e.g. an empty page 3 keeps the earlier 40 rows visible.
                    if (integralList.isEmpty()) {
                        loadingLayout.showEmpty()
                    } else {
                        loadingLayout.showContent()
                    }
                }
                integralAdapter!!.refresh(integralList)
                if (refreshState == RefreshState.REFRESH) {
                    refreshLayout.finishRefresh()
                } else {
                    // On load-more, an empty or non-zero-code response is treated as the end of
                    // the list, so finishLoadMoreWithNoMoreData stops further load-more.
                    if (t != null && t.code == 0 && t.data != null && t.data?.records?.isNotEmpty() == true) {
                        refreshLayout.finishLoadMore()
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            }

            override fun onFail(e: ApiException?) {
                integralAdapter!!.refresh(integralList)
                if (refreshState == RefreshState.REFRESH) {
                    refreshLayout.finishRefresh()
                } else {
                    // Undo the increment so the next load-more asks for the same page again; e.g.
                    // page 3 fails, mPage goes back to 2, and the retry requests 3.
                    mPage--
                    refreshLayout.finishLoadMore()
                }
            }
        })
    }
}
