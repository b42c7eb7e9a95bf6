/*
 * Loads the teaching materials for one skuId into a RecyclerView and opens a tapped item in
 * WebsActivity. newInstance stores skuId and expiryDate as arguments, and initView reads them back
 * and builds an adapter over the shared `list`. initData then calls getList, which refills that
 * same list, refreshes the adapter and switches the loading layout between content, empty and
 * no-network states. A tap is refused for expired classes. Otherwise the item opens either
 * directly or after wholeUrl asks the server for a full address. Touches on the list are also
 * posted as MainImgMoveEvent on EventBus.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vellador.zhixing.com.vellador.utils.ConstantUtils

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.WebsActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.MaterialBean
import com.bridalor.ykxtapp.entity.RespQrCodeBean
import com.bridalor.ykxtapp.event.MainImgMoveEvent
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class ClassDetailMaterialFragment : BaseFragment(), AdapterView.OnItemClickListener {

    /**
     * The adapter holds this same list instance. getList changes it in place and onItemClick
     * indexes it by adapter position, so all three see the same rows.
     */
    var list: MutableList<MaterialBean.DataBean>? = mutableListOf()

    /**
     * Stays null until initView builds the adapter. getList refreshes through it with `?.`, so a
     * refresh before then does nothing.
     */
    var adapter: BaseRecyclerAdapter<MaterialBean.DataBean>? = null
    /**
     * Stays "" until initView finds a skuId argument, so getList sends an empty id if it runs
     * before that.
     */
    private var skuId: String = ""
    /**
     * Defaults to false, which means taps are allowed unless the argument says the class has
     * expired.
     */
    private var expiryDate: Boolean = false

    override fun initImmersionBar() {
    }

    /**
     * Builds and returns a new fragment. The instance this is called on keeps its own fields
     * unchanged. The bundle keys must match the ones initView reads.
     */
    fun newInstance(skuId: String, expiryDate: Boolean): ClassDetailMaterialFragment {
        val chooseDownCourseFragment = ClassDetailMaterialFragment()
        val bundle = Bundle()
        bundle.putString(
            "skuId",
            skuId
        )
        bundle.putBoolean(
            "expiryDate",
            expiryDate
        )
        chooseDownCourseFragment.arguments = bundle
        return chooseDownCourseFragment
    }

    override fun getContentView(): Int {
        return R.layout.fragment_calss_detail_written
    }

    override fun initView() {
        val arguments = arguments
        // Both arguments are read only when skuId is present. Otherwise both fields keep their
        // defaults.
        if (arguments?.get("skuId") != null) {
            skuId = arguments.get("skuId") as String
            expiryDate = arguments.get("expiryDate") as Boolean
        }
        requireView().findViewById<RecyclerView>(R.id.writtenRv).run {
            layoutManager = LinearLayoutManager(activity)
            isNestedScrollingEnabled = false
            // Inside `run`, a bare `adapter` is the RecyclerView's own property. The fragment,
            // which implements AdapterView.OnItemClickListener, is passed as the adapter's third
            // argument.
            adapter =
                object :
                    BaseRecyclerAdapter<MaterialBean.DataBean>(
                        list,
                        R.layout.item_material_detail,
                        this@ClassDetailMaterialFragment
                    ) {
                    override fun onBindViewHolder(
                        holder: SmartViewHolder?,
                        model: MaterialBean.DataBean?,
                        position: Int
                    ) {
                        // A null name is shown as an empty string rather than left unset.
                        holder?.text(
                            R.id.name,
                            if (model?.name != null) model.name else ""
                        )
                    }
                }.also {
                    // The qualified `this` is needed here so the fragment's field, and not the
                    // RecyclerView property, gets the same adapter.
                    this@ClassDetailMaterialFragment.adapter = it
                }
        }
        // The content state is shown at once. getList may later switch it to empty or no-network.
        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
    }

    override fun initListener() {
        // DOWN and MOVE post true, and UP or CANCEL posts false.
        requireView().findViewById<RecyclerView>(R.id.writtenRv)
            .setOnTouchListener { _, event ->
                when (event.action) {
                    // 按下
                    MotionEvent.ACTION_DOWN -> EventBus.getDefault().post(
                        MainImgMoveEvent(
                            true
                        )
                    )
                    // 松开
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> EventBus.getDefault().post(
                        MainImgMoveEvent(
                            false
                        )
                    )
                    // 移动
                    MotionEvent.ACTION_MOVE -> EventBus.getDefault().post(
                        MainImgMoveEvent(
                            true
                        )
                    )
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // normally after the event is posted.
                false
            }
    }

    override fun initData() {
        // Starts the first fetch. It relies on skuId having been read in initView.
        getList()
    }

    override fun onClick(view: View) {
    }

    /**
     * 条目点击
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // For an expired class, only a toast is shown and nothing is opened.
        if (expiryDate) {
            ToastUtil.showShort(activity, "班级已过期，有问题请联系示例书苑哟~")
            return
        }
        // A url containing the fixed host substring is opened directly with the
        // ConstantUtils.OFFICE_ONE prefix. The `== true` check sends a null url down the else
        // branch, where it becomes "" and goes to wholeUrl.
        if(list!![position].url?.contains("cdn-prod.storage.example") == true){
            startActivity(Intent(activity, WebsActivity::class.java).putExtra(
                "webUrl",
                ConstantUtils.OFFICE_ONE + list!![position].url
            ).putExtra(
                "title",
                if (list!![position].name != null) list!![position].name else ""
            ))
        }else wholeUrl(
            if (list!![position].url != null) list!![position].url else "",
            if (list!![position].name != null) list!![position].name else ""
        )

    }

    /**
     * Asks the server to resolve fileName. Only a reply with code 0 and non-null data opens
     * WebsActivity, using ConstantUtils.OFFICE_TWO plus that data and the given title. Any other
     * reply does nothing.
     */
    private fun wholeUrl(fileName: String, title: String) {
        // bindToLifecycle ties the request to the fragment's lifecycle. The work runs on the io
        // scheduler and results arrive on the main thread, where startActivity and view calls
        // happen.
        RetrofitFactory.getFactory()
            .createService()
            .wholeUrl(fileName)
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseObserver<RespQrCodeBean>(activity) {
                override fun onSuccess(data: RespQrCodeBean?) {
                    if (data != null && data.code == 0 && data.data != null) {
                        startActivity(Intent(activity, WebsActivity::class.java).putExtra(
                            "webUrl",
                            ConstantUtils.OFFICE_TWO + data.data
                        ).putExtra(
                            "title",
                            title
                        ))
                    }
                }

                // A failed lookup leaves the screen unchanged and shows no message.
                override fun onFail(e: ApiException?) {

                }
            })
    }

    /**
     * Outcomes: code 0 with rows replaces the list and shows content. Code 0 with null or no rows
     * shows empty and keeps the old rows. Any other code toasts the message, if there is one, and
     * shows empty. A null response changes nothing.
     */
    fun getList() {
        RetrofitFactory.getFactory()
            .createService()
            .listTeacherMaterialBySkuId(skuId)
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseObserver<MaterialBean>(activity) {
                override fun onSuccess(data: MaterialBean?) {
                    if (data != null) {
                        if (data.code == 0) {
                            if (data.data != null && !data.data.isEmpty()) {
                                // Clearing and refilling in place keeps the reference the adapter
                                // was built with.
                                list?.clear()
                                list?.addAll(data.data)
                                adapter?.refresh(list)
                                if (requireView().findViewById<MultipleStatusView>(R.id.loadingLayout) != null) requireView().findViewById<MultipleStatusView>(
                                    R.id.loadingLayout
                                )
                                    .showContent()
                            } else {
                                if (requireView().findViewById<MultipleStatusView>(R.id.loadingLayout) != null) requireView().findViewById<MultipleStatusView>(
                                    R.id.loadingLayout
                                ).showEmpty()
                            }
                        } else {
                            if (data.message != null) ToastUtil.showShort(
                                activity,
                                data.message
                            )
                            if (requireView().findViewById<MultipleStatusView>(R.id.loadingLayout) != null) requireView().findViewById<MultipleStatusView>(
                                R.id.loadingLayout
                            ).showEmpty()
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                    // On a request failure, the no-network state is shown, and its retry action
                    // calls getList again with the same skuId.
                    if (requireView().findViewById<MultipleStatusView>(R.id.loadingLayout) != null) requireView().findViewById<MultipleStatusView>(
                        R.id.loadingLayout
                    ).showNoNetwork { getList() }
                }
            })
    }

}
