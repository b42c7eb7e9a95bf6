/*
 * Collects a handwritten signature for a contract and submits it to the server. Confirming saves
 * the drawn pad as a PNG, fetches temporary OSS upload credentials and hands the upload to a
 * SignUploadPhotoTask on a new thread. When no signId arrived in the intent, the contract is first
 * fetched by orderId to get one. modifyContractSign, which nothing in this class calls, sends the
 * signature file name with the signer details; on success it opens SignSuccessActivity and posts
 * SignSuccessEvent. Back navigation always goes through a confirmation popup instead of closing
 * directly.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.view.Gravity
import android.view.View

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespOssTokenBean
import com.bridalor.ykxtapp.entity.RespSignDetailBean
import com.bridalor.ykxtapp.event.SignSuccessEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseSureOrCancelWindow
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_sign.*

import org.greenrobot.eventbus.EventBus

class SignActivity : BaseActivity(), SignUploadScreen {

    /**
     * Shared through SignUploadScreen with the upload flow; shown just before credentials are
     * requested and dismissed on each failure path seen here.
     */
    override var customeDialog: CustomWaitDialog? = null
    private var popWindow: ChooseSureOrCancelWindow? = null
    /**
     * Bare file name of the saved signature, with no directory, later sent to the server by
     * modifyContractSign.
     */
    var imgPath = ""
    private var orderId = ""

    private var spuType = ""
    //合同id
    var signId = ""
    /**
     * Forwarded to SignSuccessActivity; ContractSign overwrites it with the value from the fetched
     * contract.
     */
    var skuId = ""

    /**
     * name, number and cardType are only read from the intent and passed unchanged to
     * modifyContractSign.
     */
    private var name = ""
    private var number = ""
    private var cardType = ""


    override fun getContentView(): Int {
        return R.layout.activity_sign
    }

    override fun initView() {
        setTitle("手写签名")
        isVisibleBack(true, 0, this)
        customeDialog = CustomWaitDialog(this)
    }

    override fun initListener() {
        tv_sure.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
    }

    /**
     * Each extra is copied only when present, so a missing key keeps its empty-string default; an
     * empty signId later sends confirmation through ContractSign instead of straight to upload.
     */
    override fun initData() {
        if (intent.hasExtra("skuId")) {
            skuId = intent.getStringExtra("skuId")
        }
        if (intent.hasExtra("spuType")) {
            spuType = intent.getStringExtra("spuType")
        }
        if (intent.hasExtra("signId")) {
            signId = intent.getStringExtra("signId")
        }
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")
        }
        if (intent.hasExtra("name")) {
            name = intent.getStringExtra("name")
        }
        if (intent.hasExtra("number")) {
            number = intent.getStringExtra("number")
        }
        if (intent.hasExtra("cardType")) {
            cardType = intent.getStringExtra("cardType")
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_sure -> {
                MobclickAgent.onEvent(this, "event057")
                // Drops a second tap in quick succession so the save and upload flow is not
                // started twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }

                // An empty pad stops here with a toast, before any permission request or network
                // call.
                if (tv_sign.isEmpty) {
                    ToastUtil.showShort(this, "请签字")
                    return
                }
                if (signId.isNotBlank()) {
                    // Request code 21 reaches MPermissionUtils through onRequestPermissionsResult,
                    // which then calls one of the listener methods below.
                    MPermissionUtils.requestPermissionsResult(
                        this@SignActivity, 21,
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        object : MPermissionUtils.OnPermissionListener {
                            override fun onPermissionGranted() {
                                val app = App.instance
                                // The name is the current user's id followed by the millisecond
                                // clock, e.g. user id 123 at 5000 ms gives "1235000.png", or
                                // "5000.png" when there is no user.
                                imgPath = "${if (app.user_2 != null) app.user_2!!.id else ""}${System.currentTimeMillis()}.png"
                                // When SaveBitmap returns false the dialog is dismissed and no
                                // upload is started.
                                if (tv_sign.SaveBitmap(ToolUtils.getDir(this@SignActivity).absolutePath, imgPath)) {
                                    // Posted to the UI thread because the dialog is shown from
                                    // here.
                                    runOnUiThread {
                                        customeDialog?.show()
                                        ossTokenGet(ToolUtils.getDownloadDirectory(this@SignActivity).path + "/ykxtCache/" + imgPath)
                                    }
                                } else {
                                    customeDialog?.dismiss()
                                }
                            }

                            override fun onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(this@SignActivity, "获取手机信息、读写手机存储")
                            }
                        })
                } else {
                    // Without a signId the contract is looked up by order first; its success path
                    // repeats the save-and-upload steps above.
                    ContractSign(orderId)
                }
            }
            R.id.tv_cancel -> {
                tv_sign.reset()
            }
            R.id.ll_back -> {
                MobclickAgent.onEvent(this, "event056")
                showPop()
            }
        }
    }

    /**
     * Replaces the default back behaviour so leaving always needs confirmation in the popup.
     */
    override fun onBackPressed() {
        showPop()
    }

    @SuppressLint("CheckResult")
    private fun ContractSign(orderId: String) {
        // bindToLifecycle drops the result if the activity's lifecycle ends first; the request
        // runs on the io scheduler and callbacks arrive on the main thread.
        RetrofitFactory.getFactory().createService()
            .ContractSign(orderId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespSignDetailBean>(this) {
                override fun onSuccess(t: RespSignDetailBean?) {
                    t?.let {
                        if (it.code == 0) {
                            t.data?.let {
                                // A null id shows the server message and a blank id shows a
                                // failure toast; a non-zero code or null data does nothing at all.
                                if (it.id != null) {
                                    // Stored so modifyContractSign later sends this contract id.
                                    signId = it.id
                                    skuId = it.skuId
                                    if (signId.isNotBlank()) {
                                        MPermissionUtils.requestPermissionsResult(
                                            this@SignActivity, 21,
                                            arrayOf(
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            ),
                                            object : MPermissionUtils.OnPermissionListener {
                                                override fun onPermissionGranted() {
                                                    val app = App.instance
                                                    imgPath =
                                                        "${if (app.user_2 != null) app.user_2!!.id else ""}${System.currentTimeMillis()}.png"
                                                    if (tv_sign.SaveBitmap(ToolUtils.getDir(this@SignActivity).absolutePath, imgPath)) {
                                                        runOnUiThread {
                                                            customeDialog?.show()
                                                            ossTokenGet(ToolUtils.getDownloadDirectory(this@SignActivity).path + "/ykxtCache/" + imgPath)
                                                        }
                                                    } else {
                                                        customeDialog?.dismiss()
                                                    }
                                                }

                                                override fun onPermissionDenied() {
                                                    MPermissionUtils.showTipsDialog(this@SignActivity, "获取手机信息、读写手机存储")
                                                }
                                            })
                                    } else {
                                        toast("签约失败，请关闭页面重新签约")
                                    }
                                } else {
                                    t.message?.let { toast(it) }
                                }
                            }
                        }
                    }
                }

                // No wait dialog is open yet at this point, so there is nothing to dismiss.
                override fun onFail(e: ApiException) {}

            })
    }

    @SuppressLint("CheckResult")
    fun ossTokenGet(filePath: String) {
        // On code 0 the credentials go straight to uploadPhoto; any other code closes the wait
        // dialog and shows a toast.
        RetrofitFactory.getFactory().createService().ossTokenGet("1")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespOssTokenBean>(this) {
                override fun onSuccess(t: RespOssTokenBean?) {
                    t?.let {
                        if (t.code == 0) uploadPhoto(
                            filePath,
                            t.data.accessKeyId,
                            t.data.accessKeySecret,
                            t.data.securityToken,
                            t.data.bucketName
                        ) else {
                            customeDialog?.dismiss()
                            toast("获取上传信息失败")
                        }
                    }
                }

                // Closes the dialog opened before this request so the screen is not left blocked.
                override fun onFail(e: ApiException) {
                    customeDialog?.dismiss()
                }

            })
    }

    fun uploadPhoto(
        filePath: String,
        AccessKeyId: String,
        AccessKeySecret: String,
        SecurityToken: String,
        bucketName: String
    ) {
        // The task receives this activity together with the credentials and the local file path.
        Thread(
            SignUploadPhotoTask(
                this,
                AccessKeyId,
                AccessKeySecret,
                SecurityToken,
                bucketName,
                filePath
            )
        ).start()
    }

    fun showPop() {
        // The sure button finishes the activity and the cancel button only closes the popup,
        // leaving the signature on the pad.
        popWindow = ChooseSureOrCancelWindow(this, R.string.pay_success_sign,
            "等会再签", "继续签字",
            "#ff999999", "#ff4e00",
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    when (view?.id) {
                        R.id.btn_sure -> {
                            MobclickAgent.onEvent(this@SignActivity, "event058")
                            popWindow?.dismiss()
                            finish()
                        }
                        R.id.btn_cancel -> {
                            MobclickAgent.onEvent(this@SignActivity, "event059")
                            popWindow?.dismiss()
                        }
                    }
                }
            })
        // Centred over the root layout ll_all.
        popWindow?.showAtLocation(ll_all, Gravity.CENTER, 0, 0)
    }

    @SuppressLint("CheckResult")
    override fun modifyContractSign() {
        RetrofitFactory.getFactory().createService()
            .modifyContractSign(
                number, name, cardType, signId, imgPath
                //修改合同签约状态
            )
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {
                    t?.let {
                        if (t.code == 0) {
                            startActivity(
                                Intent(this@SignActivity, SignSuccessActivity::class.java)
                                    .putExtra("skuId", skuId)
                                    .putExtra("spuType", spuType)
                                    .putExtra("orderId", orderId)
                            )
                            // Posted before finish so screens subscribed to SignSuccessEvent can
                            // react to the completed signing.
                            EventBus.getDefault().post(SignSuccessEvent())
                            finish()
                        } else {
                            t.message?.let { toast(it) }
                        }
                    }
                }

                override fun onFail(e: ApiException) {}

            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding is what lets MPermissionUtils invoke onPermissionGranted or
        // onPermissionDenied for the requests made above.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        // Open windows are dismissed before destruction so they are not leaked from a dead
        // activity.
        customeDialog?.dismiss()
        if (popWindow != null && popWindow!!.isShowing) popWindow?.dismiss()
        super.onDestroy()
    }
}
