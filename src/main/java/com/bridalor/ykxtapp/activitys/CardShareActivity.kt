/*
 * Shows a check-in summary card and shares it. The summary comes from intent extras plus the
 * current user's avatar and nickname. Tapping share asks for storage permissions under request
 * code 15. Once they are granted, it draws shareLl into a bitmap, builds a web share with the
 * streak in its title and that bitmap as thumbnail, and opens ChooseShareWindow. Permission and
 * activity results are forwarded to MPermissionUtils and UMShareAPI, which finish those flows. The
 * popWindow field is shared by the share flow and onDestroy.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.Gravity
import android.view.View

import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.views.popwindow.ChooseShareWindow
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_card_share.*

class CardShareActivity : BaseActivity(), UMShareListener{

    // All four counts stay 0 when their extra is missing; only continuousDay is reused later, in
    // the share title.
    private var topicNum = 0
    private var continuousDay = 0
    private var cumulativeDay = 0
    private var duration = 0
    private var msgApi: IWXAPI? = null
    private var popWindow: ChooseShareWindow? = null

    override fun getContentView(): Int {
        return R.layout.activity_card_share
    }

    override fun initView() {
        // The WeChat API object is created and registered once, when the view is set up.
        msgApi = WXAPIFactory.createWXAPI(this, null)
        msgApi?.registerApp("YOUR_WEIXIN_APP_ID")
        title = "打卡分享"
        isVisibleBack(true)
    }

    override fun initListener() {
       shareTv.setOnClickListener(this)
    }

    override fun initData() {
        // Each extra is checked on its own, so a missing one leaves that view's layout text
        // unchanged.
        if (intent.hasExtra("topicNum")) {
            topicNum = intent.getIntExtra("topicNum",0)
            exercisesTv.text = "$topicNum"
        }
        if (intent.hasExtra("continuousDay")) {
            continuousDay = intent.getIntExtra("continuousDay",0)
            dayTv.text = "$continuousDay"
        }
        if (intent.hasExtra("cumulativeDay")) {
            cumulativeDay = intent.getIntExtra("cumulativeDay",0)
            studyDayTv.text = "$cumulativeDay"
        }
        if (intent.hasExtra("duration")) {
            duration = intent.getIntExtra("duration", 0)
            courseTv.text = "$duration"
        }
        if(intent.hasExtra("content")) {
            contentTv.text = intent.getStringExtra("content")
        }

        // With no user_2, the header and name views are left as laid out; a blank photoUrl falls
        // back to the default icon.
        if (App.instance.user_2 != null) {
            if(App.instance.user_2?.photoUrl.isNullOrBlank()) {
                GlideImageLoader().displayCircleCrop(this,R.drawable.icon_user_default,headerRv)
            }else {
                GlideImageLoader().displayCircleCrop(this,App.instance.user_2?.photoUrl!!,headerRv)
            }
            nameTv.text = App.instance.user_2?.nickname
        }
    }

    override fun onClick(p0: View?) {
        when(p0?.id) {
            R.id.shareTv-> { //屏幕截屏
                MobclickAgent.onEvent(this,"event192")
                // Denial shows a tips dialog and no share window opens.
                MPermissionUtils.requestPermissionsResult(this,15, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE),object: MPermissionUtils.OnPermissionListener{
                    override fun onPermissionGranted() {
                        showSharePop()
                    }

                    override fun onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(this@CardShareActivity, "开启相机、获取手机信息、读写手机存储")
                    }
                })
            }
        }
    }

    private fun showSharePop() {
        // shareLl must already be laid out with a non-zero size, because createBitmap throws for
        // zero width or height.
        val bmp = Bitmap.createBitmap(shareLl.width,shareLl.height,Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        // The white fill goes down before the layout is drawn, so transparent parts of the layout
        // show white in the captured image.
        c.drawColor(Color.WHITE)
        shareLl.draw(c)

        val shareUrl = "https://app.example/static/li/index.html"
        val web = UMWeb(shareUrl)
        web.title = "我已经连续学习${continuousDay}天，分享给你就是让你知道一下～"//标题
        web.description = "预考学堂带您一起学习，在职场道路一起飞～"//描述

        // The thumbnail is built from the bytes that ToolUtils produces from the captured bitmap.
        val umIamge = UMImage(this,ToolUtils.bitmap2Bytes(bmp,32))
        web.setThumb(umIamge)


        // The bitmap and share content are built before this check, so a repeated tap while the
        // window is open does that work and then returns without opening a second window.
        if (popWindow != null) {
            if (popWindow!!.isShowing) {

                return
            }
        }
        // Each item closes the window, but only the WeChat friend item starts a share, with this
        // activity as the result callback.
        popWindow = ChooseShareWindow(this,object : View.OnClickListener{
            override fun onClick(p0: View?) {
                when (p0?.id) {
                    R.id.ll_sendWxFriend->{
                        MobclickAgent.onEvent(this@CardShareActivity,"event193")
                        ShareAction(this@CardShareActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(web)
                                .setCallback(this@CardShareActivity)
                                .share()

                        if (popWindow != null) {
                            popWindow?.dismiss()
                        }
                    }
                    R.id.ll_wxCircleFriends->{
                        if (popWindow != null) {
                            popWindow?.dismiss()
                        }
                    }
                    R.id.ll_microblog->{
                        if (popWindow != null) {
                            popWindow?.dismiss()
                        }
                    }
                }
            }
        })
        if (popWindow != null) {
            // The negative y offset lifts the centred window by the navigation bar height that
            // ToolUtils reports.
            popWindow?.showAtLocation(ll_parent, Gravity.CENTER, 0,
                    -ToolUtils.getNavigationBarHeightIfRoom(this))
        }

    }

    override fun onStart(p0: SHARE_MEDIA?) {

    }

    override fun onResult(p0: SHARE_MEDIA?) {
        ToastUtil.showShort(this,"分享成功")
    }

    override fun onCancel(p0: SHARE_MEDIA?) {
        // On cancel, the keyboard tied to ll_parent is hidden before the toast is shown.
        ToolUtils.HideKeyboard(ll_parent)
        ToastUtil.showShort(this,"取消了分享")
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        ToastUtil.showShort(this,"分享失败")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding here is what lets MPermissionUtils call back the listener set in onClick.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UMShareAPI receives every activity result so that the share SDK can complete and report
        // through this listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a still-open share window when the activity is destroyed, so it does not outlive
        // its window.
        if (popWindow != null) {
            if (popWindow!!.isShowing) {
                popWindow?.dismiss()
            }
        }
    }

}
