/*
 * Drives the points-centre screen under Robolectric against the local ApiServer. RxJava's io and
 * main-thread schedulers are swapped for trampoline, so network callbacks run inline on the test
 * thread. The test opens the screen and idles the main looper so queued work finishes, then reads
 * views and the recorded request paths. It checks in once, waits past the click debounce and taps
 * again, expecting a toast and no second addCheckin request.
 */
package com.bridalor.ykxtapp.activitys

import android.os.Looper.getMainLooper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/** The points centre, where the user checks in for the day and sees the point tasks. */
@RunWith(RobolectricTestRunner::class)
class IntegralCenterActivityTest {

    @Before
    fun setUp() {
        ApiServer.start()
        // Reset after start so answers and recorded requests from an earlier test do not carry
        // into this one.
        ApiServer.reset()
        // Trampoline runs each subscription on the calling thread, so a request finishes before
        // the tap that started it returns; tearDown puts the default schedulers back for other
        // test classes.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        aWhilePasses()
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Paths of every request the server has recorded since reset, in order, used to count
     * addCheckin calls.
     */
    private fun paths() = ApiServer.requests().map { it.path }

    private fun open(): IntegralCenterActivity {
        val activity = Robolectric.buildActivity(IntegralCenterActivity::class.java).setup().get()
        // Idling the main looper applies work posted during creation, such as the first responses,
        // before any view is read.
        shadowOf(getMainLooper()).idle()
        return activity
    }

    @Test
    fun checkingInOnceAddsTheDayAndASecondTapOnlySaysSo() {
        val activity = open()
        val doCard = activity.findViewById<TextView>(R.id.doCardTv)
        assertEquals("立即签到", doCard.text.toString())
        assertEquals("9", activity.findViewById<TextView>(R.id.daysTv).text.toString())
        val tasks = activity.findViewById<RecyclerView>(R.id.doIntegralRv)
        assertEquals(2, tasks.adapter!!.itemCount)
        val todo = { i: Int -> tasks.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.todoTv).text.toString() }
        assertEquals("已完成", todo(0))
        assertEquals("去完成", todo(1))

        // Replaces the check-in log answer so that after checking in the screen shows 10
        // cumulative and 3 continuous days, up from the 9 shown at open.
        ApiServer.answer("getJfscCheckinLog", 200, "{\"code\":0,\"message\":\"success\",\"data\":{\"isContinuous\":\"1\"," +
                "\"cumulativeDay\":\"10\",\"continuousDay\":\"3\",\"continuousIntegral\":\"10\"}}")
        doCard.performClick()
        shadowOf(getMainLooper()).idle()
        // Exactly one addCheckin request shows that the first tap reached the server.
        assertEquals(1, paths().count { it == "addCheckin" })
        assertEquals("今日已签到", doCard.text.toString())
        assertEquals("10", activity.findViewById<TextView>(R.id.daysTv).text.toString())
        assertEquals("3", activity.findViewById<TextView>(R.id.dayTv).text.toString())

        Thread.sleep(1100) // ButtonUtils drops a second tap within 1 s of wall-clock time
        doCard.performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast())
        // Still one: the second tap is answered on the device with a toast and sends no request.
        assertEquals(1, paths().count { it == "addCheckin" })
    }
}
