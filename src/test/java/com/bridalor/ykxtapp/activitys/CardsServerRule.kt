package com.bridalor.ykxtapp.activitys

import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.rules.ExternalResource
import server.ApiServer

/** The server stand-in, fresh for each test, with RxJava run in line on the test's thread. */
class CardsServerRule : ExternalResource() {
    override fun before() {
        ApiServer.start()
        ApiServer.reset()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    override fun after() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** The requests of this path so far, as "query|body". */
    fun sent(path: String): List<String> =
        ApiServer.requests().filter { it.path == path }.map { "${it.query}|${it.body}" }
}
