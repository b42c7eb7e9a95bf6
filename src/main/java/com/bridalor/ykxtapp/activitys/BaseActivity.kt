/*
 * Base class for the app's screens: onCreate runs a fixed sequence of steps, each subclass
 * supplies its layout and three init hooks, and the base class registers the screen with
 * AppManager. The SDK singletons are fetched only when App.instance.user_2 is set or the stored
 * "isAgree" flag is true. Every lifecycle callback pushes its ActivityEvent into one
 * BehaviorSubject, and the RxLifecycle provider methods bind streams to that subject. The
 * title-bar helpers look up fixed view ids, so they work only after setContentView and only in
 * layouts that contain those ids.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bokecc.ccdocview.CCDocViewManager
import com.bokecc.sskt.base.CCAtlasClient
import com.example.ccbarleylibrary.CCBarLeyManager
import com.example.ccchatlibrary.CCChatManager
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.utils.AppManager
import com.bridalor.ykxtapp.utils.InputMethodManagerUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * activity基类
 */
abstract class BaseActivity : FragmentActivity(), View.OnClickListener, LifecycleProvider<ActivityEvent> {

    /**
     * These SDK handles stay null unless onCreate's user or "isAgree" check passes, so subclasses
     * must null-check them before use.
     */
    var mCCAtlasClient: CCAtlasClient? = null
    var mCCBarLeyManager: CCBarLeyManager? = null
    var mCCDocViewManager: CCDocViewManager? = null
    var mCCChatManager: CCChatManager? = null

    //沉浸式
    protected lateinit var mImmersionBar: ImmersionBar

    /**
     * 是否可以使用沉浸式
     * Is immersion bar enabled boolean.
     *
     * @return the boolean
     */
    protected open val isImmersionBarEnabled: Boolean
        get() = true

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a stream bound in
     * initData still sees CREATE.
     */
    private val lifecycleSubject = BehaviorSubject.create<ActivityEvent>()

    /**
     * 布局
     *
     * @return layout id
     */
    protected abstract fun getContentView(): Int

    protected abstract fun initView()

    protected abstract fun initListener()

