/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone, password, WeChat binding,
 * account cancellation and logout. initData first fills the views from the user JSON cached in
 * preferences, then loadUser fetches fresh data and rewrites the cache, App.instance.user and the
 * views. An avatar change runs through the picker result, ossTokenGet, uploadPhoto on a background
 * thread and updatePhotoUrl, with customeDialog shown at the start and dismissed at each end
 * point. The WeChat binding result arrives as an EventBus MessageEvent, and the bindWxTv label
 * text serves as the bound or unbound state that onClick reads.
 */
package com.bridalor.ykxtapp.activitys

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import java.util.UUID
import vellador.zhixing.com.vellador.utils.SPUtils
import vellador.zhixing.com.vellador.utils.wechat.WxUtils

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideEngine
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespOssTokenBean
import com.bridalor.ykxtapp.entity.RespUserBean
import com.bridalor.ykxtapp.event.AccountCancelEvent
import com.bridalor.ykxtapp.event.LoginOutEvent
import com.bridalor.ykxtapp.event.MessageEvent
import com.bridalor.ykxtapp.event.UpdatePhoneEvent
import com.bridalor.ykxtapp.utils.CLog
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.popwindow.ChoosePhotoPopWindow
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonalActivity : BaseActivity() {

    /**
     * The popups are kept in fields so their own click handlers can dismiss them and onDestroy can
     * close any that are still showing.
     */
    private var exitPopWindow: ChooseNormalWindow? = null
    private var choosePhotoPopWindow: ChoosePhotoPopWindow? = null
    private var changePopWindow: ChooseNormalWindow? = null
    /**
     * Wait dialog that spans the avatar upload chain: it is shown in onActivityResult and
     * dismissed on each failure path or after the final success in updatePhotoUrl.
     */
    var customeDialog: CustomWaitDialog? = null
    /**
     * A single worker thread in which uploadPhoto builds the upload client, keeping that setup off
     * the main thread; uploads started one after another are queued in order.
     */
    private val mSingleThreadService: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Created in initView and null until then, which is why onClick only uses it through safe
     * calls.
     */
    private var iwxapi: IWXAPI? = null


    override fun getContentView(): Int = R.layout.activity_personal

    override fun initView() {
        setTitle("个人信息")
        isVisibleBack(true, 0)

        // Pairs with the unregister in onDestroy; without it, onMessageEvent would never receive
        // the WeChat login result.
        EventBus.getDefault().register(this)
        // The same app id is given to createWXAPI and registerApp, and WxUtils.wxLogin later uses
        // this instance.
        iwxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true)
        iwxapi?.registerApp("WX_APP_ID_PLACEHOLDER")
        customeDialog = CustomWaitDialog(this)


    }

    /**
     * Every row reports to onClick, which dispatches on the view id.
     */
    override fun initListener() {
        findViewById<RelativeLayout>(R.id.headerRl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.nickNameRl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.phoneRl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.updatePsdRl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.accountRl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.bindWxRl).setOnClickListener(this)
        findViewById<TextView>(R.id.loginOutTv).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.editPhoneRl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.deleteUserRv).setOnClickListener(this)
    }

    override fun initData() {

        // Reads the user JSON cached under file jswApp, key user, which loadUser, the nickname
        // result and updatePhotoUrl all rewrite.
        val usrInfoStr = SPUtils.getStringPreference(App.instance, "jswApp", "user", "")
        val userInfo: RespUserBean.DataBean? = Gson().fromJson(usrInfoStr, RespUserBean.DataBean::class.java)

        // When the parse gives null, the views keep their layout values and only loadUser fills
        // them.
        if (userInfo != null) {

            // The avatar is loaded as a circle only for a non-empty URL; nickname and phone are
            // assigned as they are, null included.
            if (userInfo.photoUrl != null) {
                var user_header_Url = userInfo.photoUrl
                if (user_header_Url != null && !TextUtils.isEmpty(user_header_Url)) {
                    GlideImageLoader().displayCircleCrop(this, user_header_Url,
                            findViewById(R.id.headerIv))
                }
            }
            findViewById<TextView>(R.id.nickNameTv).text = userInfo.nickname
            findViewById<TextView>(R.id.phoneTv).text = userInfo.phone
        }

        // Always refreshes from the server afterwards, so values from the cache are only shown
        // until the response arrives.
        loadUser()


    }

    override fun onClick(v: View?) {


        // v may be null; a null id then matches no branch and the click does nothing.
        when (v?.id) {

            //个人头像
            R.id.headerRl -> {

                // Request code 4 goes to MPermissionUtils, which also receives the results through
                // onRequestPermissionsResult; the photo chooser opens only when camera and both
                // storage permissions are granted, otherwise a tips dialog is shown.
                MPermissionUtils.requestPermissionsResult(this, 4, arrayOf(android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE), object : MPermissionUtils.OnPermissionListener {
                    override fun onPermissionGranted() {
                        showPhotoDialog()
                    }

                    override fun onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(this@PersonalActivity,
                                "开启相机、获取手机信息、读写手机存储")
                    }
                })



            }

            //昵称
            R.id.nickNameRl -> {
                MobclickAgent.onEvent(this, "event295")
                // Request code 109 is matched in onActivityResult, which reads the new nickname
                // from the data extra.
                startActivityForResult(Intent(this, UpdateNickActivity::class.java), 109)

            }

            //手机号
            R.id.phoneRl -> {



            }

            //更新手机号
            R.id.editPhoneRl -> {


                // Starts code verification with type 4 and the current phone from
                // App.instance.user_2; the profile is reloaded only when an UpdatePhoneEvent
                // arrives.
                startActivity(Intent(this, IdentifyingCodeActivity::class.java)
                        .putExtra("type", 4).putExtra("phone", App.instance.user_2?.phone))


            }

            //更新密码
            R.id.updatePsdRl -> {

                MobclickAgent.onEvent(this, "event297")

                var pwd = findViewById<TextView>(R.id.updatePsdTv)

                // The branch depends on the label's displayed text: exactly 修改密码 leads to code
                // verification with type 3 and the phone, while any other text opens
                // SetPwdActivity.
                if (pwd.text.toString() == "修改密码") {

                    startActivity(Intent(this, IdentifyingCodeActivity::class.java).putExtra("type", 3).putExtra("phone", App.instance.user_2?.phone))

                } else {

                    startActivity(Intent(this, SetPwdActivity::class.java))

                }

            }

            //学员状态
            R.id.accountRl -> {

                startActivity(Intent(this, PersonalStudentStatusActivity::class.java))
            }

            //绑定微信
            R.id.bindWxRl -> {

                MobclickAgent.onEvent(this, "event296")

                var bindWxTv = findViewById<TextView>(R.id.bindWxTv)
                // The label that loadUser, bindWechat and unBindWechat set is used as the state:
                // 已绑定 offers to unbind, and any other text starts WeChat login, whose result comes
                // back in onMessageEvent.
                if (bindWxTv.text.toString() == "已绑定") {

                    cancelWechatPop("是否解除当前绑定的微信号?")

                } else {
                    // Comparing with true sends a null iwxapi to the install prompt as well.
                    if (iwxapi?.isWXAppInstalled == true) {
                        iwxapi?.let { WxUtils.wxLogin(it) }

                    } else {
                        ToastUtil.showShort(this, "请先安装微信！")

                    }
                }


            }
            //用户注销
            R.id.deleteUserRv -> {
                startActivity(Intent(this, AccountCancelActivity::class.java))


            }

            R.id.loginOutTv -> {

                // isAlone false is passed through to ChooseNormalWindow; the confirm handler in
                // showExitPop does the actual logout.
                showExitPop("您确认退出吗？", false)

            }


        }

    }

    /**
     * Both chooser buttons dismiss the popup, then open PictureSelector for one image with a fixed
     * 1:1 crop, compression and request code 188. They differ only in gallery versus camera and
     * the crop bar colours.
     */
    private fun showPhotoDialog() {
        choosePhotoPopWindow = ChoosePhotoPopWindow(this, View.OnClickListener {

            when (it.id) {

                R.id.btn_pickphoto -> {
                    choosePhotoPopWindow?.dismiss()

                    // Gallery mode. The compressed file is renamed IMG_ plus the 32 hex characters
                    // of a UUID without its four dashes plus the current milliseconds plus .png,
                    // so the object key that uploadPhoto derives from the file name differs on
                    // each pick.
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.SINGLE)
                            .isCamera(true).isGif(true).imageEngine(GlideEngine.createGlideEngine()).withAspectRatio(1, 1)
                            .freeStyleCropEnabled(false).isPreviewImage(false).isSingleDirectReturn(true)
                            .showCropFrame(true)//是否显示裁剪框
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

                    // Camera mode with the same crop and compression settings, plus a crop style
                    // built from three color_393a3e values and white.
                    PictureSelector.create(this)
                            .openCamera(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.SINGLE)
                            .isCamera(true).isGif(true).setPictureCropStyle(PictureCropParameterStyle(
                                    ContextCompat.getColor(this, R.color.color_393a3e),
                                    ContextCompat.getColor(this, R.color.color_393a3e),
                                    ContextCompat.getColor(this, R.color.color_393a3e),
                                    ContextCompat.getColor(this, R.color.white), true))
                            .isPreviewImage(false).isSingleDirectReturn(true).imageEngine(GlideEngine.createGlideEngine()).withAspectRatio(1, 1)
                            .freeStyleCropEnabled(false).showCropFrame(true)//是否显示裁剪框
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

        // The y offset is the negated value from getNavigationBarHeightIfRoom, which moves the
        // centered popup up by that amount.
        choosePhotoPopWindow?.showAtLocation(findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0,
                -ToolUtils.getNavigationBarHeightIfRoom(this))

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Cancelled results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                188 -> {
                    // Single selection mode means index 0 is the one picked image; its compressed
                    // path, not the original, is uploaded.
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Shown here and dismissed by whichever step of the upload chain ends it.
                    customeDialog?.show()
                    ossTokenGet(selectList[0].compressPath)

                }
                // Handled exactly like 188.
                909 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    customeDialog?.show()
                    ossTokenGet(selectList[0].compressPath)
                }

                109 -> {
                    // The new nickname goes to the view, App.instance.user and the cached JSON, so
                    // the next initData reads the updated name.
                    var nickName = data?.getStringExtra("data")

                    findViewById<TextView>(R.id.nickNameTv).text = nickName

                    val usrInfoStr = SPUtils.getStringPreference(App.instance, "jswApp", "user", "")
                    val userInfo: RespUserBean.DataBean = Gson().fromJson(usrInfoStr, RespUserBean.DataBean::class.java)
                    userInfo.nickname = nickName
                    App.instance.user = userInfo
                    val jsonData = Gson().toJson(userInfo)
                    SPUtils.setStringPreferences(this, "jswApp", "user", jsonData)

                }
            }
        }

    }


    /**
     * Fetches the profile. Only a response with code 0 updates App.instance.user, the stored token
     * and user JSON, and the views; failures and other codes change nothing. bindToLifecycle ties
     * the subscription to this activity's lifecycle.
     */
    private fun loadUser() {
        RetrofitFactory.getFactory().createService().user.compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespUserBean>(this@PersonalActivity) {
            override fun onSuccess(t: RespUserBean?) {

                if (t!=null&&t.code==0) {

                    App.instance.user=t.data

                    // The token is saved again from App.instance.token together with the user
                    // JSON.
                    SPUtils.setStringPreferences(this@PersonalActivity, "jswApp", "token", App.instance.token)
                    SPUtils.setStringPreferences(this@PersonalActivity, "jswApp", "user", Gson().toJson(t.data).toString())
                    var tempData = t.data

                    if (tempData != null) {
                        var user_header_Url = tempData.photoUrl
                        var user_name = tempData.nickname
                        var user_phone = tempData.phone
                        // A non-empty unionId counts as a bound WeChat account and sets the label
                        // that onClick checks.
                        var user_wx_bind = tempData.unionId


                        //头像
                        if (user_header_Url != null && !TextUtils.isEmpty(user_header_Url)) {

                            GlideImageLoader().displayCircleCrop(this@PersonalActivity, user_header_Url, findViewById(R.id.headerIv))

                        }
                        //昵称
                        var nickNameTv = findViewById<TextView>(R.id.nickNameTv)
                        // A null or empty name clears the view instead of keeping the value from
                        // the cache; the phone below works the same way.
                        if (user_name != null && !TextUtils.isEmpty(user_name)) {
                            nickNameTv.text = user_name

                        } else {
                            nickNameTv.text = ""

                        }
                        //手机号
                        var phoneTv = findViewById<TextView>(R.id.phoneTv)
                        if (user_phone != null && !TextUtils.isEmpty(user_phone)) {
                            phoneTv.text = user_phone
                        } else {
                            phoneTv.text = ""
                        }
                        if (user_wx_bind != null && !TextUtils.isEmpty(user_wx_bind)) {
                            findViewById<TextView>(R.id.bindWxTv)?.text = "已绑定"

                        } else {
                            findViewById<TextView>(R.id.bindWxTv)?.text = "未绑定"


                        }


                    }

                }
            }

            override fun onFail(e: ApiException?) {

            }

        })
    }

    /**
     * Requests temporary upload credentials with the argument "0". A response with code 0 passes
     * them and the local path to uploadPhoto; any other response or a failure shows a toast and
     * dismisses the wait dialog, which ends the chain.
     */
    private fun ossTokenGet(filePath: String) {

        RetrofitFactory.getFactory().createService().ossTokenGet("0").compose(bindToLifecycle()).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespOssTokenBean>(this) {
            override fun onSuccess(t: RespOssTokenBean?) {

                if (t != null && t.code == 0) {
                    var data = t.data
                    uploadPhoto(filePath, data.accessKeyId, data.accessKeySecret, data.securityToken, data.bucketName)
                } else {
                    toast("获取上传信息失败")
                    customeDialog?.dismiss()
                }

            }

            override fun onFail(e: ApiException?) {
                toast("获取上传信息失败")
                customeDialog?.dismiss()

            }
        })

    }

    /**
     * Runs on mSingleThreadService. Each call builds a new client from the STS credentials,
     * uploads the file under android/photo/ with its file name, and on success builds the object's
     * public URL and gives it to updatePhotoUrl on the UI thread.
     */
    fun uploadPhoto(filePath: String, AccessKeyId: String, AccessKeySecret: String, SecurityToken: String, bucketName: String) {
        mSingleThreadService.execute {

            // OSS client authenticated with temporary STS credentials
            val conf = ClientConfiguration().apply {

                // Both timeouts are in milliseconds, so 60000 is 60 seconds; failed requests are
                // retried up to 2 times.
                connectionTimeout = 60000
                socketTimeout = 60000
                maxConcurrentRequest = 5
                maxErrorRetry = 2
            }
            OSSLog.enableLog()
            val credentialProvider = OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken)
            // The endpoint comes from the system property ykxt.oss and falls back to the given
            // default.
            val oss = OSSClient(applicationContext, System.getProperty("ykxt.oss", "https://oss-cn-beijing.aliyuncs.com"), credentialProvider, conf)
            // Keeps only the file name: for /a/b/IMG_x.png, lastIndexOf("/") + 1 points just past
            // the last slash and gives android/photo/IMG_x.png; a path with no slash gives -1 + 1
            // = 0 and keeps the whole path.
            val objectKey = "android/photo/" + filePath.substring(filePath.lastIndexOf("/") + 1)
            val put = PutObjectRequest(bucketName, objectKey, filePath)
            // The completion callbacks run off the main thread, so all view and dialog work is
            // wrapped in runOnUiThread.
            oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    runOnUiThread {
                        // The URL of the uploaded key is what updatePhotoUrl sends to the server
                        // and stores locally.
                        val url = oss.presignPublicObjectURL(bucketName, objectKey)
                        updatePhotoUrl(url)
                    }
                }

                // The dialog is dismissed and a toast shown on the UI thread, while server-side
                // details are logged from the callback thread.
                override fun onFailure(request: PutObjectRequest?, clientException: ClientException?,
                                       serviceException: ServiceException?) {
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


    }


    /**
     * Sends the new avatar URL to the server; its onSuccess writes the URL into the cached user
     * and App.instance.user, shows the new avatar and dismisses the wait dialog.
     */
    fun updatePhotoUrl(url: String) {
        RetrofitFactory.getFactory().createService().updatePhotoUrl(url).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespBaseInfo>(this) {
            override fun onSuccess(t: RespBaseInfo?) {

                toast("头像修改成功")

                val usrInfoStr = SPUtils.getStringPreference(App.instance, "jswApp", "user", "")
                // The cached JSON is read again rather than App.instance.user, changed only in
                // photoUrl, then written back to both places.
                val userInfo: RespUserBean.DataBean = Gson().fromJson(usrInfoStr, RespUserBean.DataBean::class.java)

                userInfo.photoUrl = url
                App.instance.user = userInfo
                val jsonData = Gson().toJson(userInfo)
                SPUtils.setStringPreferences(this@PersonalActivity, "jswApp", "user", jsonData)


                var user_header_Url = url
                GlideImageLoader().displayCircleCrop(this@PersonalActivity, user_header_Url, findViewById(R.id.headerIv))

                customeDialog?.dismiss()

            }

            // A failure only dismisses the dialog; the file stays uploaded, but the profile keeps
            // the old avatar.
            override fun onFail(e: ApiException?) {
                customeDialog?.dismiss()


            }
        })
    }


    /**
     * On code 0 the label switches to 未绑定, so the next click starts login again; otherwise the
     * server message, if any, is shown.
     */
    private fun unBindWechat(token: String) {
        RetrofitFactory.getFactory().createService().unBindWechat(token).compose(bindToLifecycle()).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespBaseInfo>(this) {
            override fun onSuccess(t: RespBaseInfo?) {

                if (t != null && t.code == 0) {

                    findViewById<TextView>(R.id.bindWxTv)?.text = "未绑定"

                } else if (t != null && t.message != null) {
                    toast(t.message)
                }

            }

            override fun onFail(e: ApiException?) {

            }
        })

    }


    /**
     * code is the WeChat login result delivered through onMessageEvent; on code 0 the label
     * switches to 已绑定 so the next click offers to unbind.
     */
    private fun bindWechat(code: String) {
        RetrofitFactory.getFactory().createService().bindWechat(code).compose(bindToLifecycle()).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespBaseInfo>(this) {
            override fun onSuccess(t: RespBaseInfo?) {

                if (t != null && t.code == 0) {

                    findViewById<TextView>(R.id.bindWxTv)?.text = "已绑定"

                } else if (t != null && t.message != null) {
                    toast(t.message)
                }

            }

            override fun onFail(e: ApiException?) {

            }
        })
    }


    /**
     * Confirmation for unbinding: the left button only closes it, while the right one calls
     * unBindWechat with App.instance.token, or an empty string when the token is null.
     */
    fun cancelWechatPop(title: String) {

        changePopWindow = ChooseNormalWindow(this, title, "取消", ContextCompat.getColor(this, R.color.color_666666), "解除", ContextCompat.getColor(
                this, R.color.color_FF4E00
        ), false, View.OnClickListener {
            when (it.id) {
                R.id.leftTv -> {
                    MobclickAgent.onEvent(this, "event299")

                    changePopWindow?.dismiss()
                }

                R.id.rightTv -> {
                    MobclickAgent.onEvent(this, "event300")
                    unBindWechat(App.instance.token ?: "")

                    changePopWindow?.dismiss()
                }
            }
        })

        changePopWindow?.showAtLocation(findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, 0)
    }

    /**
     * Dismisses the wait dialog and any popup still showing, so none stays attached to the
     * finished window.
     */
    override fun onDestroy() {
        super.onDestroy()
        customeDialog?.dismiss()
        exitPopWindow?.let {
            if (it.isShowing)
                it.dismiss()
        }

        choosePhotoPopWindow?.let {
            if (it.isShowing)
                it.dismiss()
        }

        changePopWindow?.let {
            if (it.isShowing)
                it.dismiss()
        }

        EventBus.getDefault().unregister(this)


    }

    /**
     * This screen simply closes when an account cancellation is announced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountCancelEvent(event: AccountCancelEvent) {

        finish()


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Only events with type 200 are handled: code 201 passes data to bindWechat, and any other
        // code shows data as a toast.
        if (event.type == 200) {
            val res = event.data
            if (event.code != 201) {
                Toast.makeText(this, res, Toast.LENGTH_SHORT).show()
            } else {

                bindWechat(res)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdatePhoneEvent(event: UpdatePhoneEvent) {

        // Reloads the whole profile so the phone view and cache reflect the change.
        loadUser()


    }


    /**
     * Logout confirmation. The right button logs out on the server, clears the in-memory session,
     * posts LoginOutEvent, overwrites the stored session keys and closes this screen.
     */
    fun showExitPop(title: String, isAlone: Boolean) {
        exitPopWindow = ChooseNormalWindow(this, title, "取消", ContextCompat.getColor(this, R.color.color_666666), "确定", ContextCompat.getColor(
                this, R.color.color_FF4E00
        ), isAlone, View.OnClickListener {
            when (it.id) {
                R.id.leftTv -> {
                    exitPopWindow?.dismiss()
                }

                R.id.rightTv -> {
                    MobclickAgent.onEvent(this, "event298")

                    //注销登录
                    loginOut()
                    // loginOut must run first: its request takes App.instance.token as an argument
                    // when called, and the token is cleared right after.
                    App.instance.token = ""
                    App.instance.ccToken = ""
                    App.instance.user = null
                    App.instance.newsPraiseList.clear()

                    // Posted before the stored keys are cleared, so subscribers run while the
                    // saved values are still in place.
                    EventBus.getDefault().post(LoginOutEvent())


                    // Each stored session value is overwritten rather than removed, and initData's
                    // cache read sees the overwritten value next time.
                    SPUtils.setStringPreferences(this, "jswApp", "user", "")
                    SPUtils.setStringPreferences(this, "jswApp", "token", "")
                    SPUtils.setStringPreferences(this, "jswApp", "ccToken", "")
                    SPUtils.setStringPreferences(this, "jswApp", "guideId", "")
                    SPUtils.setStringPreferences(this, "jswApp", "refreshToken", "")
                    SPUtils.setStringPreferences(this, "jswApp", "exam_subject_id", "")
                    SPUtils.setStringPreferences(this, "jswApp", "exam_subject_name", "")
                    SPUtils.setStringPreferences(this, "jswApp", "interview_time", "")

                    SPUtils.setStringPreferences(this, "jswApp", "userPopList", "")


                    exitPopWindow?.dismiss()
                    finish()

                }
            }
        })

        exitPopWindow?.showAtLocation(findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, 0)

    }

    /**
     * Both results are ignored: the local logout in showExitPop goes ahead whatever the server
     * answers.
     */
    private fun loginOut() {
        RetrofitFactory.getFactory().createService().loginOut(App.instance.token).compose(bindToLifecycle()).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespBaseInfo>(this) {
            override fun onSuccess(t: RespBaseInfo?) {


            }

            override fun onFail(e: ApiException?) {
            }
        })
    }

    /**
     * Forwards the results to MPermissionUtils so the listener given in onClick learns whether the
     * permissions were granted or denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
