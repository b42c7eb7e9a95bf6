/*
 * An Android screen for filing, or editing, a reissue request on a course-material order item. The
 * user picks a reason from a fixed list, picks a delivery address in another activity, writes a
 * description and attaches up to three proof photos, and can then submit through one of two
 * request methods. Photo flow: permission check, then the chooser window, then PictureSelector
 * with request 188, then onActivityResult, then ossTokenGet for temporary credentials, then
 * uploadPhoto on a single-thread executor, and finally the public object URL is appended to
 * pictureList and the strip is redrawn. initData fills every field from intent extras, and the
 * presence of an "isUpdate" extra sends submission to the update call instead of the add call. A
 * successful submit posts UpdateSupplyAgainEvent and closes the screen.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideEngine
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespOssTokenBean
import com.bridalor.ykxtapp.entity.UserAddressBean
import com.bridalor.ykxtapp.event.UpdateSupplyAgainEvent
import com.bridalor.ykxtapp.utils.CLog
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChoosePersonalWindow
import com.bridalor.ykxtapp.views.popwindow.ChoosePhotoPopWindow
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.Executors

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_supply_again.*

import org.greenrobot.eventbus.EventBus

/**
 * All form state is kept in plain fields. Intent extras fill them first, and the address and photo
 * results overwrite them later. submitTv reads them only when it is tapped.
 */
class SupplyAgainActivity : BaseActivity() {
    /**
     * The adapter is built over pictureList, and every refresh passes that same list instance back
     * in.
     */
    var adapter: BaseRecyclerAdapter<String>? = null
    private var choosePhotoPopWindow: ChoosePhotoPopWindow? = null
    /**
     * The wait dialog is shown when a photo result arrives. It is dismissed when the token fetch
     * fails or the upload finishes, whether the upload succeeds or fails.
     */
    var customeDialog: CustomWaitDialog? = null
    /**
     * Set only from whether the "isUpdate" extra is present; its value is never read. It decides
     * between updateOrderReturnApply and addOrderReturnApply at submit.
     */
    private var isUpdate: Boolean = false
    private var popWindow: ChoosePersonalWindow? = null
    /**
     * These are the fixed labels that showPop offers. The chosen label's text is copied into
     * reasonTv and sent to the server as is.
     */
    private var reasonStr = arrayListOf("空包裹", "快递/物流一直未送达", "快递/物流无跟踪记录", "教材破损已拒收", "教材漏发")
    /**
     * URLs of the proof pictures, in display order. The add button is hidden once there are three,
     * and the list is joined with commas at submit.
     */
    var pictureList = arrayListOf<String>()
    private var courseUrl = ""
    private var courseTitle = ""
    private var courseType = ""
    /**
     * Stays empty until an "addressId" extra or an address picker result supplies it. Submit is
     * refused while it is empty.
     */
    private var addressId = ""
    private var orderItemId = ""
    private var addressName = ""
    private var addresMsg = ""
    private var addressPhone = ""
    private var descriptionStr = ""
    private var orderId = ""
    private var orderSn = ""
    private var skuId = ""
    private var productId = ""
    private var reason = ""
    /**
     * Record id taken from the "id" extra. Only the update request sends it.
     */
    private var id_2 = ""
    /**
     * Runs each upload task off the main thread, one at a time and in the order submitted.
     */
    private val mSingleThreadService = Executors.newSingleThreadExecutor()

    override fun getContentView(): Int {
        return R.layout.activity_supply_again
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Turns keyboard handling off on the immersion bar and then applies the configuration with
        // init.
        mImmersionBar?.keyboardEnable(false)
        mImmersionBar?.init()
    }

