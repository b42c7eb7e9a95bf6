/*
 * Shows a post-payment screen that reads sku, order and spu identifiers from the launching Intent,
 * fetches a QR image URL for the sku and displays it. A long press on the QR area asks for storage
 * permissions through MPermissionUtils, then loads the image with Glide and inserts it into the
 * system gallery. The two buttons open the class detail or order detail screen, and taps that come
 * too fast after a previous one are ignored. shareUrl is the shared state between the network
 * callback that fills it and the long-press handler that needs it. Permission results are passed
 * on to MPermissionUtils in onRequestPermissionsResult.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespQrCodeBean
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_pay_success.*

import java.io.File

class PaySuccessActivity : BaseActivity() {
    override fun getContentView(): Int = R.layout.activity_pay_success
    /**
     * Stays empty when the Intent has no such extra; skuId drives the QR request and the class
     * detail screen, and orderId drives the order detail screen.
     */
    private var skuId :String = ""
    private var orderId :String = ""
    private var spuType:String = ""
    /**
     * Empty until getImgBySkuId gets code 0 with non-null data; while it is empty, a long press
     * saves nothing.
     */
    var shareUrl = ""

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        setTitle("支付成功")
        isVisibleBack(true, 0, this)
    }

    override fun initListener() {
        tv_look.setOnClickListener(this)
        tv_home.setOnClickListener(this)
        // Long press on the QR code saves the image to the gallery
        ll_qr.setOnLongClickListener(object :View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                MobclickAgent.onEvent(this@PaySuccessActivity,"event055")
                if (shareUrl.isNotEmpty()){
                    // Request code 8 tags this request when its results come back through
                    // onRequestPermissionsResult.
                    MPermissionUtils.requestPermissionsResult(this@PaySuccessActivity, 8, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                            object : MPermissionUtils.OnPermissionListener {
                                override fun onPermissionGranted() {
                                    runOnUiThread(object : Runnable{
                                        override fun run() {
                                            val downloadDirectory = ToolUtils.getDownloadDirectory(this@PaySuccessActivity)
                                            val path = downloadDirectory.path
                                            // Takes everything after the last slash, so a URL
                                            // ending in "/qr/abc.png" gives "abc.png"; with no
                                            // slash, lastIndexOf returns -1 and the whole URL is
                                            // used.
                                            val imgName = shareUrl.substring(shareUrl.lastIndexOf("/") + 1, shareUrl.length)
                                            val file = File(path, imgName)
                                            if (!file.parentFile.exists()){
                                                file.parentFile.mkdirs()
                                            }
                                            // SIZE_ORIGINAL loads the bitmap at full size instead
                                            // of scaling it to a view, so the gallery copy keeps
                                            // the served resolution.
                                            Glide.with(this@PaySuccessActivity).asBitmap().load(shareUrl).into(object :SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL){
                                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                                    // Uses the same derived name as the image title in
                                                    // the media store.
                                                    MediaStore.Images.Media.insertImage(contentResolver,resource,shareUrl.substring(shareUrl.lastIndexOf("/") + 1, shareUrl.length),null)
                                                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(shareUrl)))
                                                    toast("保存成功")
                                                }

                                            })
                                        }
                                    })
                                }

                                override fun onPermissionDenied() {
                                    MPermissionUtils.showTipsDialog(this@PaySuccessActivity, "开启读写手机存储")
                                }
                            }
                    )
                }
                // Returning true consumes the long press, even when shareUrl is empty and nothing
                // was requested.
                return true
            }
        })
    }

    override fun initData() {
        if (intent.hasExtra("skuId")){
            // getStringExtra returns null for a present extra that is not a String, and the !!
            // then throws.
            skuId = intent.getStringExtra("skuId")!!
        }
        if (intent.hasExtra("orderId")){
            orderId = intent.getStringExtra("orderId")!!
        }
        if (intent.hasExtra("spuType")){
            spuType = intent.getStringExtra("spuType")!!
        }
        // Runs after the extras are read because the request sends skuId.
        getImgBySkuId()

        tv_content.text = "课程购买成功!"
    }

    override fun onClick(v: View?) {
        // Drops a fast repeat tap before any analytics event or navigation.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (v?.id) {
            R.id.tv_look -> {
                MobclickAgent.onEvent(this,"event054")
                startActivity(Intent(this,MyClassDetailActivity::class.java).putExtra("skuId",skuId).putExtra("skuId",skuId))
            }
            R.id.tv_home -> {
                MobclickAgent.onEvent(this,"event053")
                startActivity(Intent(this,OrderDetailActivity::class.java).putExtra("orderId",orderId))
            }
            // Besides the two buttons, a click from ll_back closes the screen.
            R.id.ll_back -> {
                MobclickAgent.onEvent(this,"event052")
                finish()
            }
        }
    }


    private fun getImgBySkuId(){
        // bindToLifecycle ties the request to this activity's lifecycle; the work runs on the io
        // scheduler and results arrive on the main thread, so the callback can touch views.
        RetrofitFactory.getFactory().createService().getImgBySkuId(skuId,"2")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( object :BaseObserver<RespQrCodeBean>(this){
                    override fun onSuccess(t: RespQrCodeBean?) {
                        t?.run {
                            // A nonzero code or null data hides the QR area, while a null response
                            // leaves it as it was.
                            if (code == 0 && data != null){
                                shareUrl = data!!
                                val glideImageLoader = GlideImageLoader()
                                glideImageLoader.displayImageView(this@PaySuccessActivity,shareUrl,iv_qr)
                                ll_qr.visibility = View.VISIBLE
                            }else{
                                ll_qr.visibility = View.GONE
                            }
                        }
                    }

                    // A failure leaves shareUrl empty and the QR area's visibility unchanged.
                    override fun onFail(e: ApiException?) {
                    }

                } )

    }


    /**
     * Hands the results to MPermissionUtils, where the long-press handler registered its granted
     * and denied listener.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
