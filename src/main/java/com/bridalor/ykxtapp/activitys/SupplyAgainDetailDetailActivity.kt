/*
 * Shows the detail of one after-sale feedback application, identified by the "orderItemId" intent
 * extra, and lets the user copy its number, revoke it, edit it or open logistics. initData starts
 * a Retrofit/RxJava request, and its success callback fills the views and stores the loaded values
 * in fields. The edit and revoke actions later read those fields, so both act on whatever the most
 * recent successful load stored. Revoking goes through a confirmation popup whose confirm button
 * calls the cancel endpoint and then reloads the detail. The activity stays registered on EventBus
 * from initView until onDestroy, so an UpdateSupplyAgainEvent triggers the same reload.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespReturnDetailBean
import com.bridalor.ykxtapp.event.UpdateSupplyAgainEvent
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every button handler, and each popup choice, logs a MobclickAgent event with a map holding only
 * the current orderId, so the analytics payload depends on a detail load having set orderId.
 */
class SupplyAgainDetailDetailActivity : BaseActivity() {
    /**
     * Holds the current revoke confirmation popup; it is rebuilt on each dismiss click, and
     * onDestroy closes it if it is still showing.
     */
    private var changePopWindow: ChooseNormalWindow? = null
    /**
     * These string fields start empty and are filled by the detail load's success callback. The
     * edit action forwards them to SupplyAgainActivity as extras under the same keys.
     */
    private var courseUrl: String = ""
    /**
     * Server id of the application, taken from respData.id; the revoke confirmation sends this
     * value to cancelOrderReturnApply, and numberTv shows it as the copyable number.
     */
    private var id: String = ""
    private var proofPics: String = ""
    private var courseTitle: String = ""
    private var courseType: String = ""
    private var addressId: String = ""
    private var reason: String = ""
    private var addressName: String = ""
    private var addresMsg: String = ""
    private var addressPhone: String = ""
    private var orderId: String = ""
    private var orderSn: String = ""
    private var orderItemId: String = ""
    private var description: String = ""
    private var skuId: String = ""
    private var productId: String = ""

    override fun getContentView(): Int {
        return R.layout.activity_supply_again_detail
    }

