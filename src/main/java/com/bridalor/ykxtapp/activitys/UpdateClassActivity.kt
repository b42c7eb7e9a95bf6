/*
 * Shows the classes that the current course can be upgraded to and opens an order screen for the
 * one tapped. initData reads the skuIds extra and calls getList. getList fetches related SKUs,
 * keeps only those the user has not bought, and refills the list that the adapter binds from.
 * Pull-to-refresh and every PaySuccessEvent run getList again. The EventBus registration made in
 * initView is released in onDestroy, so an event that arrives after the screen closes is not
 * delivered here.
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

import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespUpdateClassBean
import com.bridalor.ykxtapp.event.PaySuccessEvent
import com.bridalor.ykxtapp.utils.BigDecimalUtils
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_update_class.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdateClassActivity : BaseActivity(), AdapterView.OnItemClickListener {

    private var adapter: BaseRecyclerAdapter<RespUpdateClassBean.DataBean>? = null
    /**
     * Stays empty if the launching intent has no skuIds extra, and is passed unchanged as the
     * first argument of the request.
     */
    private var skuIds = ""



    /**
     * This same instance is shared by the adapter and getList. getList clears and refills it
     * rather than replacing it, so the adapter and onItemClick positions keep pointing at the
     * current data.
     */
    private var list: MutableList<RespUpdateClassBean.DataBean> = ArrayList()

    override fun getContentView(): Int {
        return R.layout.activity_update_class
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        setTitle("班级升级")
        isVisibleBack(true, 0)
        updateClassRv.layoutManager = LinearLayoutManager(this)
        // Only pull-to-refresh is used here, which is why onLoadMore is left empty.
        refreshLayout.setEnableLoadMore(false)
        adapter = object : BaseRecyclerAdapter<RespUpdateClassBean.DataBean>(list, R.layout.item_update_class, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespUpdateClassBean.DataBean?, position: Int) {
                GlideImageLoader().displayRoundedCornersTransformation(this@UpdateClassActivity, holder?.findViewById<View>(R.id.image) as ImageView, model?.image, 5f, RoundedCornersTransformation.CornerType.ALL)
                holder?.text(R.id.nameTv, model?.skuName ?: "")
                // Cleared on every bind, so a recycled row never shows leftover text.
                holder?.text(R.id.timeTipsTv, "")
                holder?.text(R.id.memberTv, model?.buyers?.toString() ?: "0")
                // The sale price is shown struck through across its whole text, currency sign
                // included. Without a price the field is blanked.
                if (model?.priceSale != null) {
                    val sp = SpannableString("￥${model.priceSale}")
                    val priceText = "￥${model.priceSale}"
                    sp.setSpan(StrikethroughSpan(), 0, priceText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder?.text(R.id.buyPriceTv, sp)
                } else {
                    holder?.text(R.id.buyPriceTv, "")
                }


                // The offer is the difference between priceSale and ppriceSale, made positive. For
                // example, 199 and 99 give "￥100.0", and so do 99 and 199.
                holder?.text(R.id.offerTv, if (model?.priceSale == null) "￥0.0" else "￥${Math.abs(BigDecimalUtils.sub(model.priceSale, model.ppriceSale, 2).toDouble())}")

                // All three avatar slots are hidden first because row views are recycled. Each
                // slot is then shown only if its teacher has a photo URL.
                holder?.findViewById<View>(R.id.teacherOneRv)!!.visibility = View.GONE
                holder?.findViewById<View>(R.id.teacherTwoRv)!!.visibility = View.GONE
                holder?.findViewById<View>(R.id.teacherThreeRv)!!.visibility = View.GONE
                if (model?.teacherList == null || model.teacherList.isEmpty()) {

                } else {
                    // Slots are filled by index, with teacher 0 in slot one, teacher 1 in slot two
                    // and teacher 2 in slot three. A list of two teachers with photos shows slots
                    // one and two, and any teachers past the third are not shown.
                    if ((model?.teacherList?.size ?: 0) >= 3) {
                        if (model?.teacherList?.get(2)?.photoUrl != null) {
                            GlideImageLoader().displayCropCircleWithBorderTransformation(
                                    this@UpdateClassActivity, model.teacherList[2].photoUrl, 1, Color.parseColor("#ffffff"), holder?.findViewById<View>(R.id.teacherThreeRv) as ImageView)
                            holder?.findViewById<View>(R.id.teacherThreeRv)!!.visibility = View.VISIBLE
                        }
                    }
                    if ((model?.teacherList?.size ?: 0) >= 2) {
                        if (model?.teacherList?.get(1)?.photoUrl != null) {
                            GlideImageLoader().displayCropCircleWithBorderTransformation(
                                    this@UpdateClassActivity, model.teacherList[1].photoUrl, 1, Color.parseColor("#ffffff"), holder?.findViewById<View>(R.id.teacherTwoRv) as ImageView)
                            holder?.findViewById<View>(R.id.teacherTwoRv)!!.visibility = View.VISIBLE
                        }
                    }
                    if ((model?.teacherList?.size ?: 0) >= 1) {
                        if (model?.teacherList?.get(0)?.photoUrl != null) {
                            GlideImageLoader().displayCropCircleWithBorderTransformation(
                                    this@UpdateClassActivity, model.teacherList[0].photoUrl, 1, Color.parseColor("#ffffff"), holder?.findViewById<View>(R.id.teacherOneRv) as ImageView)
                            holder?.findViewById<View>(R.id.teacherOneRv)!!.visibility = View.VISIBLE
                        }
                    }
                }

            }
        }
        updateClassRv.adapter = adapter
        loadingLayout.showContent()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getList()
            }
        })
    }

    override fun initData() {

        if (intent.hasExtra("skuIds")) {
            skuIds = intent.getStringExtra("skuIds")!!
        }
        getList()
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {

        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        val map = HashMap<String, String>()
        map["name"] = list[position].skuName
        map["mid"] = list[position].id
        // The analytics event is sent before the double-click check, so a fast second tap is still
        // counted but does not open a second order screen.
        MobclickAgent.onEvent(this, "event185", map)
        if (ButtonUtils.isFastDoubleClick()) return
        // The row's id is sent as skuId and its pid as baseSkuId. The updateClass flag and the
        // whole bean are also passed so the order screen can handle the upgrade case.
        startActivity(Intent(this, SubmitOrderActivity::class.java).putExtra("skuId", list[position].id).putExtra("baseSkuId", list[position].pid).putExtra("updateClass", true).putExtra("updateBean", list[position]))
    }

    private fun getList() {
        // The "3" is sent unchanged as the type argument of the request.
        RetrofitFactory.getFactory().createService().getSkuRelationByType(skuIds, "3")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespUpdateClassBean>(this) {
                    override fun onSuccess(t: RespUpdateClassBean?) {
                        // A null response, a non-zero code or null data all show the empty state.
                        // In that case the list keeps whatever it held before.
                        if (t == null || t.code != 0 || t.data == null) {
                            loadingLayout.showEmpty()
                        } else {
                            if (t.data.isEmpty()) {
                                loadingLayout.showEmpty()
                            } else {
                                t.data.apply {
                                    list.clear()
                                    // Entries with isAsBuyer true are dropped. If every entry is
                                    // dropped, the empty state is shown even though the server
                                    // returned data.
                                    forEach { if (!it.isAsBuyer) list.add(it) }
                                    if (list.isEmpty()) {
                                        loadingLayout.showEmpty()
                                    } else {
                                        loadingLayout.showContent()
                                    }
                                }
                            }
                        }
                        // Runs on every success path so the rows match the list, and finishRefresh
                        // then stops the pull-to-refresh spinner.
                        adapter?.refresh(list)
                        refreshLayout.finishRefresh()
                    }

                    // Stops the spinner and shows the empty state, but leaves the list as it was.
                    override fun onFail(e: ApiException?) {
                        refreshLayout.finishRefresh()
                        loadingLayout.showEmpty()
                    }
                })
    }

    /**
     * Runs on the main thread, so getList and its UI updates can be called directly. Reloading
     * after payment applies the isAsBuyer filter to fresh data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        getList()
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
