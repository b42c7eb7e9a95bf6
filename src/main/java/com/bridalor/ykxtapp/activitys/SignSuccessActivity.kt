/*
 * Shows the screen after an agreement is signed. It reads order and sku extras and fetches a QR
 * image for the sku, showing it only when a non-empty URL comes back. From there the user can open
 * the signed agreement as a PDF, open the course detail, or long-press the QR to save it to the
 * gallery. The shareUrl field links the QR fetch to the long-press handler, so saving does nothing
 * until that fetch has stored a URL. Network calls run on the io scheduler, deliver on the main
 * thread and are bound to the activity lifecycle. EventBus registration in initView, paired with
 * the unregister in onDestroy, lets a ChangeClassEvent close the screen.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespQrCodeBean
import com.bridalor.ykxtapp.entity.RespSignDetailBean
import com.bridalor.ykxtapp.event.ChangeClassEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SignSuccessActivity : BaseActivity() {

    /**
     * Stays empty when the intent lacks the extra; ContractSign sends it as the order to look up.
     */
    private var orderId:String = ""
    /**
     * Used for the QR lookup and forwarded unchanged to MyClassDetailActivity.
     */
    private var skuId:String = ""
    private var spuType:String = ""
    /**
     * Empty until getImgBySkuId gets non-empty data; it is both the image source and the source of
     * the saved image's title.
     */
    var shareUrl:String = ""

    override fun getContentView(): Int {
        return R.layout.activity_sign_success
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Safe calls make this a no-op if the base class left mImmersionBar null.
        mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        // Must stay balanced with the unregister in onDestroy, since EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this)
        setTitle("签订成功")
        isVisibleBack(true, 0, this)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_course).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sign).setOnClickListener(this)
        // Long press on the QR code saves it to the gallery
        findViewById<LinearLayout>(R.id.ll_qr).setOnLongClickListener(object :View.OnLongClickListener{
            override fun onLongClick(it: View?): Boolean {
                // Without a QR URL the press does nothing, but it is still consumed by the return
                // below.
                if (shareUrl.isNotEmpty()){
                    // Results come back through onRequestPermissionsResult, which forwards them to
                    // MPermissionUtils so it can call this listener.
                    MPermissionUtils.requestPermissionsResult(this@SignSuccessActivity, 14, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE ),object :
                        MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            // Glide's into() must be called on the main thread, so the load is
                            // posted there whatever thread the grant callback used.
                            runOnUiThread {
                                MobclickAgent.onEvent(this@SignSuccessActivity,"event063")
                                val simpleTarget = object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        // The title is the text after the last slash, e.g.
                                        // ".../qr/abc.png" gives "abc.png"; with no slash
                                        // lastIndexOf returns -1, so the index is 0 and the whole
                                        // URL is used.
                                        MediaStore.Images.Media.insertImage(contentResolver, resource, shareUrl.substring(shareUrl.lastIndexOf("/")+1,shareUrl.length),null)
                                        this@SignSuccessActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(shareUrl)))
                                        toast("保存成功")
                                    }
                                }
                                // A SimpleTarget receives the decoded bitmap in onResourceReady
                                // instead of drawing it into a view.
                                Glide.with(this@SignSuccessActivity).asBitmap()
                                    .load(shareUrl)
                                    .into(simpleTarget)
                            }
                        }
                        override fun onPermissionDenied() {
                            MPermissionUtils.showTipsDialog(this@SignSuccessActivity, "开启读写手机存储")
                        }
                    })
                }
                // Returning true marks the long press as handled.
                return true
            }
        })
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_content).text = "协议签订成功！"
        // Each extra is copied only when present; otherwise the field keeps its empty default.
        if (intent.hasExtra("orderId")){
            orderId = intent.getStringExtra("orderId")
        }
        if (intent.hasExtra("skuId")){
            skuId = intent.getStringExtra("skuId")
        }
        if (intent.hasExtra("spuType")){
            spuType = intent.getStringExtra("spuType")
        }

        // Runs after the extras are read because the request needs skuId.
        getImgBySkuId()
    }

    override fun onClick(p0: View?) {
        // Taps that come too close together are dropped, which keeps a double tap from sending two
        // requests or opening two screens.
        if (ButtonUtils.isFastDoubleClick()){
            return
        }
        val id = p0?.id
        when{
            // A subjectless when compares ids one by one; a null id matches no branch and the
            // click is ignored.
            id == R.id.ll_back ->{
                MobclickAgent.onEvent(this,"event060")
                this.finish()
            }
            id == R.id.tv_sign ->{
                MobclickAgent.onEvent(this,"event061")
                ContractSign()
            }
            id == R.id.tv_course -> {
                MobclickAgent.onEvent(this,"event-062")
                startActivity(Intent(this,MyClassDetailActivity::class.java).putExtra("skuId",skuId))
            }
        }
    }

    /**
     * Fetches the signed file path for orderId and routes it either straight to PdfActivity or
     * through wholeUrl first.
     */
    private fun ContractSign() {
        RetrofitFactory.getFactory().createService()
            .ContractSign(orderId)
            .compose(this.bindToLifecycle<RespSignDetailBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespSignDetailBean>(this) {
                override fun onSuccess(mRespSignDetailBean: RespSignDetailBean?) {
                    if (mRespSignDetailBean != null) {
                        // Only code 0 with non-null data is treated as success; otherwise the
                        // server message is shown if there is one.
                        if (mRespSignDetailBean.code == 0 && mRespSignDetailBean.data != null) {
                            if (mRespSignDetailBean.data.signFilePath != null) {
                                // Paths with this fixed prefix are opened as they are; any other
                                // path is first resolved by wholeUrl.
                                if (mRespSignDetailBean.data.signFilePath.startsWith("https://img.sample-cdn.example")){
                                    startActivity(Intent(this@SignSuccessActivity, PdfActivity::class.java)
                                        .putExtra("url_path", mRespSignDetailBean.data.signFilePath).putExtra("title", "协议详情"))
                                }else{
                                    wholeUrl(mRespSignDetailBean.data.signFilePath)
                                }
                            } else {
                                // A null path means the agreement file is not ready yet, so the
                                // user is asked to try again later.
                                ToastUtil.showShort(this@SignSuccessActivity,
                                    "协议正在生成中，请稍后")
                            }
                        } else {
                            if (mRespSignDetailBean.message != null) {
                                toast(mRespSignDetailBean.message)
                            }
                        }
                    }
                }
                override fun onFail(e: ApiException?) {}
            })
    }

    /**
     * Second step of the agreement chain: sends the bare file name to the server and opens the
     * returned URL with the same extras as the direct branch.
     */
    private fun wholeUrl(fileName: String) {
        RetrofitFactory.getFactory().createService()
            .wholeUrl(fileName)
            .compose(this.bindToLifecycle<RespQrCodeBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespQrCodeBean>(this) {
                override fun onSuccess(mRespQrCodeBean: RespQrCodeBean?) {
                    if (mRespQrCodeBean != null) {
                        if (mRespQrCodeBean.code == 0 && mRespQrCodeBean.data != null) {
                            startActivity(Intent(this@SignSuccessActivity, PdfActivity::class.java)
                                .putExtra("url_path", mRespQrCodeBean.data).putExtra("title", "协议详情"))
                        } else {
                            if (mRespQrCodeBean.message != null) {
                                toast(mRespQrCodeBean.message)
                            }
                        }
                    }
                }
                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * The second argument is passed as-is. The QR block is shown only on code 0 with non-empty
     * data and is hidden for any other non-null response. A null response or onFail leaves its
     * visibility as the layout set it.
     */
    private fun getImgBySkuId() {
        RetrofitFactory.getFactory().createService()
            .getImgBySkuId(skuId,"2")
            .compose(this.bindToLifecycle<RespQrCodeBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespQrCodeBean>(this) {
                override fun onSuccess(mRespQrCodeBean: RespQrCodeBean?) {
                    if (mRespQrCodeBean != null) {
                        if (mRespQrCodeBean.code == 0) {
                            if (mRespQrCodeBean.data != null) {
                                if (mRespQrCodeBean.data.isNotEmpty()){
                                    shareUrl = mRespQrCodeBean.data
                                    GlideImageLoader().displayImageView(this@SignSuccessActivity,shareUrl,findViewById(R.id.iv_qr))
                                    findViewById<LinearLayout>(R.id.ll_qr).visibility = View.VISIBLE
                                    // The return skips the hide below.
                                    return
                                }
                            }
                        }
                        findViewById<LinearLayout>(R.id.ll_qr).visibility = View.GONE
                    }
                }
                override fun onFail(e: ApiException?) {
                }
            })
    }
    /**
     * Forwarding is required, or the permission listener set up in initListener would never be
     * called.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Delivered on the main thread, so finish() runs there for any ChangeClassEvent posted while
     * the screen is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnChangeClassEvent(event: ChangeClassEvent) {
        finish()
    }
    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
