/*
 * Shows the user's saved shipping addresses in a pull-to-refresh list, lets the user pick one,
 * edit or delete entries, and attach the picked address to an order. initView registers with
 * EventBus and builds an adapter over the shared list. initData then reads orderId and calls
 * getData, which replaces that list with the server's records. Selection lives in each bean's
 * isCheck flag. saveTv reads that flag and sends addActOrderAddr, and on success the screen posts
 * IncreaseAddressEvent and finishes. Coming back from IncreaseAddressActivity with request code
 * 999 or 1001 reloads the list.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.AdapterView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespAddressListBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.UserAddressBean
import com.bridalor.ykxtapp.event.IncreaseAddressEvent
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.ChooseSureOrCancelWindow
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_choose_address.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * onClick is an override that the clicks on addAddressTv and saveTv reach through
 * setOnClickListener(this).
 */
class ChooseAddressActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private var popWindow: ChooseSureOrCancelWindow? = null

    /**
     * Replaced wholesale by getData and shrunk by deleteAddress. Row binding, saving and selection
     * all index into it by position.
     */
    var list = mutableListOf<UserAddressBean>()
    var adapter : BaseRecyclerAdapter<UserAddressBean>?=null

    /**
     * Stays empty unless the launching intent carries "orderId". It is sent with addActOrderAddr
     * and forwarded to the add-address screen.
     */
    private var orderId=""

    override fun getContentView(): Int {
        return R.layout.activity_choose_address
    }

    override fun initView() {
        // Paired with unregister in onDestroy. While registered, any IncreaseAddressEvent,
        // including the one this screen posts itself, closes it.
        EventBus.getDefault().register(this)
        setTitle("选择地址")
        isVisibleBack(true, 0)
        addressRv.layoutManager = LinearLayoutManager(this)
        (addressRv.itemAnimator as (SimpleItemAnimator)).supportsChangeAnimations = false
        adapter = object : BaseRecyclerAdapter<UserAddressBean>(list,
                R.layout.item_shipping_address, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: UserAddressBean?, position: Int) {
                // Every row gets the same fixed label, and the check icon below shows which row is
                // chosen.
                holder?.text(R.id.isDefaultTv, "设为收货地址")
                holder?.text(R.id.userNameTv, list[position].name)
                holder?.text(R.id.phoneTv, list[position].phone)
                // Parts are joined with no separator, so province "X", city "Y", area "Z" and
                // detail "12" display as "XYZ12".
                holder?.text(R.id.addressTv,
                        list[position].provinceName+
                                list[position].cityName+
                                list[position].areaName+
                                list[position].addressMsg)
                if (list[position].isCheck) {
                    holder?.image(R.id.isDefaultIv, R.drawable.icon_check_select)
                } else {
                    holder?.image(R.id.isDefaultIv, R.drawable.icon_check)
                }

                // Listeners are set again on every bind and capture the position at bind time.
                // That position is later used to remove the row once the server confirms the
                // delete.
                holder?.findViewById(R.id.deleteLl)!!.setOnClickListener {
                    showSureOrCancelPop(list[position].id,position)
                }

                // Opens the editor with the bean under request code 1001, and onActivityResult
                // reloads on return.
                holder?.findViewById(R.id.redactLl)!!.setOnClickListener {
                    startActivityForResult(Intent(this@ChooseAddressActivity,IncreaseAddressActivity::class.java)
                        .putExtra("addressBean",list[position]),1001)
                }

                // Single selection: only the tapped index stays checked. Tapping row 2 of 4 leaves
                // list[2].isCheck true and the other three false, then rebinds all rows so the
                // icons follow.
                holder?.findViewById(R.id.isDefaultLl)!!.setOnClickListener {
                    (0 until list.size).forEach {
                        list[it].isCheck = it == position
                    }
                    notifyDataSetChanged()
                }

            }
        }
        addressRv.adapter = adapter

        // Content is shown at once. getData later switches to the empty view if a refresh brings
        // no records.
        loadingLayout.showContent()
    }

    override fun initListener() {
        addAddressTv.setOnClickListener(this)
        saveTv.setOnClickListener(this)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            // The list is fetched in one request, so load-more ends at once with no more data.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        })
    }

    override fun initData() {
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")
        }
        // Also reached again from onActivityResult, which re-reads orderId and fetches again.
        getData(RefreshState.REFRESH)
    }

    /**
     * state only decides which refresh-layout indicator to finish and whether an empty result
     * shows the empty view.
     */
    fun getData(state: RefreshState) {
        RetrofitFactory.getFactory().createService().getAddressList("20", "1")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespAddressListBean>(this) {
                override fun onSuccess(t: RespAddressListBean?) {
                    var isData=false
                    // isData becomes true only for code 0 with a non-empty records list. The list
                    // reference is then replaced and pushed to the adapter. Otherwise the list and
                    // adapter keep their old items.
                    if (t != null&&t.code==0&&t.data!=null){
                        if (t.data.records!=null&&t.data.records.isNotEmpty()){
                            isData=true
                            list=t.data.records
                            adapter?.refresh(list)
                            loadingLayout.showContent()
                        }
                    }
                    if (!isData&&state==RefreshState.REFRESH){
                        loadingLayout.showEmpty()
                    }
                    if (state == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        // For other states, a non-null response with null or empty records ends
                        // load-more with no more data. Anything else, including a null response,
                        // ends it normally.
                        if (t != null && t.data != null && (t.data.records == null || t.data.records.isEmpty())) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                    }

                }

                // A failed refresh shows the empty view even if rows were already on screen.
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
     * The window is kept in popWindow so the click handler and onDestroy can dismiss it.
     */
    internal fun showSureOrCancelPop(id: String,position: Int) {
        popWindow =
            ChooseSureOrCancelWindow(
                this,
                R.string.pop_delete_address,
                View.OnClickListener { view ->
                    val viewId = view.id
                    when (viewId) {
                        // The delete request is sent before dismissing. The list itself changes
                        // only after the server reports success.
                        R.id.btn_sure ->{
                            deleteAddress(id,position)
                            popWindow?.dismiss()
                        }
                        R.id.btn_cancel ->popWindow?.dismiss() }

                }
            )

        //显示窗口
        popWindow?.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.addAddressTv -> startActivityForResult(Intent(this,IncreaseAddressActivity::class.java)
                .putExtra("orderId",orderId)
                .putExtra("fromOrder",true),
                999)
            // At most one bean is normally checked. If none is, id stays "" and the user is told
            // to choose one.
            R.id.saveTv->{
                if (list.isNotEmpty()){
                var id = ""
                (0 until list.size).forEach {
                    if (list[it].isCheck) {
                        id = list[it].id
                    }
                }
                if (id.isNullOrBlank()) {
                    toast("请先选择收货地址")
                } else {
                    addActOrderAddr(id)
                }}else{
                    // Reached when the list has no rows at all.
                    toast("请先添加收货地址")
                }
            }
        }
    }

    /**
     * Same single-selection rule as the row's isDefaultLl click. It uses the AdapterView position
     * as a list index.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (0 until list.size).forEach {
            list[it].isCheck = it == position
        }
        adapter!!.notifyDataSetChanged()
    }

    /**
     * resultCode is ignored, so any return from the add (999) or edit (1001) screen reloads, even
     * a cancelled one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode==999||requestCode==1001){
            initData()
        }
    }

    /**
     * On code 0 this toasts, posts IncreaseAddressEvent and finishes. A non-zero code shows the
     * server message when present, and a failure does nothing here.
     */
    private fun addActOrderAddr(id:String){
        RetrofitFactory.getFactory().createService().addActOrderAddr(
            id,
            orderId
        )
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t != null) {
                        if (t.code == 0) {
                            toast("收货地址设置成功")
                            EventBus.getDefault().post(IncreaseAddressEvent())
                            finish()
                        } else if (t.message != null) {
                            toast(t.message)
                        }
                    }
                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

    /**
     * Removes by the position captured when the row was bound. A non-zero code leaves the list
     * untouched and shows the server message if any.
     */
    fun deleteAddress(id: String, position: Int){
        RetrofitFactory.getFactory().createService().delUserAddress(id)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t != null) {
                        if (t.code == 0) {
                            list.removeAt(position)
                            adapter?.refresh(list)
                        } else if (t.message != null) {
                            toast(t.message)
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Dismissing a still-showing popup keeps its window from outliving the activity.
        if (popWindow!=null&&popWindow!!.isShowing){
            popWindow?.dismiss()
        }
    }

    /**
     * MAIN thread mode runs finish on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIncreaseAddressEvent(event: IncreaseAddressEvent) {
        finish()
    }
}
