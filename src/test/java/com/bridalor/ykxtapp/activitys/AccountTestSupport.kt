package com.bridalor.ykxtapp.activitys

import android.os.Looper
import com.bridalor.ykxtapp.utils.ButtonUtils
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Shadows.shadowOf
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

fun accountTestTearDown() {
    RxJavaPlugins.reset()
    RxAndroidPlugins.reset()
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** the requests the app sent to this path */
fun sent(path: String) = ApiServer.requests().filter { it.path == path }
