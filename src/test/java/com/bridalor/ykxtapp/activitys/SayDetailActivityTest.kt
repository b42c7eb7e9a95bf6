/*
 * Opens post s1 of type 3 on the detail screen against ApiServer with user 1001 signed in. It
 * checks the title, tags and comment count, toggles praise twice, and checks which comment offers
 * deletion before deleting it. setUp trampolines the RxJava schedulers and sets App.instance.user;
 * tearDown undoes both, so the shared App singleton does not carry the user into other tests.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespUserBean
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
import server.ApiServer

/** The rules of a talk post's detail: praise toggles, only one's own comment can be deleted. */
@RunWith(RobolectricTestRunner::class)
class SayDetailActivityTest {

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
        aWhilePasses()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // Id 1001 decides which comment counts as the user's own, and only that one offers
        // deletion below.
        App.instance.user = RespUserBean.DataBean().apply { id = "1001" }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        App.instance.user = null
    }

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun count(path: String) = ApiServer.requests().count { it.path == path }

    private fun open(): SayDetailActivity {
        // The screen reads the post id and its type from these extras.
        val intent = Intent(App.instance, SayDetailActivity::class.java).putExtra("id", "s1").putExtra("type", "3")
        val activity = Robolectric.buildActivity(SayDetailActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    @Test
    fun aPraiseTogglesAndCountsAndOnlyOnesOwnCommentOffersDeletion() {
        val activity = open()
        assertEquals("申论备考三步走", activity.findViewById<TextView>(R.id.sayTitleTv).text.toString())
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.tagRv).adapter!!.itemCount)
        assertEquals("全部评论(2)", activity.findViewById<TextView>(R.id.commentNumTv).text.toString())

        activity.findViewById<View>(R.id.praiseLl).performClick()
        idle()
        // The first tap adds a praise, and the count reads 9.
        assertEquals("9赞", activity.findViewById<TextView>(R.id.praiseTv).text.toString())
        aWhilePasses()
        activity.findViewById<View>(R.id.praiseLl).performClick()
        idle()
        // The second tap takes it back: one add request, one del request, and the count returns to
        // 8.
        assertEquals(1, count("addJssUserPraise"))
        assertEquals(1, count("delJssUserPraise"))
        assertEquals("8赞", activity.findViewById<TextView>(R.id.praiseTv).text.toString())

        val comments = activity.findViewById<RecyclerView>(R.id.commentRv)
        val text = { i: Int -> comments.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.contentTv) }
        text(1).performClick() // another user's comment
        // latestPopupWindow is app-wide, so this null also relies on no popup having been shown
        // earlier in this test.
        assertEquals(null, shadowOf(App.instance as android.app.Application).latestPopupWindow)
        text(0).performClick() // the user's own
        val window = shadowOf(App.instance as android.app.Application).latestPopupWindow!!
        // Confirming in the popup sends delJssUserComment with the comment id cm1, and that row
        // leaves the adapter.
        window.contentView.findViewById<View>(R.id.sureTv).performClick()
        idle()
        assertTrue(ApiServer.requests().single { it.path == "delJssUserComment" }.body.contains("\"id\":\"cm1\""))
        assertEquals(1, comments.adapter!!.itemCount)
    }
}