    override fun initView() {
        setTitle("教材问题反馈")
        isVisibleBack(true, 0)
        customeDialog = CustomWaitDialog(this)
        val layoutManager = LinearLayoutManager(this)
        // Thumbnails scroll horizontally in a single row.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        pictureRl.layoutManager = layoutManager
        // Each item draws the picture URL as a rounded thumbnail and wires up its own delete icon.
        adapter = object : BaseRecyclerAdapter<String>(pictureList, R.layout.item_supply_again, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: String, position: Int) {
                GlideImageLoader().displayRoundedCornersTransformation(this@SupplyAgainActivity,
                        holder?.findViewById(R.id.photoIv) as ImageView, model, 5f, RoundedCornersTransformation.CornerType.ALL)
                // ArrayList.remove(Object) drops the first entry equal to this URL. The list then
                // holds fewer than three pictures, so the add button is shown again.
                holder?.findViewById(R.id.deleteIv)?.setOnClickListener {
                    pictureList.remove(model)
                    adapter?.refresh(pictureList)
                    addIv.visibility = View.VISIBLE
                }
            }
        }
        pictureRl.adapter = adapter
    }

    override fun initListener() {
        reasonLl.setOnClickListener(this)
        submitTv.setOnClickListener(this)
        addIv.setOnClickListener(this)
        addressLl.setOnClickListener(this)
        // The watcher only reports an analytics event with the orderId. beforeTextChanged runs on
        // every edit, so one event is sent per change.
        descriptionEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                val map = HashMap<String, String>()
                map["orderId"] = orderId
                MobclickAgent.onEvent(this@SupplyAgainActivity, "event265", map)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

    }

    /**
     * Course and order extras are read without a hasExtra check. The address, reason, description,
     * picture and id extras are guarded, so those fields stay empty when the extra is absent.
     */
    override fun initData() {
        courseUrl = intent.getStringExtra("courseUrl")
        courseTitle = intent.getStringExtra("courseTitle")
        courseType = intent.getStringExtra("courseType")
        orderId = intent.getStringExtra("orderId")
        orderSn = intent.getStringExtra("orderSn")
        orderItemId = intent.getStringExtra("orderItemId")
        skuId = intent.getStringExtra("skuId")
        productId = intent.getStringExtra("productId")
        if (intent.hasExtra("description")) {
            descriptionStr = intent.getStringExtra("description")
        }
        if (intent.hasExtra("reason")) {
            reason = intent.getStringExtra("reason")
        }
        if (intent.hasExtra("addressId")) {
            addressId = intent.getStringExtra("addressId")
        }
        if (intent.hasExtra("addressName")) {
            addressName = intent.getStringExtra("addressName")
        }
        if (intent.hasExtra("addresMsg")) {
            addresMsg = intent.getStringExtra("addresMsg")
        }
        if (intent.hasExtra("addressPhone")) {
            addressPhone = intent.getStringExtra("addressPhone")
        }
        // The extra holds comma-separated URLs. For example, "u1,u2,u3" yields three entries and
        // hides the add button, while a single non-blank value is added alone and a blank value
        // adds nothing.
        if (intent.hasExtra("proofPics")) {
            val pics = intent.getStringExtra("proofPics")
            if (pics.contains(",")) {
                pictureList.addAll(pics.split(","))
            } else if (pics.isNotBlank()) {
                pictureList.add(pics)
            }
            if (pictureList.size >= 3) {
                addIv.visibility = View.GONE
            }
            // Redraws the strip so the prefilled pictures appear.
            adapter?.refresh(pictureList)
        }
        // The header and text views show the values gathered above. The description is placed into
        // the editable field, so it can be changed before submitting.
        GlideImageLoader().displayRoundedCornersTransformation(this, headerIv, courseUrl, 5f, RoundedCornersTransformation.CornerType.ALL)

        titleTv.text = courseTitle
        checkInfoTv.text = courseType
        nameTv.text = addressName
        phoneTv.text = addressPhone
        addressTv.text = addresMsg
        reasonTv.text = reason
        descriptionEt.setText(descriptionStr)

        // Only the presence of the key matters here, so an extra set to false still selects the
        // update path.
        isUpdate = intent.hasExtra("isUpdate")

        if (intent.hasExtra("id")) {
            id_2 = intent.getStringExtra("id")
        }

    }

    /**
     * Every tap first reports an analytics event carrying the orderId and then performs the action
     * for the tapped view.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.reasonLl -> {
                val map = HashMap<String, String>()
                map["orderId"] = orderId
                MobclickAgent.onEvent(this, "event263", map)
                showPop(reasonStr)
            }
            R.id.addIv -> {
                val map = HashMap<String, String>()
                map["orderId"] = orderId
                MobclickAgent.onEvent(this, "event266", map)
                // Camera and storage permissions are requested under code 22. When granted, the
                // photo chooser opens. When denied, a tips dialog lists what needs enabling.
                MPermissionUtils.requestPermissionsResult(this, 22, arrayOf<String>(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : MPermissionUtils.OnPermissionListener {
                    override fun onPermissionGranted() {
                        showPhotoDialog()
                    }

                    override fun onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(this@SupplyAgainActivity, "开启相机、获取手机信息、读写手机存储")
                    }
                })
            }
            R.id.addressLl -> {
                val map = HashMap<String, String>()
                map["orderId"] = orderId
                MobclickAgent.onEvent(this, "event264", map)
                // Opens the address chooser with request 101. onActivityResult accepts the answer
                // only when it comes back with result code 102.
                startActivityForResult(Intent(this, ChooseOrderAddressActivity::class.java).putExtra("selectAddress", true)
                        , 101)
            }
            R.id.submitTv -> {
                val map = HashMap<String, String>()
                map["orderId"] = orderId
                MobclickAgent.onEvent(this, "event267", map)
                // The checks run in order: reason, address, description, pictures. The first one
                // that fails shows a toast and stops. isEmpty is used, so a description of only
                // spaces passes.
                if (reasonTv.text.toString().isEmpty()) {
                    toast("请先选择补发原因")
                    return
                }
                if (addressId.isEmpty()) {
                    toast("请先选择收货地址")
                    return
                }
                if (descriptionEt.text.toString().isEmpty()) {
                    toast("请先填写换货说明")
                    return
                }
                if (pictureList.isEmpty()) {
                    toast("请先上传凭证")
                    return
                }
                // The same validated form goes either to the update call, which carries id_2, or
                // to the add call.
                if (isUpdate) {
                    updateOrderReturnApply()
                } else {
                    addOrderReturnApply()
                }
            }
        }
    }

    /**
     * Returns early while a reason window is already open, so taps cannot stack windows. Otherwise
     * it builds a fresh window on each call.
     */
    private fun showPop(list: List<String>) {
        if (popWindow != null && popWindow!!.isShowing) {
            return
        }
        // The click indexes reasonStr rather than the list argument, so the list passed in must
        // have the same order as reasonStr, as it does in the only caller.
        popWindow = ChoosePersonalWindow(this, list, AdapterView.OnItemClickListener { parent, view, position, id ->
            reasonTv.text = reasonStr[position]
            popWindow!!.dismiss()
        })
        popWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    /**
     * Both buttons dismiss the window and open PictureSelector in single-select mode, with a
     * forced 1:1 crop and compression. Both return under request 188, which onActivityResult
     * handles.
     */
    private fun showPhotoDialog() {
        choosePhotoPopWindow = ChoosePhotoPopWindow(this, View.OnClickListener { v ->
            when (v?.id) {
                R.id.btn_pickphoto -> {
                    choosePhotoPopWindow?.dismiss()
                    // The gallery branch also allows taking a photo from inside the picker.
                    PictureSelector.create(this@SupplyAgainActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.SINGLE)
                            .isCamera(true)
                            .isGif(true)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .withAspectRatio(1, 1)
                            .freeStyleCropEnabled(false)
                            .isPreviewImage(false)
                            .isSingleDirectReturn(true)
                            .showCropFrame(true)
                            .rotateEnabled(true)
                            .isEnableCrop(true)
                            .isDragFrame(true)
                            .isCompress(true)
                            .minimumCompressSize(300)
                            .scaleEnabled(true)
                            .renameCompressFile("IMG_" + UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis() + ".png")
                            .forResult(188)
                }
                R.id.btn_takephoto -> {
                    choosePhotoPopWindow?.dismiss()
                    // The camera branch also sets dark crop bars with a white accent. Apart from
                    // that and the preview order, its options match the gallery branch.
                    PictureSelector.create(this@SupplyAgainActivity)
                            .openCamera(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.SINGLE)
                            .isCamera(true)
                            .isGif(true)
                            .setPictureCropStyle(PictureCropParameterStyle(ContextCompat.getColor(this@SupplyAgainActivity, R.color.color_393a3e),
                                    ContextCompat.getColor(this@SupplyAgainActivity, R.color.color_393a3e),
                                    ContextCompat.getColor(this@SupplyAgainActivity, R.color.color_393a3e),
                                    ContextCompat.getColor(this@SupplyAgainActivity, R.color.white),
                                    true))
                            .isPreviewImage(false)
                            .isSingleDirectReturn(true)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .withAspectRatio(1, 1)
                            .freeStyleCropEnabled(false)
                            .showCropFrame(true)
                            .rotateEnabled(true)
                            .isEnableCrop(true)
                            .isDragFrame(true)
                            .isCompress(true)
                            .minimumCompressSize(300)
                            .scaleEnabled(true)
                            .renameCompressFile("IMG_" + UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis() + ".png")
                            .forResult(188)
                }
            }
        })
        // Shifting the window up by the navigation bar height, when the bar takes room, keeps its
        // buttons from sitting under the bar.
        choosePhotoPopWindow?.showAtLocation(allLl, Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(this))
    }


    /**
     * Fetches temporary storage credentials for one local file. The call is bound to the activity
     * lifecycle, runs on the io scheduler and delivers its result on the main thread.
     */
    private fun ossTokenGet(filePath: String) {
        RetrofitFactory.getFactory().createService().ossTokenGet("0")
                .compose(this@SupplyAgainActivity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespOssTokenBean>(this@SupplyAgainActivity) {
                    override fun onSuccess(t: RespOssTokenBean?) {
                        if (t != null) {
                            // Only a response with code 0 goes on to the upload. Any other code
                            // closes the wait dialog and shows a failure toast.
                            if (t.code == 0) {
                                uploadPhoto(filePath,
                                        t.data.accessKeyId,
                                        t.data.accessKeySecret,
                                        t.data.securityToken,
                                        t.data.bucketName)
                            } else {
                                customeDialog?.dismiss()
                                toast("获取上传信息失败")
                            }
                        }
                    }

                    // A transport or API failure also closes the dialog, so the screen does not
                    // stay blocked.
                    override fun onFail(e: ApiException?) {
                        toast("获取上传信息失败")
                        customeDialog?.dismiss()
                    }
                })

    }

    /**
     * Builds a new OSS client for each upload from the temporary key, secret and token, then
     * queues the put on the single-thread executor.
     */
    fun uploadPhoto(filePath: String, AccessKeyId: String, AccessKeySecret: String, SecurityToken: String, bucketName: String) {
        val task = Runnable {
            //初始化OSS客户端
            val conf = ClientConfiguration()
            // 60-second connect and socket timeouts, at most five concurrent requests and two
            // retries on error.
            conf.connectionTimeout = 60000
            conf.socketTimeout = 60000
            conf.maxConcurrentRequest = 5
            conf.maxErrorRetry = 2
            // 开启可输出日志
            OSSLog.enableLog()
            val credentialProvider = OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken)
            // The endpoint can be overridden through the "ykxt.oss" system property; otherwise the
            // built-in default endpoint is used.
            val oss = OSSClient(applicationContext, System.getProperty("ykxt.oss", "https://oss-cn-beijing.aliyuncs.com"), credentialProvider, conf)

            // 构造上传请求
            val put = PutObjectRequest(bucketName, "android/supplyAgain/${filePath.substring(filePath.lastIndexOf("/") + 1)}", filePath)

            // OSS invokes these callbacks on its own threads, so every view and list change below
            // is posted to the UI thread.
            oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    runOnUiThread {
                        customeDialog?.dismiss()
                        // presignPublicObjectURL builds an unsigned URL for the same bucket and
                        // key, and that URL is what gets stored and sent.
                        val electPhoto = oss.presignPublicObjectURL(bucketName, "android/supplyAgain/${filePath.substring(filePath.lastIndexOf("/") + 1)}")
                        runOnUiThread {
                            // With three pictures already present, the new URL is dropped.
                            // Otherwise it is appended, and the add button hides once the count
                            // reaches three. For example, two pictures plus one upload makes
                            // three, and the button is hidden.
                            if (pictureList.size >= 3) {
                                addIv.visibility = View.GONE
                            } else {
                                pictureList.add(electPhoto)
                                if (pictureList.size == 3) {
                                    addIv.visibility = View.GONE
                                }
                            }
                            adapter?.refresh(pictureList)
                        }
                    }
                }

                // The failure path closes the dialog and toasts on the UI thread. It logs the
                // server-side error code, request id, host id and raw message when a service
                // exception is present.
                override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                    clientException?.printStackTrace()
                    runOnUiThread {
                        customeDialog?.dismiss()
                        toast("上传图片失败")
                    }
                    // 服务异常
                    if (serviceException != null) {
                        CLog.e("ErrorCode", serviceException.errorCode)
                        CLog.e("RequestId", serviceException.requestId)
                        CLog.e("HostId", serviceException.hostId)
                        CLog.e("RawMessage", serviceException.rawMessage)
                    }
                }
            })
        }
        mSingleThreadService.execute(task)
    }


    /**
     * Joins pictureList with commas and no trailing comma, the same result as joinToString(",").
     * For example, [u1, u2] becomes "u1,u2". It then sends the form with the current reason and
     * description text plus the trailing "3" argument.
     */
    private fun addOrderReturnApply() {
        var proofPics = ""
        if (!pictureList.isNullOrEmpty()) {
            for (i in pictureList.indices) {
                if (i < pictureList.size - 1) {
                    proofPics += pictureList[i] + ","
                } else if (i == pictureList.size - 1) {
                    proofPics += pictureList[i]
                }
            }
        }
        RetrofitFactory.getFactory().createService()
                .addOrderReturnApply(addressId, descriptionEt.text.toString(), orderId, orderSn, proofPics, reasonTv.text.toString(), skuId, orderItemId, productId, "3")
                .compose(this@SupplyAgainActivity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this@SupplyAgainActivity) {
                    override fun onSuccess(t: RespBaseInfo?) {
                        if (t != null) {
                            // Code 0 shows a success toast, posts UpdateSupplyAgainEvent on the
                            // default EventBus and finishes the activity. Any other code shows the
                            // server message when there is one.
                            if (t.code == 0) {
                                toast("提交成功")
                                EventBus.getDefault().post(UpdateSupplyAgainEvent())
                                finish()
                            } else if (t.message != null) {
                                toast(t.message)
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }

                })

    }

    /**
     * Joins the pictures and handles the response the same way as addOrderReturnApply, but calls
     * the update endpoint with id_2 as its first argument.
     */
    private fun updateOrderReturnApply() {
        var proofPics = ""
        if (!pictureList.isNullOrEmpty()) {
            for (i in pictureList.indices) {
                if (i < pictureList.size - 1) {
                    proofPics += pictureList[i] + ","
                } else if (i == pictureList.size - 1) {
                    proofPics += pictureList[i]
                }
            }
        }
        RetrofitFactory.getFactory().createService()
                .updateOrderReturnApply(id_2, addressId, descriptionEt.text.toString(), orderId, orderSn, proofPics, reasonTv.text.toString(), skuId, orderItemId, productId, "3")
                .compose(this@SupplyAgainActivity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this@SupplyAgainActivity) {
                    override fun onSuccess(t: RespBaseInfo?) {
                        if (t != null) {
                            if (t.code == 0) {
                                toast("提交成功")
                                EventBus.getDefault().post(UpdateSupplyAgainEvent())
                                finish()
                            } else if (t.message != null) {
                                toast(t.message)
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }

                })

    }


    /**
     * The address result applies only when the request is 101 and the result is 102. Every other
     * result is matched by request code alone.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == 102) {
            if (data != null && data.hasExtra("address")) {
                val address: UserAddressBean? = data.getParcelableExtra<Parcelable>("address") as UserAddressBean
                if (address != null) {
                    addressName = address.name
                    // The parts are joined with no separators. For example, a province "P", city
                    // "C", area "A" and detail "D" display as "PCAD".
                    addresMsg = address.provinceName + address.cityName + address.areaName + address.addressMsg
                    addressPhone = address.phone
                    addressId = address.id
                    phoneTv.text = addressPhone
                    nameTv.text = addressName
                    addressTv.text = addresMsg
                }
            }
        } else {
            when (requestCode) {
                188 -> {
                    if (resultCode == RESULT_OK) {
                        // Single-select mode means only the first entry is read. Its compressed
                        // file is the one uploaded. The dialog is shown here, before the token
                        // request, so it covers both the fetch and the upload.
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        customeDialog?.show()
                        ossTokenGet(selectList[0].compressPath)
                    }
                }
                // Request 909 is handled exactly like 188.
                909 -> {
                    if (resultCode == RESULT_OK) {
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        customeDialog?.show()
                        ossTokenGet(selectList[0].compressPath)
                    }
                }
            }
        }
    }

    /**
     * Dismisses the wait dialog and any open pop-up windows, because a window still attached when
     * the activity is destroyed is leaked.
     */
    override fun onDestroy() {
        super.onDestroy()
        customeDialog?.dismiss()
        if (popWindow != null && popWindow!!.isShowing) {
            popWindow!!.dismiss()
        }
        if (choosePhotoPopWindow != null && choosePhotoPopWindow!!.isShowing) {
            choosePhotoPopWindow!!.dismiss()
        }
    }
}
