/*
 * Hosts the app's bottom-tab screen, swapping five fragments inside ll_main through selectTab, and
 * requires a logged-in user for every tab except home. It also runs a draggable floating logo that
 * opens a Udesk chat, and reacts to network changes by resuming or pausing Aria downloads recorded
 * in greenDAO. Stored course-progress records are uploaded to the server one at a time through the
 * handler. After each tab switch it fetches coupon popups. EventBus links these parts: the
 * activity registers in onCreate, receives network, tab-switch and popup-status events, and
 * unregisters in onDestroy. fragmentManager is set in onCreate, which must happen before any
 * selectTab call.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import vellador.zhixing.com.vellador.utils.SPUtils

import cn.udesk.UdeskSDKManager
import cn.udesk.config.UdeskConfig

import com.arialyy.aria.core.Aria
import com.bridalor.TVideos.fragments.dialog.CouponExpireFragment
import com.bridalor.TVideos.fragments.dialog.CouponExpireListFragment
import com.bridalor.TVideos.fragments.dialog.CouponSendFragment
import com.bridalor.TVideos.fragments.dialog.CouponSendListFragment
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.NetBroadcastReceiver
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.CouponBean
import com.bridalor.ykxtapp.entity.RecordProgressEntity
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.event.MainCheckItemEvent
import com.bridalor.ykxtapp.event.NetEvent
import com.bridalor.ykxtapp.event.UpdateExpirePopStatusEvent
import com.bridalor.ykxtapp.event.UpdateSendPopStatusEvent
import com.bridalor.ykxtapp.fragments.CourseFragment
import com.bridalor.ykxtapp.fragments.ExercisesFragment
import com.bridalor.ykxtapp.fragments.MainFragment
import com.bridalor.ykxtapp.fragments.MineFragment
import com.bridalor.ykxtapp.fragments.SayFragment
import com.bridalor.ykxtapp.greenDao.DownLoadEntityDao
import com.bridalor.ykxtapp.greenDao.RecordProgressEntityDao
import com.bridalor.ykxtapp.utils.AppManager
import com.bridalor.ykxtapp.utils.DeviceIdUtil
import com.bridalor.ykxtapp.utils.MPermissionUtils
import com.bridalor.ykxtapp.utils.NetUtil
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {

    /**
     * Created in onCreate. The network handling in onNetEvent runs on the executor held by App,
     * not on this one.
     */
    var singleThreadExecutor: ExecutorService? = null
    /** 缓存Fragment标记 */
    private val FRAGMENT_TAG = arrayOf("homePageFragment", "exercisesFragment", "courseFragment", "mineFragment", "sayFragment")
    /**
     * Assigned once in onCreate from supportFragmentManager. Every selectTab caller unwraps it
     * with !!, so no tab switch may happen before onCreate has run.
     */
    private var fragmentManager: FragmentManager? = null

    /**
     * One cached instance per tab. Each stays null until selectTab first adds it, or until
     * onCreate finds it by tag after recreation. hideFragments only touches the ones that are
     * non-null.
     */
    private var homePageFragment: MainFragment? = null
    private var exercisesFragment: ExercisesFragment? = null
    private var courseFragment: CourseFragment? = null
    private var mineFragment: MineFragment? = null
    private var sayFragment: SayFragment? = null
    /** 第一次按下返回键时间 */
    private var firstTime: Long = 0

    /** 记录上个选择的索引值 */
    private val PRV_SELINDEX: String = "PREV_SELINDEX"//记录上个选择的索引值
    /** 当前选择的索引值 */
    private var selindex: Int = 0//当前选择的索引值

    override fun getContentView(): Int {
        return R.layout.activity_main
    }

    /**
     * The only setup done here is registering the network receiver; onDestroy unregisters it.
     */
    override fun initView() {
        initNetReceiver()
    }

    /**
     * Created lazily so that repeated initNetReceiver calls reuse one instance. This same instance
     * is the one passed to unregisterReceiver in onDestroy.
     */
    private var netBroadcastReceiver : NetBroadcastReceiver? = null
    /**
     * Listens for Wi‑Fi state, network state and connectivity broadcasts. What
     * NetBroadcastReceiver does with them is decided inside that class.
     */
    private fun initNetReceiver() {
        //检测网络状态，注册监听网络状态的Receiver
        val filter = IntentFilter()
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        if (netBroadcastReceiver == null) {
            netBroadcastReceiver = NetBroadcastReceiver()
        }
        // Registered for this activity's lifetime. Registering without a matching unregister would
        // leak the receiver, which is why onDestroy removes it.
        registerReceiver(netBroadcastReceiver, filter)
    }

    /**
     * Last bounds computed for the floating logo during a drag, in the parent's coordinates.
     * ACTION_UP reuses top and bottom from here when it snaps the logo to a side.
     */
    var left: Int = 0
    var right: Int = 0
    var top: Int = 0
    var bottom: Int = 0
    /**
     * Raw screen coordinates of the previous touch event. Each ACTION_MOVE measures its delta from
     * these and then overwrites them.
     */
    var lastX: Int = 0
    var lastY: Int = 0
    /**
     * Becomes true once any single move exceeds 10 px on either axis after a press. It decides
     * whether the gesture counts as a drag or a tap.
     */
    private var hasChange : Boolean = false
    /**
     * Every tab container and the logo share this activity's onClick. The logo additionally gets a
     * touch listener so it can be dragged.
     */
    override fun initListener() {
        ll_home.setOnClickListener(this)
        ll_question.setOnClickListener(this)
        ll_course.setOnClickListener(this)
        ll_mine.setOnClickListener(this)
        iv_logo.setOnClickListener(this)
        sayRl.setOnClickListener(this)

        // Drags iv_logo inside rl_float. It clamps the logo to the visible area and, on release,
        // snaps it to the nearer left or right edge.
        iv_logo.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                var ea = event!!.action
                var dm= resources.getDisplayMetrics()
                var screenWidth = dm.widthPixels
                // The horizontal limit is the display width, but the vertical limit is rl_float's
                // measured height. The logo therefore cannot be dragged below that container.
                var screenHeight = findViewById<RelativeLayout>(R.id.rl_float).measuredHeight

                when(ea){
                    MotionEvent.ACTION_DOWN->{
                        hasChange = false
                        lastX = event.rawX.toInt()
                        lastY = event.rawY.toInt()
                    }
                    MotionEvent.ACTION_MOVE->{
                        var dx = event.rawX.toInt()-lastX
                        var dy = event.rawY.toInt()-lastY
                        // Jitter of 10 px or less is not counted as a drag. The view still moves,
                        // though, and a press with only small moves is delivered as a click.
                        if (Math.abs(dx) > 10 || Math.abs(dy) > 10)
                            hasChange = true
                        left = v!!.left+dx
                        bottom = v.bottom+dy
                        right = v.right+dx
                        top = v.top+dy

                        // Each overflowing edge is pinned and the opposite edge is recomputed from
                        // the view size. Example: left −30 with width 120 becomes left 0, right
                        // 120.
                        if (left < 0) {
                            left = 0
                            right = left + v.width
                        }

                        if (top < 0) {
                            top = 0
                            bottom = top+v.height
                        }

                        if (right > screenWidth) {
                            right = screenWidth
                            left = right-v.width
                        }

                        if (bottom > screenHeight) {
                            bottom = screenHeight
                            top = bottom-v.height
                        }

                        // Reset to the current position so the next ACTION_MOVE delta is
                        // incremental rather than measured from the press point.
                        lastX = event.rawX.toInt()
                        lastY = event.rawY.toInt()
                        setRelativeViewLocation(v, left, top, right, bottom)
                    }

                    // Snap rule example: screenWidth 1080, width 120, left 500 gives centerX 560 >
                    // 540, so the logo moves to left 960, right 1080. A left of 400 gives centerX
                    // 460 and the logo goes to 0..120.
                    MotionEvent.ACTION_UP->{
                        if (hasChange) {
                            var centerX = left+v!!.width/2
                            if (centerX > screenWidth/2) {
                                setRelativeViewLocation(v, screenWidth-v.width, top, screenWidth, bottom)
                            } else {
                                setRelativeViewLocation(v, 0, top, v.width, bottom)
                            }
                        }
                        // Returning true after a drag consumes ACTION_UP so no click fires.
                        // Returning false after a tap lets the view's click handling open the
                        // chat.
                        return hasChange
                    }
                }
                // DOWN and MOVE are never consumed here, which leaves the view's own press
                // tracking active for click detection.
                return false
            }
        })
    }

    /**
     * Positions a view by replacing its layout params, with size right−left by bottom−top. It
     * anchors the view to the parent's top-left and uses left and top as margins.
     */
    private fun setRelativeViewLocation(view : View, left : Int, top : Int, right : Int, bottom : Int) {
        var lp  = RelativeLayout.LayoutParams(right - left, bottom - top)
        // −1 is the value of RelativeLayout.TRUE, so these rules anchor the view to the parent's
        // left and top edges.
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        lp.setMargins(left, top, 0, 0)
        view.layoutParams = lp
    }

    /**
     * Posts the current network state once at start, so onNetEvent applies download and progress
     * handling without waiting for a broadcast.
     */
    override fun initData() {
        EventBus.getDefault().post(NetEvent(NetUtil.getNetWorkState(this@MainActivity)))
    }

    /**
     * Runs setup in this order: fragment manager, fragment restore, EventBus registration, initial
     * tab, then Bugly upgrade configuration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (fragmentManager == null) {
            fragmentManager = supportFragmentManager
        }
        // After recreation the FragmentManager has already re-attached the old fragments. Looking
        // them up by tag lets hideFragments hide them, instead of selectTab adding duplicates.
        if (savedInstanceState != null) {
            selindex = savedInstanceState.getInt(PRV_SELINDEX, selindex)
            homePageFragment = fragmentManager?.findFragmentByTag(FRAGMENT_TAG[0]) as MainFragment?
            exercisesFragment = fragmentManager?.findFragmentByTag(FRAGMENT_TAG[1]) as ExercisesFragment?
            courseFragment = fragmentManager?.findFragmentByTag(FRAGMENT_TAG[2]) as CourseFragment?
            mineFragment = fragmentManager?.findFragmentByTag(FRAGMENT_TAG[3]) as MineFragment?
            sayFragment = fragmentManager?.findFragmentByTag(FRAGMENT_TAG[4]) as SayFragment?
        }
        singleThreadExecutor = Executors.newSingleThreadExecutor()
        EventBus.getDefault().register(this@MainActivity)
        // Opens position 0 on every creation, even when selindex was restored from the bundle.
        // This call also starts the coupon popup request.
        selectTab(0, fragmentManager!!)
        
        // Bugly Beta configuration, set before Bugly.init: automatic init and upgrade checks, a
        // 1000 ms start delay, and showing the interrupted-download strategy.
        Beta.autoInit = true
        Beta.autoCheckUpgrade = true
        Beta.initDelay = 1 * 1000L
        Beta.showInterruptedStrategy = true
        // Upgrade dialogs are allowed only while MainActivity is the foreground activity.
        Beta.canShowUpgradeActs.add(MainActivity::class.java)
        Bugly.init(App.instance, "YOUR_BUGLY_APP_ID", false)
    }

    /**
     * Forwards results to MPermissionUtils, which matches them to its pending requests by
     * requestCode.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Home always switches. Each other tab switches only for a logged-in user; a guest is sent to
     * SmsLoginActivity instead and the current tab is kept.
     */
    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.ll_home -> {
                resetImgs()
                selectTab(0, fragmentManager!!)
            }
            // loginType 1 is set on App before the login screen opens. Same pattern for the
            // remaining tabs.
            R.id.ll_question -> {
                if (App.instance!!.user == null) {
                    App.instance!!.loginType = 1
                    startActivity(Intent(this@MainActivity, SmsLoginActivity::class.java))
                } else {
                    resetImgs()
                    selectTab(1, fragmentManager!!)
                }
            }
            R.id.ll_course -> {
                if (App.instance!!.user == null) {
                    App.instance!!.loginType = 1
                    startActivity(Intent(this@MainActivity, SmsLoginActivity::class.java))
                } else {
                    resetImgs()
                    selectTab(2, fragmentManager!!)
                }
            }
            R.id.sayRl->{
                if (App.instance!!.user == null) {
                    App.instance!!.loginType = 1
                    startActivity(Intent(this@MainActivity, SmsLoginActivity::class.java))
                } else {
                    resetImgs()
                    selectTab(4, fragmentManager!!)
                }
            }
            R.id.ll_mine -> {
                if (App.instance!!.user == null) {
                    App.instance!!.loginType = 1
                    startActivity(Intent(this@MainActivity, SmsLoginActivity::class.java))
                } else {
                    resetImgs()
                    selectTab(3, fragmentManager!!)
                }
            }
            // Opens Udesk chat. A logged-in user is identified by user id and phone; a guest is
            // identified by device id.
            R.id.iv_logo->{
                MobclickAgent.onEvent(this, "event087")
                var info = HashMap<String, String>()
                var token2 = ""
                if (App.instance!!.user != null) {
                    token2 = App.instance!!.user!!.id
                    info.put("cellphone", App.instance!!.user!!.phone)
                } else {
                    token2 = DeviceIdUtil.getDeviceId(this@MainActivity)
                }
                // token2 is stored in the user info map and also passed to entryChat, so the same
                // identifier keys the Udesk customer in both places.
                info.put("sdk_token", token2)
                var builder = UdeskConfig.Builder()
                builder.setDefaultUserInfo(info)
                if (App.instance!!.user != null) {
                    builder.setCustomerUrl(App.instance!!.user!!.getPhotoUrl())
                }

                // Uses the application context so that the chat screen does not depend on this
                // activity's context.
                UdeskSDKManager.getInstance().entryChat(applicationContext, builder.build(), token2)
            }

        }
    }

    /**
     * Back press behaviour: the first press shows a toast; a second press within 2000 ms exits via
     * AppManager.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            // firstTime starts at 0, so the first press always shows the toast. Example: presses
            // at T and T+1500 exit, while T and T+2500 show the toast again and reset the timer.
            if (System.currentTimeMillis() - firstTime > 2000) {
                ToastUtil.showShort(this@MainActivity, getString(R.string.main_exit))
                firstTime = System.currentTimeMillis()
            } else {
                MobclickAgent.onKillProcess(this@MainActivity)
                AppManager.getInstance().appExit()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Hides every existing fragment, then adds the chosen one the first time or shows it
     * afterwards. A position outside 0..4 leaves all fragments hidden but still commits and logs
     * the event with an empty map.
     */
    private fun selectTab(position: Int, fragmentManager: FragmentManager) {
        //改变Icon的颜色和文字的颜色
        val map = HashMap<String, String>()
        //开启Fragment事务
        val transaction = fragmentManager.beginTransaction()
        //隐藏所有Fragment
        hideFragments(transaction)
        // Records the position even when it is outside 0..4. onSaveInstanceState persists whatever
        // value is here.
        selindex = position
        //找到对应的Tag
        when (position) {
            0 -> {
                iv_home.setImageResource(R.drawable.icon_home_select)
                tv_home.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.color_108DD4))
                if (homePageFragment == null) {
                    homePageFragment = MainFragment()
                    transaction.add(R.id.ll_main, homePageFragment!!, FRAGMENT_TAG[position])
                } else {
                    //如果不为空，就直接将它显示出来
                    transaction.show(homePageFragment!!)
                }
                // The map's "name" value is the tab label sent with the analytics event below.
                map.put("name", "首页")
            }
            1 -> {
                iv_question.setImageResource(R.drawable.icon_text_select)
                tv_question.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.color_108DD4))
                if (exercisesFragment == null) {
                    exercisesFragment = ExercisesFragment()
                    transaction.add(R.id.ll_main, exercisesFragment!!, FRAGMENT_TAG[position])
                } else {
                    //如果不为空，就直接将它显示出来
                    transaction.show(exercisesFragment!!)
                }
                map.put("name", "习题")
            }
            2 -> {
                iv_course.setImageResource(R.drawable.icon_class_select)
                tv_course.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.color_108DD4))
                if (courseFragment == null) {
                    courseFragment = CourseFragment()
                    transaction.add(R.id.ll_main, courseFragment!!, FRAGMENT_TAG[position])
                } else {
                    //如果不为空，就直接将它显示出来
                    transaction.show(courseFragment!!)
                }
                map.put("name", "班级")
            }
            3 -> {
                iv_mine.setImageResource(R.drawable.icon_mine_select)
                tv_mine.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.color_108DD4))
                if (mineFragment == null) {
                    mineFragment = MineFragment()
                    transaction.add(R.id.ll_main, mineFragment!!, FRAGMENT_TAG[position])
                } else {
                    //如果不为空，就直接将它显示出来
                    transaction.show(mineFragment!!)
                }
                map.put("name", "我的")
            }
            4 -> {
                sayTv.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.color_108DD4))
                if (sayFragment == null) {
                    sayFragment = SayFragment()
                    transaction.add(R.id.ll_main, sayFragment!!, FRAGMENT_TAG[position])
                } else {
                    transaction.show(sayFragment!!)
                }
                map.put("name", "说课")
            }
        }
        // Sent on every switch, including re-selecting the current tab.
        MobclickAgent.onEvent(this@MainActivity, "event027", map)

        // Allows committing after onSaveInstanceState, for example from an EventBus event, without
        // an IllegalStateException. The cost is that this change can be lost on restore.
        transaction.commitAllowingStateLoss()
        // Every tab switch, even for a guest or a repeated tab, re-queries the popup chain. That
        // method returns immediately when no user is logged in.
        getUserSendPopList()
    }

    /**
     * Sets all tabs to their unselected colours before selectTab highlights one. The say tab has
     * only text to reset, with no icon.
     */
    private fun resetImgs() {
        iv_home.setImageResource(R.drawable.icon_home)
        iv_course.setImageResource(R.drawable.icon_class)
        iv_mine.setImageResource(R.drawable.icon_mine)
        iv_question.setImageResource(R.drawable.icon_text)
        tv_home.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.color_ff808080))
        tv_mine.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.color_ff808080))
        tv_course.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.color_ff808080))
        tv_question.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.color_ff808080))
        sayTv.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.color_ff808080))
    }

    /**
     * 隐藏所有的Fragment
     *
     * @param transaction
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (homePageFragment != null) {
            transaction.hide(homePageFragment!!)
        }
        if (exercisesFragment != null) {
            transaction.hide(exercisesFragment!!)
        }
        if (courseFragment != null) {
            transaction.hide(courseFragment!!)
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment!!)
        }
        if (sayFragment != null) {
            transaction.hide(sayFragment!!)
        }
    }

    /**
     * 设置状态栏颜色
     */
    override fun initImmersionBar() {
        // mImmersionBar comes from BaseActivity; when it is null, the safe calls skip the keyboard
        // adjustment.
        super.initImmersionBar()
        //状态栏透明和间距处理
        mImmersionBar?.keyboardEnable(true)?.init()
    }
    /**
     * Created on the main thread, so the handler runs on the main looper. Each message carries one
     * RecordProgressEntity to upload, which turns the upload into a sequential queue.
     */
    private var handler : Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg != null && msg.obj != null) {
                // The cast assumes only RecordProgressEntity objects are posted here, as done in
                // addUserCourseActionLog and onNetEvent.
                addUserCourseActionLog(msg.obj as RecordProgressEntity)
            }

        }
    }
    /**
     * Uploads one progress record. On success it deletes the record and posts the user's next
     * stored record, so the queue drains one request at a time. A failure stops the chain until
     * the next NetEvent.
     */
    private fun addUserCourseActionLog(bean: RecordProgressEntity) {
        if (App.instance!!.user == null)
            return
        // bindToLifecycle ends the subscription with the activity's lifecycle, so a destroyed
        // activity gets no callback. The request runs on the io scheduler and its result is
        // observed on the main thread.
        RetrofitFactory.getFactory().createService().addUserCourseActionLog("1", bean.duration.toString(), bean.joinTime, bean.lesperiodId, bean.videoCoordinate, bean.videoType).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespBaseInfo>(this@MainActivity) {
            override fun onSuccess(result: RespBaseInfo?) {
                runOnUiThread {
                    // Deleting before re-querying is what advances the queue. Without it, the same
                    // record would be fetched and uploaded again endlessly.
                    App.instance!!.progressDaoSession!!.getRecordProgressEntityDao().delete(bean)
                    // Clears the session's cached entities so the following query reads current
                    // rows from the database.
                    App.instance!!.progressDaoSession!!.clear()
                    val list = App.instance!!.progressDaoSession!!.getRecordProgressEntityDao().queryBuilder().where(
                            RecordProgressEntityDao.Properties.UserId.eq(
                                    if (App.instance!!.user == null) "" else App.instance!!.user!!.id
                            )).build().list()
                    // An empty result ends the chain; nothing is re-posted.
                    if (list == null || list.isEmpty())
                        return@runOnUiThread
                    list?.let {
                        list[0]?.let {
                            val downBean = list[0]
                            val msg = Message()
                            msg.obj = downBean
                            // Posting through the handler instead of calling directly returns to
                            // the message loop before the next network request starts.
                            handler.sendMessage(msg)
                        }
                    }
                }
            }

            // Errors are ignored. The record stays stored and is retried when onNetEvent starts
            // the chain again.
            override fun onFail(e: ApiException?) {
            }
        })
    }
    /**
     * Shows the expiring-coupon popup: a single dialog for exactly one item, or the list dialog
     * for more. Nothing appears for an empty or null result, or on failure.
     */
    private fun getUserNearExpireList() {
        //检测是否有快过期的课
        if (App.instance!!.user == null) {
            return
        }
        var service = RetrofitFactory.getFactory().createService()
        service.getUserNearExpireList().compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<CouponBean>(this@MainActivity) {
            override fun onSuccess(result: CouponBean?) {
                result?.let {
                    if (result?.data != null && !result?.data!!.isEmpty()) {
                        // The server timestamp is passed as a Long to whichever dialog is shown.
                        if (result?.data!!.size == 1) {
                            var fragment = CouponExpireFragment().newInstance(result, result.timestamp.toLong())
                            fragment.show(supportFragmentManager, "CouponExpireFragment")
                        } else {
                            var fragment = CouponExpireListFragment().newInstance(result, result.timestamp.toLong())
                            fragment.show(supportFragmentManager, "CouponExpireListFragment")
                        }
                    }
                }

            }

            override fun onFail(e: ApiException?) {
            }
        })
    }
    /**
     * First step of the popup chain. Sent coupons take priority, and only when there are none, or
     * the request fails, are expiring coupons checked. At most one popup kind appears per call.
     */
    private fun getUserSendPopList() {
        if (App.instance!!.user == null) {
            return
        }
        var service = RetrofitFactory.getFactory().createService()
        service.getUserSendPopList().compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<CouponBean>(this@MainActivity) {
            override fun onSuccess(result: CouponBean?) {
                if (result != null && result.data != null && !result.data!!.isEmpty()) {
                    if (result.data!!.size == 1) {
                        var fragment = CouponSendFragment().newInstance(result, result.timestamp.toLong())
                        fragment.show(supportFragmentManager, "CouponSendFragment")
                    } else {
                        var fragment = CouponSendListFragment().newInstance(result, result.timestamp.toLong())
                        fragment.show(supportFragmentManager, "CouponSendListFragment")
                    }
                } else {
                    // The expiring-coupon check runs only on this empty path and in onFail, never
                    // after a sent-coupon dialog was shown.
                    getUserNearExpireList()
                }
            }

            override fun onFail(e: ApiException?) {
                getUserNearExpireList()
            }
        })
    }
    /**
     * Reports the given ids to the server for sent-coupon popups. Both success and failure are
     * ignored.
     */
    private fun updateSendPopStatus(ids : String) {
        if (App.instance!!.user == null) {
            return
        }
        RetrofitFactory.getFactory().createService().updateSendPopStatus(ids).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespBaseInfo>(this@MainActivity) {
            override fun onSuccess(result: RespBaseInfo?) {
            }

            override fun onFail(e: ApiException?) {
            }
        })
    }

    /**
     * Same as updateSendPopStatus, for expiring-coupon popups.
     */
    private fun updateExpirePopStatus(ids : String) {
        if (App.instance!!.user == null) {
            return
        }
        RetrofitFactory.getFactory().createService().updateExpirePopStatus(ids).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<RespBaseInfo>(this@MainActivity) {
            override fun onSuccess(result: RespBaseInfo?) {
            }

            override fun onFail(e: ApiException?) {
            }
        })
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results to the Umeng share SDK so that share and login callbacks reach their
        // listeners.
        UMShareAPI.get(this@MainActivity).onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so the value is stored in the bundle; onCreate reads it back.
        outState.putInt(PRV_SELINDEX, selindex)
        super.onSaveInstanceState(outState)
    }

    /**
     * Lets other screens switch tabs by posting an event. This path has no login check, and a
     * position outside 0..4 is passed straight to selectTab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainCheckItemEvent(event: MainCheckItemEvent) {
        resetImgs()
        var position = event.position
        selectTab(position, fragmentManager!!)
    }
    /**
     * Ignored for guests. Otherwise download state changes run on App's single-thread executor,
     * and for codes other than −1 the progress upload queue is restarted on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetEvent(event: NetEvent) {
        if (App.instance!!.user == null) {
            return
        }
        // Running on a single-thread executor keeps database and Aria work off the main thread and
        // serializes it with other work on that executor.
        App.instance!!.singleThreadExecutor!!.execute(Runnable {
            // code 1 is the Wi‑Fi case, as the comment below says; code 0 is mobile data.
            if (event.code == 1) {
                //切换到wifi环境需要做的事情
                App.instance!!.daoSession!!.clear()
                //判断后台下载是否开启，在开启的情况下做下面操作
                if (SPUtils.getBooleanPreference(this@MainActivity!!, "jswApp", "cacheAuto", false)) {
                    val list = App.instance!!.daoSession!!.getDownLoadEntityDao().queryBuilder()
                            .whereOr(
                                    DownLoadEntityDao.Properties.State.eq(0),
                                    DownLoadEntityDao.Properties.State.eq(1),
                                    DownLoadEntityDao.Properties.State.eq(2)
                            )
                            .where(
                                    DownLoadEntityDao.Properties.UserId.eq(
                                            if (App.instance!!.user == null) null else App.instance!!.user!!.id
                                    )
                            ).build().list()
                    // Nothing to do for an empty result.
                    if (null == list || list.isEmpty()) {

                    } else {
                        for (i in list) {
                            // Each row is saved before its Aria task is touched, so the database
                            // records state 0 even if the Aria call fails.
                            i.state = 0
                            // Clears cached entities before each update so that update writes this
                            // object.
                            App.instance!!.daoSession!!.clear()
                            App.instance!!.daoSession!!.getDownLoadEntityDao()?.update(i)
                            //开始下载
                            if (Aria.download(this@MainActivity).getFirstDownloadEntity(i.downloadUrl) != null) {
                                Aria.download(this@MainActivity).load(
                                        Aria.download(this@MainActivity).getFirstDownloadEntity(i.downloadUrl).id
                                )
                                        .resume()
                            } else {
                                // 新的下载, 创建下载任务
                                Aria.download(this@MainActivity).load(i.downloadUrl)
                                        .setFilePath(i.filePath)
                                        .create()
                            }
                        }
                    }
                } else {

                    //在线课程状态设置为暂停
                    val list = App.instance!!.daoSession!!.getDownLoadEntityDao().queryBuilder()
                            .whereOr(
                                    DownLoadEntityDao.Properties.State.eq(0),
                                    DownLoadEntityDao.Properties.State.eq(1)
                            )
                            .where(
                                    DownLoadEntityDao.Properties.UserId.eq(
                                            if (App.instance!!.user == null) null else App.instance!!.user!!.id
                                    )
                            ).build().list()
                    if (null == list || list.isEmpty()) {

                    } else {
                        for (i in list) {
                            // Rows in state 2 are left as they are. Only rows in 0 or 1 are moved
                            // to 2.
                            i.state = 2
                            App.instance!!.daoSession!!.clear()
                            App.instance!!.daoSession!!.getDownLoadEntityDao()?.update(i)
                            //停止人所有下载
                            if (Aria.download(this@MainActivity).getFirstDownloadEntity(i.downloadUrl) != null) {
                                Aria.download(this@MainActivity).load(
                                        Aria.download(this@MainActivity).getFirstDownloadEntity(i.downloadUrl).id
                                )
                                        .stop()
                            }
                        }
                    }
                }
            } else if (event.code == 0) {
                //切换到流量环境需要做的事情
                if (SPUtils.getBooleanPreference(this@MainActivity, "jswApp", "cache4G", false)) {
                    //允许4g网络下载
                    App.instance!!.daoSession!!.clear()
                    //判断后台下载是否开启，在开启的情况下做下面操作
                    if (SPUtils.getBooleanPreference(
                                    this@MainActivity,
                                    "jswApp",
                                    "cacheAuto",
                                    false
                            )
                    ) {
                        // Same resume logic as on Wi‑Fi, reached only when both cache4G and
                        // cacheAuto are on.
                        val list = App.instance!!.daoSession!!.getDownLoadEntityDao().queryBuilder()
                                .whereOr(
                                        DownLoadEntityDao.Properties.State.eq(0),
                                        DownLoadEntityDao.Properties.State.eq(1),
                                        DownLoadEntityDao.Properties.State.eq(2)
                                )
                                .where(
                                        DownLoadEntityDao.Properties.UserId.eq(
                                                if (App.instance!!.user == null) null else App.instance!!.user!!.id
                                        )
                                ).build().list()
                        if (null == list || list.isEmpty()) {

                        } else {
                            for (i in list) {
                                i.state = 0
                                App.instance!!.daoSession!!.clear()
                                App.instance!!.daoSession!!.getDownLoadEntityDao()?.update(i)
                                //开始下载
                                if (Aria.download(this@MainActivity).getFirstDownloadEntity(i.downloadUrl) != null) {
                                    Aria.download(this@MainActivity).load(
                                            Aria.download(this@MainActivity).getFirstDownloadEntity(i.downloadUrl).id
                                    )
                                            .resume()
                                } else {
                                    // 新的下载, 创建下载任务
                                    Aria.download(this@MainActivity).load(i.downloadUrl)
                                            .setFilePath(i.filePath)
                                            .create()
                                }
                            }
                        }
                    } else {

                        //在线课程状态设置为暂停
                        val list = App.instance!!.daoSession!!.getDownLoadEntityDao().queryBuilder()
                                .whereOr(
                                        DownLoadEntityDao.Properties.State.eq(0),
                                        DownLoadEntityDao.Properties.State.eq(1)
                                )
                                .where(
                                        DownLoadEntityDao.Properties.UserId.eq(
                                                if (App.instance!!.user == null) null else App.instance!!.user!!.id
                                        )
                                ).build().list()
                        // Nothing to stop for an empty result.
                        if (null == list || list.isEmpty()) {

                        } else {
                            for (i in list) {
                                i.state = 2
                                App.instance!!.daoSession!!.clear()
                                App.instance!!.daoSession!!.getDownLoadEntityDao()?.update(i)
                                //停止人所有下载
                                if (Aria.download(this@MainActivity).getFirstDownloadEntity(i.downloadUrl) != null) {
                                    Aria.download(this@MainActivity).load(
                                            Aria.download(this@MainActivity).getFirstDownloadEntity(i.downloadUrl).id
                                    )
                                            .stop()
                                }
                            }
                        }
                    }
                } else {
                    //不允许4g网络下载
                    val list = App.instance!!.daoSession!!.getDownLoadEntityDao().queryBuilder()
                            .whereOr(
                                    DownLoadEntityDao.Properties.State.eq(0),
                                    DownLoadEntityDao.Properties.State.eq(1)
                            )
                            .where(
                                    DownLoadEntityDao.Properties.UserId.eq(
                                            if (App.instance!!.user == null) null else App.instance!!.user!!.id
                                    )
                            ).build().list()
                    // With cache4G off, mobile data stops entries in state 0 or 1 whatever
                    // cacheAuto says.
                    if (null == list || list.isEmpty()) {

                    } else {
                        for (i in list) {
                            i.state = 2
                            App.instance!!.daoSession!!.clear()
                            App.instance!!.daoSession!!.getDownLoadEntityDao()?.update(i)
                            //停止人所有下载
                            if (Aria.download(this@MainActivity).getFirstDownloadEntity(i.downloadUrl) != null) {
                                Aria.download(this@MainActivity).load(
                                        Aria.download(this@MainActivity).getFirstDownloadEntity(i.downloadUrl).id
                                )
                                        .stop()
                            }
                        }
                    }
                }
            }
        })
        // For −1 the executor task above matched no branch, and the progress upload is skipped
        // too.
        if (event.code == -1)
            return
        // Starts the upload queue with the user's first stored record. This block and the executor
        // task run independently, with no order between them.
        runOnUiThread {
            App.instance!!.progressDaoSession!!.clear()
            val list = App.instance!!.progressDaoSession!!.getRecordProgressEntityDao().queryBuilder().where(
                    RecordProgressEntityDao.Properties.UserId.eq(
                            if (App.instance!!.user == null) "" else App.instance!!.user!!.id
                    )).build().list()
            if (list == null || list.isEmpty())
                return@runOnUiThread
            list?.let {
                list[0]?.let {
                    val downBean = list[0]
                    val msg = Message()
                    msg.obj = downBean
                    handler.sendMessage(msg)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateSendPopStatusEvent(event: UpdateSendPopStatusEvent) {
        // The ids come from the event; the request is skipped for guests.
        updateSendPopStatus(event.ids)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateExpirePopStatusEvent(event: UpdateExpirePopStatusEvent) {
        updateExpirePopStatus(event.ids)
    }

    /**
     * Undoes the registrations from initNetReceiver and onCreate, and releases the Umeng share
     * instance held for this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        //移除网络监听的Receiver
        unregisterReceiver(netBroadcastReceiver)
        UMShareAPI.get(this@MainActivity).release()
        // Unregistering here matches the register in onCreate. Without it, EventBus would keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this@MainActivity)
    }

}
