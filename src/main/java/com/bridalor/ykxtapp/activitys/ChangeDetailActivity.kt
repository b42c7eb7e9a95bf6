/*
 * Shows the details of a class-change order loaded by order id, and lets the user copy the change
 * number, open logistics, and sign or view the related agreement. initData reads the orderId extra
 * and calls changeDetail, whose callback fills the views and stores changeOrderId and spuType.
 * onClick later reads those fields, so sign actions use whatever the last successful load stored.
 * Viewing an agreement runs ContractSign, which opens PdfActivity with the returned path directly
 * or after resolving it through wholeUrl. The activity is registered on EventBus from initView to
 * onDestroy, and each SignSuccessEvent reloads the details.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespChangeDetailBean
import com.bridalor.ykxtapp.entity.RespQrCodeBean
import com.bridalor.ykxtapp.entity.RespSignDetailBean
import com.bridalor.ykxtapp.event.SignSuccessEvent
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.activity_change_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChangeDetailActivity : BaseActivity() {
    override fun getContentView(): Int = R.layout.activity_change_detail

    override fun initView() {
        setTitle("换课详情")
        isVisibleBack(true, 0)
        // Paired with the unregister in onDestroy; without this call onSignSuccessEvent is never
        // delivered, and without the unregister the bus would keep referencing a destroyed
        // activity.
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
        // All three views share the single onClick below, which dispatches on the clicked view id.
        copyTv.setOnClickListener(this)
        signTv.setOnClickListener(this)
        logisticsRl.setOnClickListener(this)
    }

    override fun initData() {
        // Without an orderId extra nothing is loaded and orderId stays empty, so the analytics
        // maps and the logistics screen receive an empty id.
        if (intent.hasExtra("orderId")) {
            // Kept in a field so the event-driven reload and the logistics screen use the same
            // original order id.
            orderId = intent.getStringExtra("orderId")
            changeDetail(intent.getStringExtra("orderId"))
        }
    }

    /**
     * Id of the change order, as opposed to the original orderId; it is set only when a load
     * returns one and stays empty until then. Both sign actions send this id.
     */
    private var changeOrderId: String = ""
    var orderId: String = ""
    /**
     * Product type of the first order item, forwarded to the signing screen; it is empty when that
     * item has none.
     */
    var spuType: String = ""

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.signTv -> {
                val map = HashMap<String, String>()
                map.put("orderId", orderId)
                MobclickAgent.onEvent(this, "event281", map)
                // The branch is chosen by the label changeDetail wrote: the label set for signType
                // "1" opens the signing screen with fromType "1". The label shared by "2" and "4"
                // fetches the existing contract through ContractSign.
                if (signTv.text.toString() == "签订协议") {
                    startActivity(
                        Intent(
                            this,
                            PaySuccessAgreementActivity::class.java
                        ).putExtra("orderId", changeOrderId).putExtra("spuType",spuType)
                            .putExtra("fromType","1")
                    )
                } else ContractSign(changeOrderId)
            }
            R.id.copyTv -> {
                val map = HashMap<String, String>()
                map.put("orderId", orderId)
                MobclickAgent.onEvent(this, "event280", map)
                // Copies the text currently shown in the view rather than a stored field, so it
                // copies whatever the last load displayed.
                ToolUtils.copy(changeNumberTv.text.toString(), this);

            }
            R.id.logisticsRl ->{
                val map = HashMap<String, String>()
                map.put("orderId", orderId)
                MobclickAgent.onEvent(this, "event282", map)
                // Logistics are opened with the original orderId, not changeOrderId.
                startActivity(
                    Intent(
                        this,
                        LogisticsActivity::class.java
                    ).putExtra("orderId", orderId)
                )
            }
        }
    }


    /**
     * Network work runs on the io scheduler and the callback on the main thread because onSuccess
     * writes to views. bindToLifecycle ties the request to the activity lifecycle. A non-zero code
     * or null data only toasts the server message, leaving every view as it was.
     */
    private fun changeDetail(orderId: String) {
        RetrofitFactory.getFactory().createService().getChangeClazzDetail(
            orderId
        ).compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespChangeDetailBean>(this) {
                override fun onSuccess(respChangeDetailBean: RespChangeDetailBean?) {
                    respChangeDetailBean?.let {
                        if (it.code == 0&&it.data!=null) {

                            // The logistics section is only touched when a shipping list with entries exists
                            if (it.data.changeOrder!=null&&it.data.changeOrder.orderShippingList!=null&&it.data.changeOrder.orderShippingList.isNotEmpty()){
                                // Only the first shipping entry is shown. When that entry or its
                                // status is null, both logistics views are hidden; when the list
                                // is null or empty, their visibility is left unchanged.
                                if (it.data.changeOrder.orderShippingList[0]!=null&&it.data.changeOrder.orderShippingList[0].expressStatus!=null){
                                    addressLine.visibility = View.VISIBLE
                                    logisticsRl.visibility = View.VISIBLE
                                    // A status code not listed here, for example "6", leaves the
                                    // previous status text in place while the info and time lines
                                    // still update.
                                    when (it.data.changeOrder.orderShippingList[0].expressStatus) {
                                        "0" -> logisticsStatusTv.setText("包裹已打包")
                                        "1" -> logisticsStatusTv.setText("已收件")
                                        "2" -> logisticsStatusTv.setText("派送中")
                                        "3" -> logisticsStatusTv.setText("签收成功")
                                        "4" -> logisticsStatusTv.setText("签收失败")
                                        "5" -> logisticsStatusTv.setText("揽收失败")
                                        "7"->logisticsStatusTv.setText("等待揽收")
                                    }
                                    logisticsInfoTv.setText(it.data.changeOrder.orderShippingList[0].expressMsg)
                                    logisticsTimeTv.setText(it.data.changeOrder.orderShippingList[0].insertDate)
                                }else{
                                    addressLine.visibility = View.GONE
                                    logisticsRl.visibility = View.GONE
                                }
                            }

                            // The address block appears only when a city name exists. Each other
                            // part falls back to empty and the parts are joined with no separator,
                            // so a null province with city "A" and region "B" shows "AB" plus the
                            // detail address.
                            if (it.data.changeOrder!=null&&it.data.changeOrder.receiverCityName!=null){
                                nameTv.setText(if (it.data.changeOrder.receiverName!=null)it.data.changeOrder.receiverName else "")
                                phoneTv.setText(if (it.data.changeOrder.receiverPhone!=null)it.data.changeOrder.receiverPhone else "")
                                addressTv.setText( (if (it.data.changeOrder.receiverProvinceName!=null)it.data.changeOrder.receiverProvinceName else "")+(if (it.data.changeOrder.receiverCityName!=null)it.data.changeOrder.receiverCityName else "")+(if (it.data.changeOrder.receiverRegionName!=null)it.data.changeOrder.receiverRegionName else "")+(if (it.data.changeOrder.receiverDetailAddress!=null)it.data.changeOrder.receiverDetailAddress else ""))
                                addressRl.visibility = View.VISIBLE
                            }else addressRl.visibility = View.GONE




                            // Picture, title, spec and price come from the first item only. The
                            // sign button and spuType are updated only inside this branch, so with
                            // no items the button keeps its previous state and spuType its
                            // previous value.
                            if (it.data.changeOrder!=null&&it.data.changeOrder.orderItemList!=null&&it.data.changeOrder.orderItemList.isNotEmpty()){
                                GlideImageLoader().displayRoundedCornersTransformation(this@ChangeDetailActivity,headerOneIv,it.data.changeOrder.orderItemList[0].productSkuPicture,5f,RoundedCornersTransformation.CornerType.ALL)
                                titleOneTv.setText(if (it.data.changeOrder.orderItemList[0].skuName!=null)it.data.changeOrder.orderItemList[0].skuName else "")
                                checkInfoOneTv.setText(if (it.data.changeOrder.orderItemList[0].valText!=null)it.data.changeOrder.orderItemList[0].valText else "")
                                priceTv.setText(if (it.data.changeOrder.orderItemList[0].productPrice!=null)"￥"+it.data.changeOrder.orderItemList[0].productPrice else "")
                                // signType "1" gets the label that onClick routes to the signing
                                // screen. "2" and "4" get the label routed to ContractSign. Any
                                // other value, or null, hides the button.
                                if (it.data.changeOrder.signType != null) {
                                    if (it.data.changeOrder.signType == "1") {
                                        signTv.setText("签订协议")
                                        signTv.visibility = View.VISIBLE
                                    }else if (it.data.changeOrder.signType == "2") {
                                        signTv.setText("查看协议")
                                        signTv.visibility = View.VISIBLE
                                    }
                                    else if (it.data.changeOrder.signType == "4") {
                                        signTv.setText("查看协议")
                                        signTv.visibility = View.VISIBLE
                                    }else signTv.visibility = View.GONE
                                } else signTv.visibility = View.GONE
                                spuType = if (it.data.changeOrder.orderItemList[0]!=null&&it.data.changeOrder.orderItemList[0].spuType!=null)it.data.changeOrder.orderItemList[0].spuType else ""
                            }

                            // If the response has no change-order id, the value from an earlier
                            // load is kept.
                            if (it.data.changeOrder!=null&&it.data.changeOrder.id!=null)changeOrderId = it.data.changeOrder.id
                            // Builds old spec, joining text, then new spec; a missing side becomes
                            // empty, so only the joining text remains when both are null.
                            changeTitleTv.setText((if (it.data.skuValText!=null)it.data.skuValText else "")+"变更为"+(if (it.data.changeSkuValText!=null)it.data.changeSkuValText else ""))
                            changeNumberTv.setText(if (it.data.changeNumber!=null)it.data.changeNumber else "")
                            changePriceTv.setText("￥" + it.data.subPayAmt)
                            payTimeTv.setText(if (it.data.payTime!=null)it.data.payTime else "")
                            applyTimeTv.setText(if (it.data.insertDate!=null)it.data.insertDate else "")



                        } else if (it.message != null) toast(it.message)
                    }
                }

                override fun onFail(e: ApiException?) {

                }

            })
    }

    /**
     * Fetches the contract record for the change order. Nothing happens when data or its id is
     * null. A null signFilePath is treated as a file still being generated and only shows a short
     * toast.
     */
    private fun ContractSign(orderId: String) {
        RetrofitFactory.getFactory().createService().ContractSign(
            orderId
        ).compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespSignDetailBean>(this) {
                override fun onSuccess(respSignDetailBean: RespSignDetailBean?) {
                    respSignDetailBean?.let {
                        if (it.code == 0&&it.data!=null) {
                            if (it.data.id!=null) {
                                if (it.data.signFilePath!=null){
                                    // Files on the own image host open directly, others need a full URL first
                                    if (it.data.signFilePath.startsWith("https://img.cdn.example"))
                                        startActivity(
                                            Intent(
                                                this@ChangeDetailActivity,
                                                PdfActivity::class.java
                                            ).putExtra("url_path", it.data.signFilePath)
                                                .putExtra("title", "协议详情")
                                        )
                                    else wholeUrl(it.data.signFilePath)
                                }else ToastUtil.showShort(this@ChangeDetailActivity, "协议正在生成中，请稍后")
                            }
                        } else if (it.message != null) toast(it.message)
                    }
                }

                override fun onFail(e: ApiException?) {

                }

            })
    }

    /**
     * Asks the server to resolve a file name into an address. On code 0 with non-null data that
     * data is passed to PdfActivity as url_path; otherwise only the server message is toasted.
     */
    private fun wholeUrl(fileName: String) {
        RetrofitFactory.getFactory().createService().wholeUrl(
            fileName
        ).compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespQrCodeBean>(this) {
                override fun onSuccess(respQrCodeBean: RespQrCodeBean?) {
                    respQrCodeBean?.let {
                        if (it.code == 0 && it.data != null) {
                            startActivity(
                                Intent(this@ChangeDetailActivity, PdfActivity::class.java)
                                    .putExtra("url_path", it.data)
                                    .putExtra("title", "协议详情")
                            )
                        } else if (it.message != null) toast(it.message)
                    }
                }

                override fun onFail(e: ApiException?) {
                }

            })
    }

    /**
     * Every posted SignSuccessEvent re-runs changeDetail with the stored orderId, so the sign
     * label and the other fields are refreshed from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignSuccessEvent(signSuccessEvent: SignSuccessEvent) {
        changeDetail(orderId)
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops later events from starting reloads in an
        // activity that is being destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
