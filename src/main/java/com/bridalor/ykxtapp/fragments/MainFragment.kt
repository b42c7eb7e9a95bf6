/*
 * Builds and drives an app's home screen: a banner, a navigation grid, a horizontal row of public
 * courses, a two-column course grid and a news list. Each section is filled by its own
 * Retrofit/RxJava request, and the callbacks run on the main thread and write straight into the
 * views. initData starts all of these requests, on pull-to-refresh and again on login. A
 * main-thread Handler runs timed work through message codes. Every 20 minutes it runs a chain of
 * popup checks (notice, unpaid orders, today's lessons or server popups). EventBus events from
 * other screens reload parts of the page or open lessons, and onDestroy stops the handler,
 * dismisses popups and unregisters.
 */
package com.bridalor.ykxtapp.fragments

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vellador.zhixing.com.vellador.utils.SPUtils

import cn.jpush.android.api.JPushInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bridalor.TVideos.fragments.dialog.CoursePopFragment
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.CourseDetailActivity
import com.bridalor.ykxtapp.activitys.GuideOneActivity
import com.bridalor.ykxtapp.activitys.MessageActivity
import com.bridalor.ykxtapp.activitys.MyOrderListActivity
import com.bridalor.ykxtapp.activitys.NewsDetailActivity
import com.bridalor.ykxtapp.activitys.NewsListActivity
import com.bridalor.ykxtapp.activitys.OrderDetailActivity
import com.bridalor.ykxtapp.activitys.PaySuccessAgreementActivity
import com.bridalor.ykxtapp.activitys.ShortNoticeActivity
import com.bridalor.ykxtapp.activitys.SmsLoginActivity
import com.bridalor.ykxtapp.activitys.SystemClassActivity
import com.bridalor.ykxtapp.activitys.TakingExamActivity
import com.bridalor.ykxtapp.activitys.TodayCourseActivity
import com.bridalor.ykxtapp.activitys.WebsActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.BeanManinGift
import com.bridalor.ykxtapp.entity.CheckLogRespBean
import com.bridalor.ykxtapp.entity.MiniClassAlertBean
import com.bridalor.ykxtapp.entity.MockBean
import com.bridalor.ykxtapp.entity.MockSubjectBean
import com.bridalor.ykxtapp.entity.OrderAddressAlrtInfo
import com.bridalor.ykxtapp.entity.PublicCourseBean
import com.bridalor.ykxtapp.entity.RespAppNoticeBean
import com.bridalor.ykxtapp.entity.RespBannerBean
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespMainCourseBean
import com.bridalor.ykxtapp.entity.RespMainTagBean
import com.bridalor.ykxtapp.entity.RespNavigationBean
import com.bridalor.ykxtapp.entity.RespNewMessageBean
import com.bridalor.ykxtapp.entity.RespNewsBean
import com.bridalor.ykxtapp.entity.RespTodayCourseBean
import com.bridalor.ykxtapp.entity.SignOrderBean
import com.bridalor.ykxtapp.event.AlertFirstLiveEvent
import com.bridalor.ykxtapp.event.AlertLiveEvent
import com.bridalor.ykxtapp.event.GuideCloseEvent
import com.bridalor.ykxtapp.event.IntegralDoCardEvent
import com.bridalor.ykxtapp.event.LoginOutEvent
import com.bridalor.ykxtapp.event.LoginSuccessEvent
import com.bridalor.ykxtapp.event.MainCheckItemEvent
import com.bridalor.ykxtapp.event.MessageEvent
import com.bridalor.ykxtapp.event.NewsPraiseEvent
import com.bridalor.ykxtapp.event.SayTagEvent
import com.bridalor.ykxtapp.fragments.dialog.AlertMiniClassFragment
import com.bridalor.ykxtapp.utils.ActicitvCountDownTimer
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.banner.Banner
import com.bridalor.ykxtapp.views.banner.listener.OnBannerListener
import com.bridalor.ykxtapp.views.decoration.DividerGridItemDecoration
import com.bridalor.ykxtapp.views.decoration.LinearDividerDecoration
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseAlertWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseExamWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseGiftWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseMockBeginWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.bridalor.ykxtapp.views.popwindow.ChoosePayWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseServiceWindow
import com.bridalor.ykxtapp.views.popwindow.MainGuideWindow
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.api.RefreshLayout
import com.bridalor.ykxtapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.zalderen.MqsApp.entity.MainOrderPopBean
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * initListener passes this fragment as the click listener for every header view, so each of those
 * taps lands in the onClick dispatch below. The AdapterView.OnItemClickListener override is empty;
 * the lists use their own listeners.
 */
