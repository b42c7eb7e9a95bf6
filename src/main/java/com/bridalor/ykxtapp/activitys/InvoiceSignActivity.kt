/*
 * Captures a handwritten signature for invoice agreements, uploads it, records it against the
 * signer, then sends the user to the next agreement or to the invoice form. Routing extras fill
 * the @Autowired fields when initView injects them, so initView must run before initData reads
 * notSignOrderList. A confirm tap saves the drawn bitmap as a PNG named by imgPath. ossTokenGet
 * then hands the file path to InvoiceSignOssTokenGetObserver, passing this activity as its
 * SignUploadScreen, and uploadPhoto runs SignUploadPhotoTask off the main thread.
 * modifyContractSign sends imgPath with the signer fields, so imgPath must be set before the
 * upload chain starts.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.InvoiceBeforInfo
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.event.InvoiceSuccessCloseEvent
import com.bridalor.ykxtapp.event.SignSuccessEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseInvoiceAgreementWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseInvoiceSignWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseInvoiceWindow
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_invoice_sign.*

import org.greenrobot.eventbus.EventBus

@Route(path = "/app/invoice/InvoiceSignActivity")
class InvoiceSignActivity : BaseActivity(), SignUploadScreen {

    @Autowired
    @JvmField  var name:String = "" //签名人名称
    @Autowired
    @JvmField  var number:String = "" //签名人证件号码
    @Autowired
    @JvmField  var cardType:String = "" //签名人证件类型
    @Autowired
    @JvmField  var signId:String = "" //ysid
    @Autowired
    @JvmField  var invoiceCategory:String = "" //发票类型
    @Autowired
    @JvmField  var selectPrice:String = "0.0" //开票金额
    @Autowired
    @JvmField  var orderIds:String = "" //合同签订id列表

    /**
     * Defaults to an empty list so initData and the size check after signing still work when no
     * list extra arrives; initData reads its first entry as the agreement signed on this screen.
     */
    @Autowired
    @JvmField  var notSignOrderList:ArrayList<InvoiceBeforInfo.DataBean.NotSignOrderListBean> = ArrayList()

    /**
     * PNG file name built at confirm time; it names the saved file and is also the value
     * modifyContractSign sends to the server.
     */
    @JvmField  var imgPath: String = ""

    /**
     * Created in initView and shown when the token request starts; it is dismissed by
     * submitInvoice, by onDestroy or after a failed save.
     */
    override var customeDialog : CustomWaitDialog? = null
    private var invoiceAgreementWindow: ChooseInvoiceAgreementWindow? = null
    private var invoiceSignWindow: ChooseInvoiceSignWindow? = null
    var changePopWindow: ChooseInvoiceWindow? = null
    private var orderId = ""
    private var spuType = ""
    private var skuId = ""
    override fun getContentView(): Int {
        return R.layout.activity_invoice_sign
    }

    override fun initView() {
        // Must come first so the routed extras overwrite the field defaults before initData or any
        // click reads them.
        ARouter.getInstance().inject(this)

        setTitle("手写签名")
        isVisibleBack(true,0,this)

        customeDialog = CustomWaitDialog(this, false)
    }

    override fun initListener() {
        tv_sure.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
    }

    /**
     * Copies the sku id, product type and order id of the first unsigned agreement, turning null
     * parts into empty strings; with an empty list all three stay empty.
     */
    override fun initData() {
        if (notSignOrderList!=null && notSignOrderList!!.isNotEmpty() && notSignOrderList!![0] !=null){
            skuId = if (notSignOrderList!![0].productSkuId != null) notSignOrderList!![0].productSkuId else ""
            spuType = if (notSignOrderList!![0].productType != null) notSignOrderList!![0].productType else ""
            orderId = if (notSignOrderList!![0].id != null) notSignOrderList!![0].id else ""
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.ll_back->{
               finish()
            }
            R.id.tv_cancel->{
                tv_sign.reset()
            }
            R.id.tv_sure->{
                // Logged before the double-tap guard, so every tap is counted even when the guard
                // then ignores it.
                MobclickAgent.onEvent(this, "event057")
                if (ButtonUtils.isFastDoubleClick()){
                    return
                }
                // An undrawn pad stops here with a prompt, before any permission request or file
                // write.
                if (tv_sign.isEmpty){
                    ToastUtil.showShort(this,"请签字")
                    return
                }
                // Storage permission must be granted before the bitmap is written; request code 21
                // is what onRequestPermissionsResult passes back to MPermissionUtils.
                MPermissionUtils.requestPermissionsResult(this, 21, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE), object : MPermissionUtils.OnPermissionListener {
                    override fun onPermissionGranted() {

                        // The name is the user's id followed by the current millis, e.g. id 42 at
                        // 1234 ms gives 421234.png; with no user_2 it is just 1234.png.
                        imgPath = (if (App.instance.user_2 != null) App.instance.user_2!!.id.toString() else "") + System.currentTimeMillis() + ".png"
                        // SaveBitmap reports success as a boolean, and only on success does the
                        // upload start.
                        if(tv_sign.SaveBitmap(ToolUtils.getDir(this@InvoiceSignActivity).absolutePath,
                                        imgPath)){
                            runOnUiThread(object :Runnable{
                                override fun run() {
                                    customeDialog?.show()
                                    // The upload reads the file from the download directory's
                                    // ykxtCache folder joined with imgPath, so that folder has to
                                    // be the one getDir gave to SaveBitmap.
                                    ossTokenGet(ToolUtils.getDownloadDirectory(this@InvoiceSignActivity).path + "/ykxtCache/" + imgPath)
                                }
                            })
                        }else {
                            customeDialog?.dismiss()
                        }
                    }

                    override fun onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(this@InvoiceSignActivity, "获取手机信息、读写手机存储")
                    }
                })
            }
        }
    }

    /**
     * Called through SignUploadScreen after the upload; records the signature under signId with
     * the signer's number, name and card type and the uploaded file name. On code 0 it picks the
     * next popup by how many agreements remain and posts SignSuccessEvent; any other code shows
     * the server message when one is present.
     */
    override fun modifyContractSign(){
        RetrofitFactory.getFactory().createService().modifyContractSign(
                number,name,cardType, signId,imgPath
        )
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    override fun onSuccess(t: RespBaseInfo?) {
                        if (t?.code == 0){
                            if (notSignOrderList.size>1){ //选中大于一条协议，还有待签订协议
                                showInvoiceSignNextPop()
                            }else{ //选中一条协议，协议签署完成
                                showInvoicePop()
                            }
                            EventBus.getDefault().post(SignSuccessEvent())
                        }else{
                            t?.message?.let { toast(it) }
                        }
                    }
                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    /**
     * Requests an upload token with the fixed argument and lets InvoiceSignOssTokenGetObserver
     * carry filePath on to the upload; bindToLifecycle ties the request to this activity's
     * lifecycle.
     */
    fun ossTokenGet(filePath: String){
        RetrofitFactory.getFactory().createService().ossTokenGet(
                "1"
        )
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InvoiceSignOssTokenGetObserver(this,filePath,this))
    }

    /**
     * Runs SignUploadPhotoTask on a new plain thread so the network upload stays off the main
     * thread; the task receives this activity along with the credentials and bucket.
     */
    fun uploadPhoto(filePath: String, AccessKeyId:String, AccessKeySecret:String, SecurityToken:String, bucketName:String)
    {
        Thread(SignUploadPhotoTask(this,AccessKeyId,AccessKeySecret,SecurityToken,bucketName,filePath)).start()
    }

    //获取开票前数据
    fun submitInvoice(){
        // Fetches pre-invoice state for orderIds and branches on beReadyStatus. Status 1 posts
        // InvoiceSuccessCloseEvent(true) and opens the personal invoice form, 2 reopens the
        // agreement screen with a fresh unsigned list, and 3 posts InvoiceSuccessCloseEvent(false)
        // and closes. The wait dialog is dismissed after every response and on failure.
        RetrofitFactory.getFactory().createService().getSubmitInvoiceBeforeInfo(
                "1",
                orderIds
        )
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<InvoiceBeforInfo>(this) {
                    override fun onSuccess(t: InvoiceBeforInfo?) {
                        if (t!=null && t.code == 0 && t.data!=null){
                            when(t.data!!.beReadyStatus){
                                1->{ //允许开发票
                                    EventBus.getDefault().post(InvoiceSuccessCloseEvent(true))
                                    ARouter.getInstance()
                                            .build("/app/invoice/InvoicePersonalActivity")
                                            .withString("orderIds", orderIds)
                                            .withString("invoiceCustName", name)//用户开票名称
                                            .withString("selectPrice", selectPrice)//开票金额
                                            .withString("invoiceCategory", invoiceCategory)//发票类型
                                            .navigation()
                                    finish()

                                }
                                2->{ //需要先签署协议
                                    if (t.data!!.notSignOrderList!=null && t.data!!.notSignOrderList.isNotEmpty()){
                                        // The server's list replaces the local one so the
                                        // agreement screen gets the current set; when that list is
                                        // empty but agreements are still being signed, the user
                                        // only sees a toast and stays here.
                                        notSignOrderList = t.data!!.notSignOrderList
                                        ARouter.getInstance().build("/app/invoice/InvoiceAgreementActivity")
                                                .withParcelableArrayList("notSignOrderList",notSignOrderList)
                                                .withString("orderIds", orderIds)
                                                .withString("selectPrice", selectPrice)//开票金额
                                                .withString("invoiceCategory", invoiceCategory)//发票类型
                                                .navigation()
                                        finish()
                                    }else if(t.data!!.signIngOrderList!=null && t.data!!.signIngOrderList.isNotEmpty()){
                                        toast("协议签订中，请稍后重试")
                                    }
                                }
                                3->{//返回原有页面
                                    EventBus.getDefault().post(InvoiceSuccessCloseEvent(false))
                                    finish()
                                }
                            }
                        }
                        customeDialog?.dismiss()
                    }
                    override fun onFail(e: ApiException?) {
                        customeDialog?.dismiss()
                    }
                })
    }

    /**
     * Shown once the last selected agreement is signed; its clicks go to InvoicePopClickListener,
     * which receives this activity.
     */
    private fun showInvoicePop() {
        changePopWindow = ChooseInvoiceWindow(this, InvoicePopClickListener(this))
        if (null != changePopWindow) {
            changePopWindow!!.showAtLocation(ll_all, Gravity.CENTER, 0, 0)
        }
    }
    /**
     * The left button is labelled 取消开票 and the right 分开开具, each with its own colour; either button
     * dismisses the window before finishing.
     */
    private fun showInvoiceAgreementPop() {
        invoiceAgreementWindow = ChooseInvoiceAgreementWindow(this, null,
                "取消开票", ContextCompat.getColor(this, R.color.color_999999),
                "分开开具", ContextCompat.getColor(this, R.color.color_FF4E00), object :View.OnClickListener{
            override fun onClick(v: View?) {
                when (v!!.id){
                    R.id.rightTv->{
                        // rightTv posts true and leftTv posts false. Listeners tell the two
                        // exits apart by this flag.
                        EventBus.getDefault().post(InvoiceSuccessCloseEvent(true))
                        if (invoiceAgreementWindow!=null){invoiceAgreementWindow!!.dismiss()}
                        finish()
                    }
                    R.id.leftTv->{ //点击leftTv取消该协议
                        EventBus.getDefault().post(InvoiceSuccessCloseEvent(false))
                        if (invoiceAgreementWindow!=null){invoiceAgreementWindow!!.dismiss()}
                        finish()
                    }
                }
            }

        })
        if (null != invoiceAgreementWindow) {
            invoiceAgreementWindow!!.showAtLocation(ll_all, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Shown after a signature when more agreements are selected; only the right button acts, and
     * other clicks leave the window open.
     */
    private fun showInvoiceSignNextPop() {
        invoiceSignWindow = ChooseInvoiceSignWindow(this, object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (v!!.id == R.id.rightTv){
                    if (invoiceSignWindow!=null){invoiceSignWindow!!.dismiss()}
                    // Drops the agreement just signed so the next screen starts at the following
                    // one, e.g. three pending become two.
                    notSignOrderList.removeAt(0)
                    ARouter.getInstance().build("/app/invoice/InvoiceAgreementActivity")
                            .withParcelableArrayList("notSignOrderList",notSignOrderList)
                            .withString("orderIds", orderIds)
                            .withString("selectPrice", selectPrice)//开票金额
                            .withString("invoiceCategory", invoiceCategory)//发票类型
                            .navigation()
                    finish()
                }
            }

        })
        if (null != invoiceSignWindow) {
            invoiceSignWindow!!.showAtLocation(ll_all, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Dismisses the wait dialog before the window goes away so it is not left showing over a
     * finished activity.
     */
    override fun onDestroy() {
        customeDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Forwards the result to MPermissionUtils so the listener registered in onClick under request
     * code 21 can be told whether permission was granted or denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
