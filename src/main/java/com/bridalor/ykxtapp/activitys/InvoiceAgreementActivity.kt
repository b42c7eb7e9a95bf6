/*
 * Collects the signer's real name, ID document type and number before an invoice agreement is
 * signed. ARouter fills the public fields from intent extras, and the first entry of
 * notSignOrderList drives two requests: one loads the contract name and PDF path, the other fills
 * in the sign id, name, ID number and card type. Tapping the agreement text opens the PDF screen,
 * and the card-type row opens a wheel popup that sets cardType. The go button checks the input and
 * forwards it to the signing screen. A SignSuccessEvent from EventBus closes this screen; it is
 * registered in initView and unregistered in onDestroy.
 */
package com.bridalor.ykxtapp.activitys

import android.os.Handler
import android.view.Gravity
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.contrarywind.listener.OnItemSelectedListener
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.InvoiceBeforInfo
import com.bridalor.ykxtapp.entity.RespSignBean
import com.bridalor.ykxtapp.entity.RespSignDetailBean
import com.bridalor.ykxtapp.event.SignSuccessEvent
import com.bridalor.ykxtapp.utils.IdcardValidator
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.ChooseCardTypeWindow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_invoice_agreement.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InvoiceAgreementActivity : BaseActivity() {

    private var popWindow: ChooseCardTypeWindow? = null
    /**
     * Document type code: 1 is ID card (身份证), 2 is passport (护照), 3 is officer card (军官证). It
     * starts at 1, and only 1 triggers ID-number validation in onClick.
     */
    private var cardType: Int = 1
    /**
     * PDF path set by getBySkuId; it stays empty until that request succeeds, and agreementTv
     * passes it to PdfActivity as url_path.
     */
    private var contractPath=""
    /**
     * Set only by ContractSign when the response has a non-null id, then sent on as the signId
     * extra.
     */
    private var signId=""
    @JvmField
    var invoiceCategory: String? = ""
    @JvmField
    var orderIds: String? = ""
    @JvmField
    var selectPrice: String? = "0.0"//选中订单金额
    @JvmField
    var notSignOrderList: ArrayList<InvoiceBeforInfo.DataBean.NotSignOrderListBean>? = ArrayList()

    override fun getContentView(): Int {
        return R.layout.activity_invoice_agreement
    }

    override fun initView() {
        // Copies the intent extras into the @JvmField fields through the injector class for this
        // activity.
        ARouter.getInstance().inject(this)
        // Needed so that onSignSuccessEvent can close this screen; it is balanced by the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this)
        setTitle("签订协议")
        isVisibleBack(true, 0)
        lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        realLineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        idCardLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        numberLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun initListener() {
        goTv.setOnClickListener(this)
        idCardLl.setOnClickListener(this)
        agreementTv.setOnClickListener(this)
    }

    override fun initData() {
        // Only the first pending order is used for both requests. A null or empty list sends none,
        // so the agreement name, contractPath and signId stay empty.
        val list = notSignOrderList
        if (null != list&&list.isNotEmpty()){
            getBySkuId(list[0].productSkuId)
            ContractSign(list[0].id)
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.agreementTv -> {

                ToolUtils.HideKeyboard(p0)
                ARouter.getInstance().build("/app/home/PdfActivity")
                        .withString("url_path",contractPath).withString("title",agreementTv.text.toString()).navigation()
            }
            R.id.idCardLl -> {
                ToolUtils.HideKeyboard(p0)
                // The keyboard is hidden first and the wheel popup is shown 200 ms later on the
                // main thread.
                Handler().postDelayed({ showWheelView() }, 200)

            }
            R.id.goTv -> {
                ToolUtils.HideKeyboard(p0)
                if (realNameEt.text.toString().isBlank()) {
                    toast("请输入真实姓名")
                    return
                }
                if (realIdCardEt.text.toString().isBlank()) {
                    toast("请输入证件号码")
                    return
                }
                if (realIdCardEt.text.toString().isBlank()) {
                    toast("请输入证件号码")
                    return
                }
                // Only type 1 goes through IdcardValidator, using the trimmed text. Types 2 and 3
                // accept any non-blank number. The number forwarded below is the untrimmed text.
                if (cardType == 1) {
                    val idcardValidator = IdcardValidator()
                    val validatedIdcard = idcardValidator.isValidatedAllIdcard(realIdCardEt.text.toString().trim())
                    if (!validatedIdcard) {
                        ToastUtil.showShort(this, "请正确输入证件号码")
                        return
                    }
                }
                // cardType is sent as a string, for example "2" for a passport, and the order list
                // is sent as a parcelable ArrayList.
                ARouter.getInstance().build("/app/invoice/InvoiceSignActivity")
                        .withString("name",realNameEt.text.toString()).withString("signId",signId).withString("invoiceCategory",invoiceCategory).withString("orderIds",orderIds).withString("selectPrice",selectPrice).withParcelableArrayList("notSignOrderList",notSignOrderList).withString("number",realIdCardEt.text.toString()).withString("cardType",cardType.toString()).navigation()

            }

        }

    }


    /**
     * On code 0 with data present, a null contractName or path becomes an empty string. Any other
     * response, and any failure (onFail is empty), leaves the label and contractPath unchanged.
     */
    private fun getBySkuId(skuId:String) {
        RetrofitFactory.getFactory().createService().getBySkuId(skuId)
                .compose(bindToLifecycle<RespSignBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespSignBean>(this@InvoiceAgreementActivity) {
                    override fun onSuccess(resp: RespSignBean?) {
                        if (resp != null) {
                            if (resp.code == 0 && resp.data != null) {
                                agreementTv.text = if (resp.data.contractName != null) resp.data.contractName else ""
                                contractPath=if (resp.data.path != null) resp.data.path else ""
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })

    }
    /**
     * Fields are filled only when code is 0 and data.id is non-null. The type text is parsed with
     * toInt, so it must be numeric. A value outside 1–3 still sets cardType but leaves the label
     * unchanged. A non-zero code shows the server message as a toast when there is one.
     */
    private fun ContractSign(orderId:String) {
        RetrofitFactory.getFactory().createService().ContractSign(orderId)
                .compose(bindToLifecycle<RespSignDetailBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespSignDetailBean>(this@InvoiceAgreementActivity) {
                    override fun onSuccess(resp: RespSignDetailBean?) {
                        if (null != resp) {
                            if (resp.code == 0 && resp.data != null) {
                                if (resp.data.id != null) {
                                    signId = resp.data.id
                                    realIdCardEt.setText(resp.data.idCard)
                                    realNameEt.setText(resp.data.name)
                                    if (resp.data.type!=null) {
                                        cardType=resp.data.type.toInt()
                                        when (cardType) {
                                            1 -> cardTypeTv.text = "身份证"
                                            2 -> cardTypeTv.text = "护照"
                                            3 -> cardTypeTv.text = "军官证"
                                        }
                                    }

                                }
                            } else {
                                resp.let { if (null!=it.message) toast(it.message) }
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    private fun showWheelView() {
        // Prevents a second popup from opening while one is already visible.
        if (popWindow?.isShowing == true) {
            return
        }
        // The wheel index is 0-based, so the pending type is index + 1 on every scroll. Cancel
        // only dismisses, so cardType keeps its previous value.
        var selectedType = cardType
        // A new window is built on each call. cardType is passed to it as the last argument.
        popWindow = ChooseCardTypeWindow(this@InvoiceAgreementActivity, object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.getId()) {
                    com.example.ccdoclibrary.R.id.tv_cancel -> {
                        popWindow?.dismiss()
                    }
                    // Confirming without scrolling keeps selectedType at its starting value, so
                    // cardType and the label stay the same.
                    R.id.tv_sure -> {
                        cardType = selectedType
                        when (cardType) {
                            1 -> cardTypeTv.text = "身份证"
                            2 -> cardTypeTv.text = "护照"
                            3 -> cardTypeTv.text = "军官证"
                        }
                        popWindow?.dismiss()
                    }
                    else -> {
                    }
                }
            }
        }, OnItemSelectedListener { index -> selectedType = index + 1 }, cardType)
        // The popup is centred over allLl and moved up by the height returned from
        // getNavigationBarHeightIfRoom.
        popWindow?.showAtLocation(allLl, Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(this@InvoiceAgreementActivity))
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy keeps EventBus from holding or calling this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    /**
     * Delivered on the main thread, so finish() runs where activity calls are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignSuccessEvent(event: SignSuccessEvent) {
        finish()
    }
}
