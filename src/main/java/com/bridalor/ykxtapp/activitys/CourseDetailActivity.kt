/*
 * Shows one course SKU: a three-tab pager for the description, timetable and Q&A fragments, above
 * a bottom bar with share, collect, buy, renew and go-to-course actions. The SKU id comes from the
 * "skuId" extra. getDetail then loads it through Retrofit on the io scheduler and hands the result
 * on the main thread to an observer class that is given this activity. Mutable fields such as
 * skuId, spuType, price, actFlag and collectType are the shared state that the click handlers read
 * when they start the login, order or course screens. EventBus events for login, payment, class
 * change and SKU refresh re-run the detail, purchase and collection requests. Registration happens
 * in initView and ends in onDestroy.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.animation.Animator
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespClassDetailBean
import com.bridalor.ykxtapp.entity.RespCollectStateBean
import com.bridalor.ykxtapp.event.ChangeClassEvent
import com.bridalor.ykxtapp.event.CourseDetailSkuRefreshEvent
import com.bridalor.ykxtapp.event.LoginSuccessEvent
import com.bridalor.ykxtapp.event.PaySuccessEvent
import com.bridalor.ykxtapp.fragments.CourseAnswerFragment
import com.bridalor.ykxtapp.fragments.CourseDescriptionFragment
import com.bridalor.ykxtapp.fragments.CourseTasksFragment
import com.bridalor.ykxtapp.utils.ActicitvCountDownTimer
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseShareWindow
import com.bridalor.ykxtapp.views.popwindow.FreeClassALertWindow
import com.google.android.material.appbar.AppBarLayout
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_course_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements UMShareListener; the four share callbacks near the end only show toasts or hide the
 * keyboard.
 */
class CourseDetailActivity : BaseActivity(), UMShareListener {


    /**
     * Rebuilt on every showActPop call; the field lets the window's own button handler dismiss it.
     */
    private var popAct: ChooseNormalWindow? = null
    /**
     * onDestroy dismisses this window if it is still showing.
     */
    var popWindow: ChooseShareWindow? = null
    private val fragmentList = ArrayList<Fragment>()
    /**
     * Titles line up by index with fragmentList: description, timetable, Q&A.
     */
    private val tabList = arrayOf("介绍", "课表", "答疑")

    /**
     * Current SKU, replaced by setData and by CourseDetailSkuRefreshEvent; every analytics event
     * and request here sends it.
     */
    var skuId = ""
    /**
     * Forwarded only by buyToUpdate, the renewal path.
     */
    var baseSkuId = ""
    var spuId = ""
    /**
     * Both timers are cancelled and nulled in onDestroy, so no tick runs after the activity is
     * gone.
     */
    var countDownTimer: ActicitvCountDownTimer? = null

    //收藏状态:1收藏，2未收藏
    var collectType = 2
    /**
     * The value "8" routes a buy tap and an SKU refresh to joinZeroPcourse instead of signUp or
     * getDetail.
     */
    var spuType = ""
    /**
     * Defaults to "0" and is forwarded only in the renewal intent.
     */
    var price = "0"
    var hasAddress = false
    /**
     * When true, a tap on tv_buy returns before any logging or login check.
     */
    var shelfFlag = false
    var buyFlag = false
    /**
     * Also gates the collapsed-toolbar bottom bar in setAppBarOffLister and a full detail reload
     * after login.
     */
    var actFlag = false //是否是活动课表
    var actPrice = ""  //活动价格
    /**
     * The first buy or submit tap opens the spec picker in the description fragment instead of
     * ordering. The flag clears on that tap even when courseBean is still null and no picker
     * shows, so the second tap goes straight on to order.
     */
    var isFirst = true

    var countDownTimer1: ActicitvCountDownTimer? = null

    var courseTaskFragment :CourseTasksFragment? =null
    var courseDescriptionFragment :CourseDescriptionFragment? =null
    var courseAnswerFragment :CourseAnswerFragment? =null
    /**
     * Until it is set, setCollect returns early and the order intents carry a null courseInfo.
     */
    var courseBean: RespClassDetailBean.DataBean? = null //介绍


    override fun getContentView(): Int {
        return R.layout.activity_course_detail
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        setTitle("课程详情")
        isVisibleBack(true)
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.drawable.icon_share2)

