/*
 * Lists wrong-answer exam entries for one exercise bank in a RecyclerView, with pull-to-refresh
 * and load-more paging. initData reads execBankId and starts a refresh. getData moves the page
 * counter and builds the request parameters, and success merges a page of results into the shared
 * list and the adapter. Tapping an entry opens MistakesDetailsActivity for that paper. The
 * activity registers with EventBus in initView and unregisters in onDestroy.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.MistakesItemBeam
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_mistakes.*
import org.greenrobot.eventbus.EventBus

class MistakesItemActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Built over the same list object that success edits, so the list and the adapter must be
     * updated together.
     */
    private var adapter: BaseRecyclerAdapter<MistakesItemBeam.ListBean>? = null
    private var list: MutableList<MistakesItemBeam.ListBean> = mutableListOf()
    /**
     * 1-based page number: reset to 1 on refresh, raised by one on each load-more.
     */
    private var currpage: Int = 1

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.apply {
            statusBarDarkFont(false).statusBarColor(R.color.color_ff4e00).init()
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_mistakes
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {

            else -> {
            }
        }
    }

    override fun initView() {

        mistakesRv.visibility = View.GONE
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)

        title = "我的错题"
        isVisibleBack(true, R.drawable.icon_back2)
        mistakesRv.layoutManager = LinearLayoutManager(this)
        adapter = object :
            BaseRecyclerAdapter<MistakesItemBeam.ListBean>(list, R.layout.item_mistakes, this) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: MistakesItemBeam.ListBean?,
                position: Int
            ) {

                // A missing examName shows as an empty string; number is passed through unchanged.
                holder?.text(R.id.tv_moduleTitle, model?.examName ?: "")
                holder?.text(R.id.tv_number, model?.number)
            }
        }
        mistakesRv.adapter = adapter
        loadingLayout.showContent()
    }

    override fun initListener() {

        // Pulling down reloads from page 1; pulling up requests the next page.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)

            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(RefreshState.LOADMORE)
            }
        })
    }

    private var execBankId = "";

    /**
     * Without the execBankId extra no request is built and currpage stays at 1.
     */
    override fun initData() {
        if (intent.hasExtra("execBankId")) {
            execBankId = intent.getStringExtra("execBankId")
            getData(RefreshState.REFRESH)
        }
    }


    /**
     * Example: a refresh followed by two load-mores gives currpage 3, so the map holds currPage
     * "3", the bank id and pageSize "10".
     */
    private fun getData(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage++
        }
        var map = mutableMapOf<String, String>()
        map.put("currPage", currpage.toString())
        map.put("execBankId", execBankId)
        map.put("pageSize", "10")
    }

    /**
     * On refresh the list is replaced, and an empty result switches to the empty layout. On
     * load-more, rows are appended to both the list and the adapter, and an empty page ends paging
     * with the no-more-data state.
     */
    private fun success(state: RefreshState, data: List<MistakesItemBeam.ListBean>) {
        if (state == RefreshState.REFRESH) {
            refreshLayout.finishRefresh(true)
            list.clear()
            if (!data.isNullOrEmpty()) {
                list.addAll(data)
                loadingLayout.showContent()
            } else {
                loadingLayout.showEmpty()
            }
            adapter?.refresh(list)

        } else {
            if (!data.isNullOrEmpty()) {
                list.addAll(data)
                adapter?.loadMore(data)
                refreshLayout.finishLoadMore()
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * The position indexes list, so list must match the adapter order. The paper id and name are
     * sent as the extras that MistakesDetailsActivity reads in initData.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        startActivity(
            Intent(
                this@MistakesItemActivity,
                MistakesDetailsActivity::class.java
            ).putExtra("examPaperId", list.get(position).examPaperId)
                .putExtra("title", list.get(position).examName)
        )

    }


    override fun onDestroy() {
        // Unregisters before super.onDestroy so that no events reach the activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }

}
