/*
 * Builds the settings screen: it shows the app version, cache size, notification state and an
 * update badge, and sends each row tap to a system page, a web page, another screen or a
 * confirmation popup. `onClick` is the central dispatcher for every row registered in
 * `initListener`. Two `ChooseNormalWindow` popups confirm sign-out and cache clearing. Their
 * right-button handlers do the real work. Sign-out clears the session in `App` and in the "jswApp"
 * preferences, then finishes the activity. Cache clearing first asks for storage permissions
 * through `MPermissionUtils`, so it depends on `onRequestPermissionsResult` passing results back.
 * `onDestroy` dismisses any popup still showing.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideCacheUtil
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.event.LoginOutEvent
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.tencent.bugly.beta.Beta

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_setting.*

import org.greenrobot.eventbus.EventBus

class SettingActivity : BaseActivity() {

    /**
     * The clear-cache confirmation popup. `showSureOrCancelPop` creates a new one on every call,
     * and `onDestroy` dismisses it if it is still showing.
     */
    var popWindow: ChooseNormalWindow? = null
    /**
     * The sign-out confirmation popup. Its listener reads this field to dismiss it, so the field
     * is assigned before `showAtLocation` is called.
     */
    private var exitPopWindow: ChooseNormalWindow? = null

    override fun getContentView(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        setTitle("设置")
        isVisibleBack(true, 0)
    }

    override fun initListener() {
        messageRl.setOnClickListener(this)
        cacheSettingRl.setOnClickListener(this)
        clearCacheRl.setOnClickListener(this)
        aboutRl.setOnClickListener(this)
        goodReviewRl.setOnClickListener(this)
        followRl.setOnClickListener(this)
        versionRl.setOnClickListener(this)
        loginOutTv.setOnClickListener(this)
        companyInfoRl.setOnClickListener(this)
        privateProtocolRl.setOnClickListener(this)
        userAgreementRl.setOnClickListener(this)
    }

    override fun initData() {
        // The label is "V" followed by the string that `ToolUtils.packageName` returns for this
        // context.
        versionNumTv.text = "V" + ToolUtils.packageName(this@SettingActivity)
        // The shown size combines the external cache directory with the size Glide reports. After
        // a clear, `showSureOrCancelPop` overwrites this label with "0B".
        cacheNumTv.text = ToolUtils.getCacheSize(
            getExternalCacheDir(),
            GlideCacheUtil.getInstance().getCacheSize(this)
        )
        // The badge appears only when Beta has upgrade info and its versionCode is strictly
        // greater than the installed one. For example, 12 against 11 shows it, while 11 against 11
        // leaves it at its layout visibility.
        if (Beta.getUpgradeInfo() != null && Beta.getUpgradeInfo().versionCode > ToolUtils.getAppVersion(
                this@SettingActivity
            )
        ) {
            updateIv.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume rather than once in `initData`. Returning from the system page
        // opened by `gotoSet` therefore refreshes the label to the state the user just chose.
        if (ToolUtils.isNotificationEnabled(this)) {
            messageTv.text = "已开启"
        } else {
            messageTv.text = "未开启"
        }
    }

    /**
     * `v` may be null; `v?.id` then yields null, which matches no branch, so the tap is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.goodReviewRl -> {
                // The market: scheme asks any installed store app to open this app's details page.
                var intent = Intent(Intent.ACTION_VIEW).apply {
                    val uri = Uri.parse("market://details?id=$packageName")
                    data = uri
                }
                // 验证是否有应用市场
                if (intent.resolveActivity(packageManager) != null) { //有应用市场则启动
                    startActivity(intent)
                } else { //若无市场类应用，则提示
                    Toast.makeText(this, "您的系统中没有安装应用市场", Toast.LENGTH_SHORT).show()
                }
            }

            R.id.aboutRl -> {
                startActivity(
                    Intent(this@SettingActivity, WebsActivity::class.java)
                        .putExtra("title", "关于我们")
                        .putExtra("webUrl", "https://learning.example/static/li/company.html")
                )
            }
            R.id.loginOutTv -> {
                showExitPop("您确认退出吗？", false)
            }
            R.id.cacheSettingRl -> {
                startActivity(Intent(this, SettingCacheActivity::class.java))
            }
            R.id.messageRl -> {
                gotoSet()
            }
            R.id.followRl -> {
                startActivity(Intent(this, WechatLearningActivity::class.java))
            }
            R.id.companyInfoRl -> {
                startActivity(Intent(this, CompanyInformationActivity::class.java))
            }
            R.id.clearCacheRl -> {
                showSureOrCancelPop()
            }
            R.id.versionRl -> {
                // Any exception from the Beta upgrade check is caught and only printed, so the
                // screen stays open if the check fails.
                try {
                    Beta.checkUpgrade()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            R.id.userAgreementRl -> {
                startActivity(
                    Intent(this@SettingActivity, WebsActivity::class.java)
                        .putExtra("title", "用户协议")
                        .putExtra("webUrl", "file:///android_asset/UserAgreement.html")
                )
            }
            R.id.privateProtocolRl -> {
                startActivity(
                    Intent(this@SettingActivity, WebsActivity::class.java)
                        .putExtra("title", "隐私政策")
                        .putExtra("webUrl", "file:///android_asset/PrivacyProtocol.html")
                )
            }
        }
    }

    // 跳转到系统中本应用的通知设置页
    fun gotoSet() {
        // Each branch picks an action and extras by API level. On O and above, the notification
        // page reads the package from `Settings.EXTRA_APP_PACKAGE`. From Lollipop up to O it reads
        // the "app_package" and "app_uid" extras. Below Lollipop it falls back to the general
        // app-details page, identified by a package: URI.
        val intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", packageName, null)
        }
        // `FLAG_ACTIVITY_NEW_TASK` opens the system settings page in its own task rather than in
        // this app's back stack.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    fun showExitPop(
        title: String,
        isAlone: Boolean
    ) {
        // The left button is "cancel" and the right button is "confirm". `title` is the prompt,
        // and `isAlone` is passed to `ChooseNormalWindow` unchanged.
        exitPopWindow = ChooseNormalWindow(
            this@SettingActivity, title, "取消",
            ContextCompat.getColor(this@SettingActivity, R.color.color_666666),
            "确定", ContextCompat.getColor(this@SettingActivity, R.color.color_FF4E00),
            isAlone, object : View.OnClickListener {
                // Only the popup's leftTv and rightTv ids are handled. Clicks on any other id do
                // nothing.
                override fun onClick(v: View?) {
                    when (v!!.id) {
                        R.id.leftTv -> exitPopWindow?.dismiss()
                        R.id.rightTv -> {
                            // This call must come first, because `loginOut` reads
                            // `App.getInstance().token` as its argument when it is called. Once
                            // the token is cleared on the next line, the request would send an
                            // empty token.
                            loginOut()
                            App.getInstance().token = ""
                            App.getInstance().ccToken = ""
                            App.getInstance().user = null
                            // Subscribers get `LoginOutEvent` only after the in-memory token,
                            // ccToken and user are reset, so they see the signed-out state. The
                            // praise list is cleared right after.
                            EventBus.getDefault().post(LoginOutEvent())
                            App.getInstance().newsPraiseList.clear()
                            // Each stored session and user value in the "jswApp" preferences is
                            // overwritten with an empty string, so the next launch also finds no
                            // session.
                            SPUtils.setStringPreferences(
                                this@SettingActivity,
                                "jswApp",
                                "user",
                                ""
                            )
                            SPUtils.setStringPreferences(
                                this@SettingActivity,
                                "jswApp",
                                "token",
                                ""
                            )
                            SPUtils.setStringPreferences(
                                this@SettingActivity,
                                "jswApp",
                                "ccToken",
                                ""
                            )
                            SPUtils.setStringPreferences(
                                this@SettingActivity,
                                "jswApp",
                                "guideId",
                                ""
                            )
                            SPUtils.setStringPreferences(
                                this@SettingActivity,
                                "jswApp",
                                "refreshToken",
                                ""
                            )
                            SPUtils.setStringPreferences(
                                this@SettingActivity,
                                "jswApp",
                                "exam_subject_id",
                                ""
                            )
                            SPUtils.setStringPreferences(
                                this@SettingActivity,
                                "jswApp",
                                "exam_subject_name",
                                ""
                            )
                            SPUtils.setStringPreferences(
                                this@SettingActivity,
                                "jswApp",
                                "interview_time",
                                ""
                            )
                            SPUtils.setStringPreferences(
                                this@SettingActivity,
                                "jswApp",
                                "userPopList",
                                ""
                            )
                            exitPopWindow?.dismiss()
                            // The activity closes after sign-out without waiting for the server's
                            // response to `loginOut`.
                            finish()
                        }
                    }
                }
            })
        exitPopWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    private fun loginOut() {
        // The request runs on the io scheduler and delivers on the main thread. `bindToLifecycle`
        // ties the subscription to this activity's lifecycle. Both callbacks are empty, so neither
        // success nor failure changes the local sign-out, which `showExitPop` carries out
        // regardless.
        RetrofitFactory.getFactory().createService().loginOut(App.getInstance().token)
            .compose(this.bindToLifecycle<RespBaseInfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(respBaseInfo: RespBaseInfo) {
                }

                override fun onFail(e: ApiException) {

                }
            })
    }

    private fun showSureOrCancelPop() {
        popWindow = ChooseNormalWindow(this, "确认清除缓存吗？\n(本操作仅清除系统临时缓存，手动离线的文件请到离线中心删除)", "取消",
            ContextCompat.getColor(this, R.color.color_666666), "确认清除", ContextCompat.getColor(this
            , R.color.color_FF4E00), false, object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v!!.id) {
                    R.id.leftTv -> popWindow?.dismiss()
                    R.id.rightTv -> {
                        // Clearing starts only after both storage permissions are granted. The
                        // request code 7 is the one `onRequestPermissionsResult` later passes back
                        // to `MPermissionUtils`.
                        MPermissionUtils.requestPermissionsResult(
                            this@SettingActivity,
                            7,
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ), object : MPermissionUtils.OnPermissionListener {
                                override fun onPermissionGranted() {
                                    runOnUiThread {
                                        // The label is set to "0B" directly rather than measured
                                        // again. The popup closes only on this path; when
                                        // permission is denied it stays open behind the tips
                                        // dialog.
                                        ToolUtils.cleanInternalCache(this@SettingActivity)
                                        GlideCacheUtil.getInstance()
                                            .clearImageAllCache(this@SettingActivity)
                                        cacheNumTv.text = "0B"
                                        popWindow?.dismiss()
                                    }
                                }

                                override fun onPermissionDenied() {
                                    MPermissionUtils.showTipsDialog(
                                        this@SettingActivity,
                                        "读写手机存储"
                                    )
                                }
                            })

                    }
                }
            }
        })
        popWindow?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The grant results go to `MPermissionUtils`, which received the request and listener in
        // `showSureOrCancelPop`.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    override fun onDestroy() {
        // Showing popups are dismissed before `super.onDestroy`, so no popup window outlives the
        // activity.
        if (popWindow != null && popWindow?.isShowing!!) {
            popWindow?.dismiss()
        }
        if (exitPopWindow != null && exitPopWindow?.isShowing!!) {
            exitPopWindow?.dismiss()
        }
        super.onDestroy()
    }
}