    override fun initView() {
        setTitle("反馈详情")
        isVisibleBack(true, 0)
        // Registration here is paired with unregister in onDestroy; while registered,
        // onUpdateSupplyAgainEvent can be delivered.
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.copyTv).setOnClickListener(this)
        findViewById<TextView>(R.id.dismissTv).setOnClickListener(this)
        findViewById<TextView>(R.id.editTv).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.logisticsRl).setOnClickListener(this)
        findViewById<TextView>(R.id.editTv).setOnClickListener(this)
    }

    override fun initData() {
        // Without the extra nothing is requested, and the root layout allLl keeps whatever
        // visibility the layout gives it, because only the request callbacks make it visible.
        if (intent.hasExtra("orderItemId")) {
            orderItemId = intent.getStringExtra("orderItemId")
            getOrderReturnApplyDetail()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Copies the text currently shown in numberTv, which the detail load sets to the
            // application id, rather than reading the id field.
            R.id.copyTv -> {
                val map = HashMap<String, String>()
                map["orderId"] = orderId
                MobclickAgent.onEvent(this@SupplyAgainDetailDetailActivity, "event269", map)

                val numberTv = findViewById<TextView>(R.id.numberTv)
                ToolUtils.copy(numberTv.text.toString(), this)
            }

            R.id.dismissTv -> {
                val map = HashMap<String, String>()
                map["orderId"] = orderId
                MobclickAgent.onEvent(this@SupplyAgainDetailDetailActivity, "event270", map)

                // Only opens the confirmation popup; no request is sent until the user confirms
                // there.
                showCancelOrderReturnApply("您将撤销本次申请，如果问题未解决，您还可以再次发起，确认撤销吗？")
            }

            R.id.editTv -> {
                val map = HashMap<String, String>()
                map["orderId"] = orderId
                MobclickAgent.onEvent(this@SupplyAgainDetailDetailActivity, "event271", map)

                // Opens SupplyAgainActivity in update mode ("isUpdate" true) prefilled from the
                // fields stored by the last successful detail load; before a load completes, they
                // still hold their initial empty values.
                startActivity(Intent(this, SupplyAgainActivity::class.java)
                    .putExtra("isUpdate", true)
                    .putExtra("courseUrl", courseUrl)
                    .putExtra("courseTitle", courseTitle)
                    .putExtra("courseType", courseType)
                    .putExtra("addressId", addressId)
                    .putExtra("addressName", addressName)
                    .putExtra("addresMsg", addresMsg)
                    .putExtra("addressPhone", addressPhone)
                    .putExtra("orderId", orderId)
                    .putExtra("orderSn", orderSn)
                    .putExtra("orderItemId", orderItemId)
                    .putExtra("skuId", skuId)
                    .putExtra("productId", productId)
                    .putExtra("description", description)
                    .putExtra("reason", reason)
                    .putExtra("id", id)
                    .putExtra("proofPics", proofPics)
                )
            }

            R.id.logisticsRl -> {
                val map = HashMap<String, String>()
                map["orderId"] = orderId
                MobclickAgent.onEvent(this@SupplyAgainDetailDetailActivity, "event268", map)
                // Passes only orderId, which comes from the loaded orderItem.
                startActivity(Intent(this, LogisticsActivity::class.java)
                    .putExtra("orderId", orderId)
                )
            }
        }
    }

    /**
     * 获取退货详情
     */
    private fun getOrderReturnApplyDetail() {
        // Runs the request on the IO scheduler and delivers results on the Android main thread, so
        // the callbacks below can touch views directly.
        RetrofitFactory.getFactory().createService()
            .getOrderReturnApplyDetail(orderItemId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespReturnDetailBean>(this) {
                // A null bean, or a non-zero code, changes no detail views; a non-zero code only
                // shows respBean.message as a toast when present. In every success case allLl is
                // made visible at the end.
                override fun onSuccess(respBean: RespReturnDetailBean?) {
                    if (respBean != null) {
                        if (respBean.code == 0 && respBean.data != null) {
                            val respData = respBean.data

                            // hintTv and checkLl are hidden first so that each status branch below
                            // starts from hidden and only re-shows what it needs; for example
                            // status "1" re-shows checkLl but leaves hintTv hidden.
                            findViewById<TextView>(R.id.hintTv).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.checkLl).visibility =
                                View.GONE

                            id = respData.id

                            // All product fields, including orderId, are updated only when
                            // orderItem is present; otherwise they keep the values from the
                            // previous load.
                            if (respData?.orderItem != null) {
                                val mainItem = respData.orderItem
                                // Loads the SKU picture into headerOneIv with a 5-unit radius
                                // applied to all corners.
                                GlideImageLoader().displayRoundedCornersTransformation(this@SupplyAgainDetailDetailActivity,
                                    findViewById<ImageView>(R.id.headerOneIv), mainItem.productSkuPicture,
                                    5f,
                                    RoundedCornersTransformation.CornerType.ALL)
                                findViewById<TextView>(R.id.titleOneTv).text = mainItem.skuName ?: ""
                                findViewById<TextView>(R.id.checkInfoOneTv).text = mainItem.valText ?: ""

                                courseUrl = mainItem.productSkuPicture
                                courseTitle = mainItem.skuName ?: ""
                                courseType = mainItem.valText ?: ""

                                orderId = mainItem.orderId ?: ""
                                orderSn = mainItem.orderSn ?: ""
                                // Overwrites orderItemId with the item id from the response; later
                                // reloads, such as those triggered by the event or by a revoke,
                                // request with this value.
                                orderItemId = mainItem.id ?: ""
                                skuId = mainItem.productSkuId ?: ""
                                productId = mainItem.productId ?: ""
                            }

                            // The address block is shown only when receiverPhone is non-null, and
                            // hidden otherwise. In the hidden case the address fields keep their
                            // previous values, which the edit action still forwards.
                            if (respData?.receiverPhone != null) {
                                findViewById<RelativeLayout>(R.id.addressRl).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.nameTv).text = respData.receiverName ?: ""
                                findViewById<TextView>(R.id.phoneTv).text = respData.receiverPhone
                                    ?: ""

                                // Joins the parts with no separator and treats each null part as
                                // empty; for example province "P", null city, area "A" and detail
                                // "D" give "PAD".
                                val addressTv = findViewById<TextView>(R.id.addressTv)
                                addressTv.text = (respData.provinceName ?: "") +
                                        (respData.cityName ?: "") +
                                        (respData.areaName ?: "") +
                                        (respData.detailAddress ?: "")

                                addressName = respData.receiverName ?: ""
                                addressPhone = respData.receiverPhone ?: ""
                                // Read back from the rendered TextView, so the forwarded address
                                // text is exactly the joined string above.
                                addresMsg = addressTv.text.toString()

                                addressId = respData.companyAddressId ?: ""
                            } else {
                                findViewById<RelativeLayout>(R.id.addressRl).visibility =
                                    View.GONE
                            }

                            findViewById<TextView>(R.id.reasonTv).text = respData?.reason ?: ""

                            reason = respData?.reason ?: ""
                            proofPics = respData?.proofPics ?: ""

                            findViewById<TextView>(R.id.numberTv).text = respData?.id ?: ""
                            findViewById<TextView>(R.id.timeTv).text =
                                respData?.lastUpdateDate ?: ""

                            findViewById<TextView>(R.id.applyDesTv).text =
                                respData?.description ?: ""
                            description = respData?.description ?: ""

                            // Maps the status string to the status label, the icon and which of
                            // dismissTv and editTv are visible. An unmatched or null status leaves
                            // the label and icon unchanged, with hintTv and checkLl still hidden
                            // from above.
                            when (respData?.status) {
                                "0" -> {
                                    findViewById<TextView>(R.id.changeTv).text = "等待平台处理"
                                    findViewById<TextView>(R.id.hintTv).visibility = View.VISIBLE
                                    findViewById<LinearLayout>(R.id.checkLl).visibility =
                                        View.VISIBLE
                                    findViewById<TextView>(R.id.dismissTv).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.editTv).visibility = View.VISIBLE
                                    findViewById<ImageView>(R.id.changeIv)
                                        .setImageResource(R.drawable.icon_supply_wait)
                                }
                                "1" -> {
                                    findViewById<TextView>(R.id.changeTv).text = "平台处理中"
                                    findViewById<LinearLayout>(R.id.checkLl).visibility =
                                        View.VISIBLE
                                    findViewById<TextView>(R.id.dismissTv).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.editTv).visibility = View.VISIBLE
                                    findViewById<ImageView>(R.id.changeIv)
                                        .setImageResource(R.drawable.icon_supply_wait)
                                }
                                "2" -> {
                                    // Status "2" hides checkLl, which contains the action buttons,
                                    // instead of toggling dismissTv and editTv individually.
                                    findViewById<TextView>(R.id.changeTv).text = "已完成"
                                    findViewById<LinearLayout>(R.id.checkLl).visibility = View.GONE
                                    findViewById<ImageView>(R.id.changeIv)
                                        .setImageResource(R.drawable.icon_change_detail_top)
                                }
                                "3" -> {
                                    // Statuses "3" and "4" keep editing available but hide the
                                    // revoke button; they show the same close icon.
                                    findViewById<TextView>(R.id.changeTv).text = "已拒绝"
                                    findViewById<LinearLayout>(R.id.checkLl).visibility =
                                        View.VISIBLE
                                    findViewById<TextView>(R.id.dismissTv).visibility = View.GONE
                                    findViewById<TextView>(R.id.editTv).visibility = View.VISIBLE
                                    findViewById<ImageView>(R.id.changeIv)
                                        .setImageResource(R.drawable.icon_supply_close)
                                }
                                "4" -> {
                                    findViewById<TextView>(R.id.changeTv).text = "已撤销"
                                    findViewById<LinearLayout>(R.id.checkLl).visibility =
                                        View.VISIBLE
                                    findViewById<TextView>(R.id.dismissTv).visibility = View.GONE
                                    findViewById<TextView>(R.id.editTv).visibility = View.VISIBLE
                                    findViewById<ImageView>(R.id.changeIv)
                                        .setImageResource(R.drawable.icon_supply_close)
                                }
                            }
                        } else if (respBean.message != null) {
                            toast(respBean.message)
                        }
                    }

                    // Runs for any success callback, including an error code, so the root content
                    // appears once the server has answered.
                    findViewById<LinearLayout>(R.id.allLl).visibility = View.VISIBLE
                }

                override fun onFail(e: ApiException) {
                }
            })
    }

    /**
     * 取消退货
     */
    private fun cancelOrderReturnApply(id: String) {
        // Sends the cancel request for the application id; it uses the same threading as the
        // detail request.
        RetrofitFactory.getFactory().createService()
            .cancelOrderReturnApply(id)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespReturnDetailBean>(this) {
                override fun onSuccess(respBean: RespReturnDetailBean?) {
                    if (respBean != null) {
                        // On code 0 the screen is refreshed by reloading the detail, so the new
                        // status comes from the server rather than being set locally.
                        if (respBean.code == 0) {
                            getOrderReturnApplyDetail()
                        } else if (respBean.message != null) {
                            toast(respBean.message)
                        }
                    }

                    findViewById<LinearLayout>(R.id.allLl).visibility = View.VISIBLE
                }

                override fun onFail(e: ApiException) {
                }
            })
    }

    /**
     * 取消退货弹窗
     */
    fun showCancelOrderReturnApply(title: String) {
        // A new popup is created on each call and replaces the stored reference. The left button
        // only logs and closes, while the right button confirms.
        changePopWindow =
            ChooseNormalWindow(
                this,
                title,
                "取消",
                ContextCompat.getColor(this, R.color.color_666666),
                "确认",
                ContextCompat.getColor(this, R.color.color_FF4E00),
                false,
                View.OnClickListener { v ->
                    when (v!!.id) {
                        R.id.leftTv -> {
                            val map = HashMap<String, String>()
                            map["orderId"] = orderId
                            MobclickAgent.onEvent(
                                this@SupplyAgainDetailDetailActivity,
                                "event272",
                                map
                            )

                            changePopWindow?.dismiss()
                        }

                        R.id.rightTv -> {
                            val map = HashMap<String, String>()
                            map["orderId"] = orderId
                            MobclickAgent.onEvent(
                                this@SupplyAgainDetailDetailActivity,
                                "event273",
                                map
                            )

                            // Cancels using the id stored by the last detail load, then closes the
                            // popup without waiting for the response.
                            cancelOrderReturnApply(id)
                            changePopWindow?.dismiss()
                        }
                    }
                }
            )
        // Centres the popup over allLl, which must already be laid out in the window for
        // showAtLocation to attach.
        changePopWindow?.showAtLocation(findViewById<LinearLayout>(R.id.allLl), Gravity.CENTER, 0, 0)
    }

    /**
     * 收到更新事件后刷新详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateSupplyAgainEvent(event: UpdateSupplyAgainEvent) {
        // Reloads with the current orderItemId, which after the first load is the item id from the
        // response.
        getOrderReturnApplyDetail()
    }

    override fun onDestroy() {
        // Dismisses a still-showing popup before the activity goes away so its window is not left
        // attached.
        if (changePopWindow != null) {
            if (changePopWindow!!.isShowing) {
                changePopWindow?.dismiss()
            }
        }

        // Unregisters before super.onDestroy, matching the registration in initView.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
