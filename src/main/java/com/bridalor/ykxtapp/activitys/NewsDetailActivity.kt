/*
 * Shows one news item's detail page, with praise and share actions. initData reads the news id and
 * title from the launching intent. It checks the id against the app-wide praised list to pick the
 * praise icon, then calls getDetail, which loads the item through Retrofit and RxJava and fills
 * the header texts and a WebView. A praise tap records the id, posts a NewsPraiseEvent, sends the
 * praise request and raises the local count. A share tap asks for storage permissions, then loads
 * a thumbnail with Glide before opening the share popup. The activity is its own click and share
 * callback, so id, shareTitle, praiseNum and popWindow are shared by all these paths, and id must
 * be set in initData before any request or tap uses it.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import android.widget.AdapterView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespNewsDetailBean
import com.bridalor.ykxtapp.event.NewsPraiseEvent
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.ChooseShareWindow
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_news_detail.*

import org.greenrobot.eventbus.EventBus

class NewsDetailActivity : BaseActivity(), AdapterView.OnItemClickListener, UMShareListener {
    /**
     * WeChat API handle, created and registered with an app id in initView.
     */
    private var msgApi: IWXAPI? = null


    /**
     * Kept between taps so that a popup already showing is not built twice, and so that onDestroy
     * can dismiss it.
     */
    var popWindow: ChooseShareWindow? = null
    /**
     * Set from praiseTotal in getDetail and raised by one on each accepted praise tap; for
     * example, a praiseTotal of "12" gives 12, and a tap then shows 13.
     */
    var praiseNum = 0
    /**
     * Taken from the "id" extra in initData; it keys the detail request, the praise request, the
     * praised-list checks and the share link.
     */
    var id: String = ""
    /**
     * Taken from the "title" extra; it is sent as tagName in every analytics event and used as the
     * share description.
     */
    var shareTitle: String = ""

    override fun getContentView(): Int {
        return R.layout.activity_news_detail
    }

    /**
     * Back and share buttons get this activity as their listener, so their taps arrive in onClick
     * under ll_back and ll_right.
     */
    override fun initView() {
        msgApi = WXAPIFactory.createWXAPI(this, null)
        msgApi?.registerApp("YOUR_WEIXIN_APP_ID")

        setTitle("资讯详情")
        isVisibleBack(true, 0, this)
        isVisibleRight(true, R.drawable.icon_share, this)
    }

    override fun initListener() {
        bottomPraiseLl.setOnClickListener(this)
        ll_right.setOnClickListener(this)
    }

    override fun initData() {
        // Extras are read first, because the praised-list loop and getDetail below both depend on
        // id.
        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id")
        }
        if (intent.hasExtra("title")) {
            shareTitle = intent.getStringExtra("title")
        }

        // Only a match switches the icon to the checked state; with no match, or a null or empty
        // list, the icon stays as the layout sets it.
        if (App.getInstance().newsPraiseList != null && !App.getInstance().newsPraiseList.isEmpty()) {
            for (item in App.getInstance().newsPraiseList) {
                if (item == id) {
                    praiseIv.setImageResource(R.drawable.icon_news_detail_praise_check)
                }
            }
        }

        getDetail()
    }

    /**
     * Every branch sends the same tagName and mid map to the analytics agent, each under its own
     * event name.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_right -> {
                val map = HashMap<String, String>()
                map["tagName"] = shareTitle
                map["mid"] = id
                MobclickAgent.onEvent(this, "event077", map)

                // The permission result comes back through onRequestPermissionsResult, which
                // passes it to MPermissionUtils, which in turn calls this listener.
                MPermissionUtils.requestPermissionsResult(this, 3
                        , arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        , object : MPermissionUtils.OnPermissionListener {
                    @SuppressLint("CheckResult")
                    override fun onPermissionGranted() {
                        showSharePop()
                    }

                    override fun onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(this@NewsDetailActivity, "开启相机、获取手机信息、读写手机存储")
                    }
                })

            }
            R.id.bottomPraiseLl -> {
                // A news item already praised, here or in the list, is not praised again.
                if (App.getInstance().newsPraiseList.contains(id)) return
                val map = HashMap<String, String>()
                map["tagName"] = shareTitle
                map["mid"] = id
                MobclickAgent.onEvent(this, "event078", map)

                // setPraise adds id to the praised list before anything else, so the contains
                // check above rejects any later tap for the same item.
                setPraise()
                praiseIv.setImageResource(R.drawable.icon_news_detail_praise_check)
                // The count shown is kept locally. The tap adds one to the total loaded in
                // getDetail, without waiting for the praise request or its result.
                praiseNum += 1
                bottomPraiseTv.text = praiseNum.toString()
                praiseTv.text = "$praiseNum" + "点赞"
            }
            R.id.ll_back -> {
                val map = HashMap<String, String>()
                map["tagName"] = shareTitle
                map["mid"] = id
                MobclickAgent.onEvent(this, "event076", map)
                finish()
            }
        }
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    /**
     * Fetches the item by id and fills the page on the main thread; bindToLifecycle ties the
     * subscription to this activity's lifecycle.
     */
    private fun getDetail() {
        RetrofitFactory.getFactory()
                .createService()
                .getCmsConsult(id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespNewsDetailBean>(this@NewsDetailActivity) {
                    override fun onSuccess(t: RespNewsDetailBean?) {
                        if (t != null) {
                            // The page is filled only when the response exists, its code is 0 and
                            // data is present; in every other case, and on failure, nothing is
                            // changed.
                            if (t.code == 0) {
                                if (t.data != null) {
                                    // praiseTotal comes back as a string; a null value falls back
                                    // to 0, so a later tap shows 1.
                                    praiseNum = t.data.praiseTotal?.toInt() ?: 0
                                    titleTv.text = t.data.title ?: ""
                                    timeTv.text = t.data.lastUpdateDate ?: ""
                                    readTv.text = if (t.data.readTotal != null) "${t.data.readTotal}人阅读" else "0人阅读"
                                    praiseTv.text = if (t.data.praiseTotal != null) "${t.data.praiseTotal}点赞" else "0点赞"
                                    bottomPraiseTv.text = t.data.praiseTotal ?: "0"
                                    // The HTML body from descDetail is first passed through
                                    // ToolUtils.getNewContent, then loaded with no base URL as
                                    // UTF-8 text/html.
                                    descriptionWeb.loadDataWithBaseURL(null, ToolUtils.getNewContent(t.data.descDetail), "text/html", "utf-8", null)

                                    //对webview进行设置
                                    //设置可以支持缩放
                                    descriptionWeb.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                                    descriptionWeb.settings?.setSupportZoom(true)
                                    descriptionWeb.settings?.javaScriptEnabled = true
                                    //是否支持DomStorage存储
                                    descriptionWeb.settings?.domStorageEnabled = true
                                    //是否支持混合内容
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        // mixedContentMode exists only from API 21, hence the
                                        // version check.
                                        descriptionWeb.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                                    }
                                    descriptionWeb.isDrawingCacheEnabled = false
                                    descriptionWeb.setBackgroundColor(ContextCompat.getColor(App.getInstance(), R.color.white));
                                    descriptionWeb.setBackgroundResource(R.color.white)

                                    // The content container is made visible only after a
                                    // successful load.
                                    refreshLayout.visibility = View.VISIBLE
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    /**
     * 点赞
     */
    private fun setPraise() {
        // The praised list is updated and the event posted before the request is sent, and the
        // request's result is ignored, so other screens see the praise at once whatever the server
        // returns.
        App.getInstance().newsPraiseList.add(id)
        EventBus.getDefault().post(NewsPraiseEvent())
        RetrofitFactory.getFactory()
                .createService()
                .updateCmsConsultPraise(id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this@NewsDetailActivity) {
                    override fun onSuccess(t: RespBaseInfo?) {
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    /**
     * Builds the web share object for the item's link, then waits for the thumbnail; the popup is
     * created only inside onResourceReady, so nothing appears until Glide delivers the bitmap.
     */
    private fun showSharePop() {

        val shareUrl = "https://app.example/#/newsdetail?id=${id}"
        val web = UMWeb(shareUrl)
        web.title = "这个对你很有帮助，不容错过哦～"//标题
        web.description = shareTitle//描述

        var umIamge: UMImage? = null
        Glide.with(this)
                .asBitmap()
                .load(R.drawable.icon_share_one)
                .into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // The bitmap is turned into bytes by ToolUtils and becomes the share
                        // thumbnail.
                        umIamge = UMImage(this@NewsDetailActivity, ToolUtils.bitmap2Bytes(resource, 32))
                        web.setThumb(umIamge)

                        // A popup that is already showing is kept; the thumbnail is still attached
                        // to web before this return.
                        if (popWindow != null && popWindow?.isShowing!!) {
                            return
                        }
                        popWindow = ChooseShareWindow(this@NewsDetailActivity, object : View.OnClickListener {
                            override fun onClick(view: View) {
                                when (view.id) {
                                    // Shares web to WeChat friends with this activity as
                                    // UMShareListener, so the outcome is reported in onResult,
                                    // onCancel or onError.
                                    R.id.ll_sendWxFriend -> {
                                        ShareAction(this@NewsDetailActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                                                .withMedia(web)
                                                .setCallback(this@NewsDetailActivity).share()
                                        popWindow?.dismiss()

                                    }
                                    R.id.ll_wxCircleFriends -> {
                                        // 微信朋友圈
                                        popWindow?.dismiss()
                                    }
                                    R.id.ll_microblog -> {
                                        popWindow?.dismiss()

                                    }
                                }
                            }
                        })

                        // Centered on ll_parent and moved up by the navigation bar height that
                        // ToolUtils reports.
                        popWindow?.showAtLocation(findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(this@NewsDetailActivity))
                    }
                })
    }


    /**
     * Passing the result on lets MPermissionUtils reach the listener given in onClick; without it,
     * neither callback would run.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart(platform: SHARE_MEDIA?) {
    }

    override fun onResult(platform: SHARE_MEDIA?) {
        ToastUtil.showShort(this, "分享成功")
    }

    override fun onCancel(platform: SHARE_MEDIA?) {
        // Hides the keyboard through ll_parent before the cancel toast.
        ToolUtils.HideKeyboard(findViewById<LinearLayout>(R.id.ll_parent))
        ToastUtil.showShort(this, "取消了分享")
    }

    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
        ToastUtil.showShort(this, "分享失败")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The popup is dismissed if still showing, and the WebView is destroyed, when the activity
        // goes away.
        if (popWindow != null && popWindow?.isShowing!!) {
            popWindow?.dismiss()
        }
        if (descriptionWeb != null) {
            descriptionWeb.destroy()
        }
    }
}
