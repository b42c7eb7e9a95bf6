/*
 * Lets a user pay for an order by offline transfer and submit proof: it shows the payee's account
 * details with copy buttons, collects up to three voucher images and the remitter's name, and
 * submits them with a channel code. initData reads the intent extras and starts the lookups that
 * fill the payee details, the class name and any voucher saved earlier. Each new image goes from
 * the camera or gallery to onActivityResult, then ossTokenGet for temporary credentials, then
 * uploadPhoto to object storage, then wholeUrl, which turns the stored key into a URL that can be
 * displayed. Two lists are shared across these steps: pictureList holds the storage keys that get
 * submitted, and pictureAllList holds the resolved URLs the adapter shows. The delete handler
 * removes one entry from each, so it relies on the two lists being in step.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideEngine
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.OrderDetailBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespClassDetailBean
import com.bridalor.ykxtapp.entity.RespOssTokenBean
import com.bridalor.ykxtapp.entity.RespQrCodeBean
import com.bridalor.ykxtapp.entity.RespUploadPayBean
import com.bridalor.ykxtapp.entity.SexBean
import com.bridalor.ykxtapp.event.UploadPayEvent
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChoosePhotoPopWindow
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureCropParameterStyle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.util.UUID

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.greenrobot.eventbus.EventBus

class UploadCertificatesPayActivity : BaseActivity() {
    /**
     * Shows the resolved image URLs from pictureAllList in a horizontal row; refresh is called on
     * it after every change to that list.
     */
    var adapter: BaseRecyclerAdapter<String>? = null
    private var choosePhotoPopWindow: ChoosePhotoPopWindow? = null
    /**
     * Wait dialog created in initView; it is shown before the order lookup and before each upload
     * chain, and closed by the callbacks that end those chains.
     */
    var customeDialog: CustomWaitDialog?=null
    /**
     * Parsed from the "price" extra and used only for the price label.
     */
    private var price: Double = 0.0
    /**
     * Options for the channel picker, filled in initData; position 0 maps to "DGZZ" and any other
     * position to "ZFB" in showPop.
     */
    var payTypeList: MutableList<SexBean> = ArrayList()
    /**
     * Channel code sent with the voucher; it starts as "DGZZ" and can be replaced by the
     * "payTypeFin" extra or by a picker choice.
     */
    private var payTypeFin = "DGZZ"
    private var skuId:String=""
    /**
     * Order id from the intent; it keys the payee lookup, the order detail prefill and the final
     * submit.
     */
    private var orderId = ""
    /**
     * Storage keys under "android/payVoucher/" that are joined with commas on submit; capped at
     * three by the upload callback.
     */
    var pictureList : ArrayList<String> = ArrayList()
    /**
     * Full URLs returned by wholeUrl for the keys in pictureList, in the same order; this is the
     * list the adapter displays.
     */
    var pictureAllList : ArrayList<String> = ArrayList()
    override fun getContentView(): Int {
        return R.layout.activity_upload_pay
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // init() applies the bar configuration, so it must run after keyboardEnable changes the
        // setting.
        mImmersionBar?.keyboardEnable(false)
        mImmersionBar?.init()
    }

    override fun initView() {
        setTitle("支付")
        isVisibleBack(true)
        customeDialog = CustomWaitDialog(this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.imgRv).layoutManager = linearLayoutManager
        // The adapter is built over pictureAllList, so it displays resolved URLs, not the storage
        // keys that are submitted.
        adapter = object : BaseRecyclerAdapter<String>(pictureAllList, R.layout.item_pay_upload, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model:  String, position: Int) {
                // Loads the URL with rounded corners of radius 5 on all four corners.
                GlideImageLoader().displayRoundedCornersTransformation(
                    this@UploadCertificatesPayActivity,
                    holder?.findViewById(R.id.photoIv) as ImageView,
                    model,
                    5f,
                    RoundedCornersTransformation.CornerType.ALL
                )
                // Removes the URL by value and the key by the bound position, so both lists shrink
                // by one entry and stay aligned only if they were in the same order. The add
                // button is shown again because the count is now below three.
                holder?.findViewById(R.id.deleteIv)!!.setOnClickListener {
                    pictureAllList.remove(model)
                    pictureList.removeAt(position)
                    adapter?.refresh(pictureAllList)
                    findViewById<ImageView>(R.id.addIv).visibility=View.VISIBLE
                }
            }
        }
        findViewById<RecyclerView>(R.id.imgRv).adapter = adapter

    }

    override fun initListener() {
        // Every copy, add, send and channel view routes its clicks to onClick below.
        findViewById<TextView>(R.id.copyNameTv).setOnClickListener(this)
        findViewById<TextView>(R.id.copyNumberTv).setOnClickListener(this)
        findViewById<TextView>(R.id.copyBankTv).setOnClickListener(this)
        findViewById<ImageView>(R.id.addIv).setOnClickListener(this)
        findViewById<TextView>(R.id.sendTv).setOnClickListener(this)
        findViewById<TextView>(R.id.aCopyNumberTv).setOnClickListener(this)
        findViewById<TextView>(R.id.aCopyNameTv).setOnClickListener(this)
        findViewById<TextView>(R.id.payTypeTv).setOnClickListener(this)
    }

    override fun initData() {
        // The list is cleared first so a repeated initData call does not add the two options
        // twice.
        payTypeList.clear()
        payTypeList.add(SexBean("银行卡", "0"))
        payTypeList.add(SexBean("支付宝", "1"))
        // Each block runs only when its extra is present; otherwise the field keeps its default
        // and the matching request is skipped.
        if (intent.hasExtra("skuId")) {
            skuId = intent.getStringExtra("skuId")!!
            getDetail(skuId)
        }
        if (intent.hasExtra("payTypeFin")) {
            payTypeFin = intent.getStringExtra("payTypeFin")!!
        }
        if (intent.hasExtra("price")) {
            price = intent.getStringExtra("price")!!.toDouble()
            findViewById<TextView>(R.id.priceTv).text = "￥"+DecimalFormat("0.00").format(price)
        }
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")!!
            // Two requests start here and run independently: one fills the payee account rows, the
            // other prefills the name and the earlier vouchers.
            getDgzzByOrderId(orderId)
            orderDetail(orderId)
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.copyNameTv -> {
                // Each copy button passes the current text of its matching label to
                // ToolUtils.copy.
                ToolUtils.copy(findViewById<TextView>(R.id.nameTv).text.toString(),this)
            }
            R.id.copyNumberTv -> {
                ToolUtils.copy(findViewById<TextView>(R.id.numberTv).text.toString(),this)
            }
            R.id.copyBankTv -> {
                ToolUtils.copy(findViewById<TextView>(R.id.bankTv).text.toString(),this)
            }
            R.id.aCopyNameTv -> {
                ToolUtils.copy(findViewById<TextView>(R.id.aNameTv).text.toString(),this)
            }
            R.id.aCopyNumberTv -> {
                ToolUtils.copy(findViewById<TextView>(R.id.aNumberTv).text.toString(),this)
            }
            R.id.addIv -> {
                // The picker opens only after the camera and storage permissions are granted; the
                // result comes back through onRequestPermissionsResult, which forwards to
                // MPermissionUtils.
                MPermissionUtils.requestPermissionsResult(
                    this,
                    26,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    object : MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            showPhotoDialog()
                        }

                        override fun onPermissionDenied() {
                            MPermissionUtils.showTipsDialog(
                                this@UploadCertificatesPayActivity,
                                "开启相机、获取手机信息、读写手机存储"
                            )
                        }
                    })

            }
            // Submission needs a non-empty remitter name and at least one uploaded key, and each
            // missing one stops it with a toast.
            R.id.sendTv -> {
                val sequence = findViewById<EditText>(R.id.realNameEt).text.toString()
                if (sequence.isEmpty()){
                    toast("请输入转账人姓名")
                    return
                }
                if (pictureList.isEmpty()){
                    toast("请上传支付凭证")
                    return
                }
                // Joins the keys with commas and no trailing comma. For example, ["a","b","c"]
                // becomes "a,b,c", because only the last index skips the separator.
                var proofPics = ""
                if (pictureList.isNotEmpty()) {
                    for (i in pictureList.indices) {
                        if (i < pictureList.size - 1) {
                            proofPics += pictureList[i] + ","
                        } else if (i == pictureList.size - 1) {
                            proofPics += pictureList[i]
                        }
                    }
                }
                // Reads the name field again instead of reusing sequence; both values come from
                // the same EditText.
                submitRemitVoucher(orderId,findViewById<EditText>(R.id.realNameEt).text.toString(),proofPics)
            }
            R.id.payTypeTv -> showPop()
        }
    }
    /**
     * Single-column option picker over payTypeList; confirming an option updates both the label
     * and the code that submitRemitVoucher sends.
     */
    private fun showPop() {
        val pvOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                val tx = payTypeList[options1].sexName
                // The code depends only on the position: 0 gives "DGZZ", and 1 (or any other
                // position) gives "ZFB".
                payTypeFin= if(options1==0){
                    "DGZZ"
                }else{
                    "ZFB"
                }
                findViewById<TextView>(R.id.payTypeTv).text = tx
            }
        }).setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
            override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
            }
        }).setTitleText("选择支付渠道").setCancelColor(Color.parseColor("#666666"))
            .setSubmitColor(Color.parseColor("#f86734"))
            .setCyclic(false, false, false)
            .build<SexBean>()
        // Only the first level is given, so the picker has one column, and it opens with position
        // 0 selected.
        pvOptions!!.setNPicker(payTypeList, null, null)
        pvOptions.setSelectOptions(0)
        pvOptions!!.show()
    }
    /**
     * Popup with a camera button and a gallery button. Both open a single-selection picker with a
     * square, compressed crop, a random UUID file name, and request code 188, so onActivityResult
     * treats both sources the same way.
     */
    private fun showPhotoDialog() {
        choosePhotoPopWindow =
            ChoosePhotoPopWindow(this, object : View.OnClickListener {
                override fun onClick(view: View) {
                    when (view.id) {
                        R.id.btn_takephoto -> {
                            //打开相机
                            choosePhotoPopWindow?.dismiss()
                            PictureSelector.create(this@UploadCertificatesPayActivity)
                                .openCamera(PictureMimeType.ofImage())// 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                                .selectionMode(1)// 单选 or 多选
                                .isCamera(true)// 是否显示拍照按钮 true or false
                                .isGif(true)// 是否显示gif图片
                                .setPictureCropStyle(
                                    PictureCropParameterStyle(
                                        ContextCompat.getColor(
                                            this@UploadCertificatesPayActivity,
                                            R.color.color_393a3e
                                        ),  // 头部背景色
                                        ContextCompat.getColor(
                                            this@UploadCertificatesPayActivity,
                                            R.color.color_393a3e
                                        ),  // 头部背景色
                                        ContextCompat.getColor(
                                            this@UploadCertificatesPayActivity,
                                            R.color.color_393a3e
                                        ),  // 头部背景色
                                        ContextCompat.getColor(
                                            this@UploadCertificatesPayActivity,
                                            R.color.white
                                        ),  // 头部标题文字颜色
                                        true
                                    )
                                )
                                .isPreviewImage(false)// 是否预览图片
                                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                .freeStyleCropEnabled(false)//裁剪框可拖拽 true or false
                                .showCropFrame(true)// 是否显示裁剪框 true or false
                                .rotateEnabled(true)// 裁剪是否可旋转图片 true or false
                                .isEnableCrop(true)// 是否裁剪
                                .isDragFrame(true) //是否可拖动裁剪框
                                .isCompress(true)// 是否压缩
                                .minimumCompressSize(300)// 小于300kb不压缩
                                .scaleEnabled(true)
                                .renameCompressFile(
                                    "IMG_" + UUID.randomUUID().toString() + ".png"
                                )
                                .forResult(188)// 设置作用域返回码
                        }
                        R.id.btn_pickphoto -> {
                            choosePhotoPopWindow?.dismiss()
                            // Gallery path with the same crop and compression settings as the
                            // camera path, apart from the crop header colours.
                            PictureSelector.create(this@UploadCertificatesPayActivity)
                                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .selectionMode(1)// 单选 or 多选
                                .isCamera(true)// 是否显示拍照按钮 true or false
                                .isGif(true)// 是否显示gif图片
                                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                .freeStyleCropEnabled(false)//裁剪框可拖拽 true or false
                                .isPreviewImage(false)// 是否预览图片
                                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                                .showCropFrame(true)// 是否显示裁剪框 true or false
                                .rotateEnabled(true)// 裁剪是否可旋转图片 true or false
                                .isEnableCrop(true)// 是否裁剪
                                .isDragFrame(true) //是否可拖动裁剪框
                                .isCompress(true)// 是否压缩
                                .minimumCompressSize(300)// 小于300kb不压缩
                                .scaleEnabled(true)
                                .renameCompressFile(
                                    "IMG_" + UUID.randomUUID().toString() + ".png"
                                )
                                .forResult(188)// 设置作用域返回码
                        }
                    }
                }
            })
        // Centred on the root layout and moved up by the value
        // ToolUtils.getNavigationBarHeightIfRoom returns.
        choosePhotoPopWindow?.showAtLocation(
            findViewById<LinearLayout>(R.id.allLl),
            Gravity.CENTER, 0,
            -ToolUtils.getNavigationBarHeightIfRoom(this)
        )
    }
    /**
     * Fills the class name label from the SKU detail, using an empty string when skuName is null;
     * failures leave the label unchanged.
     */
    private fun getDetail(skuId: String) {
        RetrofitFactory.getFactory().createService()
            .getAppSkuDetail(skuId)
            .compose(bindToLifecycle<RespClassDetailBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespClassDetailBean>(this) {
                override fun onSuccess(t: RespClassDetailBean?) {
                    if (t?.code == 0 && t.data != null) {
                        findViewById<TextView>(R.id.classNameTv).text = if(t.data.skuName != null) t.data.skuName else ""
                    }
                }

                override fun onFail(e: ApiException?) {
                }

            })
    }
    /**
     * Fills the bank payee rows, using an empty string for any null field. The second-channel rows
     * are shown only when zfbName is non-null and non-blank, and hidden otherwise.
     */
    private fun getDgzzByOrderId(orderId: String) {
        RetrofitFactory.getFactory().createService()
            .getDgzzByOrderId(orderId)
            .compose(bindToLifecycle<RespUploadPayBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespUploadPayBean>(this) {
                override fun onSuccess(t: RespUploadPayBean?) {
                    if (t?.code == 0 && t.data != null) {
                        findViewById<TextView>(R.id.nameTv).text = if(t.data.gatheringName != null) t.data.gatheringName else ""
                        findViewById<TextView>(R.id.numberTv).text = if(t.data.gatheringNumber != null) t.data.gatheringNumber else ""
                        findViewById<TextView>(R.id.bankTv).text = if(t.data.openingBank != null) t.data.openingBank else ""
                        if (t.data.zfbName!=null&&!t.data.zfbName.isBlank()){
                            findViewById<LinearLayout>(R.id.aNumberLl).visibility=View.VISIBLE
                            findViewById<LinearLayout>(R.id.aNameLl).visibility=View.VISIBLE
                            findViewById<LinearLayout>(R.id.aPayLl).visibility=View.VISIBLE
                            findViewById<TextView>(R.id.aNameTv).text = if(t.data.zfbName != null) t.data.zfbName else ""
                            findViewById<TextView>(R.id.aNumberTv).text = if(t.data.zfbNumber != null) t.data.zfbNumber else ""
                        }else{
                            findViewById<LinearLayout>(R.id.aNumberLl).visibility=View.GONE
                            findViewById<LinearLayout>(R.id.aNameLl).visibility=View.GONE
                            findViewById<LinearLayout>(R.id.aPayLl).visibility=View.GONE
                        }

                    }else if(t?.code != 0 && t?.message != null){
                        toast(t.message)
                    }
                }

                override fun onFail(e: ApiException?) {
                }

            })
    }
    /**
     * Sends the order, the remitter name, the comma-joined keys and the current payTypeFin in one
     * request.
     */
    private fun submitRemitVoucher(orderId: String,remitterName:String,remitterVoucher:String) {
        RetrofitFactory.getFactory().createService()
            .submitRemitVoucher(orderId,remitterName,remitterVoucher,payTypeFin)
            .compose(bindToLifecycle<RespBaseInfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t?.code == 0) {
                        // Posts UploadPayEvent to EventBus subscribers before the screen closes
                        // with finish().
                        EventBus.getDefault().post(UploadPayEvent())
                        toast("提交成功，请耐心等待系统人员审核您提交的凭证哦～")
                        finish()
                    }else if(t?.code != 0 && t?.message != null){
                        toast(t.message)
                    }
                }
                override fun onFail(e: ApiException?) {
                }

            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored. Requests 188 and 909 are handled the same way: the first
        // item's compressed file is uploaded, which is the only item in single-selection mode.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                //选择或者拍照图片回调
                188 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // The dialog shown here is closed by ossTokenGet on failure, or later by the
                    // upload or URL callbacks.
                    customeDialog?.show()
                    ossTokenGet(selectList[0].compressPath)
                }
                909 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    customeDialog?.show()
                    ossTokenGet(selectList[0].compressPath)
                }
            }
        }
    }

    /**
     * oss对象存储
     */
    private fun ossTokenGet(filePath: String) {
        // Fetches temporary credentials and passes them with the local file path to uploadPhoto; a
        // non-zero code or a failed request only closes the wait dialog.
        RetrofitFactory.getFactory().createService()
            .ossTokenGet("1")
            .compose(bindToLifecycle<RespOssTokenBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespOssTokenBean>(this) {
                override fun onSuccess(t: RespOssTokenBean?) {
                    if (t?.code == 0) {
                        uploadPhoto(
                            filePath,
                            t.data.accessKeyId,
                            t.data.accessKeySecret,
                            t.data.securityToken,
                            t.data.bucketName
                        )
                    }else{
                        customeDialog?.dismiss()
                    }
                }

                override fun onFail(e: ApiException) {
                    customeDialog?.dismiss()
                }
            })
    }



    /**
     * 上传图片
     */
    fun uploadPhoto(filePath:String,AccessKeyId:String,AccessKeySecret:String,SecurityToken:String,bucketName:String) {
        // Builds the client and starts the upload on a new thread instead of the main thread.
        Thread(Runnable {
            // The endpoint can be overridden through the "ykxt.oss" system property; otherwise the
            // built-in default is used.
            val endpoint = System.getProperty("ykxt.oss", "https://oss-cn-beijing.aliyuncs.com")
            // The client gets 60-second connect and socket timeouts, at most five concurrent
            // requests and two retries after a failure.
            val conf = ClientConfiguration()
            // 连接超时
            conf.connectionTimeout = 60 * 1000
            // socket超时
            conf.socketTimeout = 60 * 1000
            // 最大并发请求数
            conf.maxConcurrentRequest = 5
            // 失败后最大重试次数
            conf.maxErrorRetry = 2
            OSSLog.enableLog() // 开启OSS日志

            // Signs requests with the temporary key pair and security token from ossTokenGet.
            val credentialProvider = OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken)
            val oss: OSSClient = OSSClient(applicationContext, endpoint, credentialProvider, conf)
            // The object key is the fixed prefix plus the file name after the last '/'. For
            // example, "/x/y/IMG_ab.png" is stored as "android/payVoucher/IMG_ab.png".
            val put = PutObjectRequest(
                bucketName,
                "android/payVoucher/" + filePath.substring(filePath.lastIndexOf("/") + 1), filePath
            )
            //设置上传进度回调
            put.setProgressCallback { request, currentSize, totalSize ->
            }
            oss.asyncPutObject(put, object :
                OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request:  PutObjectRequest, result: PutObjectResult) {
                    // The OSS callback can run off the main thread, so the list and view updates
                    // are moved to the UI thread.
                    runOnUiThread {
                        // Rebuilds the same key that was used in the put request, so the stored
                        // key matches what is sent on submit.
                        val electPhoto =
                            "android/payVoucher/" + filePath.substring(filePath.lastIndexOf("/") + 1)
                        customeDialog?.dismiss()
                        // A fourth upload is dropped, and only the add button is hidden.
                        if (pictureList.size<3){
                            // wholeUrl only subscribes here, and its result arrives on a later
                            // main-thread pass, so the key added on the next line is already in
                            // the list if the lookup fails and removes it.
                            wholeUrl(electPhoto)
                            pictureList.add(electPhoto)
                            // Reaching three keys hides the add button; deleting an image shows it
                            // again.
                            if (pictureList.size==3){
                                findViewById<ImageView>(R.id.addIv).visibility=View.GONE
                            }
                        }else{
                            findViewById<ImageView>(R.id.addIv).visibility=View.GONE
                        }
                    }
                }

                override fun onFailure(
                    request: PutObjectRequest,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) { // 请求异常
                    clientException?.printStackTrace()
                    customeDialog?.dismiss()
                    // A service error carries server-side details that are logged field by field;
                    // a client error only prints its stack trace.
                    if (serviceException != null) { // 服务异常
                        // 以下代码为OSS错误信息
                        Log.e("ErrorCode", serviceException.errorCode)
                        Log.e("RequestId", serviceException.requestId)
                        Log.e("HostId", serviceException.hostId)
                        Log.e("RawMessage", serviceException.rawMessage)
                    }
                }
            })
        }).start()
    }

    /**
     * Resolves one storage key to a displayable URL and appends it to pictureAllList. On a bad
     * response or a failed request, it removes the key from pictureList again and shows the add
     * button.
     */
    fun wholeUrl(fileName: String) {
        RetrofitFactory.getFactory().createService()
            .wholeUrl(fileName)
            .compose(bindToLifecycle<RespQrCodeBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespQrCodeBean>(this) {
                override fun onSuccess(t: RespQrCodeBean?) {
                    if (t?.code == 0 && t.data != null) {
                        pictureAllList.add(t.data!!)
                        adapter?.refresh(pictureAllList)
                        customeDialog?.dismiss()
                    } else {
                        // The dialog is not closed in this branch, even though uploadPhoto has
                        // already closed it before the call.
                        pictureList.remove(fileName)
                        findViewById<ImageView>(R.id.addIv).visibility=View.VISIBLE
                        if (t?.message != null) {
                            toast(
                                t.message
                            )
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                    pictureList.remove(fileName)
                    findViewById<ImageView>(R.id.addIv).visibility=View.VISIBLE
                    customeDialog?.dismiss()
                }

            })
    }
    /**
     * Resolves a list of keys one at a time, in order. Each call moves the head of imgList into
     * pictureList and requests its URL. On success it calls itself with the new head until the
     * list is empty, and then closes the dialog.
     */
    fun wholeUrl(fileName: String,imgList:ArrayList<String>) {
        pictureList.add(fileName)
        // The head is removed before the request, so imgList[0] in the success handler is already
        // the next key. For example, "k1,k2,k3" resolves k1, then k2, then k3.
        imgList.removeAt(0)
        RetrofitFactory.getFactory().createService()
            .wholeUrl(fileName)
            .compose(bindToLifecycle<RespQrCodeBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespQrCodeBean>(this) {
                override fun onSuccess(t: RespQrCodeBean?) {
                    if (t?.code == 0 && t.data != null) {
                        pictureAllList.add(t.data!!)
                        adapter?.refresh(pictureAllList)
                        if (imgList.isNotEmpty()){
                            wholeUrl(imgList[0],imgList)
                        }else{
                            customeDialog?.dismiss()
                        }
                    } else if (t?.message != null) {
                        toast(t.message)
                        customeDialog?.dismiss()
                    }
                }

                override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                }

            })
    }
    /**
     * Prefills the form from an earlier voucher on the order: it sets the remitter name and
     * reloads each stored key through wholeUrl so the images show again.
     */
    private fun orderDetail(orderId: String) {
        customeDialog?.show()
        RetrofitFactory.getFactory().createService()
            .getUserOrder(orderId)
            .compose(bindToLifecycle<OrderDetailBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OrderDetailBean>(this) {
                override fun onSuccess(t: OrderDetailBean?) {
                    if (t?.code == 0 && t.data != null) {
                        if (t.data?.remitVoucher!=null){
                            if (t.data?.remitVoucher?.remitterName!=null){
                                findViewById<EditText>(R.id.realNameEt).setText(t.data?.remitVoucher?.remitterName)
                            }
                            if (t.data?.remitVoucher?.remitterVoucher!=null){
                                // A comma means several keys, which go through the sequential
                                // chain; a single key is added to pictureList here and resolved
                                // with the one-key wholeUrl.
                                if (t.data?.remitVoucher?.remitterVoucher!!.contains(",")){
                                    var pictureUrl = t.data?.remitVoucher?.remitterVoucher!!.split(",") as  ArrayList<String>
                                    // Three or more stored keys hide the add button straight away,
                                    // before any URL resolves.
                                    if (pictureUrl.size>=3){
                                        findViewById<ImageView>(R.id.addIv).visibility=View.GONE
                                    }
                                    wholeUrl(pictureUrl[0],pictureUrl)
                                }else{
                                    pictureList.add(t.data?.remitVoucher?.remitterVoucher!!)
                                    wholeUrl(t.data?.remitVoucher?.remitterVoucher!!)
                                }
                            }
                        }else{
                            // With no voucher on the order there is nothing to load, so the dialog
                            // opened at the start of this method is closed.
                            customeDialog?.dismiss()
                        }
                    }else if (t != null){
                        customeDialog?.dismiss()
                    }
                }
                override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                }

            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so the listener registered for the add button gets its granted or
        // denied call.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
