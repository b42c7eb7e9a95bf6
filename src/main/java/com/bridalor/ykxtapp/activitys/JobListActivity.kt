/*
 * Shows a pull-to-refresh list of exam entries for one exec bank, with each row showing the exam
 * name and answered/total counts. initView registers with EventBus, reads the title and the
 * numeric execBankId extra and stores the id as a string, then binds an adapter over the shared
 * list. initData and pull-to-refresh both call getData with REFRESH, while load-more reports no
 * more data at once. onDestroy unregisters from EventBus, pairing the registration in initView.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.AdapterView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespExecBankPaperBean
import com.bridalor.ykxtapp.views.decoration.LinearDividerDecoration
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_module_connection_details.*

import org.greenrobot.eventbus.EventBus

class JobListActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * The rows the adapter binds; onItemClick indexes into this list by position.
     */
    private var list = ArrayList<RespExecBankPaperBean.ListBean>()

    private var adapter: BaseRecyclerAdapter<RespExecBankPaperBean.ListBean>? = null
    private var currpage = 1
    private var execBankId = ""

    override fun getContentView(): Int {
        return R.layout.activity_module_connection_details
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Light status bar text on the color_ff4e00 background.
        mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        setTitle(intent.getStringExtra("title"))

        // A missing extra defaults to 0, so execBankId becomes "0".
        execBankId = intent.getIntExtra("execBankId", 0).toString()

        isVisibleBack(true, R.drawable.icon_back2)
        rv_moduleConnectionDetails.layoutManager = LinearLayoutManager(this)
        rv_moduleConnectionDetails.addItemDecoration(LinearDividerDecoration(20))
        adapter = object : BaseRecyclerAdapter<RespExecBankPaperBean.ListBean>(list, R.layout.item_module_connect_details, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespExecBankPaperBean.ListBean?, position: Int) {
                holder?.text(R.id.tv_moduleTitle, model?.examName ?: "")
                // Builds a counts string such as "3/10" from 3 and 10; null fields print through
                // toString, e.g. "null/null".
                holder?.text(R.id.tv_num, "${model?.answerNumber.toString()}/${model?.execTotal.toString()}")
            }
        }
        rv_moduleConnectionDetails.adapter = adapter
        loadingLayout.showContent()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more ends immediately with the no-more-data state, so only the first page
                // is ever requested.
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        })
    }

    override fun initData() {
        getData(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (list[position].examPaperStatus != 1) {
            when (list[position].examPaperStatus) {

            }
        }
    }

    private fun getData(state: RefreshState) {

    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy pairs the register in initView, so the destroyed
        // activity is not left subscribed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
