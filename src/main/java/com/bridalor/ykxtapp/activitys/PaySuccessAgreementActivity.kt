/*
 * Collects a signer's name and identity document for an order's contract and passes them on to
 * SignActivity. initData reads the order from the intent and calls ContractSign. When that call
 * succeeds, it fills signId, skuId, the form fields and cardType, then chains getBySkuId to load
 * the contract's title and file path for the agreement link. Click handling validates the form,
 * opens the contract PDF, or picks a card type from a wheel popup. The EventBus registration made
 * in initView is removed in onDestroy, and a SignSuccessEvent closes the screen.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.os.Handler
import android.view.Gravity
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.contrarywind.listener.OnItemSelectedListener
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespSignBean
import com.bridalor.ykxtapp.entity.RespSignDetailBean
import com.bridalor.ykxtapp.event.SignSuccessEvent
import com.bridalor.ykxtapp.utils.IdcardValidator
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseCardTypeWindow
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_pay_success_agreement.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PaySuccessAgreementActivity : BaseActivity() {

    private var customeDialog: CustomWaitDialog? = null
    private var popWindow: ChooseCardTypeWindow? = null
    /**
     * Stays empty until getBySkuId succeeds, so tapping the agreement link earlier sends an empty
     * url_path to PdfActivity.
     */
    private var contractPath = ""
    /**
     * Types 1 to 3 each have a label. The default of 1 means the ID-number check applies until the
     * server or the wheel changes it.
     */
    private var cardType = 1
    /**
     * skuId and signId are set only by a successful ContractSign; otherwise they are forwarded to
     * SignActivity as empty strings.
     */
    private var skuId = ""
    private var spuType = ""
    private var orderId = ""
    private var signId = ""
    private var fromType = "0"
    override fun getContentView(): Int {
        return R.layout.activity_pay_success_agreement
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // init() runs after the option is changed so the bar is built with it.
        mImmersionBar?.keyboardEnable(false)
        mImmersionBar?.init()
    }

    override fun initView() {
        // Pairs with the unregister in onDestroy; without it onSignSuccessEvent would never be
        // delivered.
        EventBus.getDefault().register(this)
        setTitle("完善信息")
        isVisibleBack(true, 0, this)
        customeDialog = CustomWaitDialog(this)
    }

    override fun initListener() {
        tv_write_agreement.setOnClickListener(this)
        ll_type.setOnClickListener(this)
        tv_Agreement.setOnClickListener(this)
    }

    override fun initData() {
        // Fields keep their empty defaults when an extra is absent, and ContractSign is still
        // called, with an empty orderId in that case.
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")!!
        }
        if (intent.hasExtra("spuType")) {
            spuType = intent.getStringExtra("spuType")!!
        }

        // Only the presence of this extra matters, not its value; it hides the ll_success section.
        if (intent.hasExtra("fromType")) {
            ll_success.visibility = View.GONE
            fromType = "1"
        } else {
            fromType = "0"
            ll_success.visibility = View.VISIBLE
        }

        ContractSign(orderId)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_Agreement -> {
                MobclickAgent.onEvent(this, "event044")
                ARouter.getInstance().build("/app/home/PdfActivity").withString("url_path", contractPath).withString("title", tv_Agreement.text.toString()).navigation()
            }

            R.id.tv_write_agreement -> {
                MobclickAgent.onEvent(this, "event051")

                val name = et_name.text.toString()
                if (name.trim().isEmpty()) {
                    ToastUtil.showShort(this, "请正确输入真实姓名")
                    return
                }
                // Length is taken from the untrimmed text, so surrounding spaces count toward the
                // allowed 2 to 15 characters.
                if (et_name.text.toString().length < 2) {
                    ToastUtil.showShort(this, "请正确输入真实姓名")
                    return
                }
                if (et_name.text.toString().length > 15) {
                    ToastUtil.showShort(this, "请正确输入真实姓名")
                    return
                }

                val number = et_number.text.toString()
                if (number.trim().isEmpty()) {
                    ToastUtil.showShort(this, "证件号码不能为空")
                    return
                }

                // Only type 1 goes through IdcardValidator, on the trimmed number; types 2 and 3
                // need only a non-blank number.
                if (cardType == 1) {
                    val idcardValidator = IdcardValidator()
                    if (!idcardValidator.isValidatedAllIdcard(et_number.text.toString().trim())) {
                        ToastUtil.showShort(this, "请正确输入证件号码")
                        return
                    }
                }

                // Name and number are forwarded untrimmed, and cardType is sent as a string.
                startActivity(Intent(this, SignActivity::class.java)
                        .putExtra("skuId", skuId)
                        .putExtra("spuType", spuType)
                        .putExtra("orderId", orderId)
                        .putExtra("signId", signId)
                        .putExtra("name", et_name.text.toString())
                        .putExtra("number", et_number.text.toString())
                        .putExtra("cardType", cardType.toString()))
            }

            R.id.ll_back -> {
                ToolUtils.HideKeyboard(v)
                MobclickAgent.onEvent(this, "event049")
                finish()
            }

            R.id.ll_type -> {
                MobclickAgent.onEvent(this, "event050")
                ToolUtils.HideKeyboard(v)
                // The no-argument Handler binds to the main looper here, so showWheelView runs on
                // the UI thread 200 ms after the keyboard is asked to hide.
                Handler().postDelayed({
                    showWheelView()
                }, 200)
            }
        }
    }


    private fun showWheelView() {
        // Stops a second window from stacking over a visible one; a dismissed window is replaced
        // by a fresh one on the next tap.
        if (popWindow != null) {
            if (popWindow!!.isShowing) {
                return
            }
        }



        // Starts from the current type, so confirming without scrolling keeps it. For example,
        // scrolling to index 1 makes pendingType 2.
        var pendingType = cardType
        popWindow = ChooseCardTypeWindow(this, View.OnClickListener { v ->
            when (v.id) {
                R.id.tv_sure -> {
                    // The wheel listener only tracks the scrolled type; confirm takes it into
                    // cardType and refreshes the label. Cancel or a tap outside leaves cardType
                    // as it was.
                    cardType = pendingType
                    when (cardType) {
                        1 -> tv_type.text = "身份证"
                        2 -> tv_type.text = "护照"
                        3 -> tv_type.text = "军官证"
                    }
                    popWindow?.dismiss()
                }

                // The cancel button's id comes from the library's R class, not the app's.
                com.example.ccdoclibrary.R.id.tv_cancel -> {
                    popWindow?.dismiss()

                }
            }
        // Wheel index is zero-based, card types start at 1
        }, OnItemSelectedListener { index -> pendingType = index + 1 }, cardType)
        // A negative y offset of the navigation bar height raises the centered popup by that
        // amount.
        popWindow?.showAtLocation(findViewById<View>(R.id.ll_parent), Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(this))
    }


    private fun getBySkuId(skuId: String) {
        // bindToLifecycle ties the request to the activity's lifecycle. The request runs on the io
        // scheduler, and its result is handled on the main thread.
        RetrofitFactory.getFactory().createService().getBySkuId(skuId).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespSignBean>(this) {
                // Failures are ignored, leaving the label and contractPath as they were.
                override fun onFail(e: ApiException?) {

                }

                override fun onSuccess(t: RespSignBean?) {
                    if (t != null) {
                        if (t.code == 0 && t.data != null) {
                            tv_Agreement.text = if (t?.data?.contractName != null) t?.data?.contractName else ""
                            contractPath = if (t?.data?.path != null) t?.data?.path!! else ""
                        }
                    }
                }

            })
    }

    /**
     * The entry point of the data chain. Its success drives getBySkuId, so the contract link
     * depends on this call returning a record with a non-null id.
     */
    private fun ContractSign(orderId: String) {
        RetrofitFactory.getFactory().createService().ContractSign(orderId).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespSignDetailBean>(this) {
                override fun onSuccess(t: RespSignDetailBean?) {
                    if (t != null) {
                        if (t.code == 0 && t.data != null) {
                            // Nothing is filled in unless the record has an id. getBySkuId is
                            // started before the form fields are set, but its result is applied
                            // later, on the main thread.
                            if (t.data.id != null) {
                                signId = t.data.id
                                skuId = t.data.skuId
                                getBySkuId(skuId)
                                et_number.setText(t.data.idCard)
                                et_name.setText(t.data.name)

                                if (t.data.type != null) {
                                    // A value outside 1 to 3 is stored in cardType but leaves
                                    // tv_type unchanged, and it also skips the ID-number check on
                                    // submit.
                                    cardType = t.data.type.toInt()
                                    when (cardType) {
                                        1 -> tv_type.text = "身份证"
                                        2 -> tv_type.text = "护照"
                                        3 -> tv_type.text = "军官证"
                                    }
                                }

                            }
                        } else {
                            // A non-zero code or missing data shows the server's message, if there
                            // is one.
                            if (t.message != null) {
                                toast(t.message!!)
                            }
                        }

                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }


    override fun onDestroy() {
        // Dismisses the popup so its window is not left attached after the activity is destroyed.
        if (popWindow != null) {
            if (popWindow!!.isShowing) {
                popWindow?.dismiss()
            }
        }
        customeDialog?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so calling finish here is done on the UI thread. The event
     * closes this screen once signing completes in another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignSuccessEvent(event: SignSuccessEvent) {
        finish()
    }
}
