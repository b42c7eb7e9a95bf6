/*
 * Shows shipment tracking for one order. initData reads "orderId" and, only when it is present,
 * calls expressDetails. On success the tracking entries replace the shared list and the adapter
 * refreshes; when there are no entries, the empty status shows instead. A header with the carrier
 * icon, state, tracking code and express type is shown only when expressCode is non-null,
 * separately from whether any entries came back. On failure a no-network view appears, and tapping
 * it repeats the whole request.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespExpressBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LogisticsActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Built over the same list instance that onSuccess clears and refills before calling refresh.
     */
    private var adapter: BaseRecyclerAdapter<RespExpressBean.DataBean.ListBean>? = null
    private var list: MutableList<RespExpressBean.DataBean.ListBean> = mutableListOf()
    /**
     * Stays empty when the intent has no "orderId"; then no request is made and only the initial
     * content view shows.
     */
    private var orderId = ""

    override fun getContentView(): Int {
        return R.layout.activity_logistics
    }

    override fun initView() {
        title = "物流详情"
        isVisibleBack(true)
        findViewById<RecyclerView>(R.id.rv_logistics).layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<RespExpressBean.DataBean.ListBean>(list, R.layout.item_logistics, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespExpressBean.DataBean.ListBean?, position: Int) {
                // Row 0 gets an orange dot, dark text and a hidden top connector; every other row
                // gets a grey dot, grey text and a visible connector. Both branches set all three
                // so a recycled holder never keeps the styling of its previous position.
                if (position == 0) {
                    // displayCircleCrop is given a colour resource id here rather than an image,
                    // which draws the round status marker.
                    GlideImageLoader().displayCircleCrop(this@LogisticsActivity, R.color.color_FF4E00, holder?.findViewById(R.id.riv_state) as ImageView)
                    holder?.textColorId(R.id.tv_logistics, R.color.color_1A1A1A)
                    holder?.findViewById(R.id.view_top)?.visibility = View.INVISIBLE
                } else {
                    GlideImageLoader().displayCircleCrop(this@LogisticsActivity, R.color.color_ffcccccc, holder?.findViewById(R.id.riv_state) as ImageView)
                    holder?.textColorId(R.id.tv_logistics, R.color.color_999999)
                    holder?.findViewById(R.id.view_top)?.visibility = View.VISIBLE
                }
                holder?.text(R.id.tv_logistics, model?.msg)
                holder?.text(R.id.tv_date, model?.date)
                holder?.text(R.id.tv_time, model?.time)
            }
        }
        findViewById<RecyclerView>(R.id.rv_logistics).adapter = adapter
        // Shows the content state before any data arrives, so the screen is not left on a loading
        // view.
        findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
    }

    override fun initListener() {
    }

    override fun initData() {
        if (intent.hasExtra("orderId")){
            orderId = intent.getStringExtra("orderId")!!
            getOrderLogistics()
        }
    }

    override fun onClick(v: View?) {
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    fun getOrderLogistics() {
        RetrofitFactory.getFactory().createService().expressDetails(orderId).compose(this.bindToLifecycle<RespExpressBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespExpressBean>(this) {
                    override fun onSuccess(t: RespExpressBean?) {
                        // Null data, a null list and an empty list all lead to the empty view.
                        if (t?.data != null && t.data.list != null && t.data.list.isNotEmpty()) {
                            // Clearing and refilling keeps the adapter's list instance, so the
                            // rows reflect only the latest response.
                            list.clear()
                            list.addAll(t.data.list)
                            adapter?.refresh(list)
                            findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
                        } else {
                            findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty("暂无物流信息")
                        }
                        // A non-null expressCode implies non-null data, which is why t.data is
                        // used directly inside this branch.
                        if (t?.data?.expressCode != null) {
                            GlideImageLoader().displayImageView(this@LogisticsActivity, t.data.icon, findViewById<ImageView>(R.id.iv_logisticsImg))
                            // Null fields are shown as empty text rather than "null".
                            findViewById<TextView>(R.id.tv_order_state).text =
                                    if (t.data.state != null) t.data.state else ""
                            findViewById<TextView>(R.id.tv_order_number).text =
                                    if (t.data.expressCode != null) t.data.expressCode else ""
                            findViewById<TextView>(R.id.tv_logisticsFrom).text =
                                    if (t.data.expressType != null) t.data.expressType else ""
                            findViewById<RelativeLayout>(R.id.rl_logistics).visibility = View.VISIBLE
                        } else {
                            findViewById<RelativeLayout>(R.id.rl_logistics).visibility = View.GONE
                        }
                    }

                    // Any failure, whatever its cause, replaces the content with the no-network
                    // view, and the previous list stays in memory until a successful retry clears
                    // it.
                    override fun onFail(e: ApiException?) {
                        // Retry loading when the no-network view is tapped
                        findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork(View.OnClickListener {
                            getOrderLogistics()
                        })
                    }
                })
    }

}
