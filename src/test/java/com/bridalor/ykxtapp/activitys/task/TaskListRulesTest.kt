/*
 * Checks how TaskCenterActivity recovers from a 500 on listUserHomework, queued with
 * ApiServer.answerOnce so that only the next request fails. A failed first load leaves the list
 * empty and shows the retry text inside the MultipleStatusView. Clicking it requests page 1 again.
 * A failed load-more keeps the two loaded rows visible, and the next load-more asks for page 2
 * again.
 */
package com.bridalor.ykxtapp.activitys.task

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.CardsServerRule
import com.bridalor.ykxtapp.views.MultipleStatusView
import com.bridalor.ykxtapp.views.smartRefreshLayout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/** The homework lists when the server fails: the retry view, and what a retry brings. */
@RunWith(RobolectricTestRunner::class)
class TaskListRulesTest {

    @get:Rule
    val server = CardsServerRule()

    @Test
    fun aFailedListOffersARetryThatLoadsItAgain() {
        ApiServer.answerOnce("listUserHomework", 500, "{}")
        val centre = Robolectric.buildActivity(TaskCenterActivity::class.java).setup().get()
        val rows = centre.findViewById<RecyclerView>(R.id.taskRv)
        assertEquals(0, rows.adapter!!.itemCount)
        val status = centre.findViewById<MultipleStatusView>(R.id.loadingLayout)
        // The retry text is found among the status view's direct children by its text, so exactly
        // one such TextView must be there.
        val retry = (0 until status.childCount).map { status.getChildAt(it) }
            .filterIsInstance<TextView>().single { it.text.toString() == "网络异常，点击重试" }
        retry.performClick()
        // Two requests: the failed one and the retry.
        assertEquals(2, server.sent("listUserHomework").size)
        assertTrue(server.sent("listUserHomework").last().contains("current=1"))
        assertEquals(2, rows.adapter!!.itemCount)
    }

    @Test
    fun aFailedLoadMoreKeepsTheLoadedTasksAndAsksForTheSamePageAgain() {
        val centre = Robolectric.buildActivity(TaskCenterActivity::class.java).setup().get()
        val rows = centre.findViewById<RecyclerView>(R.id.taskRv)
        val refresh = centre.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        ApiServer.answerOnce("listUserHomework", 500, "{}")
        // autoLoadMore sends the page 2 request, which meets the queued 500.
        assertTrue(refresh.autoLoadMore())
        assertEquals(2, rows.adapter!!.itemCount)
        assertEquals(View.VISIBLE, rows.visibility)
        // After the failure the page counter still points at 2, so the second attempt asks for
        // current=2 again.
        assertTrue(refresh.autoLoadMore())
        assertTrue(server.sent("listUserHomework").last().contains("current=2"))
    }
}