class MainFragment : BaseFragment(), AdapterView.OnItemClickListener {
    var alertMiniClassFragment: AlertMiniClassFragment? = null
    private var alertWindow: ChooseAlertWindow? = null
    internal var countDownTimer: ActicitvCountDownTimer? = null
    /**
     * Message codes: 1 runs the daily notice and pending-order chain (sent by initAlertTimer). 2
     * opens the service-agreement popup (from getServiceInfo). 3 sets the JPush alias (from
     * initData). 4 slides the floating card back in (queued by cardSlideToRight).
     */
    private var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 ->
                    if (SPUtils.getStringPreference(activity!!, "jswApp", "AppNotice", "") != null) {
                        if (SPUtils.getStringPreference(activity!!, "jswApp", "AppNotice", "") == ToolUtils.getTodayDay()) {
                            if (App.instance.user_2 != null) {
                                getUserNotPayActivityTailList()
                            }
                        } else {
                            getAppNotice()
                        }
                    } else {
                        getAppNotice()
                    }
                2 -> showServicePop()
                // Registers the user id as the push alias, with sequence number 1. Logged-out
                // users and users with a null or empty id are skipped.
                3 -> if (App.instance.user_2 != null && App.instance.user_2!!.id != null && App.instance.user_2!!.id?.isNotEmpty()!!) {
                    JPushInterface.setAlias(activity, 1, App.instance.user_2!!.id?.toString())
                }
                // Acts only while the card is pushed out (hoverScroll) and not GONE. Clearing
                // hoverScroll lets the next scroll event push the card out again.
                4 -> if (hoverScroll && requireView().findViewById<RelativeLayout>(R.id.hoverRv)?.visibility != View.GONE) {
                    hoverScroll = false
                    cardSlideToLeft(requireView().findViewById(R.id.hoverRv))
                }
            }
        }
    }
    private var courseAdapter: BaseRecyclerAdapter<RespMainCourseBean.DataBean>? = null

    internal var customeDialog: CustomWaitDialog? = null

    private var examAlertPop: ChooseNormalWindow? = null
    /**
     * True while the floating card is slid to the right. The scroll listener sets it and handler
     * message 4 clears it, so a burst of scroll events moves the card out only once.
     */
    var hoverScroll: Boolean = false
    private var mainGuidePopWindow: MainGuideWindow? = null
    private var mockBeginWindow: ChooseMockBeginWindow? = null

    private var navigationAdapter: BaseRecyclerAdapter<RespNavigationBean.DataBean>? = null

    internal var newsAdapter: BaseRecyclerAdapter<RespNewsBean.DataBean.RecordsBean>? = null
    var objectAnimator: ObjectAnimator? = null

    private var payGiftdow: ChooseGiftWindow? = null
    private var payWindow: ChoosePayWindow? = null

    private var popWindow: ChooseExamWindow? = null

    internal var publicAdapter: BaseRecyclerAdapter<PublicCourseBean.DataBean>? = null
    private var runnable: Runnable? = null

    private var servicePopWindow: ChooseServiceWindow? = null
    private var signPop: ChooseNormalWindow? = null
    internal var timestamp: Long = 0

    internal var alertList = ArrayList<RespTodayCourseBean.DataBean>()
    /**
     * getBanner fills images and bannerList together, adding one entry to each only for items with
     * a non-empty image URL. The Banner's click position therefore indexes bannerList directly.
     */
    private var images: MutableList<String> = ArrayList()
    private var bannerList: MutableList<RespBannerBean.DataBean> = ArrayList()
    private var navigationList: MutableList<RespNavigationBean.DataBean> = ArrayList()
    internal var publicList: MutableList<PublicCourseBean.DataBean> = ArrayList()
    private var courseList: MutableList<RespMainCourseBean.DataBean> = ArrayList()
    internal var newsList: MutableList<RespNewsBean.DataBean.RecordsBean> = ArrayList()
    internal var isFirst = true
    /**
     * Count-down timers keyed by int. cancelAllTimers cancels every stored entry when the fragment
     * is destroyed.
     */
    internal var countDownCounters = SparseArray<ActicitvCountDownTimer>()
    /**
     * Tag list shown by the exam-tag chooser. getTagTreeListById clears and refills this same list
     * object, so it always holds the last successful lookup.
     */
    var guideBeanList: MutableList<RespMainTagBean.DataBean>? = ArrayList()
    /**
     * Current tag used as the course-grid filter. initData and onGuideCloseEvent take it from the
     * logged-in user or from the "guideId" preference. It stays empty when neither has a value.
     */
    var tagId = ""
    /**
     * Set or cleared by getMock and cleared on logout. A blank value makes the mock-exam icon open
     * the mock list instead of a sign-up page.
     */
    var mockId = ""
    /**
     * Target of the floating hover card. When hoverJumpType is "1", onClick parses hoverJumpUrl as
     * an in-app link. Any other type opens hoverJumpUrl in a web page titled hoverTitle.
     */
    var hoverTitle: String = ""
    var hoverJumpUrl: String = ""
    var hoverJumpType: String = ""
    var hoverId: String = ""
    var hoverImageUrl: String = ""

    override fun getContentView(): Int = R.layout.fragment_main

    override fun initImmersionBar() {

    }

    /**
     * Registers with EventBus first, so sticky events and later posts reach the subscribers below.
     * It then builds the adapters over the list fields that the loaders later clear and refill in
     * place. Last, it picks when the alert timer starts. If the home guide was already seen, the
     * timer starts at once; otherwise a MainGuideRunnable is posted after 800 ms, and
     * showMainGuidePop's dismiss listener starts the timer when that guide window closes.
     */
    override fun initView() {
        EventBus.getDefault().register(this)

        customeDialog = CustomWaitDialog(activity, false)

        navigationAdapter = object : BaseRecyclerAdapter<RespNavigationBean.DataBean>(navigationList, R.layout.item_navigation,
                object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Each tap is logged to Umeng as event019 with the entry name, before the
                        // entry's type is dispatched.
                        val mapMain = HashMap<String, String>()
                        mapMain["name"] = navigationList[position].name
                        MobclickAgent.onEvent(activity, "event019", mapMain)

                        // Dispatches on the server-given type. 0 opens TakingExamActivity, 1
                        // SystemClassActivity, 3 the news list, 4 today's courses, 6 the Q&A route
                        // and 7 the card center. Type 2 and every other value, 5 included, only
                        // show a toast. Types 0, 4, 6 and 7 need a logged-in user; without one,
                        // loginType is set to 1 and the SMS login screen opens instead.
                        when (navigationList[position].type) {
                            0 -> if (App.instance.user_2 == null) {
                                App.instance.loginType = 1
                                startActivity(Intent(activity, SmsLoginActivity::class.java))
                            } else {
                                // The exam screen needs a subject saved earlier under
                                // "exam_subject_id". With none saved, a MainCheckItemEvent(1) is
                                // posted instead. The sourceFrom extra "0" is added only when the
                                // entry is first in the grid.
                                if (SPUtils.getStringPreference(activity!!, "jswApp", "exam_subject_id", "").toString().isNotEmpty()) {
                                    val intent = Intent(activity, TakingExamActivity::class.java)
                                    intent.putExtra("subjectId", SPUtils.getStringPreference(activity!!, "jswApp", "exam_subject_id", "").toString())
                                    intent.putExtra("relationType", "3")
                                    if (position == 0)
                                        intent.putExtra("sourceFrom", "0")
                                    intent.putExtra("catgName", "智能题库")
                                    intent.putExtra("title", "智能题库")
                                    startActivity(intent)

                                } else {
                                    EventBus.getDefault().post(MainCheckItemEvent(1))
                                }
                            }

                            1 -> startActivity(Intent(activity, SystemClassActivity::class.java))

                            2 -> ToastUtil.showShort(activity, "努力研发中")

                            3 -> startActivity(Intent(activity, NewsListActivity::class.java))

                            4 -> if (App.instance.user_2 == null) {
                                App.instance.loginType = 1
                                startActivity(Intent(activity, SmsLoginActivity::class.java))
                            } else {
                                startActivity(Intent(activity, TodayCourseActivity::class.java))
                            }

                            6 -> if (App.instance.user_2 == null) {
                                App.instance.loginType = 1
                                startActivity(Intent(activity, SmsLoginActivity::class.java))
                            } else {
                                ARouter.getInstance().build("/app/gather/AskQaActivity")
                                        .withString("contentTitle", navigationList[position].name ?: "")
                                        .navigation()
                            }

                            7 -> if (App.instance.user_2 == null) {
                                App.instance.loginType = 1
                                startActivity(Intent(activity, SmsLoginActivity::class.java))
                            } else {
                                ARouter.getInstance().build("/app/class/course/CardCenterActivity")
                                        .navigation()
                            }

                            else -> ToastUtil.showShort(activity, "努力研发中")
                        }

                    }
                }) {
            // Binds the entry name (empty text when null) and loads its image with Glide. The !!
            // on model means a null row would throw.
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespNavigationBean.DataBean?, position: Int) {
                holder?.text(R.id.navigationTv, model!!.name ?: "")
                val loader = GlideImageLoader()
                loader.displayImageView(activity, model?.imageUrl, holder?.findViewById(R.id.navigationIv) as ImageView)

            }
        }

        // The public-course row scrolls horizontally. Its divider decoration receives -15 dp
        // converted to pixels.
        publicAdapter = MainPublicCourseAdapter(this, publicList, R.layout.item_linear_main)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.publicRv).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.publicRv).addItemDecoration(LinearDividerDecoration(ToolUtils.dip2px(context, -15f)))
        requireView().findViewById<RecyclerView>(R.id.publicRv).adapter = publicAdapter

        // Courses show in a two-column grid with white dividers and no line after the last row.
        courseAdapter = MainCourseAdapter(this, courseList, R.layout.item_main)
        requireView().findViewById<RecyclerView>(R.id.courseRv).layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.courseRv).addItemDecoration(DividerGridItemDecoration.Builder(context)
                .setHorizontalSpan(R.dimen.common_vew_column_hor)
                .setVerticalSpan(R.dimen.common_vew_column_padding)
                .setColorResource(R.color.white)
                .setShowLastLine(false)
                .build())
        requireView().findViewById<RecyclerView>(R.id.courseRv).adapter = courseAdapter

        // Taps that ButtonUtils reports as a fast double click are dropped, so one tap opens one
        // detail screen. The title and id are logged as event025 and passed to NewsDetailActivity.
        newsAdapter = MainNewsAdapter(this, newsList, R.layout.item_news, object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }
                val map = java.util.HashMap<String, String>()
                map["name"] = newsList[position].title
                map["mid"] = newsList[position].id
                MobclickAgent.onEvent(activity, "event025", map)
                startActivity(Intent(activity, NewsDetailActivity::class.java)
                        .putExtra("id", newsList[position].id)
                        .putExtra("title", newsList[position].title))
            }
        })
        requireView().findViewById<RecyclerView>(R.id.newsRv).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.newsRv).adapter = newsAdapter

        // The outer status view is switched to content once, here. The loaders below never change
        // it; they toggle inner views instead.
        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()

        // The "beginners_guide_main" flag becomes true only in the guide window's dismiss
        // listener.
        if (!SPUtils.getBooleanPreference(activity!!, "jswApp", "beginners_guide_main", false)) {
            Handler().postDelayed(MainGuideRunnable(this), 800)
        } else {
            initAlertTimer()
        }

        initAnim(1f)
    }

    /**
     * Builds a one-second wobble on the integral icon. Rotation passes through keyframes at plus
     * or minus 3 degrees times shakeFactor and ends at 0. With shakeFactor 1, the icon reads -3,
     * -3, 3, -3, 3, -3 and 3 degrees at 10% through 90% of the second. It repeats without end
     * until onIntegralDoCardEvent or getJfscCheckinLog sets repeatCount to 1. onLoginOutEvent sets
     * it back to infinite and restarts it.
     */
    fun initAnim(shakeFactor: Float) {
        val pvhRotate: PropertyValuesHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -3f * shakeFactor),
                Keyframe.ofFloat(.2f, -3f * shakeFactor),
                Keyframe.ofFloat(.3f, 3f * shakeFactor),
                Keyframe.ofFloat(.4f, -3f * shakeFactor),
                Keyframe.ofFloat(.5f, 3f * shakeFactor),
                Keyframe.ofFloat(.6f, -3f * shakeFactor),
                Keyframe.ofFloat(.9f, 3f * shakeFactor),
                Keyframe.ofFloat(1.0f, 0f)
        )
        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(requireView().findViewById<ImageView>(R.id.integralIv), pvhRotate).setDuration(1000)
        objectAnimator!!.addListener(HoverAnimatorListener())
        objectAnimator!!.repeatCount = ObjectAnimator.INFINITE
        objectAnimator!!.start()
    }

    /**
     * Sends header taps to onClick and turns pull-to-refresh into a full initData reload, with
     * load-more disabled. It also ties the floating card to scrolling and maps banner taps by
     * their jumpType.
     */
    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.integralIv).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.hoverRv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.examMockIv).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.newsRl).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_message).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.publicRl).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.titleRl).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.courseRl).setOnClickListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh repeats every initData request. The spinner stops at the first
                // finishRefresh call from getRmdList, getPublicCourse or getIndexCScourse,
                // whichever answers first.
                initData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        })

        requireView().findViewById<NestedScrollView>(R.id.nestedScrollview).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The scroll offsets are ignored; any scroll while the card is back in place
                // pushes it right. Message 4 is removed first to drop any pending slide-back, and
                // cardSlideToRight then queues a new one 1000 ms later. Example: a long fling
                // moves the card out on its first event, later events do nothing while hoverScroll
                // is true, and the card slides back one second after it started moving.
                if (!hoverScroll && requireView().findViewById<RelativeLayout>(R.id.hoverRv)?.visibility != View.GONE) {
                    hoverScroll = true
                    handler!!.removeMessages(4)
                    cardSlideToRight(requireView().findViewById(R.id.hoverRv))
                }
            }
        })

        requireView().findViewById<Banner>(R.id.banner).setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // The position comes from the Banner and indexes bannerList, which getBanner keeps
                // in step with the image list. Entries with a null link are ignored whatever their
                // jumpType.
                if (bannerList != null && !bannerList.isEmpty() && bannerList[position].link != null) {
                    bannerList[position].jumpType
                    when (bannerList[position].jumpType) {
                        // jumpType 1 opens the link unchanged in WebsActivity, titled with the
                        // banner name.
                        1 -> {
                            startActivity(Intent(activity, WebsActivity::class.java)
                                    .putExtra("title", bannerList[position].name)
                                    .putExtra("webUrl", bannerList[position].link))
                        }
                        // jumpType 2 and 3 add token, fromApp=1 and the jumpType to the query. The
                        // joiner is "?" when the URL has none, nothing when it already ends in
                        // "?", and "&" otherwise. A logged-out user gets an empty token. Examples:
                        // "page" becomes "page?token=T&fromApp=1&jumpType=2", "page?a=1" becomes
                        // "page?a=1&token=T&fromApp=1&jumpType=2", and "page?" becomes
                        // "page?token=T&fromApp=1&jumpType=2". An empty link is passed on as is.
                        2 -> if (bannerList[position].link != null) {
                            var url = bannerList[position].link
                            if (url != null && url.isNotEmpty()) {
                                url = if (url.contains("?")) {
                                    if (url.endsWith("?")) {
                                        if (App.instance.user_2 != null) {
                                            url + "token=" + App.instance.token + "&fromApp=1&jumpType=2"
                                        } else {
                                            url + "token=&fromApp=1&jumpType=2"
                                        }
                                    } else {
                                        if (App.instance.user_2 != null) {
                                            url + "&token=" + App.instance.token + "&fromApp=1&jumpType=2"
                                        } else {
                                            url + "&token=&fromApp=1&jumpType=2"
                                        }
                                    }
                                } else {
                                    if (App.instance.user_2 != null) {
                                        url + "?token=" + App.instance.token + "&fromApp=1&jumpType=2"
                                    } else {
                                        url + "?token=&fromApp=1&jumpType=2"
                                    }
                                }
                            }
                            startActivity(Intent(activity, WebsActivity::class.java)
                                    .putExtra("title", bannerList[position].name)
                                    .putExtra("webUrl", url))
                        }
                        // Builds the query the same way as jumpType 2, but the appended parameter
                        // is jumpType=3.
                        3 -> if (bannerList[position].link != null) {
                            var url = bannerList[position].link
                            if (url != null && url.isNotEmpty()) {
                                url = if (url.contains("?")) {
                                    if (url.endsWith("?")) {
                                        if (App.instance.user_2 != null) {
                                            url + "token=" + App.instance.token + "&fromApp=1&jumpType=3"
                                        } else {
                                            url + "token=&fromApp=1&jumpType=3"
                                        }
                                    } else {
                                        if (App.instance.user_2 != null) {
                                            url + "&token=" + App.instance.token + "&fromApp=1&jumpType=3"
                                        } else {
                                            url + "&token=&fromApp=1&jumpType=3"
                                        }
                                    }
                                } else {
                                    if (App.instance.user_2 != null) {
                                        url + "?token=" + App.instance.token + "&fromApp=1&jumpType=3"
                                    } else {
                                        url + "?token=&fromApp=1&jumpType=3"
                                    }
                                }
                            }
                            startActivity(Intent(activity, WebsActivity::class.java)
                                    .putExtra("title", bannerList[position].name)
                                    .putExtra("webUrl", url))
                        }
                        // jumpType 4 holds an in-app link. A classDetail link opens
                        // CourseDetailActivity with the skuId parsed from its query.
                        4 -> if (bannerList[position].link!!.contains("JswApp://classDetail?")) {
                            startActivity(Intent(activity, CourseDetailActivity::class.java)
                                    .putExtra("skuId", ToolUtils.getUrlPramNameAndValue(bannerList[position].link!!)["skuId"]))
                        } else if (bannerList[position].link!!.contains("JswApp://reserveAudition")) {
                        }
                    }
                }
            }
        })
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    /**
     * Reloads every home section; it runs on pull-to-refresh and after a login event. The order
     * matters. tagId is resolved before getIndexCScourse reads it. The navigation grid loads only
     * from getTagTreeListById's callbacks, so it is built after the title text is set. Logged-in
     * users also get the push alias after 2000 ms (message 3), the mock-exam entry and the
     * check-in state.
     */
    override fun initData() {
        if (App.instance.user_2 != null) {
            val msg = Message()
            msg.what = 3
            handler!!.sendMessageDelayed(msg, 2000)
        }

        // A logged-in user's tag wins and is saved as "guideId". Otherwise the saved "guideId" is
        // used. An empty id skips the tag lookup, so on that pass the navigation grid is not
        // requested.
        if (App.instance.user_2 != null && App.instance.user_2!!.tag != null) {
            tagId = App.instance.user_2!!.tag.toString()
            SPUtils.setStringPreferences(activity!!, "jswApp", "guideId", App.instance.user_2!!.tag.toString())
            getTagTreeListById(App.instance.user_2!!.tag.toString())
        } else {
            tagId = SPUtils.getStringPreference(activity!!, "jswApp", "guideId", "")!!
            if (tagId.isNotEmpty()) {
                getTagTreeListById(tagId)
            }
        }
        getBanner()
        getPublicCourse()
        getIndexCScourse()
        getRmdList()
        getUserPopList(false)


        if (App.instance.user_2 != null) {
            getMock()
            getJfscCheckinLog()
        }
    }

    /**
     * Chooses between the service-agreement popup and the home guide. Agreement counts when the
     * server user has isAgree 1 or the "isAgree" preference is true. A logged-in user who agreed
     * only on the device has it sent by agree(), then sees the guide if it is not yet flagged. A
     * user with neither kind of agreement gets the popup through message 2 after 2000 ms. Everyone
     * else goes straight to the guide check. Example: logged out with the preference true means
     * the guide shows, or nothing once the guide flag is set.
     */
    fun getServiceInfo() {
        if (App.instance.user_2 != null && App.instance.user_2!!.isAgree != 1 && !SPUtils.getBooleanPreference(activity!!, "jswApp", "isAgree", false)) {
            handler!!.sendEmptyMessageDelayed(2, 2000)
            return
        }
        if (App.instance.user_2 != null && App.instance.user_2!!.isAgree != 1 && SPUtils.getBooleanPreference(activity!!, "jswApp", "isAgree", false)) {
            agree()
            if (!SPUtils.getBooleanPreference(activity!!, "jswApp", "beginners_guide_main", false)) {
                showMainGuidePop()
            }
            return
        }
        if (App.instance.user_2 == null && !SPUtils.getBooleanPreference(activity!!, "jswApp", "isAgree", false)) {
            handler!!.sendEmptyMessageDelayed(2, 2000)
            return
        }
        if (!SPUtils.getBooleanPreference(activity!!, "jswApp", "beginners_guide_main", false)) {
            showMainGuidePop()
        }

    }

    /**
     * MessageEvent(50, 1, null) is posted only while the fragment is marked visible to the user.
     * The unread-message dot is refreshed for logged-in users on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            EventBus.getDefault().post(MessageEvent(50, 1, null))
        }
        if (App.instance.user_2 != null) {
            exitNewMsgInbox()
        }
    }

    /**
     * The same event is posted when a hide/show transaction shows the fragment again, because that
     * path does not call onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && userVisibleHint) {
            EventBus.getDefault().post(MessageEvent(50, 1, null))
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.courseRl -> {
                MobclickAgent.onEvent(activity, "event022")
                startActivity(Intent(activity, SystemClassActivity::class.java))
            }
            R.id.publicRl -> {
                MobclickAgent.onEvent(activity, "event020")
                startActivity(Intent(activity, ShortNoticeActivity::class.java))
            }
            R.id.newsRl -> {
                MobclickAgent.onEvent(activity, "event024")
                startActivity(Intent(activity, NewsListActivity::class.java))
            }
            R.id.iv_message -> {
                MobclickAgent.onEvent(activity, "event018")
                if (App.instance.user_2 == null) {
                    App.instance.loginType = 1
                    startActivity(Intent(activity, SmsLoginActivity::class.java))
                } else {
                    startActivity(Intent(activity, MessageActivity::class.java))
                }
            }
            // A logged-out user is sent to the login route, with loginType set to 1. Otherwise a
            // blank mockId (getMock found no mock, or the user logged out) opens the mock list,
            // and a set mockId opens that mock's sign-up page.
            R.id.examMockIv -> {
                if (App.instance.user_2 == null) {
                    App.instance.loginType = 1
                    ARouter.getInstance().build("/app/login/SmsLoginActivity")
                            .navigation()
                } else {
                    if (mockId.isBlank()) {
                        ARouter.getInstance().build("/app/exam/mock/MockExamListActivity")
                                .withString("mockId", mockId)
                                .navigation()
                    } else {
                        ARouter.getInstance().build("/app/exam/mock/MockExamSignActivity")
                                .withString("mockId", mockId)
                                .navigation()
                    }
                }
            }
            // Opens the integral center, or login first when no user is present.
            R.id.integralIv -> {
                if (App.instance.user_2 == null) {
                    App.instance.loginType = 1
                    startActivity(Intent(activity, SmsLoginActivity::class.java))
                } else {
                    ARouter.getInstance().build("/app/integral/IntegralCenterActivity")
                            .navigation()
                }
            }
            // Opens the exam-tag chooser built from guideBeanList. Its confirm button goes to
            // GuideOneActivity.
            R.id.titleRl -> {
                MobclickAgent.onEvent(activity, "event017")
                showPhotoPop()
            }
            R.id.hoverRv -> {

                // For jumpType "1", links are matched by substring. Class detail and the SLKB
                // route take skuId from the query, and teacher information takes id. An in-app
                // link matching none of the three patterns does nothing. Any other jumpType opens
                // hoverJumpUrl as a web page.
                if (hoverJumpType == "1") {
                    if (hoverJumpUrl.contains("JswApp://classDetail?")) {
                        startActivity(Intent(activity, CourseDetailActivity::class.java)
                                .putExtra("skuId", ToolUtils.getUrlPramNameAndValue(hoverJumpUrl)["skuId"]))
                    } else if (hoverJumpUrl.contains("JswApp://teacherInformationDetail?")) {
                        startActivity(Intent(activity, NewsDetailActivity::class.java)
                                .putExtra("id", ToolUtils.getUrlPramNameAndValue(hoverJumpUrl)["id"])
                                .putExtra("title", hoverTitle))
                    } else if (hoverJumpUrl.contains("JswApp://slkb?skuId=")) {
                        ARouter.getInstance().build("/app/slkb/SlkbActivity")
                                .withString("skuId", ToolUtils.getUrlPramNameAndValue(hoverJumpUrl)["skuId"])
                                .withString("hoverTitle", hoverTitle)
                                .navigation()
                    }
                } else {
                    startActivity(Intent(activity, WebsActivity::class.java)
                            .putExtra("webUrl", hoverJumpUrl)
                            .putExtra("title", hoverTitle))
                }
            }
            else -> {
            }
        }
    }

    internal fun orderPcourse(skuId: String, beginDate: String, position: Int) {
        // Every request in this class uses one pattern. The service comes from RetrofitFactory and
        // is composed with the base fragment's bindToLifecycle. It is subscribed on the io
        // scheduler and observed on the main thread, so callbacks may touch views directly.
        // OrderPcourseObserver receives this fragment, the row position and the begin date.
        RetrofitFactory.getFactory().createService().orderPcourse(skuId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OrderPcourseObserver(this, position,beginDate, activity))
    }

    private fun getTagTreeListById(tagId: String) {
        RetrofitFactory.getFactory().createService().getTagTreeListById(tagId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespMainTagBean>(activity) {
                    // On a non-empty result, the first tag names the title, becomes App.instance's
                    // current tag and is broadcast as SayTagEvent. guideBeanList is refilled with
                    // the whole result. An empty result resets the title to the placeholder text
                    // and leaves guideBeanList as it was.
                    override fun onSuccess(t: RespMainTagBean?) {
                        if (t != null && t.data != null && !t.data.isEmpty()) {
                            if (requireView().findViewById<TextView>(R.id.titleTv) != null) {
                                requireView().findViewById<TextView>(R.id.titleTv).text = t.data.get(0).tagName
                            }
                            App.instance.sayTagName = t.data.get(0).tagName
                            App.instance.sayTagId = t.data.get(0).id
                            EventBus.getDefault().post(SayTagEvent(t.data.get(0).id, t.data.get(0).tagName))
                            if (guideBeanList != null) {
                                guideBeanList!!.clear()
                                guideBeanList!!.addAll(t.data)
                            }
                        } else {
                            requireView().findViewById<TextView>(R.id.titleTv).text = "点击选择"
                        }
                        // The navigation grid is requested only after the title is settled,
                        // because getNavigationList filters entries by the title text. A failure
                        // takes the same path with the title unchanged.
                        getNavigationList()
                    }

                    override fun onFail(e: ApiException?) {
                        getNavigationList()
                    }
                })
    }

    private fun getBanner() {
        RetrofitFactory.getFactory().createService().getCmsHurdlesIndex("5")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBannerBean>(activity) {
                    override fun onSuccess(t: RespBannerBean?) {
                        // A missing or empty list keeps the previous banner. Items without an
                        // image are dropped from both lists together, so the indices stay aligned.
                        // If every item lacks an image, both lists end up empty and the Banner is
                        // not restarted.
                        if (t?.data != null && !t.data.isEmpty()) {
                            images.clear()
                            bannerList.clear()
                            for (item in t.data) {
                                if (item.imageUrl != null && !item.imageUrl!!.isEmpty()) {
                                    images.add(item.imageUrl!!)
                                    bannerList.add(item)
                                }
                            }
                            if (!images.isEmpty()) {
                                requireView().findViewById<Banner>(R.id.banner)
                                        .setImages(images)
                                        .setImageLoader(GlideImageLoader())
                                        .start()
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    private fun getNavigationList() {
        RetrofitFactory.getFactory().createService().getNavigationList("5")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespNavigationBean>(activity) {
                    override fun onSuccess(t: RespNavigationBean?) {
                        // Stops when the fragment has already lost its activity before the
                        // response arrived.
                        if (activity == null) {
                            return
                        }
                        if (t?.data != null && !t.data.isEmpty()) {
                            navigationList.clear()
                            for (i in t.data!!) {
                                // Keeps at most five entries, in server order. Type 6 entries are
                                // kept only when the title shows the one tag name compared here.
                                // For any other title they are skipped and do not count toward the
                                // five. Example: seven entries, the second of type 6, under
                                // another title, keep entries 1, 3, 4, 5 and 6.
                                if (requireView().findViewById<TextView>(R.id.titleTv).text == "教师资格证") {
                                    if (navigationList.size < 5) {
                                        navigationList.add(i)
                                    }
                                } else {
                                    if (i.type != 6 && navigationList.size < 5) {
                                        navigationList.add(i)
                                    }
                                }
                            }
                            navigationAdapter!!.refresh(navigationList)

                            var mgr: GridLayoutManager? = null
                            // The span count equals the entry count, so all entries share one row;
                            // four entries make four columns. maxOf keeps the count at 1 or more
                            // when filtering left no entries, since GridLayoutManager rejects a
                            // span count below 1.
                            mgr = GridLayoutManager(activity, maxOf(navigationList.size, 1))
                            mgr.orientation = GridLayoutManager.VERTICAL
                            requireView().findViewById<RecyclerView>(R.id.navigationRl).layoutManager = mgr
                            requireView().findViewById<RecyclerView>(R.id.navigationRl).adapter = navigationAdapter
                        }

                    }

                    override fun onFail(e: ApiException?) {

                    }
                })
    }

    private fun getRmdList() {
        RetrofitFactory.getFactory().createService().getRmdList("3", "")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespNewsBean>(activity) {
                    override fun onSuccess(t: RespNewsBean?) {
                        // An empty or missing record list keeps the previous news. Praise flags
                        // come from the ids in App.instance.newsPraiseList, each compared with
                        // every record id. This code only ever sets the flag to true, so records
                        // liked in this session stay marked.
                        if (t?.data != null && t.data!!.records != null && !t.data!!.records!!.isEmpty()) {
                            newsList.clear()
                            if (App.instance.newsPraiseList != null && App.instance.newsPraiseList.isNotEmpty()) {
                                for (i in App.instance.newsPraiseList) {
                                    for (a in t.data!!.records!!) {
                                        if (i == a.id) {
                                            a.praise = true
                                        }
                                    }
                                }
                            }
                            newsList.addAll(t.data!!.records!!)
                            newsAdapter!!.refresh(newsList)
                        }
                        // finishRefresh is called on success and on failure alike, so the spinner
                        // never waits on an empty answer.
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                    }

                    override fun onFail(e: ApiException?) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                    }
                })
    }

    private fun getPublicCourse() {
        RetrofitFactory.getFactory().createService().getIndexPcourseNew("2")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<PublicCourseBean>(activity) {
                    override fun onSuccess(t: PublicCourseBean?) {
                        // Courses with status "20" go first, and each group is sorted by its own
                        // comparator. Example: statuses 10, 20, null, 20 give the two "20" items
                        // sorted by TwoListComparator, then the other two sorted by
                        // OneListComparator. If partitioning or sorting throws, the server data is
                        // appended in the order received.
                        if (t != null && t.data != null && !t.data.isEmpty()) {
                            try {

                                val oneList= ArrayList<PublicCourseBean.DataBean>()
                                val twoList= ArrayList<PublicCourseBean.DataBean>()

                                for(i in 0 until t.data.size){
                                    if (t.data[i].status!=null && t.data[i].status=="20") {
                                        twoList.add(t.data[i])
                                    }else{
                                        oneList.add(t.data[i])
                                    }
                                }
                                if(twoList.size>1){
                                    twoList.sortWith(TwoListComparator())
                                }
                                if(oneList.size>1){
                                    oneList.sortWith(OneListComparator())
                                }
                                publicList.clear()

                                publicList.addAll(twoList)
                                publicList.addAll(oneList)
                            }catch (e:Exception){
                                publicList.addAll(t.data)
                            }

                            publicAdapter!!.refresh(publicList)
                            requireView().findViewById<LinearLayout>(R.id.publicEmptyLl).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.publicRv).visibility = View.VISIBLE
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.publicRv).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.publicEmptyLl).visibility = View.VISIBLE
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                        }
                    }

                    override fun onFail(e: ApiException?) {
                        requireView().findViewById<RecyclerView>(R.id.publicRv).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.publicEmptyLl).visibility = View.VISIBLE
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                    }
                })
    }

    private fun getIndexCScourse() {
        RetrofitFactory.getFactory().createService().getIndexCScourse("1", "4", tagId, "2")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespMainCourseBean>(activity) {
                    override fun onSuccess(t: RespMainCourseBean?) {
                        // Any non-null data replaces the grid, even an empty list. A non-empty
                        // timestamp string is parsed into the timestamp field.
                        if (t?.data != null) {
                            if (t.timestamp != null && t.timestamp!!.isNotEmpty()) {
                                timestamp = java.lang.Long.valueOf(t.timestamp!!)!!
                            }
                            courseList.clear()
                            courseList.addAll(t.data!!)
                            courseAdapter!!.refresh(courseList)
                        }
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                    }

                    override fun onFail(e: ApiException?) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                    }
                })
    }

    /**
     * The id is added to App.instance.newsPraiseList before the request and stays there whatever
     * the result. getRmdList and onNewsPraiseEvent keep marking that item as liked. Both callbacks
     * are empty.
     */
    internal fun setPraise(id: String) {
        App.instance.newsPraiseList.add(id)

        RetrofitFactory.getFactory().createService().updateCmsConsultPraise(id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(activity) {
                    override fun onSuccess(t: RespBaseInfo?) {

                    }

                    override fun onFail(e: ApiException?) {

                    }
                })
    }

    private fun exitNewMsgInbox() {
        RetrofitFactory.getFactory().createService().exitNewMsgInbox()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespNewMessageBean>(activity) {
                    override fun onSuccess(t: RespNewMessageBean?) {
                        // With code 0, the dot is shown when isData is true and hidden when it is
                        // false. Other codes and failures leave the dot as it was.
                        if (t != null && t.code == 0) {
                            if (t.isData) {
                                requireView().findViewById<ImageView>(R.id.iv_message_tips).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<ImageView>(R.id.iv_message_tips).visibility = View.GONE
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }


    /**
     * The first unsigned order opens the sign popup. Otherwise, including an empty list,
     * getMockSign looks for an unfinished mock exam. A failure does neither.
     */
    internal fun getUserNotSignOrderList() {
        val service = RetrofitFactory.getFactory().createService()
        service.userNotSignOrderList
                .compose(bindToLifecycle<SignOrderBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<SignOrderBean>(activity) {

                    override fun onSuccess(t: SignOrderBean) {
                        if (t != null && t.code == 0 && t.data != null && !t.data.isEmpty() && t.data[0] != null) {
                            showSignPop(t.data[0])
                        } else {
                            getMockSign()
                        }
                    }

                    override fun onFail(e: ApiException) {

                    }
                })
    }

    /**
     * isShowPop is passed to UserPopListObserver. initData passes false and the alert chain passes
     * true.
     */
    private fun getUserPopList(isShowPop: Boolean) {
        val service = RetrofitFactory.getFactory().createService()
        service.popupForHover
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UserPopListObserver(this, isShowPop,activity))
    }

    /**
     * Removes the popup record by id; both results are ignored.
     */
    private fun delUserPopup(id: String) {
        RetrofitFactory.getFactory().createService().delUserPopup(id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(activity) {
                    override fun onSuccess(t: RespBaseInfo?) {

                    }

                    override fun onFail(e: ApiException?) {

                    }
                })
    }

    /**
     * The wait dialog is shown before the lesson-period request. LesperiodObserver receives skuId
     * and isPublic along with this fragment.
     */
    internal fun getLesperiod(id: String, skuId: String, isPublic: Boolean) {
        customeDialog?.show()

        RetrofitFactory.getFactory().createService().getLesperiod(id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LesperiodObserver(this, skuId,isPublic, activity))
    }

    /**
     * Creates a live-room session with the nickname (empty when absent), App.instance.ccToken and
     * the fixed "1" arguments. LoginToCcRoomObserver takes classTitle before lesperiodId, the
     * reverse of this method's parameter order.
     */
    fun loginToCcRoom(roomId: String, userAcount: String,teacherId:String,lesperiodId:String,classTitle:String,skuId:String){
        customeDialog?.show()
        val service = RetrofitFactory.getFactory().createService()
        service.yunCreateSessionid("1",
                if(App.instance.user_2!=null && App.instance.user_2!!.nickname!=null) App.instance.user_2!!.nickname!! else "",
                App.instance.ccToken,"1",roomId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoginToCcRoomObserver(this,roomId, userAcount, teacherId, classTitle,lesperiodId,skuId, activity))
    }

    /**
     * Logs in to the live room through DWLive with the room, user, token and nickname (empty when
     * absent). LoginToCcLiveListener receives the ids and both flags.
     */
    internal fun loginToCcLive(roomId: String, userId: String, viewerToken: String, teacherId: String, lesperiodId: String, skuId: String, isPublic: Boolean, isMiniClass: Boolean) {
        val loginInfo = LoginInfo()
        loginInfo.setRoomId(roomId)
        loginInfo.setUserId(userId)
        loginInfo.setViewerName(if (App.instance.user_2 != null && App.instance.user_2!!.nickname != null) App.instance.user_2!!.nickname!! else "")
        loginInfo.setViewerToken(viewerToken)
        DWLive.getInstance().startLogin(loginInfo, LoginToCcLiveListener(this,teacherId,roomId,userId,lesperiodId,isMiniClass,isPublic,skuId))
    }

    /**
     * Logs in to a replay the same way through DWLiveReplay, adding the live and record ids.
     * LoginToCcReplayListener gets the relation id, title, exam type and skuId.
     */
    internal fun loginToCcReplay(userId: String, roomId: String, liveId: String, recordId: String, viewerToken: String, teacherId: String, relationId: String, skuId: String, title: String, isPublic: Boolean,examType:String) {
        val replayLoginInfo = ReplayLoginInfo()
        replayLoginInfo.setUserId(userId)
        replayLoginInfo.setRoomId(roomId)
        replayLoginInfo.setLiveId(liveId)
        replayLoginInfo.setRecordId(recordId)
        replayLoginInfo.setViewerToken(viewerToken)
        replayLoginInfo.setViewerName(if (App.instance.user_2 != null && App.instance.user_2!!.nickname != null) App.instance.user_2!!.nickname!! else "")
        DWLiveReplay.getInstance().startLogin(replayLoginInfo, LoginToCcReplayListener(this,teacherId,isPublic,relationId,title,examType,skuId))
    }

    internal fun getTodayList() {
        val calendar = Calendar.getInstance()
        // Requests the lessons for App.instance.startTime, formatted by ToolUtils.dateToStrLong.
        // The Calendar passed to the observer holds the time of this call, not startTime.
        RetrofitFactory.getFactory().createService().listUserLesperiodByDayTime(ToolUtils.dateToStrLong(Date(App.instance.startTime)))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MainFragmentTodayListObserver(this, calendar, activity))
    }

    private fun getMock() {
        val service = RetrofitFactory.getFactory().createService()
        service.userMockEntry.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<MockBean>(activity) {

                    override fun onSuccess(t: MockBean?) {
                        // The mock entry is shown only for code 0 with a non-blank image; in that
                        // case mockId is replaced or cleared. When the entry is hidden, mockId
                        // keeps its old value. A failure changes nothing.
                        if (t != null && t.code == 0 && t.data != null && t.data!!.image != null && t.data!!.image!!.isNotBlank()) {
                            requireView().findViewById<ImageView>(R.id.examMockIv).visibility = View.VISIBLE
                            val loader = GlideImageLoader()
                            loader.displayImageView(activity, t.data!!.image, requireView().findViewById<ImageView>(R.id.examMockIv))
                            if (t.data!!.mockId != null && t.data!!.mockId!!.isNotBlank()) {
                                mockId = t.data!!.mockId!!
                            } else {
                                mockId = ""
                            }
                        } else {
                            requireView().findViewById<ImageView>(R.id.examMockIv).visibility = View.GONE
                        }

                    }

                    override fun onFail(e: ApiException) {
                    }
                })
    }


    private fun getMockSign() {
        RetrofitFactory.getFactory().createService().getMock(mockId)
                .compose(bindToLifecycle<MockSubjectBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<MockSubjectBean>(activity) {

                    override fun onSuccess(t: MockSubjectBean) {
                        // Uses the mockId last set by getMock. The first paper whose examState and
                        // userExamState are both "2" opens the continue-exam popup, and the break
                        // stops after that one.
                        if (t != null && t.code == 0 && t.data != null && t.data!!.mockExampapers != null && !t.data!!.mockExampapers!!.isEmpty()) {
                            for (i in t.data!!.mockExampapers!!) {
                                if (i.examState != null && i.userExamState != null && i.examState == "2" && i.userExamState == "2") {
                                    showExamAlertPop(i.beginDate, i.endDate, i.examPaperId, i.examPaperTitle)
                                    break
                                }
                            }
                        }
                    }

                    override fun onFail(e: ApiException) {

                    }
                })
    }

    fun getAppNotice() {
        // Today is stored before the request, so a failed request still counts as the notice check
        // for today. Status "1" with a non-blank notice shows the notice and ends the chain for
        // this tick. Status "1" with a blank notice does nothing. Any other status, or a failure,
        // goes on to the unpaid-order check for logged-in users.
        SPUtils.setStringPreferences(activity!!, "jswApp", "AppNotice", ToolUtils.getTodayDay())
        val service = RetrofitFactory.getFactory().createService()
        service.appNotice
                .compose(bindToLifecycle<RespAppNoticeBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespAppNoticeBean>(activity) {

                    override fun onSuccess(t: RespAppNoticeBean) {
                        if (t != null && t.code == 0 && t.data != null && t.data!!.status != null && t.data!!.status == "1") {
                            if (t.data!!.notice != null && t.data!!.notice!!.isNotBlank()) {
                                showAlertPop(t.data!!.notice!!)
                            }
                        } else {
                            if (App.instance.user_2 == null) {
                                return
                            }
                            getUserNotPayActivityTailList()
                        }
                    }

                    override fun onFail(e: ApiException) {
                        if (App.instance.user_2 == null) {
                            return
                        }
                        getUserNotPayActivityTailList()
                    }
                })
    }

    fun showAlertPop(content: String) {
        // Each call builds a new window and overwrites the field. Like the other popups here, it
        // is centred on ll_parent.
        alertWindow = ChooseAlertWindow(activity as Activity?, content)
        alertWindow!!.showAtLocation(requireView().findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, 0)
    }

    /**
     * Third step of the alert chain. Unpaid items show the pay popup. Otherwise, if the
     * "userPopList" preference equals today, getTodayList runs; any other value calls
     * getUserPopList(true). A failure follows the same preference test.
     */
    fun getUserNotPayActivityTailList() {
        val service = RetrofitFactory.getFactory().createService()
        service.userNotPayActivityTailList
                .compose(bindToLifecycle<MainOrderPopBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<MainOrderPopBean>(activity) {

                    override fun onSuccess(t: MainOrderPopBean?) {
                        if (t != null && t.code == 0 && t.data != null && !t.data!!.isEmpty()) {
                            showPayPop()
                        } else if (SPUtils.getStringPreference(activity!!, "jswApp", "userPopList", "") != null && SPUtils.getStringPreference(activity!!, "jswApp", "userPopList", "") == ToolUtils.getTodayDay()) {
                            getTodayList()
                        } else {
                            getUserPopList(true)
                        }
                    }

                    override fun onFail(e: ApiException?) {
                        if (SPUtils.getStringPreference(activity!!, "jswApp", "userPopList", "") != null && SPUtils.getStringPreference(activity!!, "jswApp", "userPopList", "") == ToolUtils.getTodayDay()) {
                            getTodayList()
                        } else {
                            getUserPopList(true)
                        }
                    }
                })
    }

    /**
     * ChooseSkuNoteObserver receives this fragment and the aloneMini flag.
     */
    fun getChooseSkuNote(aloneMini: Boolean) {
        RetrofitFactory.getFactory().createService().chooseSkuNote()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ChooseSkuNoteObserver(this, aloneMini, activity))
    }

    /**
     * Loads the optional gifts for skuId. GiftListObserver gets the order data and the aloneMini
     * flag.
     */
    internal fun getGiftList(skuId: String, data: BeanManinGift.Data, aloneMini: Boolean) {
        RetrofitFactory.getFactory().createService().getGiveawayOptionalBySkuId(skuId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GiftListObserver(this, data, aloneMini, activity))
    }

    internal fun getUserMiniClazzWindowsByDeviceTypee(aloneMini: Boolean) {
        // Requests the mini-class windows for device type "Android".
        RetrofitFactory.getFactory().createService().getUserMiniClazzWindowsByDeviceTypee("Android")
                .compose(bindToLifecycle<MiniClassAlertBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MainFragmentMiniClassWindowsObserver(this, aloneMini, activity))
    }

    private fun listUserMiniClazzByUserId() {
        RetrofitFactory.getFactory().createService().listUserMiniClazzByUserId()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MiniClazzObserver(this, activity))
    }

    fun showMiniAlert(listBean: MiniClassAlertBean) {
        // Returns while an earlier mini-class dialog is still visible. The new one cannot be
        // cancelled by back or outside taps, so it closes only through its own controls.
        if (alertMiniClassFragment != null && alertMiniClassFragment!!.isVisible) {
            return
        }
        listBean.data.size
        alertMiniClassFragment = AlertMiniClassFragment().newInstance(listBean)
        alertMiniClassFragment!!.isCancelable = false

        alertMiniClassFragment!!.show(childFragmentManager, "cancelInteractDialog")
    }

    /**
     * Shows at most one agreement window at a time. The right button stores agreement, initializes
     * the push, analytics and live SDKs through App, calls agree() for a logged-in user, then
     * dismisses. The left button only shows a toast and leaves the window open. The two links open
     * bundled HTML pages in WebsActivity.
     */
    fun showServicePop() {
        if (servicePopWindow != null && servicePopWindow!!.isShowing) {
            return
        }
        servicePopWindow = ChooseServiceWindow(activity as Activity?, object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.rightTv -> {
                        SPUtils.setBooleanPreferences(activity!!, "jswApp", "isAgree", true)
                        App.instance.initJiGuang()
                        App.instance.initUmeng()
                        App.instance.initCc()
                        if (App.instance.user_2 != null) {
                            agree()
                        }
                        servicePopWindow?.dismiss()
                    }
                    R.id.privateProtocolTv -> startActivity(Intent(activity, WebsActivity::class.java)
                            .putExtra("title", "隐私政策")
                            .putExtra("webUrl", "file:///android_asset/PrivacyProtocol.html"))
                    R.id.userAgreementTv -> startActivity(Intent(activity, WebsActivity::class.java)
                            .putExtra("title", "服务协议")
                            .putExtra("webUrl", "file:///android_asset/UserAgreement.html"))
                    R.id.leftTv -> ToastUtil.showLong(activity, "需要同意才能使用APP哟~")
                    else -> {
                    }
                }
            }
        })
        servicePopWindow!!.showAtLocation(requireView().findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, 0)
    }

    /**
     * MainFragmentNotAddressOrderListObserver receives this fragment and aloneMini.
     */
    internal fun getUserNotAddressOrderList(aloneMini: Boolean) {
        val service = RetrofitFactory.getFactory().createService()
        service.userNotAddressOrderList
                .compose(bindToLifecycle<OrderAddressAlrtInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MainFragmentNotAddressOrderListObserver(this, aloneMini, activity))
    }

    fun showAddressPop(bean: OrderAddressAlrtInfo.DataBean) {
        // Records today under "showAddressPop". The window is stored in signPop, so onDestroy's
        // signPop dismissal also covers it. The right button loads addresses for this order id.
        SPUtils.setStringPreferences(activity!!, "jswApp", "showAddressPop", ToolUtils.getTodayDay())
        signPop = ChooseNormalWindow(activity as Activity?,
                "请及时填写您购买的" + bean.skuName + "班级的收货地址，不然无法发送教材哦！",
                "取消",
                ContextCompat.getColor(activity!!, R.color.color_666666),
                "去填写",
                ContextCompat.getColor(activity!!, R.color.color_FF4E00),
                false,
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            R.id.leftTv -> signPop?.dismiss()
                            R.id.rightTv -> {
                                getAddressList(bean.id)
                                signPop?.dismiss()
                            }
                        }
                    }
                })
        signPop!!.showAtLocation(requireView().findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, 0)
    }

    private fun getAddressList(orderId: String) {
        // Requests addresses with the fixed "20" and "1" arguments. AddressListObserver keeps the
        // order id.
        RetrofitFactory.getFactory().createService().getAddressList("20", "1")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AddressListObserver(this, orderId, activity))
    }

    internal fun getMockPopup(aloneMini: Boolean) {
        val service = RetrofitFactory.getFactory().createService()
        service.mockPopup
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MainFragmentMockPopupObserver(this, aloneMini, activity))
    }

    /**
     * Records today under "getMockPopup". The mockId parameter shadows the field, so sign-up uses
     * the value passed in, not the one from getMock.
     */
    fun showMockBegin(title: String, mockId: String) {
        SPUtils.setStringPreferences(activity!!, "jswApp", "getMockPopup", ToolUtils.getTodayDay())
        mockBeginWindow = ChooseMockBeginWindow(activity as Activity?,
                title,
                "我再想想",
                ContextCompat.getColor(activity!!, R.color.color_666666),
                "前往报名",
                ContextCompat.getColor(activity!!, R.color.color_FF4E00),
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            R.id.leftTv -> mockBeginWindow?.dismiss()
                            R.id.rightTv -> {
                                ARouter.getInstance().build("/app/exam/mock/MockExamSignActivity")
                                        .withString("mockId", mockId)
                                        .navigation()
                                mockBeginWindow?.dismiss()
                            }
                        }
                    }
                })
        mockBeginWindow!!.showAtLocation(requireView().findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, 0)
    }

    internal fun showPopList(title: String, imageUrl: String, url: String, jumpType: String, id: String) {
        // The server popup record is deleted as soon as the dialog is shown, whatever the user
        // then does in it.
        val fragment = CoursePopFragment().newInstance(title, imageUrl, url, jumpType)
        fragment.show(this.childFragmentManager, "CoursePopFragment")
        delUserPopup(id)
    }

    private fun showPhotoPop() {
        // Returns while the chooser is already showing. Otherwise it wraps guideBeanList; "yes"
        // opens GuideOneActivity with isLogin true.
        if (popWindow != null && popWindow!!.isShowing) {
            return
        }
        popWindow = ChooseExamWindow(activity as Activity?, guideBeanList, object : View.OnClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.yesTv -> {
                        startActivity(Intent(activity, GuideOneActivity::class.java)
                                .putExtra("isLogin", true))
                        popWindow?.dismiss()
                    }
                    R.id.noTv -> popWindow?.dismiss()
                    else -> {
                    }
                }
            }
        })
        popWindow!!.showAtLocation(requireView().findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, 0)
    }

    fun showSignPop(bean: SignOrderBean.DataBean) {
        signPop = ChooseNormalWindow(activity as Activity?,
                "请及时签订您购买的班级协议以确保正常享受后续服务",
                "取消",
                ContextCompat.getColor(activity!!, R.color.color_666666),
                "去签约",
                ContextCompat.getColor(activity!!, R.color.color_FF4E00),
                false,
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            R.id.leftTv -> signPop?.dismiss()
                            R.id.rightTv -> {
                                // Only signType "1" opens the agreement page, with the order id
                                // and product type defaulting to empty strings. Any other type
                                // just closes the window.
                                if (bean.signType == "1") {
                                    startActivity(Intent(activity, PaySuccessAgreementActivity::class.java)
                                            .putExtra("orderId", bean.id ?: "")
                                            .putExtra("spuType", bean.productType ?: "")
                                            .putExtra("fromType","1"))
                                }
                                signPop?.dismiss()
                            }
                        }
                    }
                })
        signPop!!.showAtLocation(requireView().findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, 0)
    }

    fun showExamAlertPop(startTime: String, endTime: String, examPaperId: String, examPaperTitle: String) {
        examAlertPop = ChooseNormalWindow(activity as Activity?,
                "您参与的模拟考还在进行中，\n是否继续考试",
                "取消",
                ContextCompat.getColor(activity!!, R.color.color_666666),
                "继续考试",
                ContextCompat.getColor(activity!!, R.color.color_FF4E00),
                false,
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            R.id.leftTv -> examAlertPop?.dismiss()
                            R.id.rightTv -> {
                                // Continues only when ToolUtils.dateDiff from App.instance.time to
                                // endTime is above 5. Otherwise the button only closes the window.
                                // The exam opens with mockType 0.
                                if (ToolUtils.dateDiff(App.instance.time, endTime) > 5) {
                                    ARouter.getInstance().build("/app/exam/mock/TakingMockExamActivity")
                                            .withString("endTime", endTime)
                                            .withString("examPaperTitle", examPaperTitle)
                                            .withInt("mockType", 0)
                                            .withString("examPaperId", examPaperId)
                                            .navigation()
                                }
                                examAlertPop?.dismiss()
                            }
                        }
                    }
                })
        examAlertPop!!.showAtLocation(requireView().findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, 0)
    }

    /**
     * Sends the acceptance for the current user id. user_2 must be non-null; both callers in this
     * class check that first.
     */
    private fun agree() {
        val service = RetrofitFactory.getFactory().createService()
        service.agree(App.instance.user_2!!.id)
                .compose(bindToLifecycle<RespBaseInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(activity) {

                    override fun onSuccess(t: RespBaseInfo) {

                    }

                    override fun onFail(e: ApiException) {

                    }
                })

    }

    /**
     * Returns while the guide is already showing. The dismiss listener sets "beginners_guide_main"
     * and starts initAlertTimer however the window closes. The window is raised by the
     * navigation-bar height through a negative y offset.
     */
    open fun showMainGuidePop() {
        if (mainGuidePopWindow != null && mainGuidePopWindow!!.isShowing) {
            return
        }

        mainGuidePopWindow = MainGuideWindow(activity, object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.mainGuideSureIv -> mainGuidePopWindow!!.dismiss()
                }
            }
        })
        mainGuidePopWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                SPUtils.setBooleanPreferences(activity!!, "jswApp", "beginners_guide_main", true)
                initAlertTimer()
            }
        })
        mainGuidePopWindow?.showAtLocation(requireView().findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(activity))
    }

    fun showPayPop() {
        // The right button opens the order list and closes the window; the left button only closes
        // it.
        payWindow = ChoosePayWindow(activity as Activity?, object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.leftTv -> payWindow?.dismiss()
                    R.id.rightTv -> {
                        startActivity(Intent(activity, MyOrderListActivity::class.java))
                        payWindow?.dismiss()
                    }
                }
            }
        })
        payWindow!!.showAtLocation(requireView().findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, 0)
    }

    fun showGiftPop(data: BeanManinGift.Data) {
        // Both buttons log the sku and order ids to Umeng: event325 for the left button and
        // event326 for the right. The right button also opens the gift chooser with isFinish
        // false.
        payGiftdow = ChooseGiftWindow(data.skuName, activity as Activity?, object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.leftTv -> {
                        val map = HashMap<String, String>()
                        map["skuid"] = data.productSkuId
                        map["orderId"] = data.id
                        MobclickAgent.onEvent(activity, "event325", map)
                        payGiftdow?.dismiss()
                    }
                    R.id.rightTv -> {
                        val map = HashMap<String, String>()
                        map["skuid"] = data.productSkuId
                        map["orderId"] = data.id
                        MobclickAgent.onEvent(activity, "event326", map)
                        ARouter.getInstance().build("/app/user/order/OrderChooseGiftActivity")
                                .withString("orderId", data.id)
                                .withString("skuId", data.productSkuId)
                                .withBoolean("isFinish", false)
                                .navigation()
                        payGiftdow?.dismiss()
                    }
                    else -> {
                    }
                }
            }
        })
        payGiftdow!!.showAtLocation(requireView().findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, 0)
    }

    // Checks the notice / pending-order popups now and again every 20 minutes
    fun initAlertTimer() {
        runnable = object : Runnable {
            override fun run() {
                // 20 * 60 * 1000 is 1,200,000 ms. Each tick sends message 1, then reposts the
                // runnable stored in the field, which is the reference onDestroy removes.
                handler!!.sendEmptyMessage(1)
                handler!!.postDelayed(runnable, (20 * 60 * 1000).toLong())
            }
        }
        handler!!.sendEmptyMessage(1)
        handler!!.postDelayed(runnable, (20 * 60 * 1000).toLong())
    }

    override fun onStart() {
        super.onStart()
        // The banner autoplays only between onStart and onStop.
        requireView().findViewById<Banner>(R.id.banner).startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<Banner>(R.id.banner).stopAutoPlay()
    }

    /**
     * Moves the card right by three quarters of its own width over 500 ms. For a card 160 px wide,
     * translationX goes from 0 to 120, leaving a quarter on screen. Message 4 arrives at 1000 ms,
     * so the card stays out about 500 ms before sliding back.
     */
    fun cardSlideToRight(view: View) {
        val screen3q = view.width.toFloat() * 3 / 4
        val cardRight = ObjectAnimator.ofFloat(view, "translationX", 0f, screen3q)
        val animSet = AnimatorSet()

        animSet.duration = 500
        animSet.play(cardRight)
        animSet.start()
        handler!!.sendEmptyMessageDelayed(4, 1000)
    }

    /**
     * The reverse slide recomputes the offset from the current width, so it starts where
     * cardSlideToRight ended if the width is unchanged.
     */
    fun cardSlideToLeft(view: View) {
        val screen3q = view.width.toFloat() * 3 / 4
        val cardLeft = ObjectAnimator.ofFloat(view, "translationX", screen3q, 0f)
        val animSet = AnimatorSet()
        animSet.play(cardLeft)
        animSet.duration = 500
        animSet.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsPraiseEvent(event: NewsPraiseEvent) {
        // Reapplies the session's praise marks to the current list and redraws every row. Nothing
        // happens when the list is empty or the adapter was never built.
        if (!newsList.isEmpty() && newsAdapter != null) {
            if (App.instance.newsPraiseList != null && App.instance.newsPraiseList.isNotEmpty()) {
                for (i in App.instance.newsPraiseList) {
                    for (a in newsList) {
                        if (i == a.id) {
                            a.praise = true
                        }
                    }
                }
            }
            newsAdapter!!.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        // A full reload after login brings in the user-only sections: the push alias, mock entry
        // and check-in state.
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOutEvent(event: LoginOutEvent) {
        // Undoes the user-only state: hides the mock entry, clears mockId, restores the default
        // integral icon and sets the wobble back to infinite repeats.
        requireView().findViewById<ImageView>(R.id.examMockIv).visibility = View.GONE
        mockId = ""
        requireView().findViewById<ImageView>(R.id.integralIv).setImageResource(R.drawable.icon_integral)
        objectAnimator!!.repeatCount = ObjectAnimator.INFINITE
        objectAnimator!!.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGuideCloseEvent(event: GuideCloseEvent) {
        // Resolves the tag as initData does, then reloads only the course grid. tagId is assigned
        // before getIndexCScourse reads it; the tag lookup takes the id as an argument.
        if (App.instance.user_2 != null && App.instance.user_2!!.tag != null) {
            SPUtils.setStringPreferences(activity!!, "jswApp", "guideId", App.instance.user_2!!.tag.toString())
            getTagTreeListById(App.instance.user_2!!.tag.toString())
            tagId = App.instance.user_2!!.tag.toString()
        } else {
            tagId = SPUtils.getStringPreference(activity!!, "jswApp", "guideId", "")!!
            if (tagId.isNotEmpty()) {
                getTagTreeListById(tagId)
            }
        }
        getIndexCScourse()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlertLiveEvent(event: AlertLiveEvent) {
        val lesperiodId = event.lesperiodId
        val skuId = event.skuId

        // Opens the lesson period from the event, using its public flag.
        getLesperiod(lesperiodId, skuId, event.isPublic)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntegralDoCardEvent(event: IntegralDoCardEvent) {
        // Limits the wobble's repeatCount to 1 and switches to the check-in icon, as
        // getJfscCheckinLog does.
        if (objectAnimator != null) {
            objectAnimator!!.repeatCount = 1
        }
        requireView().findViewById<ImageView>(R.id.integralIv).setImageResource(R.drawable.icon_do_card_main)
    }

    /**
     * Sticky, so an event posted before initView registers is delivered at registration. Type "1"
     * opens a regular lesson period, "2" a public one, "7" the agreement page and "8" the order
     * detail. Other types are ignored. Any exception, including a null pushBean or a null id
     * hitting !!, is caught and printed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAlertFirstLiveEvent(event: AlertFirstLiveEvent) {
        try {

            if (event.pushBean!!.type == "1") {
                getLesperiod(event.pushBean!!.lesperiodId!!, event.pushBean!!.skuId!!, false)
            } else if (event.pushBean!!.type == "2") {
                getLesperiod(event.pushBean!!.lesperiodId!!, event.pushBean!!.skuId!!, true)
            } else if (event.pushBean!!.type == "7") {
                startActivity(Intent(activity, PaySuccessAgreementActivity::class.java)
                        .putExtra("orderId", event.pushBean!!.orderId)
                        .putExtra("spuType", event.pushBean!!.spuType)
                        .putExtra("fromType", "1"))
            } else if (event.pushBean!!.type == "8") {
                startActivity(Intent(activity, OrderDetailActivity::class.java)
                        .putExtra("orderId", event.pushBean!!.orderId))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Walks the SparseArray by index and resolves each key with keyAt, because the keys are not
     * consecutive. Null entries are skipped.
     */
    private fun cancelAllTimers() {
        if (countDownCounters == null) {
            return
        }
        val c = countDownCounters
        var i = 0
        val length = c.size()
        while (i < length) {
            val cdt = c.get(c.keyAt(i))
            if (cdt != null) {
                cdt.cancel()
            }
            i++
        }
    }

    private fun getJfscCheckinLog() {
        val service = RetrofitFactory.getFactory().createService()
        service.jfscCheckinLog
                .compose(bindToLifecycle<CheckLogRespBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CheckLogRespBean>(activity) {

                    override fun onSuccess(t: CheckLogRespBean) {
                        // An isContinuous value of "1" or "2" limits the wobble's repeatCount to 1
                        // and shows the check-in icon. Any other value, and a failure, leave the
                        // icon alone.
                        if (t != null && t.code == 0 && t.data != null && t.data!!.isContinuous != null && t.data!!.isContinuous!!.isNotBlank()
                                && (t.data!!.isContinuous == "1" || t.data!!.isContinuous == "2")) {
                            if (objectAnimator != null) {
                                objectAnimator!!.repeatCount = 1
                            }
                            requireView().findViewById<ImageView>(R.id.integralIv).setImageResource(R.drawable.icon_do_card_main)
                        }
                    }

                    override fun onFail(e: ApiException) {
                    }
                })
    }

    override fun onDestroy() {
        if (handler != null) {
            // Stops the 20-minute loop and any queued messages before the fragment goes away. The
            // popups are dismissed, and EventBus is unregistered before super.onDestroy.
            handler!!.removeCallbacks(runnable)
            handler!!.removeCallbacksAndMessages(null)
        }
        if (customeDialog != null) {
            customeDialog!!.dismiss()
        }
        if (popWindow != null && popWindow!!.isShowing) {
            popWindow!!.dismiss()
        }
        if (signPop != null && signPop!!.isShowing) {
            signPop!!.dismiss()
        }
        cancelAllTimers()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
