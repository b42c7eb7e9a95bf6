/*
 * Collects and submits a personal invoice request, or edits an existing invoice record. ARouter
 * fills the @Autowired fields from route extras, and initData then fills the form in one of two
 * ways: from the passed record in edit mode, or from the injected category, price and title plus
 * the logged-in user's phone. The send button checks the form, then either calls the edit API at
 * once when a record was passed, or shows a confirmation popup whose confirm button submits a new
 * request. Both requests are bound to the activity lifecycle, run on the IO scheduler and deliver
 * on the main thread. On response code 0 each posts an EventBus event and closes the screen, and a
 * new submission also opens the invoice history screen.
 */
package com.bridalor.ykxtapp.activitys

import android.view.Gravity
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.InvoiceHistoryBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.event.InvoiceEditSuccessEvent
import com.bridalor.ykxtapp.event.InvoiceSuccessEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.PhoneUtil
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.ApiService
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.ChooseInvoicePersonalWindow
import com.bridalor.ykxtapp.views.popwindow.InvoiceInstructionsWindow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_invoice_personal.*

import org.greenrobot.eventbus.EventBus

class InvoicePersonalActivity : BaseActivity() {
    /**
     * Category filled by ARouter injection; it is shown in the form and sent in both the submit
     * and the edit calls.
     */
    @JvmField
    @Autowired
    var invoiceCategory = ""

    /**
     * Default header name; in create mode the name field is locked to this value, or to the
     * injected name when one is given.
     */
    @JvmField
    @Autowired
    var invoiceCustName = "个人"

    /**
     * Passed unchanged to the submit call; the edit call does not use it.
     */
    @JvmField
    @Autowired
    var orderIds: String = ""

    @JvmField
    @Autowired
    var selectPrice: String = "0.0"

    /**
     * Non-null only when an existing record is passed in; this is what selects edit mode in
     * initData and onClick.
     */
    @JvmField
    @Autowired
    var invoiceBean: InvoiceHistoryBean.DataBean.RecordsBean? = null

    /**
     * Kept in a field so the network callbacks can dismiss the confirmation popup after a success.
     */
    private var invoicePersonalWindow: ChooseInvoicePersonalWindow? = null
    private var invoiceInstructionsWindow: InvoiceInstructionsWindow? = null

    override fun getContentView(): Int {
        return R.layout.activity_invoice_personal
    }

    override fun initView() {
        // Copies the route extras into the @Autowired fields; until this runs, the fields keep
        // their defaults.
        ARouter.getInstance().inject(this)
    }

    override fun initListener() {
        backLl.setOnClickListener(this)
        rightTv.setOnClickListener(this)
        sendTv.setOnClickListener(this)
    }

