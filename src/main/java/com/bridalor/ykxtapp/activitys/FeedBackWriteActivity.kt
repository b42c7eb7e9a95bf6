/*
 * Runs a feedback form screen: the user picks one of six categories, types a description whose
 * length is shown against 1000, may enter a phone number and attaches up to nine photos, then
 * submits everything through the addZcyxQuestion service call. Photos go from a camera or gallery
 * picker to onActivityResult, which fetches temporary OSS credentials in ossTokenGet and passes
 * them to uploadPhoto; the upload runs on a single worker thread and stores the resulting public
 * URL in pictureList. pictureList is shared by the grid adapter, its delete buttons, the upload
 * callback and sendData, and keeps the string "addIv" in last place as the add-tile marker while
 * fewer than nine photos are held. The type field tracks the chosen category, and setChange keeps
 * the radio buttons in line with it. After a successful submit an AddFeedBackEvent is posted on
 * EventBus and the screen closes.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

import java.util.UUID
import vellador.zhixing.com.vellador.utils.DeviceUtils

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideEngine
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespOssTokenBean
import com.bridalor.ykxtapp.entity.requestbean.AppQuestionBean
import com.bridalor.ykxtapp.event.AddFeedBackEvent
import com.bridalor.ykxtapp.utils.CLog
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.PhoneUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.GlideSimpleLoader
import com.bridalor.ykxtapp.views.decoration.DividerGridItemDecoration
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChoosePhotoPopWindow
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureCropParameterStyle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.activity_feedback_write.*

import org.greenrobot.eventbus.EventBus

class FeedBackWriteActivity : BaseActivity() {
    /**
     * Viewer that opens a tapped photo full screen; the adapter's click handler feeds it the photo
     * URIs.
     */
    var iwHelper: ImageWatcherHelper? = null
    var pictureAdapter: BaseRecyclerAdapter<String>? = null
    /**
     * Photo URLs in the order they were added, followed by the "addIv" marker while fewer than
     * nine photos are attached; the marker is why most counters show size minus one.
     */
    var pictureList = ArrayList<String>()
    /**
     * Upload setup runs here, so several picks start one after another on the same thread instead
     * of in parallel.
     */
    private val mSingleThreadService = Executors.newSingleThreadExecutor()
    /**
     * Shown in onActivityResult before an upload starts and dismissed on each token failure and
     * each upload outcome.
     */
    var customeDialog: CustomWaitDialog? = null


    //意见分类：1.建议 2.投诉 3.咨询 4.合作 5.表扬 6.其他
    private var type = 1
    /**
     * Kept in a field so the popup's own click handler can dismiss it before opening the picker.
     */
    private var choosePhotoPopWindow:ChoosePhotoPopWindow?=null
    override fun getContentView(): Int {
        return R.layout.activity_feedback_write
    }

    override fun initView() {
        setTitle("")
        customeDialog = CustomWaitDialog(this)
        iwHelper = ImageWatcherHelper.with(this, GlideSimpleLoader())
        // Each entry becomes a grid tile: the marker shows the add icon with its delete button
        // hidden, and any other entry is loaded as a URL with 5-pixel rounded corners and a
        // visible delete button.
        pictureAdapter = object : BaseRecyclerAdapter<String>(pictureList, R.layout.item_feedback_picture_add, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: String, position: Int) {
                val p = holder?.findViewById<View>(R.id.addIv)?.layoutParams
                // Tile height is a third of the row width, scaled by 80/106. Example: with a
                // screen 1080 pixels wide and 126 as the converted value of 42, (1080 - 126) * 80
                // / 106 / 3 gives 240 pixels.
                p?.height = (DeviceUtils.getScreenSize(this@FeedBackWriteActivity).x - ToolUtils.dip2px(this@FeedBackWriteActivity, 42F)) * 80 / 106 / 3
                holder?.findViewById<View>(R.id.addIv)?.layoutParams = p

                if (model == "addIv") {
                    holder?.image(R.id.addIv, R.drawable.icon_add_feedback)
                    holder?.findViewById<View>(R.id.deleteIv)!!.visibility = View.INVISIBLE
                } else {
                    val loader = GlideImageLoader()
                    loader.displayRoundedCornersTransformation(this@FeedBackWriteActivity, holder?.findViewById(R.id.addIv) as ImageView, model, 5F, RoundedCornersTransformation.CornerType.ALL)
                    holder?.findViewById<View>(R.id.deleteIv)!!.visibility = View.VISIBLE
                }
                // Uses the position captured when the tile was bound; refresh rebinds all tiles,
                // so positions match the list again. Example: with nine photos and no marker,
                // deleting one leaves eight, the loop finds no marker and appends it, and the
                // counter reads 8/9.
                holder?.findViewById<View>(R.id.deleteIv)!!.setOnClickListener {
                    pictureList.removeAt(position)
                    //删除图片后不足9张时，确保末尾有添加图标
                    if (pictureList.size < 9) {
                        var hasAdd = false
                        for (i in pictureList) {
                            if (i == "addIv") {
                                hasAdd = true
                            }
                        }
                        if (hasAdd == false) {
                            pictureList.add("addIv")
                        }
                    }
                    this.refresh(pictureList)
                    pictureNumberTv.text = "${pictureList.size - 1}/9"
                }
                // The same tile does two jobs: on the marker it starts adding a photo, and on a
                // photo it opens the viewer.
                holder?.findViewById<View>(R.id.addIv)!!.setOnClickListener {
                    //点击添加图标时选择相机或者相册
                    if (model == "addIv") {
                        // Hides the keyboard first, then asks for camera and storage permissions
                        // under request code 13. The photo source popup opens only when the
                        // permissions are granted; otherwise a tips dialog lists what is needed.
                        ToolUtils.HideKeyboard(holder?.findViewById<ImageView>(R.id.addIv))
                        //动态申请相机和存储权限
                        MPermissionUtils.requestPermissionsResult(this@FeedBackWriteActivity, 13, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                object : MPermissionUtils.OnPermissionListener {
                                    override fun onPermissionGranted() {
                                        showPhotoDialog()
                                    }

                                    override fun onPermissionDenied() {
                                        MPermissionUtils.showTipsDialog(this@FeedBackWriteActivity, "开启相机、获取手机信息、读写手机存储")
                                    }
                                })
                    }
                    //点击已选图片时查看大图
                    else {
                        val clickedImage = holder?.findViewById<View>(R.id.addIv) as ImageView
                        // Maps the tapped position to its ImageView for the viewer. The marker is
                        // always last, so that position is also the photo's index in imageList,
                        // which skips the marker.
                        val mapping = SparseArray<ImageView>()
                        mapping.put(position, clickedImage)
                        val imageList = ArrayList<Uri>()
                        for (i in pictureList) {
                            if (i != "addIv") {
                                imageList.add(Uri.parse(i))
                            }
                        }
                        iwHelper!!.show(clickedImage, mapping, imageList)
                    }
                }
            }
        }
        // Three columns, matching the division by 3 in the tile height.
        pictureRv.layoutManager = GridLayoutManager(this, 3)
        pictureRv.addItemDecoration(DividerGridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.common_feedback_vew_column_padding)
                .setVerticalSpan(R.dimen.common_feedback_vew_column_padding)
                .setColorResource(R.color.white).setShowLastLine(true).build())
        pictureRv.adapter = pictureAdapter
    }

    override fun initListener() {
        sendTv.setOnClickListener(this)
        suggestRb.setOnClickListener(this)
        complaintRb.setOnClickListener(this)
        consultingRb.setOnClickListener(this)
        cooperationRb.setOnClickListener(this)
        thankRb.setOnClickListener(this)
        otherRb.setOnClickListener(this)
        ll_back.setOnClickListener(this)

        contentEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field itself rather than s, so the counter always reflects the full
                // current text.
                editNumberTv.text = "${contentEt.text.length}/1000"
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    /**
     * Seeds the list with the marker alone, so the grid first shows just the add tile; the isEmpty
     * check keeps a second call from adding another marker.
     */
    override fun initData() {
        if (pictureList.isEmpty()) {
            pictureList.add("addIv")
            pictureAdapter!!.refresh(pictureList)
        }
    }

    /**
     * Category buttons set type and resync the radio buttons; the send button validates before
     * calling sendData.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_back -> {
                finish()
            }
            R.id.suggestRb -> {//建议
                type = 1
                setChange(type)
            }
            R.id.complaintRb -> {//投诉
                type = 2
                setChange(type)
            }
            R.id.consultingRb -> {//咨询
                type = 3
                setChange(type)
            }
            R.id.cooperationRb -> {//合作
                type = 4
                setChange(type)
            }
            R.id.thankRb -> {//表扬
                type = 5
                setChange(type)
            }
            R.id.otherRb -> {//其他
                type = 6
                setChange(type)
            }
            R.id.sendTv -> {
                //屏幕上不显示软件盘
                ToolUtils.HideKeyboard(sendTv)
                // A description is always required. A phone number must be valid for complaints,
                // and for other categories it is checked only when something was typed.
                if (contentEt.text.isNullOrBlank()) {
                    toast("请填写反馈描述")
                } else {
                    if (complaintRb.isChecked) {
                        if (!PhoneUtil.isMobileNO(phoneEt.text.toString())) {
                            toast("请输入正确的电话号码")
                        } else {
                            sendData()
                        }
                    } else {
                        if (phoneEt.text.toString().isNotBlank()) {
                            if (!PhoneUtil.isMobileNO(phoneEt.text.toString())) {
                                toast("请输入正确的电话号码")
                            } else {
                                sendData()
                            }
                        } else {
                            sendData()
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears every category button and resets the phone hint to optional, then checks only the
     * button for the given type. Type 2 also switches the hint to required, matching the check in
     * onClick.
     */
    private fun setChange(type: Int) {
        phoneHintTv.text = "联系电话（选填）"
        suggestRb.isChecked = false
        complaintRb.isChecked = false
        consultingRb.isChecked = false
        cooperationRb.isChecked = false
        thankRb.isChecked = false
        otherRb.isChecked = false
        when (type) {
            1 -> {
                suggestRb.isChecked = true
            }
            2 -> {
                phoneHintTv.text = "联系电话（必填）"
                complaintRb.isChecked = true
            }
            3 -> {
                consultingRb.isChecked = true
            }
            4 -> {
                cooperationRb.isChecked = true
            }
            5 -> {
                thankRb.isChecked = true
            }
            6 -> {
                otherRb.isChecked = true
            }
        }
    }

    /**
     * 反馈提交
     */
    private fun sendData() {
        // Disabled until the request answers, so repeated taps cannot submit the same feedback
        // twice; both callbacks enable it again.
        sendTv.isEnabled = false
        //兼容几张图片
        val pictureStr: StringBuffer = StringBuffer()
        //如果选择了图片
        if (pictureList.size > 1) {
            // Joins the photo URLs with commas. The last element is skipped because it is normally
            // the marker, except at index 8. Example: [a, b, addIv] gives "a,b"; nine photos p0 to
            // p8 append p0 to p7 with commas between them, then index 8 adds ",p8".
            for (i in 0 until pictureList.size) {
                //当图片转化成字符串时不保存最后一张“addIv”图片
                if (i < pictureList.size - 1) {
                    pictureStr.append(pictureList[i])
                    //在每张图片后面添加“,”隔开
                    if (i < pictureList.size - 2) {
                        pictureStr.append(",")
                    }
                }
                //处理选择图片等于9的时候要获取到全部图片
                else if (i == 8) {
                    pictureStr.append(",")
                    pictureStr.append(pictureList[i])
                }
            }
        }
        // Blank description, photo string or phone is sent as null instead of an empty string.
        val map = AppQuestionBean(type = type,
                questionContent = if (contentEt.text.toString().isNullOrBlank()) null else contentEt.text.toString(),
                questionPhoto = if (pictureStr.toString().isNullOrBlank()) null else pictureStr.toString(),
                phoneZcyx = if (phoneEt.text.toString().isNullOrBlank()) null else phoneEt.text.toString())
        RetrofitFactory.getFactory().createService().addZcyxQuestion(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    override fun onSuccess(t: RespBaseInfo?) {
                        // Only code 0 counts as success: it posts the event for listeners
                        // elsewhere and closes the screen. Any other code shows the server message
                        // only if one is present.
                        if (t != null && t.code == 0) {
                            toast("发送成功")
                            EventBus.getDefault().post(AddFeedBackEvent())
                            finish()
                        } else {
                            if (!t?.message.isNullOrBlank()) {
                                toast(t!!.message)
                            }
                        }
                        // Runs after finish() too, which is harmless because the activity is
                        // already closing.
                        sendTv.isEnabled = true
                    }
                    override fun onFail(e: ApiException?) {
                        sendTv.isEnabled = true
                    }
                })
    }

    /**
     * Both popup buttons open the picker in single-select mode with compression and no cropping,
     * and return the result under request code 188. Each compressed file gets a random name from a
     * UUID with dashes removed, plus the current time.
     */
    fun showPhotoDialog() {
        choosePhotoPopWindow = ChoosePhotoPopWindow(this,
                View.OnClickListener { v ->
                    when (v.id) {
                        R.id.btn_takephoto -> {
                            choosePhotoPopWindow?.dismiss()
                            // Camera capture, with the crop screen colours set even though
                            // cropping is turned off.
                            PictureSelector.create(this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .selectionMode(1)
                                    .isCamera(true)
                                    .isGif(true)
                                    .setPictureCropStyle(PictureCropParameterStyle(ContextCompat.getColor(this, R.color.color_393a3e), ContextCompat.getColor(this, R.color.color_393a3e), ContextCompat.getColor(this, R.color.color_393a3e), ContextCompat.getColor(this, R.color.white), true))
                                    .isPreviewImage(true)
                                    .isSingleDirectReturn(true)//单选模式
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .withAspectRatio(1, 1)
                                    .freeStyleCropEnabled(false)
                                    .showCropFrame(false)
                                    .rotateEnabled(true)
                                    .isEnableCrop(false)
                                    .isDragFrame(true)
                                    .isCompress(true)
                                    .minimumCompressSize(800)
                                    .scaleEnabled(true)
                                    .renameCompressFile("IMG_" + UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis() + ".png")
                                    .forResult(188)
                        }
                        R.id.btn_pickphoto -> {
                            choosePhotoPopWindow?.dismiss()
                            // Gallery pick, with a camera entry inside the gallery as well.
                            PictureSelector.create(this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .selectionMode(1)
                                    .isCamera(true)
                                    .isGif(true)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .withAspectRatio(1, 1)
                                    .freeStyleCropEnabled(false)
                                    .isPreviewImage(true)
                                    .isSingleDirectReturn(true)//单选模式
                                    .showCropFrame(false)
                                    .rotateEnabled(true)
                                    .isEnableCrop(false)
                                    .isDragFrame(true)
                                    .isCompress(true)
                                    .minimumCompressSize(800)
                                    .scaleEnabled(true)
                                    .renameCompressFile("IMG_" + UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis() + ".png")
                                    .forResult(188)
                        }
                        else -> {
                        }
                    }
                })
        // Centred on the root layout and raised by the navigation bar height when ToolUtils
        // reports one.
        choosePhotoPopWindow?.showAtLocation(allLl, Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(this))
    }

    /**
     * Fetches temporary upload credentials and a bucket name for one file. On code 0 they go
     * straight to uploadPhoto; any failure dismisses the wait dialog and shows a toast, and the
     * upload is dropped.
     */
    private fun ossTokenGet(filePath: String) {
        RetrofitFactory.getFactory().createService().ossTokenGet("0")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespOssTokenBean>(this) {
                    override fun onSuccess(t: RespOssTokenBean?) {
                        if (t != null && t.code == 0) {
                            uploadPhoto(filePath, t.data.accessKeyId, t.data.accessKeySecret, t.data.securityToken, t.data.bucketName)
                        } else {
                            customeDialog?.dismiss()
                            toast("获取上传信息失败")
                        }
                    }

                    override fun onFail(e: ApiException?) {
                        toast("获取上传信息失败")
                        customeDialog?.dismiss()
                    }
                })
    }

    /**
     * Builds an OSS client from the temporary STS credentials on the worker thread and starts an
     * asynchronous put. The callbacks switch back to the UI thread before they touch views or
     * pictureList, because the upload completes off the main thread.
     */
    fun uploadPhoto(filePath: String, AccessKeyId: String, AccessKeySecret: String, SecurityToken: String, bucketName: String) {
        val run = object : Runnable {
            override fun run() {
                val conf = ClientConfiguration()
                // Both timeouts are in milliseconds, so 60 * 1000 is one minute.
                conf.connectionTimeout = 60 * 1000 // 连接超时时间
                conf.socketTimeout = 60 * 1000 // Socket超时时间
                conf.maxConcurrentRequest = 5 // 最大并发请求数
                conf.maxErrorRetry = 2 // 失败后最大重试次数
                //启用日志
                OSSLog.enableLog()
                val credentialProvider: OSSCredentialProvider = OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken)
                // The endpoint can be overridden with the ykxt.oss system property; otherwise the
                // fixed default is used.
                val oss = OSSClient(applicationContext, System.getProperty("ykxt.oss", "https://oss-cn-beijing.aliyuncs.com"), credentialProvider, conf)
                // The object key is the file name after the last slash, placed under
                // android/feedback/, so two files with the same name would share one key.
                val path = filePath.substring(filePath.lastIndexOf("/") + 1)
                val put = PutObjectRequest(bucketName, "android/feedback/$path", filePath)
                oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        runOnUiThread(Runnable {
                            customeDialog?.dismiss()
                            val fileName = filePath.substring(filePath.lastIndexOf("/") + 1)
                            // The public URL for the uploaded object is what gets stored in
                            // pictureList and later sent with the feedback.
                            val electPhoto = oss.presignPublicObjectURL(bucketName, "android/feedback/$fileName")
                            runOnUiThread(Runnable {
                                // Skips adding the photo if the list is already over ten entries.
                                if (pictureList.size > 10) {
                                    return@Runnable
                                }
                                CLog.e("AA", electPhoto)
                                // Replaces the trailing marker with the new URL, then appends the
                                // marker again only while the list is under nine. Example: eight
                                // photos plus marker becomes nine photos with no marker, and the
                                // counter shows the full size, 9/9.
                                pictureList.removeAt(pictureList.size - 1);
                                pictureList.add(electPhoto)
                                CLog.e("AA", pictureList.toString())
                                if (pictureList.size < 9) {
                                    pictureList.add("addIv")
                                    pictureNumberTv.text = "${pictureList.size - 1}/9"
                                } else {
                                    pictureNumberTv.text = "${pictureList.size}/9"
                                }
                                CLog.e("AA", "最终==" + pictureList.toString())
                                pictureAdapter!!.refresh(pictureList)
                            })
                            customeDialog?.dismiss()
                        })
                    }

                    // Client errors print a stack trace; service errors log their code, request
                    // id, host id and raw message. In both cases the user only sees a failure
                    // toast, and pictureList is left unchanged.
                    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                        clientException?.printStackTrace()
                        // The dialog and toast must run on the UI thread because this callback
                        // arrives on an OSS thread.
                        runOnUiThread({
                            customeDialog?.dismiss()
                            toast("上传图片失败")
                        })
                        // 请求异常
                        if (serviceException != null) {
                            // 服务异常
                            CLog.e("ErrorCode", serviceException.errorCode)
                            CLog.e("RequestId", serviceException.requestId)
                            CLog.e("HostId", serviceException.hostId)
                            CLog.e("RawMessage", serviceException.rawMessage)
                        }
                    }
                })
            }
        }
        mSingleThreadService.execute(run)
    }

    /**
     * Handles picker results only when the result is RESULT_OK, so a cancelled pick starts no
     * upload; 909 is handled the same way as 188.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                //图片选择结果回调
                909,
                188 -> {
                    //上传之前要先弹窗
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    customeDialog?.show()
                    // Single-select mode returns one item, so only the first entry is used, and
                    // its compressed file is the one uploaded.
                    ossTokenGet(selectList[0].compressPath)
                }
            }
        }
    }

    //系统权限管理页面的参数
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to MPermissionUtils, which the request in initView went through, so the
        // granted or denied listener can run.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
