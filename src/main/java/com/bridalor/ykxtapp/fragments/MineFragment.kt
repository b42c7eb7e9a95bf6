/*
 * Builds the personal-centre page. onResume reads the logged-in user from App.instance to fill the
 * avatar, name, registration text and role rows, then starts three network requests whose
 * callbacks fill the points count, the check-in icon and the latest-delivery section. Every
 * tappable row shares one click handler: it sends logged-out users to SMS login, and otherwise
 * opens a screen, routes through ARouter, posts an EventBus event or starts sharing. Sharing waits
 * on a storage permission request, and the platform's result comes back through onActivityResult
 * to UMShareAPI and then to this fragment's UMShareListener methods. The logistics row uses
 * orderId, which only the delivery request sets.
 */
package com.bridalor.ykxtapp.fragments

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import vellador.zhixing.com.vellador.utils.SPUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.ChooseOrderAddressActivity
import com.bridalor.ykxtapp.activitys.CollectionClassActivity
import com.bridalor.ykxtapp.activitys.DownLoadActivity
import com.bridalor.ykxtapp.activitys.FeedBackListActivity
import com.bridalor.ykxtapp.activitys.GuideMineActivity
import com.bridalor.ykxtapp.activitys.LogisticsActivity
import com.bridalor.ykxtapp.activitys.MyDiscountCouponActivity
import com.bridalor.ykxtapp.activitys.MyOrderListActivity
import com.bridalor.ykxtapp.activitys.PersonalActivity
import com.bridalor.ykxtapp.activitys.SettingActivity
import com.bridalor.ykxtapp.activitys.SmsLoginActivity
import com.bridalor.ykxtapp.activitys.WechatLearningActivity
import com.bridalor.ykxtapp.entity.CheckLogRespBean
import com.bridalor.ykxtapp.entity.RespNewExpressBean
import com.bridalor.ykxtapp.entity.UserPointRespBean
import com.bridalor.ykxtapp.entity.requestbean.BaseRequestBean
import com.bridalor.ykxtapp.event.MainCheckItemEvent
import com.bridalor.ykxtapp.event.MessageEvent
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.ChooseShareWindow
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the UMShareListener for every ShareAction built in showPhotoPop, so the toasts below
 * report the outcome of whichever platform the user picked.
 */
class MineFragment : BaseFragment(), UMShareListener {
    override fun onStart(p0: SHARE_MEDIA?) {

    }

    /**
     * Kept as a field so showPhotoPop can avoid stacking a second window while one is showing, and
     * so onDestroy can dismiss a window that is still open.
     */
    var popWindow: ChooseShareWindow? = null

    /**
     * Called by the share SDK when a share completes; it only shows a success toast and does not
     * touch the popup.
     */
    override fun onResult(p0: SHARE_MEDIA?) {
        ToastUtil.showShort(activity, "分享成功")
    }

    /**
     * Hides the soft keyboard through the ll_parent root before telling the user the share was
     * cancelled; onError below does the same.
     */
    override fun onCancel(p0: SHARE_MEDIA?) {
        ToolUtils.HideKeyboard(view!!.findViewById<LinearLayout>(R.id.ll_parent))
        ToastUtil.showShort(activity, "取消了分享")
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        ToolUtils.HideKeyboard(view!!.findViewById<LinearLayout>(R.id.ll_parent))
        ToastUtil.showShort(activity, "分享失败")
    }

    override fun initImmersionBar() {
    }

    override fun getContentView(): Int {
        return R.layout.fragment_mine
    }

    override fun initView() {
    }