    override fun initData() {
        // Edit mode: each null record field becomes an empty string, and unlike create mode the
        // name field stays editable.
        if (invoiceBean != null) {
            invoiceCategory = if (invoiceBean!!.invoiceCategory != null) invoiceBean!!.invoiceCategory else ""
            selectPrice = if (invoiceBean!!.invoiceAmt != null) invoiceBean!!.invoiceAmt else ""
            invoiceTypeTv.text = invoiceCategory
            priceTv.text = selectPrice

            nameEt.setText(if (invoiceBean!!.invoiceCustName != null) invoiceBean!!.invoiceCustName else "")
            phoneEt.setText(if (invoiceBean!!.linkPhone != null) invoiceBean!!.linkPhone else "")//电话号码
        } else {

            invoiceTypeTv.text = invoiceCategory
            priceTv.text = selectPrice
            // Both branches disable the name field; an empty injected name falls back to the
            // default, so a passed "" still shows the default title.
            if (!invoiceCustName.isNullOrEmpty()) {
                nameEt.setText(invoiceCustName)
                nameEt.isEnabled = false
            } else {
                invoiceCustName = "个人"
                nameEt.setText(invoiceCustName)
                nameEt.isEnabled = false
            }
            // The phone is prefilled only when both the cached user and its phone are non-null;
            // otherwise the user types it.
            if (App.instance.user_2 != null) {
                if (App.instance.user_2!!.phone != null) {
                    phoneEt.setText(App.instance.user_2!!.phone)//电话号码
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backLl -> {
                finish()
            }
            R.id.rightTv -> {
                ToolUtils.HideKeyboard(v)
                showInvoiceInstructionsPop()
            }
            R.id.sendTv -> {
                ToolUtils.HideKeyboard(v)
                // Checks run in order: blank title, blank phone, then the PhoneUtil format check.
                // The first failure shows a toast and stops, so "  " in the phone field fails at
                // the blank check before any format check.
                if (nameEt.text.toString().isBlank()) {
                    toast("请输入发票抬头名称")
                    return
                }
                if (phoneEt.text.toString().isBlank()) {
                    toast("请输入手机号码")
                    return
                }
                val mobile = phoneEt.text.toString()
                if (!PhoneUtil.isMobileNO(mobile?.trim())) {
                    ToastUtil.showShort(this@InvoicePersonalActivity, "请输入正确的手机号码")
                    return
                }
                // Edit mode saves without a confirmation step; create mode reaches the network
                // only through the popup's confirm button.
                if (invoiceBean != null) {
                    editCompanyInvoice()
                } else {
                    showInvoicePersonalPop()
                }
            }
        }
    }

    //提交发票
    private fun submitPersonInvoice() {
        //去申请发票
        RetrofitFactory.getFactory().createService()
            .submitPersonInvoice(
                invoiceCategory,
                orderIds,
                selectPrice,
                nameEt.text.toString(),
                "1",
                phoneEt.text.toString()
            )
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this@InvoicePersonalActivity) {
                // Only code 0 counts as success: it opens the history screen with successTag 1,
                // posts InvoiceSuccessEvent, dismisses the popup and finishes.
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t != null && 0 == t.code) {
                        ARouter.getInstance()
                            .build("/app/invoice/InvoiceHistoryActivity")
                            .withInt("successTag", 1)
                            .navigation()
                        EventBus.getDefault().post(InvoiceSuccessEvent())
                        invoicePersonalWindow?.dismiss()
                        finish()
                    }
                }

                override fun onFail(e: ApiException?) {

                }

            })
    }


    /**
     * 修改发票信息
     */
    private fun editCompanyInvoice() {
        // Sends the category, the record id (empty when null), the title, the fixed "1" and the
        // phone; every other positional argument is an empty string.
        RetrofitFactory.getFactory().createService()
            .editCompanyInvoice(
                invoiceCategory,
                if (invoiceBean!!.id != null) invoiceBean!!.id else "",
                "",
                "",
                "",
                "",
                "",
                nameEt.text.toString(),
                "1",
                "",
                phoneEt.text.toString(),//电话号码
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""

            )
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this@InvoicePersonalActivity) {
                // On code 0 this posts InvoiceEditSuccessEvent and closes the screen, with no
                // navigation, unlike the submit path.
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t != null && 0 == t.code) {
                        invoicePersonalWindow?.dismiss()
                        EventBus.getDefault().post(InvoiceEditSuccessEvent())
                        finish()
                    }
                }

                override fun onFail(e: ApiException?) {

                }

            })
    }


    //发票确认提交
    private fun showInvoicePersonalPop() {
        // These locals shadow the fields and are only shown in the popup; submitPersonInvoice
        // reads nameEt and phoneEt again when it runs.
        val invoiceCustName = nameEt.text.toString()
        val invoiceType = invoiceTypeTv.text.toString()
        val selectPrice = priceTv.text.toString()
        val linkPhone = phoneEt.text.toString()
        val click = View.OnClickListener {
            when (it.id) {
                R.id.rightTv -> {
                    // Returns early when ButtonUtils reports a fast repeat tap for this id;
                    // otherwise it submits.
                    if (ButtonUtils.isFastDoubleClick(it.id)) return@OnClickListener
                    submitPersonInvoice()
                }
                R.id.leftTv -> {
                    invoicePersonalWindow?.dismiss()
                }
            }
        }
        // A new popup is built on every send and replaces the stored reference, which the success
        // callbacks then dismiss.
        invoicePersonalWindow = ChooseInvoicePersonalWindow(
            this@InvoicePersonalActivity,
            invoiceCustName,
            invoiceType,
            selectPrice,
            linkPhone,
            click
        )
        invoicePersonalWindow?.showAtLocation(
            allLl,
            Gravity.CENTER,
            0,
            0
        )
    }

    private fun showInvoiceInstructionsPop() {
        // A fresh instructions popup is created on each tap and shown centred over the root
        // layout.
        invoiceInstructionsWindow = InvoiceInstructionsWindow(
            this@InvoicePersonalActivity
        )
        invoiceInstructionsWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }
}