        // This add order fixes the page indexes used by onPageSelected: 0 description, 1
        // timetable, 2 Q&A.
        courseTaskFragment = CourseTasksFragment()
        courseDescriptionFragment = CourseDescriptionFragment()
        courseAnswerFragment = CourseAnswerFragment()
        fragmentList.add(courseDescriptionFragment!!)
        fragmentList.add(courseTaskFragment!!)
        fragmentList.add(courseAnswerFragment!!)
        vp_courseDetial.adapter =
            PagerFragmentAdapter(supportFragmentManager, fragmentList, tabList)
        tab_courseDetial.setupWithViewPager(vp_courseDetial)

        // Both actions start disabled; a SKU refresh disables tv_buy again.
        tv_buy.isEnabled=false
        updateLl.isEnabled=false

    }

    /**
     * The activity is the one click listener for all seven views, and onClick dispatches on the
     * view id.
     */
    override fun initListener() {
        //分享
        iv_right.setOnClickListener(this)
        //立即购买
        tv_buy.setOnClickListener(this)
        //加入收藏
        collectLl.setOnClickListener(this)
        //立即前往
        goTv.setOnClickListener(this)
        //续报
        updateLl.setOnClickListener(this)
        //选规格提交订单
        imageSubmit.setOnClickListener(this)
        //活动价格条，未登录时提示登录
        layoutActPri.setOnClickListener(this)
        //ViewPager滑动监听
        vp_courseDetial.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Logs one analytics event per tab index with the current skuId; an index outside 0..2
            // logs nothing.
            override fun onPageSelected(p0: Int) {
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                when (p0) {
                    0 -> MobclickAgent.onEvent(this@CourseDetailActivity, "event030",map)
                    1 -> MobclickAgent.onEvent(this@CourseDetailActivity, "event031",map)
                    2 -> MobclickAgent.onEvent(this@CourseDetailActivity, "event032",map)
                }
            }
        })

    }

    override fun initData() {
        // Without the extra nothing is requested and skuId stays empty.
        if (intent.hasExtra("skuId")) {
            skuId = intent.getStringExtra("skuId")
            getDetail(skuId, false)
        }
    }

    override fun onClick(view: View?) {
        // A global fast-double-click check drops rapid taps on any view; some branches add a
        // second check keyed by view id.
        if (ButtonUtils.isFastDoubleClick())
            return
        when (view?.id) {

            R.id.layoutActPri -> {
                showActPop()
            }
            R.id.imageSubmit -> {
                //选规格提交
                if (ButtonUtils.isFastDoubleClick(R.id.imageSubmit)) {
                    return
                }
                // The login guard recurs throughout: it sets loginType to 1, opens SMS login
                // tagged with this screen as "from", and stops.
                if (App.getInstance().user_2 == null) {
                    App.getInstance().loginType = 1
                    startActivity(
                        Intent(this, SmsLoginActivity::class.java)
                            .putExtra("from", "CourseDetailActivity")
                    )
                    return
                }
                // First-tap spec picker, as described on isFirst; later taps fall through to
                // signUp.
                if (isFirst) {
                    if (courseDescriptionFragment != null){
                        isFirst = false
                        if (courseBean != null){
                            courseDescriptionFragment?.showSkuPop()
                        }
                        return
                    }
                }
                signUp()
            }
            //分享
            R.id.iv_right -> {
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                MobclickAgent.onEvent(this, "event029", map)
                // Storage permissions use request code 3. On grant the share content is built; on
                // denial a tips dialog is shown. onRequestPermissionsResult forwards the results
                // to MPermissionUtils so that this listener fires.
                MPermissionUtils.requestPermissionsResult(this,
                    3, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    object : MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            showPhotoPop()
                        }

                        override fun onPermissionDenied() {
                            MPermissionUtils.showTipsDialog(
                                this@CourseDetailActivity,
                                "开启相机、获取手机信息、读写手机存储"
                            )
                        }
                    })

            }
            // 跳转到我的课程详情
            R.id.goTv -> {
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                MobclickAgent.onEvent(this, "event038", map)

                if (ButtonUtils.isFastDoubleClick(R.id.tv_buy)) {
                    return
                }
                if (App.getInstance().user_2 == null) {
                    App.getInstance().loginType = 1
                    startActivity(
                        Intent(
                            this,
                            SmsLoginActivity::class.java
                        ).putExtra("from", "CourseDetailActivity")
                    )
                    return
                }
                // Opens the purchased-course screen with the current skuId and spuType.
                startActivity(
                    Intent(this, MyClassDetailActivity::class.java).putExtra("skuId", skuId)
                        .putExtra("spuType",spuType)
                )
            }
            //续报进入提交订单
            R.id.updateLl -> {
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                MobclickAgent.onEvent(this, "event037", map)
                // Delegates to buyToUpdate, which repeats the login check.
                buyToUpdate()

            }
            //加入收藏
            R.id.collectLl -> {
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                MobclickAgent.onEvent(this, "event036", map)

                if (ButtonUtils.isFastDoubleClick(R.id.collectLl)) {
                    return
                }
                if (App.getInstance().user_2 == null) {
                    App.getInstance().loginType = 1
                    startActivity(Intent(this, SmsLoginActivity::class.java))
                    return
                }
                // collectType 1 means collected, so the request flips the state: 1 sends "2", and
                // any other value sends "1".
                if (collectType == 1) {
                    setCollect("2")
                } else {
                    setCollect("1")
                }
            }
            //立即购买
            R.id.tv_buy -> {
                if (shelfFlag) {
                    return
                }
                val map = HashMap<String, String>()
                map["skuid"] = skuId
                MobclickAgent.onEvent(this, "event037", map)
                if (ButtonUtils.isFastDoubleClick(R.id.tv_buy)) {
                    return
                }
                if (App.getInstance().user_2 == null) {
                    App.getInstance().loginType = 1
                    startActivity(
                        Intent(this, SmsLoginActivity::class.java)
                            .putExtra("from", "CourseDetailActivity")
                    )
                    return
                }
                // Same first-tap spec picker rule as the submit branch.
                if (isFirst) {
                    if (courseDescriptionFragment != null){
                        isFirst = false
                        if (courseBean != null){
                            courseDescriptionFragment?.showSkuPop()
                        }
                        return
                    }
                }
               // spuType "8" enrolls directly through joinZeroPcourse; every other type goes
               // through signUp.
               if (  spuType=="8") {
                    joinZeroPcourse()
                } else {
                    signUp()
                }
            }
        }

    }

    /**
     * Centered on ll_parent. The left button only dismisses; the right one also sets loginType 1
     * and opens SMS login.
     */
    fun showActPop(){
        popAct = ChooseNormalWindow(this,
                "登录后即可查看您的专属优惠价格哦","再逛逛",ContextCompat.getColor(this,R.color.color_666666),"立即登录",ContextCompat.getColor(this,R.color.color_FF4E00),false,
                object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        when(v?.id){
                            R.id.leftTv->run{
                                popAct?.dismiss()
                            }
                            R.id.rightTv->run{
                                popAct?.dismiss()
                                App.getInstance().loginType = 1
                                startActivity(
                                        Intent(this@CourseDetailActivity, SmsLoginActivity::class.java)
                                                .putExtra("from", "CourseDetailActivity")
                                )
                            }
                        }
                    }
                })
        popAct?.showAtLocation(findViewById<View>(R.id.ll_parent), Gravity.CENTER, 0, 0)


    }

    /**
     * Renewal order: passes the full field set plus updateClass=true to SubmitOrderActivity. Any
     * exception while building or starting the intent is printed and swallowed, which leaves the
     * user on this screen.
     */
    fun  buyToUpdate(){
        val map = HashMap<String, String>()
        map["skuid"] = skuId
        MobclickAgent.onEvent(this, "event037", map)
      try {
          if (App.getInstance().user_2 == null) {
              App.getInstance().loginType = 1
              startActivity(
                      Intent(this, SmsLoginActivity::class.java)
                              .putExtra("from", "CourseDetailActivity")
              )
              return
          }
          startActivity(Intent(this, SubmitOrderActivity::class.java)
                  .putExtra("courseInfo", courseBean)
                   .putExtra("price", price)
                   .putExtra("baseSkuId", baseSkuId)
                   .putExtra("hasAddress", hasAddress)
                   .putExtra("updateClass", true)
                   .putExtra("skuId", skuId)
                   .putExtra("actFlag", actFlag)
                   .putExtra("actPrice", actPrice)
          )
      }catch (e:Exception){
          e.printStackTrace()
      }

    }

    /**
     * 课程详情
     */
    private fun getDetail(skuId: String, isSelectToBuy: Boolean) {

        // bindToLifecycle ties the request to this activity's lifecycle. skuId, isSelectToBuy and
        // this activity are passed on to CourseDetailObserver.
        RetrofitFactory.getFactory().createService().getAppSkuDetail(skuId)
            .compose(bindToLifecycle<RespClassDetailBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CourseDetailObserver(this, skuId, isSelectToBuy,this))
    }


    /**
     * 获取vip课程
     */
    fun getVipSku (skuId: String, isSelectToBuy: Boolean){
       // Same threading and lifecycle binding as getDetail, with VipSkuObserver receiving
       // isSelectToBuy and this activity.
       RetrofitFactory.getFactory().createService().getVipSku(skuId)
               .compose(bindToLifecycle())
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(VipSkuObserver(this, isSelectToBuy,this))

    }


    /**
     * 课程收藏
     */
    private fun setCollect(praise: String) {

        // Nothing is sent until the detail request has filled courseBean.
        val bean = courseBean ?: return
        // praise carries the direction chosen in onClick. The other arguments are fixed values
        // plus the loaded bean's spuType, and SetCollectObserver is given praise as well.
        RetrofitFactory
            .getFactory()
            .createService()
            .userCollectClass(
                praise,
                skuId,
                "2",
                "",
                "2", bean.spuType
            )
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SetCollectObserver(this, praise,this))
    }



    /**
     * 零元课参加报名
     */
    fun joinZeroPcourse(){
        // A response code of 0 opens the enrolled alert window. Any other code toasts the server
        // message, and a failed request toasts a generic message.
        RetrofitFactory.getFactory().createService().joinZeroPcourse(skuId)
            .compose(bindToLifecycle<RespBaseInfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(examBean: RespBaseInfo?) {
                    if (examBean?.code == 0) {
                        showClassALertWindow()

                    } else {
                        toast(examBean?.message.toString())
                    }
                }

                override fun onFail(e: ApiException?) {
                    toast("请求失败")
                }
            })
    }



    /**
     * Read by the animation listener and by the handler, so it must be assigned before the delayed
     * message arrives.
     */
    private var popWindowFree : FreeClassALertWindow?= null
    /**
     * 参加报名弹窗
     */
    private fun showClassALertWindow() {

        // When the window's animation ends, the window is dismissed, purchase state is queried
        // again, and the bar switches to the go-to-course button alone.
        popWindowFree = FreeClassALertWindow(this,object :Animator.AnimatorListener{

            override fun onAnimationStart(animation: Animator) {
            }
            override fun onAnimationEnd(animation: Animator) {
                popWindowFree?.dismiss()
                isBySku(false)
                goTv.visibility = View.VISIBLE
                collectLl.visibility = View.GONE
                tv_buy.visibility = View.GONE
                goTv.background = ContextCompat.getDrawable(this@CourseDetailActivity,R.color.color_FA911B)

            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        popWindowFree?.showAtLocation(findViewById<View>(R.id.ll_parent), Gravity.CENTER, 0, 0)
        // Message 1 arrives after 1000 ms and makes the handler end the animation, which then runs
        // onAnimationEnd above.
        handler.sendEmptyMessageDelayed(1,1000)
    }

    private var animaltorFlag = false
    private var offState = true

    // 报名弹窗显示一秒后结束动画
    private val handler = object : Handler() {
        // Ends the animation only while the window is still showing, so a window that is already
        // dismissed is left alone.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1){
                if (popWindowFree != null && popWindowFree!!.isShowing) {
                    popWindowFree?.animatorEnd()
                }

            }
        }
    }

    /**
     * 分享课程
     */
    private fun showPhotoPop() {
        var shareUrl: String = ""
        val id = courseBean?.id ?: ""
        // The path segments are id, spuId and spuType. With no bean loaded, all three are empty
        // and the link ends in three consecutive slashes.
        shareUrl = "https://courses.example/#/clazzCourseDetail/" + id +"/"+ (courseBean?.spuId ?: "")+"/"+ (courseBean?.spuType ?: "")

        // Passed to ShareImageTarget as null, together with the web page and the link.
        var umIamge: UMImage? = null

        val umWeb = UMWeb(shareUrl)
        umWeb.title = "我发现了一个不错的课程，进来看看吧～"
        umWeb.description=courseBean?.skuName ?: ""
        val target = ShareImageTarget(this, umIamge, umWeb, shareUrl, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        // Loads the course image at original size, or the app logo when no image is known, into
        // ShareImageTarget.
        Glide.with(this).asBitmap().load(courseBean?.image ?: R.mipmap.icon_logo).into(target)
    }


    /**
     * 是否购买课程
     */
    fun isBySku(isSelectToBuy: Boolean) {
        // isSelectToBuy is passed through to IsBySkuObserver along with this activity; the callers
        // here pass false.
        RetrofitFactory
            .getFactory()
            .createService()
            .isBySku(skuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(IsBySkuObserver(this, isSelectToBuy,this))
    }


    /**
     * 是否收藏
     */
    fun isSkuCollection() {

        RetrofitFactory.getFactory().createService().isSkuCollection(skuId)
            .compose(bindToLifecycle<RespCollectStateBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespCollectStateBean>(this) {
                // Any response other than code 0 resets the state to not collected, while a failed
                // request leaves the current icon and collectType as they were.
                override fun onSuccess(t: RespCollectStateBean?) {
                    if (t != null && t.code == 0) {
                        if (t.isData) {
                            collectType = 1
                            collectIv.setImageResource(R.drawable.icon_collect_check)
                            collectTv.text = "已收藏"
                        } else {
                            collectType = 2
                            collectIv.setImageResource(R.drawable.icon_collect_uncheck)
                            collectTv.text = "收藏"
                        }
                    } else {
                        collectType = 2
                        collectIv.setImageResource(R.drawable.icon_collect_uncheck)
                        collectTv.text = "收藏"
                    }
                }

                override fun onFail(e: ApiException?) {

                }

            })

    }

    override fun onStart(p0: SHARE_MEDIA?) {
    }

    override fun onResult(p0: SHARE_MEDIA?) {
        ToastUtil.showShort(this, "分享成功")
    }

    override fun onCancel(p0: SHARE_MEDIA?) {
        // Hides the keyboard from ll_parent before the toast.
        ToolUtils.HideKeyboard(ll_parent)
        ToastUtil.showShort(this, "取消了分享")
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        ToastUtil.showShort(this, "分享失败")
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Needed for the permission listener given in the share branch to be called.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands activity results to the Umeng share API so it can complete a share started from
        // this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Switches to another SKU and reloads its detail with isSelectToBuy false.
     */
    fun setData(skuId: String) {
        this.skuId = skuId
        getDetail(skuId, false)
    }

    /**
     * 跳转到提交订单
     */
    fun signUp() {
        // Guard as in onClick. When the renew bar is visible, the purchase is treated as a
        // renewal; otherwise a new-order intent is sent without price or baseSkuId.
        if (App.getInstance().user_2 == null) {
            App.getInstance().loginType = 1
            startActivity(
                Intent(this, SmsLoginActivity::class.java)
                    .putExtra("from", "CourseDetailActivity")
            )
            return
        }
        if (updateLl.visibility == View.VISIBLE) {
            buyToUpdate()
        } else {
            startActivity(Intent(this, SubmitOrderActivity::class.java)
                .putExtra("courseInfo", courseBean)
                .putExtra("skuId", skuId)
                .putExtra("hasAddress", hasAddress)
                .putExtra("actFlag", actFlag)
                .putExtra("actPrice", actPrice)
            )
        }
    }

    /**
     * 跳转到我的课程详情
     */
    fun goToDetail() {
        // Same steps as the goTv branch of onClick, without the click throttling.
        val map = HashMap<String, String>()
        map["skuid"] = skuId
        MobclickAgent.onEvent(this, "event038", map)

        if (App.getInstance().user_2 == null) {
            App.getInstance().loginType = 1
            startActivity(
                Intent(
                    this,
                    SmsLoginActivity::class.java
                ).putExtra("from", "CourseDetailActivity")
            )
            return
        }
        startActivity(
            Intent(this, MyClassDetailActivity::class.java).putExtra("skuId", skuId)
                .putExtra("spuType",spuType))
    }

    /**
     * 支付完成后通知详情界面更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        // After payment only the purchase state is queried again; the detail is not reloaded.
        isBySku(false)
    }

    /**
     * 登录成功后通知详情界面更新是否购买和收藏课程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {

        // Activity courses reload the whole detail after login; all courses then refresh their
        // purchase and collection state.
        if (actFlag) {
            getDetail(skuId, false)
        }
        isBySku(false)
        isSkuCollection()
    }

    /**
     * 切换课程后刷新是否购买和收藏课程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeClassEvent(event: ChangeClassEvent) {
        // Refreshes purchase and collection state only; skuId is not changed here.
        isBySku(false)
        isSkuCollection()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCourseDetailSkuRefreshEvent(event: CourseDetailSkuRefreshEvent) {
        // A zero-price course ("8") enrolls at once. Otherwise buying is disabled, skuId switches
        // to the event's id, and the detail reloads with the event's isBuy flag.
        if (spuType == "8") {
            joinZeroPcourse()
        } else {
            //禁用立即购买
            tv_buy.isEnabled = false
            skuId = event.id
            //课程规格刷新
            getDetail(skuId, event.isBuy)
        }
    }

    override fun onDestroy() {
        // Closes the share window and stops both timers before unregistering from EventBus.
        popWindow?.let {
            if (it.isShowing) {
                popWindow?.dismiss()
            }
        }
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
        countDownTimer1?.let {
            it.cancel()
            countDownTimer1 = null
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 获取课表活动规则
     */
    fun getSkuActivityConfig(actId: String, skuId: String, data: RespClassDetailBean.DataBean?, isSelectToBuy: Boolean) {
        // With no token, an empty string is sent. data is asserted non-null, so passing null
        // throws before the request is built.
        RetrofitFactory.getFactory().createService().getSkuActivityConfig(actId,skuId,"2",if (TextUtils.isEmpty(App.getInstance().token)) "" else App.getInstance().token!!)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CourseDetailSkuActivityConfigObserver(this, data!!, isSelectToBuy,this))
    }

    private fun setAppBarOffLister() {
        // The bottom activity bar shows only when the toolbar is collapsed on an activity course,
        // and expanding hides it. offState records that the toolbar has left the expanded state.
        appbar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {

            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                when (state) {
                    State.EXPANDED -> {
                        offState = true
                        if (actFlag) {
                            layoutActicitBottom?.let {
                                layoutActicitBottom.visibility = View.GONE
                            }
                        }
                    }
                    State.COLLAPSED -> {
                        offState = false
                        if (actFlag) {
                            layoutActicitBottom?.let {
                                layoutActicitBottom.visibility = View.VISIBLE
                            }
                        } else {
                            layoutActicitBottom?.let {
                                layoutActicitBottom.visibility = View.GONE
                            }
                        }
                    }

                    else -> if (!offState){
                        if (actFlag) {
                            layoutActicitBottom?.let {
                                layoutActicitBottom.visibility = View.GONE
                            }
                        }
                    }

                }


            }
        })
    }

    /**
     * Turns raw offsets into three states and calls onStateChanged only when the state changes.
     * Example with a totalScrollRange of 300: offset 0 gives EXPANDED, -300 gives COLLAPSED, and
     * -120 gives IDLE. A second -120 fires nothing.
     */
    abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

        enum class State {
            EXPANDED,
            COLLAPSED,
            IDLE
        }

        /**
         * Starting at IDLE means a first offset of 0 reports EXPANDED, but a first offset in the
         * middle reports nothing.
         */
        private var mCurrentState = State.IDLE

        override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
            mCurrentState = if (i == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED)
                }
                State.EXPANDED
            } else if (Math.abs(i) >= appBarLayout.totalScrollRange) {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED)
                }
                State.COLLAPSED
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE)
                }
                State.IDLE
            }
        }

        abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State?)
    }

}
