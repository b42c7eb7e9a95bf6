/*
 * Drives the collected-posts screen with Robolectric against ApiServer: it praises the second
 * post, opens the comment sheet on the first, checks that an empty comment is refused and a real
 * one sent, then comments from the post's detail page and checks that the list row's count
 * follows. setUp swaps RxJava's io and main-thread schedulers for trampoline so responses are
 * applied during the click, and tearDown resets them. Every check reads ApiServer's request log by
 * path.
 */
package com.bridalor.ykxtapp.activitys

import android.os.Looper.getMainLooper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.TVideos.fragments.dialog.SayCommentPopFragment
import com.bridalor.ykxtapp.R
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/** The user's collected talk posts, praised and commented on from the list. */
@RunWith(RobolectricTestRunner::class)
class SayCollectActivityTest {

    @Before
    fun setUp() {
        ApiServer.start()
        // The checks below use single() and exact sizes, so they rely on this reset leaving no
        // requests from earlier tests.
        ApiServer.reset()
        aWhilePasses()
        // Trampoline runs scheduled work on the calling thread, so a response is applied before
        // performClick returns and idle() only has to flush main-looper posts.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // Without these resets the trampoline handlers would stay installed for later tests in the
        // same JVM.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * Runs the tasks queued on Robolectric's paused main looper, so posted adapter updates and
     * fragment commits take effect before the next assertion.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()

    /**
     * Filters by path, so other calls the screens make, such as the list load, do not disturb the
     * counts.
     */
    private fun requests(path: String) = ApiServer.requests().filter { it.path == path }

    @Test
    fun praiseOnePostAndCommentOnIt() {
        val activity = Robolectric.buildActivity(SayCollectActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.sayRv)
        assertEquals(2, list.adapter!!.itemCount)
        // findViewHolderForAdapterPosition gives null for a row that is not bound; the !! makes
        // that fail at the lookup.
        val row = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView }

        row(1).findViewById<android.view.View>(R.id.praiseLl).performClick()
        idle()
        // The second row is post s2: exactly one praise request, and its JSON body carries that
        // id.
        assertTrue(requests("addJssUserPraise").single().body.contains("\"contentId\":\"s2\""))
        // The same row's holder is read again, so the new count is shown without the list being
        // reloaded.
        assertEquals("3", row(1).findViewById<TextView>(R.id.praiseTv).text.toString())

        aWhilePasses()
        row(0).findViewById<android.view.View>(R.id.commentLl).performClick()
        idle()
        // The sheet is found by its fragment tag; the cast fails if something else holds that tag.
        val sheet = activity.supportFragmentManager.findFragmentByTag("SayCommentPopFragment") as SayCommentPopFragment
        val view = sheet.requireView()
        // Row 0 is post s1, whose comments fill the sheet's list with two rows.
        assertEquals(2, view.findViewById<RecyclerView>(R.id.commentRv).adapter!!.itemCount)
        // each comment shows, not the first one alone
        assertTrue(view.findViewById<RecyclerView>(R.id.commentRv).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.commentContentTv).isShown)

        aWhilePasses()
        view.findViewById<TextView>(R.id.sendTv).performClick()
        idle()
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast())
        // With the field empty, send stops at the toast and no comment request goes out.
        assertTrue(requests("addJssUserComment").isEmpty())

        aWhilePasses()
        view.findViewById<EditText>(R.id.commentEt).setText("讲得很清楚，谢谢")
        view.findViewById<TextView>(R.id.sendTv).performClick()
        idle()
        // single() also proves that the empty attempt above sent nothing.
        val sent = requests("addJssUserComment").single().body
        assertTrue(sent.contains("\"content\":\"讲得很清楚，谢谢\"") && sent.contains("\"contentId\":\"s1\""))
        assertEquals("", view.findViewById<EditText>(R.id.commentEt).text.toString())
        // By now the comment list has been fetched twice: once when the sheet opened and once
        // after the send.
        assertEquals(2, requests("jssUserCommentList").size)

        // a comment from the post's page: the list shows the post's new count
        routerOnThisApp()
        row(0).findViewById<android.view.View>(R.id.itemLl).performClick()
        val detail = Robolectric.buildActivity(SayDetailActivity::class.java, nextScreen(SayDetailActivity::class.java)).setup().get()
        // Set before the send, so the detail page's reload after commenting reports a total of 3,
        // the number the list row must then show.
        ApiServer.answer("jssUserCommentList", 200, """{"code":0,"data":{"total":"3","records":[]}}""")
        detail.findViewById<EditText>(R.id.commentEt).setText("收藏了")
        aWhilePasses()
        detail.findViewById<android.view.View>(R.id.sendTv).performClick()
        idle()
        // The list row is not reopened, yet it shows 3: the count from the detail page reaches the
        // collection list.
        assertEquals("3", row(0).findViewById<TextView>(R.id.commentTv).text.toString())
    }
}