    /**
     * Each row uses this fragment as its click listener, so all taps end up in onClick and are
     * told apart by view id. A new row needs both a line here and a branch in onClick.
     */
    override fun initListener() {
        view!!.findViewById<LinearLayout>(R.id.headerLl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.voucherRl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.myCollectRl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.addressRl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.myDownloadRl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.wxRl).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.settingLl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.myOrderRl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.feedbackRl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.serviceRl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.myStudyRl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.shareRl).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.logisticsLl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.studentRl).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.teacherRl).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.integralLl).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.integralMallLl).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.doCardIv).setOnClickListener(this)
    }

    override fun initData() {
    }

    /**
     * Runs on every resume so the page matches the current App.instance.user, which can change
     * while other screens are in front. When logged in, it fills local fields right away and then
     * refreshes points, check-in state and delivery from the network. When logged out, it resets
     * each field that those requests would otherwise fill.
     */
    override fun onResume() {
        super.onResume()
        if (App.instance.user != null) {
            // An empty photoUrl is treated like a missing one, so both fall back to the bundled
            // default avatar.
            if (App.instance.user?.photoUrl != null && App.instance.user!!.photoUrl.isNotEmpty()) {
                GlideImageLoader().displayCircleCrop(activity, App.instance.user?.photoUrl, view!!.findViewById(R.id.headerIv))
            } else {
                GlideImageLoader().displayCircleCrop(
                    activity,
                    R.drawable.icon_user_default,
                    view!!.findViewById(R.id.headerIv)
                )
            }
            view!!.findViewById<TextView>(R.id.nameTv).text = App.instance.user?.nickname
            // The text is only built when registerDays is present. insertDate is parsed with
            // yyyy-MM-dd and formatted again; DateFormat.parse does not need the whole string, so
            // any text after the date part is dropped from the display.
            if (App.instance.user?.registerDays != null) {
                view!!.findViewById<TextView>(R.id.timeTv).text =
                    "从" + SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("yyyy-MM-dd").parse(App.instance.user?.insertDate))
                        .toString() + "，" + "我们认识" + App.instance.user?.registerDays + "天了"
            }
            // Users of type 2 or 4 see both the teacher and student rows. Any other type, for
            // example 3, hides both.
            val siShow: Boolean = App.instance.user?.userType == 2 || App.instance.user?.userType == 4
            view!!.findViewById<RelativeLayout>(R.id.teacherRl).visibility = if (siShow) View.VISIBLE else View.GONE
            view!!.findViewById<RelativeLayout>(R.id.studentRl).visibility = if (siShow) View.VISIBLE else View.GONE

            getAppUserPointInfo()
            getJfscCheckinLog()
            // The event is posted only while the fragment is the visible page. onHiddenChanged
            // posts the same event when the fragment is shown again.
            if (userVisibleHint) {
                EventBus.getDefault().post(MessageEvent(52, 1, null))
            }
            initData()
            getNewExpressDetails()
        } else {
            // The logistics row and its divider are hidden here because orderId may still hold a
            // value from an earlier logged-in session. This branch does not clear it.
            view!!.findViewById<TextView>(R.id.nameTv).text = "未登录"
            view!!.findViewById<RelativeLayout>(R.id.teacherRl).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.studentRl).visibility = View.GONE
            view!!.findViewById<View>(R.id.logisticsLineView).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.logisticsLl).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.timeTv).text = ""
            view!!.findViewById<TextView>(R.id.scoreTv).text = "0"
            // Resets the check-in image, since getJfscCheckinLog only ever changes it while a user
            // is logged in.
            view!!.findViewById<ImageView>(R.id.doCardIv).setImageResource(R.drawable.icon_docard_mine)
            GlideImageLoader().displayCircleCrop(activity, R.drawable.icon_user_default, view!!.findViewById(R.id.headerIv))
        }
    }

    /**
     * Covers the case where fragments are switched by show/hide and onResume does not run again,
     * so the event is still posted when this page comes back into view.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && userVisibleHint) {
            EventBus.getDefault().post(MessageEvent(52, 1, null))
        }
    }

    /**
     * Every tap is gated on login. Without a user, loginType is set to 1 and the SMS login screen
     * opens, whatever view was tapped.
     */
    override fun onClick(v: View?) {
        //未登录跳转到登录界面
        if (App.instance.user == null) {
            App.instance.loginType = 1
            startActivity(Intent(activity, SmsLoginActivity::class.java))
            return
        }

        when (v?.id) {
            // The check-in image and the points block both open the same integral centre route.
            // The mall entry opens the exchange route instead.
            R.id.doCardIv ->
                ARouter.getInstance().build("/app/integral/IntegralCenterActivity").navigation()

            R.id.integralMallLl->
                ARouter.getInstance().build("/app/integral/IntegralExChangeActivity").navigation()

            R.id.integralLl ->  {
               ARouter.getInstance().build("/app/integral/IntegralCenterActivity").navigation()

            }

            // Most branches record a MobclickAgent event with a fixed id before opening their
            // screen. The feedback and service branches record none.
            R.id.headerLl -> {
                MobclickAgent.onEvent(activity, "event284")
                startActivity(Intent( activity, PersonalActivity::class.java))
            }

            R.id.myOrderRl -> {
                MobclickAgent.onEvent(activity, "event285")
                startActivity(Intent(activity, MyOrderListActivity::class.java))
            }

            R.id.voucherRl -> {
                MobclickAgent.onEvent(activity, "event290")
                startActivity(Intent( activity, MyDiscountCouponActivity::class.java))
            }

            R.id.myCollectRl -> {
                //我的收藏
                MobclickAgent.onEvent(activity, "event286")
                startActivity(Intent(activity,CollectionClassActivity::class.java))
            }

            R.id.addressRl -> {
                MobclickAgent.onEvent(activity, "event291")
                startActivity(Intent( activity, ChooseOrderAddressActivity::class.java))
            }
            R.id.myDownloadRl -> {
                //我的下载
                MobclickAgent.onEvent(activity, "event287")
                startActivity(Intent(activity, DownLoadActivity::class.java))

            }

            R.id.wxRl -> {
                MobclickAgent.onEvent(activity, "event292")
                startActivity(Intent(activity, WechatLearningActivity::class.java))
            }

            R.id.settingLl -> {
                //设置
                MobclickAgent.onEvent(activity, "event294")
                startActivity(Intent(activity, SettingActivity::class.java))
            }

            R.id.feedbackRl -> {
                //意见反馈
                startActivity(Intent(activity, FeedBackListActivity::class.java))
            }

            // Dials the number shown in phoneTv as a tel: URI. ACTION_DIAL only opens the dialer
            // with the number filled in, so no call permission is requested.
            R.id.serviceRl -> {
                //联系客服
                val tel_Tv = view!!.findViewById<TextView>(R.id.phoneTv)
                val data = Uri.parse("tel:" + tel_Tv.text.toString())
                startActivity(Intent(Intent.ACTION_DIAL, data))
            }
            R.id.myStudyRl -> {
                //我的学习
                MobclickAgent.onEvent(activity, "event288")
                // Instead of opening a screen, this asks the hosting activity through EventBus to
                // switch to item 2.
                EventBus.getDefault().post(MainCheckItemEvent(2))
            }

            R.id.shareRl->{

                MobclickAgent.onEvent(activity, "event293")
                // Request code 3 ties this request to the listener. The callback only arrives
                // because onRequestPermissionsResult forwards the system result to
                // MPermissionUtils. The popup is shown only after both storage permissions are
                // granted; on denial a dialog asks the user to enable them.
                MPermissionUtils.requestPermissionsResult(
                    this, 3,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), object : MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                          showPhotoPop()
                        }

                        override fun onPermissionDenied() {
                            MPermissionUtils.showTipsDialog(activity,"开启相机、获取手机信息、读写手机存储")
                        }

                    }
                )


            }

            R.id.logisticsLl -> {
                MobclickAgent.onEvent(activity, "event289")
                // orderId starts as an empty string and is never null, so this test always passes.
                // An empty id is still sent when no delivery has been loaded, although the row
                // stays hidden until one is.
                if (orderId != null)
                    startActivity(Intent(activity, LogisticsActivity::class.java).putExtra("orderId", orderId))
            }
            R.id.studentRl -> ARouter.getInstance().build("/app/gather/AskStudentHallActivity").navigation()

            R.id.teacherRl -> ARouter.getInstance().build("/app/gather/AskStudentRecordActivity").navigation()
        }
    }

    /**
     * Holds the order id of the latest delivery fetched by getNewExpressDetails and is passed to
     * LogisticsActivity under the "orderId" extra.
     */
    private var orderId = ""

    /**
     * The forward to MPermissionUtils must stay, or the permission listener set up in onClick
     * never fires.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * 弹出分享弹窗
     */
    private fun showPhotoPop() {
        // The web link, title and description are fixed. Only the thumbnail waits on the
        // asynchronous logo load below, so the popup appears after that load finishes.
        var umImage: UMImage? = null
        val UMWeb =
            UMWeb("https://share.example/static/li/index.html")
        UMWeb.setTitle("直播课程、录播课程、历年真题、预测考点、专业资料,你想要的我们都有～")
        UMWeb.description = "预考学堂带您一起学习，在职场道路一起飞～"

        // The logo is decoded at its original size and turned into bytes by ToolUtils.bitmap2Bytes
        // before being wrapped as the link thumbnail.
        Glide.with(this).asBitmap().load(R.mipmap.icon_logo).into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                umImage = UMImage(activity, ToolUtils.bitmap2Bytes(resource, 32))
                UMWeb.setThumb(umImage)

                // The popup is skipped while one is already showing, so repeated taps during a
                // load do not open a second window.
                if (popWindow == null || !popWindow!!.isShowing) {
                    // Each of the four items shares the same UMWeb to a different platform, with
                    // this fragment as the result callback, and then dismisses the popup.
                    popWindow = ChooseShareWindow(activity, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            when (v.id) {
                                R.id.ll_QQFriend
                                -> {
                                    ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(UMWeb)
                                        .setCallback(this@MineFragment).share()

                                    if (popWindow != null)
                                        popWindow!!.dismiss()
                                }
                                R.id.ll_microblog
                                -> {
                                    ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).withMedia(UMWeb)
                                        .setCallback(this@MineFragment).share()

                                    if (popWindow != null)
                                        popWindow!!.dismiss()

                                }
                                R.id.ll_sendWxFriend //发送给微信朋友
                                -> {
                                    //设置分享类型
                                    ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(UMWeb)
                                        .setCallback(this@MineFragment).share()

                                    if (popWindow != null)
                                        popWindow!!.dismiss()
                                }

                                R.id.ll_wxCircleFriends //微信朋友圈分享
                                -> {
                                    //设置分享类型
                                    ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(UMWeb)
                                        .setCallback(this@MineFragment).share()

                                    if (popWindow != null)
                                        popWindow!!.dismiss()
                                }
                            }
                        }
                    })
                    // The window is centred on the root layout and shifted up by the navigation
                    // bar height, when there is one, so it is not covered by the bar.
                    popWindow?.showAtLocation(
                        view!!.findViewById<LinearLayout>(R.id.ll_parent),
                        Gravity.CENTER,
                        0,
                        -ToolUtils.getNavigationBarHeightIfRoom(activity)
                    )

                }
            }
        })
    }

    /**
     * Fetches the latest delivery on a background thread and handles the result on the main thread
     * so views can be changed. A failure is ignored and leaves the section as it was.
     */
    private fun getNewExpressDetails() {
        RetrofitFactory.getFactory().createService().getNewExpressDetails().compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespNewExpressBean>(activity) {
                override fun onSuccess(t: RespNewExpressBean?) {
                    if (t != null) {
                        if (t.code == 0) {
                            if (t.data != null) {
                                // This is the only place orderId is set. It is stored before the
                                // row is shown, so a tap on the row sends this order.
                                orderId = t.data!!.orderId
                                view!!.findViewById<View>(R.id.logisticsLineView).visibility =
                                    View.VISIBLE
                                view!!.findViewById<LinearLayout>(R.id.logisticsLl).visibility =
                                    View.VISIBLE

                                // The guide screen opens whenever the beginners_guide_mine flag in
                                // the jswApp preferences is false or absent. This code only reads
                                // the flag.
                                if (!SPUtils.getBooleanPreference(
                                        activity!!,
                                        "jswApp",
                                        "beginners_guide_mine",
                                        false
                                    )
                                ) {
                                    startActivity(Intent(activity, GuideMineActivity::class.java))
                                }

                                // The first order item's picture is used as the thumbnail. A
                                // missing or empty item list falls back to the placeholder
                                // drawable. Both use a 5f radius on all corners.
                                if (t.data?.order?.orderItemList != null && t.data?.order?.orderItemList!!.isNotEmpty() && t.data?.order?.orderItemList!![0] != null) {
                                    GlideImageLoader().displayRoundedCornersTransformation(
                                        activity,
                                        view!!.findViewById(R.id.logisticsIv),
                                        t.data?.order?.orderItemList!![0].productSkuPicture,
                                        5f,
                                        RoundedCornersTransformation.CornerType.ALL
                                    )
                                } else {
                                    GlideImageLoader().displayRoundedCornersTransformation(
                                        activity,
                                        view!!.findViewById(R.id.logisticsIv),
                                        R.drawable.icon_defoult_lodding,
                                        5f,
                                        RoundedCornersTransformation.CornerType.ALL
                                    )
                                }
                                view!!.findViewById<TextView>(R.id.infoTv).text =
                                    if (t.data!!.expressMsg != null) t.data!!.expressMsg else ""
                                // Status codes "0" to "7" map to fixed labels, from packed through
                                // signed or failed to waiting for pickup. Any other value leaves
                                // the previous label in place.
                                if (t.data!!.expressStatus != null) {
                                    when (t.data!!.expressStatus) {
                                        "0" -> view!!.findViewById<TextView>(R.id.statusTv).text = "包裹已打包"
                                        "1" -> view!!.findViewById<TextView>(R.id.statusTv).text = "已收件"
                                        "2" -> view!!.findViewById<TextView>(R.id.statusTv).text = "派送中"
                                        "3" -> view!!.findViewById<TextView>(R.id.statusTv).text = "签收成功"
                                        "4" -> view!!.findViewById<TextView>(R.id.statusTv).text = "签收失败"
                                        "5" -> view!!.findViewById<TextView>(R.id.statusTv).text = "揽收失败"
                                        "6" -> view!!.findViewById<TextView>(R.id.statusTv).text = "不需要快递"
                                        "7" -> view!!.findViewById<TextView>(R.id.statusTv).text = "等待快递公司揽收"
                                    }
                                }

                            } else {
                                // A successful reply with no data means there is no delivery to
                                // show, so the row and its divider are hidden.
                                view!!.findViewById<View>(R.id.logisticsLineView).visibility =
                                    View.GONE
                                view!!.findViewById<LinearLayout>(R.id.logisticsLl).visibility =
                                    View.GONE
                            }
                        } else if (t.message != null)
                            ToastUtil.showShort(activity, t.message)
                    }
                }

                override fun onFail(e: ApiException) {

                }
            })
    }

    /**
     * Loads the user's points total. Any failure leaves the previous value shown.
     */
    private fun getAppUserPointInfo() {
        RetrofitFactory.getFactory().createService().getAppUserPointInfo(RetrofitFactory.getBody(BaseRequestBean("")))
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<UserPointRespBean>(activity) {

                override fun onSuccess(t: UserPointRespBean?) {
                    if (t != null && t.code == 0)
                        if (t.data != null) {
                            // Values above 99999 are capped for display. For example, 123456 shows
                            // as "99999+" and 99999 shows as "99999".
                            if (t.data!!.pointNum > 99999) {
                                view!!.findViewById<TextView>(R.id.scoreTv).text =
                                    "99999+"
                            } else {
                                view!!.findViewById<TextView>(R.id.scoreTv).text =
                                    "" + t.data!!.pointNum
                            }
                        } else {
                            view!!.findViewById<TextView>(R.id.scoreTv).text = "0"
                        }

                }

                override fun onFail(e: ApiException) {
                }
            })
    }

    /**
     * Loads the check-in record to pick the check-in image.
     */
    private fun getJfscCheckinLog() {
        RetrofitFactory.getFactory().createService().getJfscCheckinLog().compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CheckLogRespBean>(activity) {
                override fun onSuccess(t: CheckLogRespBean?) {
                    if (t != null && t.code == 0
                    ) {
                        if (t.data != null) {
                            val isContinuous = t.data!!.isContinuous
                            if (!isContinuous.isNullOrBlank()) {
                                // A value of "1" or "2" selects the done image, and any other
                                // non-blank value, such as "0", selects the default card image. A
                                // null or blank value leaves whatever image was set before.
                                if (isContinuous == "1" || isContinuous == "2") {
                                    view!!.findViewById<ImageView>(R.id.doCardIv)
                                        .setImageResource(R.drawable.icon_has_do_card)
                                } else {
                                    view!!.findViewById<ImageView>(R.id.doCardIv)
                                        .setImageResource(R.drawable.icon_card_bg)
                                }
                            }
                        }
                    }
                }

                override fun onFail(e: ApiException) {
                }
            })
    }

    /**
     * The share SDK receives the platform's reply through this forward. Without it, the onResult,
     * onCancel and onError callbacks above are not reached.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Dismisses a popup that is still showing, so its window does not outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (popWindow != null && popWindow!!.isShowing)
            popWindow!!.dismiss()
    }
}
