package com.bridalor.ykxtapp.orders

import android.os.Looper
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/** The server stand-in started afresh and RxJava made synchronous, for the orders tests. */
object OrdersTestRules {
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The requests the app sent to one path, in order. */
    fun requests(path: String) = ApiServer.requests().filter { it.path.trimStart('/') == path }
}
