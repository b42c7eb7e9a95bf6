/*
 * Drives the points-detail list under Robolectric against the local ApiServer, with RxJava
 * schedulers set to trampoline so each page request completes inline. The test loads the first
 * page and then triggers load-more three times on the SmartRefreshLayout. A 500 answer must not
 * advance the page number, and an empty page ends the list, so a further autoLoadMore is refused.
 * The request bodies recorded by the server show which page was asked for each time.
 */
package com.bridalor.ykxtapp.activitys

import android.os.Looper.getMainLooper
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/** The points detail: earned points page by page until the last page. */
@RunWith(RobolectricTestRunner::class)
class IntegralDetailActivityTest {

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Bodies of each points-list request in send order; each carries the page number it asked for.
     */
    private fun pages() = ApiServer.requests().filter { it.path == "getAppPointEarnList" }.map { it.body }

    @Test
    fun aFailedPageLetsTheUserPullAgainAndAnEmptyPageEndsTheList() {
        val activity = Robolectric.buildActivity(IntegralDetailActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.integralRv)
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // The default answer gives a first page of two records.
        assertEquals(2, list.adapter!!.itemCount)

        // answerOnce covers only the next request, so this failure affects page 2's first attempt
        // alone.
        ApiServer.answerOnce("getAppPointEarnList", 500, "{}")
        assertTrue(refresh.autoLoadMore())
        ApiServer.answerOnce("getAppPointEarnList", 200, "{\"code\":0,\"message\":\"success\",\"data\":{\"records\":[]}}")
        assertTrue(refresh.autoLoadMore())
        // Refused because the empty page marked the list as ended, so no third page-2 request goes
        // out.
        assertFalse(refresh.autoLoadMore())
        shadowOf(getMainLooper()).idle()

        assertEquals(2, list.adapter!!.itemCount)
        // Three requests: page 1 at open, page 2 failing, then page 2 again returning empty.
        assertEquals(3, pages().size)
        assertTrue(pages()[0].contains("\"page\":1") && pages()[1].contains("\"page\":2") && pages()[2].contains("\"page\":2")) // the failed page is asked for again
    }
}
