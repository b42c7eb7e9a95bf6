/*
 * Shows the user's shipping addresses in a pull-to-refresh list and lets the user add, edit,
 * delete or mark one as the default, with each change going through a network call. initData
 * checks whether the caller asked for selection, then loads the list. The list field is the shared
 * backing store: getData replaces it, deleteAddress shrinks it and setDefaultAddress rewrites its
 * flags, and each then tells the adapter to redraw. Add and edit open IncreaseAddressActivity for
 * a result, and onActivityResult reloads when either returns. Every request subscribes on the io
 * scheduler, delivers on the main thread and is bound to this activity's lifecycle.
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
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.ChooseSureOrCancelWindow
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_shipping_address.*

import java.util.ArrayList

class ChooseOrderAddressActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * True when the launching intent has a "selectAddress" extra, whatever its value; onItemClick
     * only returns an address when this is set.
     */
    private var selectAddress = false
    /**
     * getData replaces this reference with the server records, so deleteAddress and
     * setDefaultAddress act on whatever the last successful load produced.
     */
    var list: MutableList<UserAddressBean> = ArrayList()
    var adapter: BaseRecyclerAdapter<UserAddressBean>? = null
    override fun getContentView(): Int {
        return R.layout.activity_shipping_address
    }

    override fun initView() {
        setTitle("收货地址")
        isVisibleBack(true, 0)
        addressRv.layoutManager = LinearLayoutManager(this)
        (addressRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter = object : BaseRecyclerAdapter<UserAddressBean>(list, R.layout.item_shipping_address, this){
            override fun onBindViewHolder(holder: SmartViewHolder?, model: UserAddressBean?, position: Int) {
                // Row text is read from the activity's list by position rather than from model.
                // The address line joins province, city, area and detail with no separator.
                holder?.text(R.id.userNameTv, this@ChooseOrderAddressActivity.list[position].name)
                holder?.text(R.id.phoneTv, this@ChooseOrderAddressActivity.list[position].phone)
                holder?.text(R.id.addressTv, this@ChooseOrderAddressActivity.list[position].provinceName + this@ChooseOrderAddressActivity.list[position].cityName + this@ChooseOrderAddressActivity.list[position].areaName + this@ChooseOrderAddressActivity.list[position].addressMsg)
                // A defaultFlag of "1" marks the default address; any other value shows the
                // unchecked icon.
                if (this@ChooseOrderAddressActivity.list[position].defaultFlag == "1") {
                    holder?.image(R.id.isDefaultIv, R.drawable.icon_check_select)
                } else {
                    holder?.image(R.id.isDefaultIv, R.drawable.icon_check)
                }
                // Listeners are set again on every bind, so each one captures the position from
                // the latest bind.
                holder?.findViewById<View>(R.id.deleteLl)!!.setOnClickListener(object : View.OnClickListener{

                    override fun onClick(v: View) {
                        // Deletion first asks for confirmation; the id and position are passed on
                        // to deleteAddress.
                        showSureOrCancelPop(this@ChooseOrderAddressActivity.list[position].id, position)
                    }
                })
                holder?.findViewById<View>(R.id.redactLl)!!.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Passes the row's bean under "addressBean". Request code 1001 makes
                        // onActivityResult reload the list.
                        startActivityForResult(Intent(this@ChooseOrderAddressActivity,
                                IncreaseAddressActivity::class.java)
                                .putExtra("addressBean", this@ChooseOrderAddressActivity.list[position]), 1001)
                    }
                })
                holder?.findViewById<View>(R.id.isDefaultLl)!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Tapping the current default sends no request.
                        if (model!!.defaultFlag != "1") {
                            setDefaultAddress(model.id, position)
                        }
                    }
                })
            }
        }
        addressRv.adapter = adapter
        // Content is shown at once; getData switches to the empty view later if a refresh finds no
        // records.
        loadingLayout.showContent()
    }

    override fun initListener() {
        addAddressTv.setOnClickListener(this)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load more always ends with no more data, because getData fetches the same fixed
                // page every time.
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        })
    }

    override fun initData() {
        selectAddress = intent.hasExtra("selectAddress")
        getData(RefreshState.REFRESH)
    }

    /**
     * Always sends the fixed arguments "20" and "1", so every call fetches the same page. state
     * only decides which refresh and empty-view calls follow.
     */
    fun getData(state: RefreshState){
        RetrofitFactory.getFactory()
                .createService()
                .getAddressList("20", "1")
                .compose(this.bindToLifecycle<RespAddressListBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespAddressListBean>(this){
                    override fun onSuccess(t: RespAddressListBean?) {
                        // The list is replaced only when code is 0 and records is non-empty.
                        // Otherwise the old list stays. For example, code 0 with empty records
                        // during REFRESH calls showEmpty and then finishRefresh.
                        if (t?.code == 0 && t.data != null && t.data!!.records != null && !t.data!!.records.isEmpty()){
                            this@ChooseOrderAddressActivity.list = t.data!!.records
                            adapter?.refresh(list)
                            loadingLayout.showContent()
                        } else {
                            if (state == RefreshState.REFRESH){
                                loadingLayout.showEmpty()
                            }
                        }
                        if (state == RefreshState.REFRESH){
                            refreshLayout.finishRefresh()
                        } else {
                            // In the load-more branch, data with null or empty records ends with
                            // no more data. A null response or null data ends a normal load more.
                            if (t != null && t.data != null && (t.data!!.records == null || t.data!!.records.isEmpty())
                            ){
                                refreshLayout.finishLoadMoreWithNoMoreData()
                            } else {
                                refreshLayout.finishLoadMore()
                            }
                        }
                    }

                    // A failed refresh shows the empty view even if rows were already loaded.
                    override fun onFail(e: ApiException?) {
                        if (state == RefreshState.REFRESH){
                            refreshLayout.finishRefresh()
                            loadingLayout.showEmpty()
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                    }
                })
    }
    /**
     * Kept in a field so the button listener and onDestroy can dismiss it.
     */
    private var popWindow: ChooseSureOrCancelWindow? = null
    fun showSureOrCancelPop(id: String, position: Int) {
        // One listener serves both buttons, told apart by view id. Confirming starts the delete
        // and dismisses the popup at once, without waiting for the server.
        popWindow = ChooseSureOrCancelWindow(this, R.string.pop_delete_address,
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            R.id.btn_cancel -> popWindow?.dismiss()
                            R.id.btn_sure -> {
                                deleteAddress(id, position)
                                popWindow?.dismiss()
                            }
                        }
                    }
                })
        if (popWindow != null) {
            popWindow!!.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.addAddressTv -> {
                // Request code 999 makes onActivityResult reload the list.
                startActivityForResult(Intent(this, IncreaseAddressActivity::class.java), 999)
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (selectAddress) {
            val intent = Intent()
            intent.putExtra("address", list[position])
            // Returns the chosen address under "address" with result code 102.
            setResult(102, intent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked, so even a cancelled add or edit reloads the list.
        if (requestCode == 999 || requestCode == 1001) {
            initData()
        }
    }
    fun deleteAddress(id: String, position: Int){
        RetrofitFactory.getFactory()
                .createService()
                .delUserAddress(id)
                .compose(this.bindToLifecycle<RespBaseInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this){
                    override fun onSuccess(t: RespBaseInfo?) {
                        t?.let {
                            if (t.code == 0) {
                                // Removes the row at the position captured at bind time. The local
                                // list changes only when the server returns code 0; any other code
                                // shows the server message if there is one.
                                list.removeAt(position)
                                adapter?.refresh(list)
                            } else {
                                t.message?.let {
                                    toast(it)
                                }
                            }
                        }
                    }

                    // This handler does nothing, so the list stays as it was.
                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    /**
     * 设置默认地址
     */
    fun setDefaultAddress(id: String, position: Int) {
        RetrofitFactory.getFactory()
            .createService()
            .changeDefault(id)
            .compose(bindToLifecycle<RespBaseInfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {
                    t?.let {
                        if (it.code == 0) {
                            // Clears every flag and then sets the tapped row's, so exactly one row
                            // is the default without a reload. For example, with three rows and
                            // row 0 as default, tapping row 2 leaves the flags "0", "0", "1".
                            for (i in 0 until list.size) {
                                list[i].defaultFlag = "0"
                            }
                            list[position].defaultFlag = "1"
                            adapter?.notifyDataSetChanged()
                        } else {
                            t.message?.let { it1 -> toast(it1) }
                        }
                    }
                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a popup that is still showing, so it is not left attached while the activity
        // is destroyed.
        if (popWindow != null && popWindow!!.isShowing) {
            popWindow?.dismiss()
        }
    }
}
