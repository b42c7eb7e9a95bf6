package com.bridalor.ykxtapp.activitys

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.utils.ButtonUtils
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.ApiServer

/** The server stand-in started and reset, RxJava synchronous, the double-tap guard of a past tap forgotten. */
fun accountTestSetUp() {
    ApiServer.start()
    ApiServer.reset()
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() }
    RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    aWhilePasses()
}

/** the user takes longer than the double-tap guard's second before the next tap */
fun aWhilePasses() =
    ButtonUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)

private val started = mutableListOf<ActivityController<out Activity>>()

/** starts the screen as the system would (setup), to be destroyed after the test */
fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T {
    val controller = if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)
    started.add(controller)
    return controller.setup().get()
}

/** the controller of a screen that start gave */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> controllerOf(screen: T) = started.first { it.get() === screen } as ActivityController<T>

fun accountTestTearDown() {
    started.reversed().forEach { it.pause().stop().destroy() }
    started.clear()
    RxJavaPlugins.reset()
    RxAndroidPlugins.reset()
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** ARouter keeps the application of a JVM's first test (its init runs once): screens it starts go through this test's */
fun routerOnThisApp() = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
    .getDeclaredField("mContext").apply { isAccessible = true }.set(null, App.instance)

/** waits (20 s at most) while the app's own threads work, the main looper running what they hand back */
fun waitUntil(what: String, check: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20000
    while (true) {
        idle()
        if (check()) return
        if (System.currentTimeMillis() > deadline) throw AssertionError(what + "; sent: " + ApiServer.requests().map { it.path })
        Thread.sleep(10)
    }
}

/** the screen the app starts next (ARouter's interceptors run on their own thread, then it starts on the main looper) */
fun nextScreen(): Intent {
    var intent: Intent? = null
    waitUntil("a screen started") { shadowOf(App.instance).nextStartedActivity?.also { intent = it } != null }
    return intent!!
}

/** the next screen of this class that the app starts, passing over the others started before it */
fun nextScreen(cls: Class<*>): Intent {
    var intent: Intent? = null
    waitUntil(cls.simpleName + " started") {
        generateSequence { shadowOf(App.instance).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }?.also { intent = it } != null
    }
    return intent!!
}

/** the requests the app sent to this path */
fun sent(path: String) = ApiServer.requests().filter { it.path == path }

/** a window's root view laid out at the screen's size, as a device shows it */
fun layOut(root: android.view.View) {
    val dm = root.resources.displayMetrics
    root.measure(android.view.View.MeasureSpec.makeMeasureSpec(dm.widthPixels, android.view.View.MeasureSpec.AT_MOST),
        android.view.View.MeasureSpec.makeMeasureSpec(dm.heightPixels, android.view.View.MeasureSpec.AT_MOST))
    root.layout(0, 0, root.measuredWidth, root.measuredHeight)
}

/** a finger scrolls the view's scrolling parents until it is on screen (nothing moves where none scrolls) */
fun reveal(view: android.view.View) {
    layOut(view.rootView)
    view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
}

/**
 * a finger on the shown word [word] of a window's root view (laid out at the screen's size, as a device shows it): the
 * touch goes to whatever view there takes it, the control the word is on, or none when the word only stands beside it
 */
fun touchWord(root: android.view.View, word: String) {
    layOut(root)
    fun all(v: android.view.View): List<android.view.View> =
        listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    val tv = all(root).filterIsInstance<android.widget.TextView>().first { it.isShown && it.text.toString() == word }
    val at = IntArray(2)
    tv.getLocationInWindow(at)
    val x = at[0] + tv.width / 2f
    val y = at[1] + tv.height / 2f
    val t = android.os.SystemClock.uptimeMillis()
    aWhilePasses()
    root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
    root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, x, y, 0))
    idle()
}
