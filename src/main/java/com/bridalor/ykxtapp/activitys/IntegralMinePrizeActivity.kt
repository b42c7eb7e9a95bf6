/*
 * Shows the user's prize records as a paged list with pull-to-refresh and load-more, and lets them
 * attach a delivery address to type-1 prizes that lack one. getAppMyDrawRecord fetches pages of 20
 * records into integralList, which the adapter renders. A refresh resets the list and page to 1,
 * while load-more advances mPage and steps it back on failure. Tapping an address-less type-1 row
 * stores its id in drawRecordId and opens the address picker; onActivityResult then sends the
 * chosen address with that id through saveAppMyDrawRecordAdress, which reloads the first page on
 * success.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.os.Parcelable
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.AppMinePrizeRespBean
import com.bridalor.ykxtapp.entity.RefreshState
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.UserAddressBean
import com.bridalor.ykxtapp.entity.requestbean.AppIntegralAddressBean
import com.bridalor.ykxtapp.entity.requestbean.AppPointBean
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_integral_mine_prize.*

class IntegralMinePrizeActivity : BaseActivity() {
    // Created in initView over integralList; the fetch callbacks dereference it with !!, so they
    // assume initView has already run.
    private var integralAdapter: BaseRecyclerAdapter<AppMinePrizeRespBean.Data.Record>? = null
    // Id of the record whose address is being picked. It is set on tap, read in onActivityResult
    // and reset to "" at the start of every fetch, so a fetch between the tap and the result
    // leaves it empty.
    var drawRecordId = ""
    // 1-based number of the page most recently requested.
    var mPage = 1
    // Backing list handed to the adapter; the fetch callbacks append to it and call refresh to
    // redraw.
    private val integralList = mutableListOf<AppMinePrizeRespBean.Data.Record>()

    override fun getContentView() = R.layout.activity_integral_mine_prize

    override fun initView() {
        setTitle("我的奖品")
        isVisibleBack(true)

        integralAdapter =
            object : BaseRecyclerAdapter<AppMinePrizeRespBean.Data.Record>(
                integralList, R.layout.item_integral_mine_prize, null
            ) {
                // Type 1 with a blank addressId shows the address icon and an orange prompt. Type
                // 1 with an address shows grey text: a shipping notice, or the tracking number
                // once deliverExpressNo is set. Any other type shows grey "added to your account"
                // text, with the score icon visible only for type 2.
                override fun onBindViewHolder(holder: SmartViewHolder?, model: AppMinePrizeRespBean.Data.Record, position: Int) {
                    holder?.text(R.id.integralNameTv, model.prizeName ?: "")

                    if (model.prizeType == 1) {
                        holder?.findViewById(R.id.integralScoreIv)!!.visibility = View.GONE
                        if (model.addressId.isNullOrBlank()) {
                            holder?.findViewById(R.id.integralAddressIv)!!.visibility = View.VISIBLE
                            holder?.text(R.id.integralDetailsTv, "填写收货地址")
                            holder?.textColorId(R.id.integralDetailsTv, R.color.color_f86734)
                        } else {
                            holder?.findViewById(R.id.integralAddressIv)!!.visibility = View.GONE
                            holder?.textColorId(R.id.integralDetailsTv, R.color.color_666666)
                            if (model.deliverExpressNo.isNullOrBlank()) {
                                holder?.text(R.id.integralDetailsTv, "发货中")
                            } else {
                                holder?.text(R.id.integralDetailsTv, "快递单号：${model.deliverExpressNo ?: ""}")
                            }
                        }
                    } else {
                        holder?.findViewById(R.id.integralAddressIv)!!.visibility = View.GONE
                        holder?.textColorId(R.id.integralDetailsTv, R.color.color_666666)
                        if (model.prizeType == 2) {
                            holder?.findViewById(R.id.integralScoreIv)!!.visibility = View.VISIBLE
                        } else {
                            holder?.findViewById(R.id.integralScoreIv)!!.visibility = View.GONE
                        }
                        holder?.text(R.id.integralDetailsTv, "已添加到您的账户中")
                    }
                    holder?.text(R.id.integralTimeTv, model.drawDate ?: "")
                    holder?.findViewById(2131296373)!!.setOnClickListener {
                        // Only type-1 rows with no address respond to taps; taps on other rows do
                        // nothing.
                        if (model.prizeType == 1 && model.addressId.isNullOrBlank()) {
                            drawRecordId = model.id
                            // Request code 101 is matched in onActivityResult, and the
                            // selectAddress extra is sent to the picker screen.
                            startActivityForResult(Intent(this@IntegralMinePrizeActivity, ChooseOrderAddressActivity::class.java)
                                .putExtra("selectAddress", true), 101)
                        }
                    }
                }
            }

        integralRv.layoutManager = LinearLayoutManager(this)
        integralRv.adapter = integralAdapter
        // Shows the content state before the first response arrives.
        loadingLayout.showContent()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getAppMyDrawRecord(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getAppMyDrawRecord(RefreshState.LOADMORE)
            }
        })
    }

    override fun initData() {
        getAppMyDrawRecord(RefreshState.REFRESH)
    }

    override fun onClick(v: View) {
        // Debounces taps; the when block has no branches, so no click is handled beyond this
        // check.
        if (ButtonUtils.isFastDoubleClick()) return

        when (v.id) {

        }
    }

    // Example: the first refresh asks for page 1, and two load-mores ask for pages 2 and 3. If
    // page 3 fails, mPage drops back to 2, so the next load-more asks for page 3 again.
    private fun getAppMyDrawRecord(
        refreshState: RefreshState,
    ) {
        drawRecordId = ""
        if (refreshState == RefreshState.REFRESH) {
            // The list is emptied before the request, so an empty or invalid refresh response
            // leaves nothing loaded and shows the empty state.
            integralList.clear()
            mPage = 1
        } else {
            mPage++
        }

        RetrofitFactory.getFactory().createService().getAppMyDrawRecord(RetrofitFactory.getBody(AppPointBean(mPage, 20)))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<AppMinePrizeRespBean>(this) {
                override fun onSuccess(t: AppMinePrizeRespBean?) {
                    // A null response, a non-zero code, missing data or an empty page all count as
                    // no data. The empty view appears only when nothing has been loaded.
                    if (t == null || t.code != 0 || t.data == null || t.data.records.isNullOrEmpty()) {
                        if (integralList.isNotEmpty()) {
                            loadingLayout.showContent()
                        } else {
                            loadingLayout.showEmpty()
                        }
                    } else {
                        integralList.addAll(t.data.records)
                        integralAdapter!!.refresh(integralList)
                        loadingLayout.showContent()
                    }
                    integralAdapter!!.refresh(integralList)
                    if (refreshState == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        // The same test marks the end of the list on load-more. A short but
                        // non-empty page still allows further load-more attempts.
                        if (t == null || t.code != 0 || t.data == null || t.data.records.isNullOrEmpty()) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                    }
                }

                override fun onFail(e: ApiException) {
                    integralAdapter!!.refresh(integralList)
                    if (refreshState == RefreshState.REFRESH) {
                        refreshLayout.finishRefresh()
                    } else {
                        // Steps the page back so the next load-more requests the same page again.
                        mPage--
                        refreshLayout.finishLoadMore()
                    }
                }
            })
    }

    private fun saveAppMyDrawRecordAdress(bean: AppIntegralAddressBean) {
        // Posts the chosen address for a draw record; the result is only shown as a toast.
        RetrofitFactory.getFactory().createService().saveAppMyDrawRecordAdress(RetrofitFactory.getBody(bean))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {
                    // A null response is ignored, and a non-zero code shows the server message
                    // only when it is non-blank.
                    if (t != null) {
                        if (t.code == 0) {
                            toast("地址填写成功")
                            // Reloads from page 1 so the row switches from the address prompt to
                            // the shipping state.
                            getAppMyDrawRecord(RefreshState.REFRESH)
                        } else {
                            if (!t.message.isNullOrBlank()) {
                                toast(t.message!!)
                            }
                        }
                    }
                }

                // Failures are silent here; the list stays as it was.
                override fun onFail(e: ApiException) {
                }
            })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            101 -> {
                // The picker reports a chosen address with result code 102 and an "address" extra;
                // any other result is ignored.
                if (resultCode == 102 && data != null) {
                    if (data.hasExtra("address")) {
                        // The extra is cast to UserAddressBean, and its id must be non-null for
                        // the request to be built; the other fields fall back to "".
                        val addressBean = data.getParcelableExtra<Parcelable>("address")!! as UserAddressBean
                        saveAppMyDrawRecordAdress(
                            AppIntegralAddressBean(
                                drawRecordId,
                                addressBean?.id!!,
                                addressBean?.name ?: "",
                                addressBean?.phone ?: "",
                                addressBean?.provinceName ?: "",
                                addressBean?.cityName ?: "",
                                addressBean?.areaName ?: "",
                                addressBean?.addressMsg ?: ""
                            )
                        )
                    }
                }
            }
        }
    }
}