    protected abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // CREATE is emitted before any init hook, so subscriptions made in initView or initData
        // already have a current event.
        lifecycleSubject.onNext(ActivityEvent.CREATE)//应用绑定了第三方的sdk，初始化sdk
        // The SDK singletons are fetched when a user is present, or otherwise only when the
        // "isAgree" preference in "jswApp" is true; if neither holds, the four fields stay null.
        if (App.instance.user_2 != null) {
            mCCAtlasClient = CCAtlasClient.getInstance()
            mCCBarLeyManager = CCBarLeyManager.getInstance()
            mCCDocViewManager = CCDocViewManager.getInstance()
            mCCChatManager = CCChatManager.getInstance()
        } else {
            if (SPUtils.getBooleanPreference(this@BaseActivity, "jswApp", "isAgree", false)) {
                mCCAtlasClient = CCAtlasClient.getInstance()
                mCCBarLeyManager = CCBarLeyManager.getInstance()
                mCCDocViewManager = CCDocViewManager.getInstance()
                mCCChatManager = CCChatManager.getInstance()
            }
        }
        taskRoot()
        // The layout must be set before initView, because the subclasses' view lookups and the
        // title-bar helpers need the inflated views.
        setContentView(getContentView())
        initView()
        // Subclasses can override isImmersionBarEnabled to skip the shared status-bar styling,
        // which otherwise runs after initView.
        if (isImmersionBarEnabled) {
            initImmersionBar()
        }
        initListener()
        initData()
        AppManager.getInstance().addActivity(this)
    }

    /**
     * 防止app被重新拉起
     */
    private fun taskRoot() {
        // When the launcher starts the app while its task already holds other screens, this new
        // launcher instance finishes instead of stacking on top of them.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            val action = intent.action
            if (Intent.ACTION_MAIN == action) {
                finish()
                return
            }
        }
    }

    /**
     * Init immersion bar.
     */
    protected open fun initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar!!.fitsSystemWindows(true)
        mImmersionBar!!.statusBarDarkFont(true)
        mImmersionBar!!.statusBarColor(R.color.white)
        mImmersionBar!!.keyboardEnable(true)
        mImmersionBar!!.init()
    }

    override fun onDestroy() {
        // DESTROY is pushed before super.onDestroy, so streams bound to it end while the activity
        // is still intact.
        lifecycleSubject.onNext(ActivityEvent.DESTROY)
        super.onDestroy()
        InputMethodManagerUtils.fixInputMethodManagerLeak(this)
        // This removes the screen from AppManager, the reverse of the addActivity call at the end
        // of onCreate.
        AppManager.getInstance().finishActivity(this)
    }

    /**
     * Null or empty text shows no toast.
     */
    fun toast(text: String?) {
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.showShort(this, text)
        }
    }

    /**
     * An empty title leaves tv_title's current text unchanged; other text goes through
     * ToolUtils.fromHtml first.
     */
    protected fun setTitle(title: String) {
        if (!TextUtils.isEmpty(title)) {
            val tv_title = findViewById(R.id.tv_title) as TextView
            tv_title.text = ToolUtils.fromHtml(title)
        }
    }

    /**
     * The window's title (`title = ..`) shows in the title bar too.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Kotlin resolves this call to the String overload; a null title becomes "", which that
        // overload ignores.
        setTitle(title?.toString() ?: "")
    }

    /**
     * With visible true, res 0 keeps the layout's default icon, and a tap hides the keyboard and
     * then finishes this screen.
     */
    protected fun isVisibleBack(visible: Boolean, res: Int = 0) {
        if (visible) {
            (findViewById(R.id.ll_back) as LinearLayout).visibility = View.VISIBLE  //可见
            (findViewById(R.id.iv_back) as ImageView).visibility = View.VISIBLE  //可见
            if (res != 0) {
                (findViewById(R.id.iv_back) as ImageView).setImageResource(res)  //修改返回图标
            }
            (findViewById(R.id.ll_back) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ToolUtils.HideKeyboard(findViewById(R.id.ll_back))
                    finish()
                }
            })
        } else {
            (findViewById(R.id.ll_back) as LinearLayout).visibility = View.GONE  //不可见
            (findViewById(R.id.iv_back) as ImageView).visibility = View.GONE  //不可见
        }
    }

    /**
     * This works like the overload above, except that the caller's listener replaces the default
     * hide-keyboard-and-finish action.
     */
    protected fun isVisibleBack(visible: Boolean, res: Int = 0, listener: View.OnClickListener) {
        if (visible) {
            (findViewById(R.id.ll_back) as LinearLayout).visibility = View.VISIBLE  //可见
            (findViewById(R.id.iv_back) as ImageView).visibility = View.VISIBLE  //可见
            if (res != 0) {
                (findViewById(R.id.iv_back) as ImageView).setImageResource(res)  //修改返回图标
            }
            (findViewById(R.id.ll_back) as LinearLayout).setOnClickListener(listener)
        } else {
            (findViewById(R.id.ll_back) as LinearLayout).visibility = View.GONE  //不可见
            (findViewById(R.id.iv_back) as ImageView).visibility = View.GONE  //不可见
        }
    }

    /**
     * The layout must contain ll_right and iv_right; res 0 keeps the default icon.
     */
    protected fun isVisibleRight(visible: Boolean, res: Int = 0, listener: View.OnClickListener) {
        if (visible) {
            (findViewById(R.id.ll_right) as LinearLayout).setOnClickListener(listener)
            (findViewById(R.id.ll_right) as LinearLayout).visibility = View.VISIBLE  //可见
            (findViewById(R.id.iv_right) as ImageView).visibility = View.VISIBLE  //可见
            if (res != 0) {
                (findViewById(R.id.iv_right) as ImageView).setImageResource(res)  //修改右侧图标
            }
        } else {
            (findViewById(R.id.ll_right) as LinearLayout).visibility = View.GONE  //不可见
            (findViewById(R.id.iv_right) as ImageView).visibility = View.GONE  //不可见
        }
    }

    protected fun isVisibleRight(visible: Boolean, rightTitle: String, listener: View.OnClickListener?) {
        if (visible) {
            // A null listener leaves any listener that tv_right already has in place.
            if (listener != null) {
                (findViewById(R.id.tv_right) as TextView).setOnClickListener(listener)
            }
            (findViewById(R.id.tv_right) as TextView).visibility = View.VISIBLE
            (findViewById(R.id.tv_right) as TextView).text = rightTitle
        } else {
            (findViewById(R.id.tv_right) as TextView).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The preference is read again on each resume, so analytics starts on the next resume
        // after the flag turns true.
        if (SPUtils.getBooleanPreference(this@BaseActivity, "jswApp", "isAgree", false)) {
            MobclickAgent.onResume(this)
        }
        // Under bindToLifecycle, a stream bound while RESUME is the latest event ends at PAUSE,
        // one bound at START ends at STOP, and one bound at CREATE ends at DESTROY.
        lifecycleSubject.onNext(ActivityEvent.RESUME)
    }

    override fun onPause() {
        super.onPause()
        if (SPUtils.getBooleanPreference(this@BaseActivity, "jswApp", "isAgree", false)) {
            MobclickAgent.onPause(this)
        }
        lifecycleSubject.onNext(ActivityEvent.PAUSE)
    }

    override fun moveTaskToBack(nonRoot: Boolean): Boolean {
        // The argument is ignored and true is always passed, so the whole task moves back even
        // when this screen is not its root.
        return super.moveTaskToBack(true)
    }

    override fun lifecycle(): Observable<ActivityEvent> {
        // hide() exposes the subject as a plain Observable, so callers cannot push events into it.
        return lifecycleSubject.hide()
    }

    override fun <T> bindUntilEvent(event: ActivityEvent): LifecycleTransformer<T> {
        // The stream completes when the given event is emitted.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    override fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(ActivityEvent.START)
    }

    override fun onStop() {
        // STOP is pushed before super.onStop, matching the order used in onDestroy.
        lifecycleSubject.onNext(ActivityEvent.STOP)
        super.onStop()
    }

}
