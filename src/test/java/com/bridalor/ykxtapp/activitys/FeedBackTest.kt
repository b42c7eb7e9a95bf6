/*
 * Robolectric tests drive the feedback screens against the canned ApiServer answers. The list
 * loads page one. The detail screen is started with an id extra and can post a rating comment from
 * a popup. The write screen checks the content, and for a complaint the phone number, before it
 * posts. Each test starts activities with start, lets queued work run with idle, and then checks
 * the views and the requests recorded by sent or ApiServer.requests. Shared account state is
 * prepared before each test and released after it.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import com.bridalor.ykxtapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/** Send feedback and follow the replies (FeedBackListActivity → FeedBackWriteActivity / FeedBackDetailActivity). */
@RunWith(RobolectricTestRunner::class)
class FeedBackTest {

    @Before
    fun setUp() = accountTestSetUp()

    @After
    fun tearDown() = accountTestTearDown()

    /**
     * Reads the text of the view with the given id from each attached child, so only laid-out rows
     * count; the list must be measured and laid out first, or the result is empty.
     */
    private fun texts(rv: RecyclerView, id: Int) =
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun theUserReadsTheListOpensAnAnsweredFeedbackAndRatesTheAnswer() {
        val list = start(FeedBackListActivity::class.java)
        idle()
        val rv = list.findViewById<RecyclerView>(R.id.feedbackRv)
        // Zero measure specs mean UNSPECIFIED. The 1080 by 1920 layout makes the RecyclerView
        // create and bind its rows, so childCount is non-zero for texts.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        assertEquals(listOf("咨询类", "建议类"), texts(rv, R.id.typeTv))
        assertEquals("发送时间：2026-12-10", texts(rv, R.id.timeTv)[0])
        // The first list request must ask for page 1, with the page sent as a JSON string.
        assertTrue(sent("getZcyxQuestionlist")[0].body.contains("\"page\":\"1\""))

        // the row's route /app/feedback/FeedBackDetailActivity with its id
        val detail = start(FeedBackDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FeedBackDetailActivity::class.java).putExtra("id", "q2"))
        idle()
        // The detail screen fetches the feedback named by the Intent's id extra, sent as a query
        // string rather than a body.
        assertEquals("id=q2", sent("getZcyxQuestion")[0].query)
        assertEquals("直播课的回放在哪里看？", detail.findViewById<TextView>(R.id.contentTv).text.toString())
        assertEquals("在“我的课程”里点开课程即可看回放。", detail.findViewById<TextView>(R.id.replyTv).text.toString())
        // The canned answer's two pictures become two adapter items.
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.pictureRv).adapter!!.itemCount)

        val commentTv = detail.findViewById<TextView>(R.id.commentTv)
        // The rating button shows only when the feedback has a reply; the third test shows it
        // hidden when there is none.
        assertEquals(View.VISIBLE, commentTv.visibility)
        commentTv.performClick()
        // The click opens a PopupWindow, which is taken from the application shadow as the latest
        // one shown.
        val popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.findViewById<TextView>(R.id.contentEt).setText("很清楚，谢谢")
        popup.contentView.findViewById<TextView>(R.id.sendTv).performClick()
        idle()
        // single fails if the send click posted no comment or more than one.
        val comment = sent("commentZcyxQuestion").single().body
        // The test sets no star count, yet the body must carry startNum 5 along with the feedback
        // id and the typed text.
        assertTrue(comment, comment.contains("\"id\":\"q2\"") && comment.contains("\"startNum\":\"5\"")
                && comment.contains("很清楚，谢谢"))
        // the list reloads from page 1
        val paths = ApiServer.requests().map { it.path }
        // Only requests after the first comment post are searched, so a list request made before
        // the comment cannot satisfy the check.
        assertTrue(paths.drop(paths.indexOf("commentZcyxQuestion")).contains("getZcyxQuestionlist"))
    }

    @Test
    fun theUserWritesAComplaintWhichNeedsAPhoneNumber() {
        val list = start(FeedBackListActivity::class.java)
        idle()
        list.findViewById<TextView>(R.id.writeTv).performClick()
        // the route /app/feedback/FeedBackWriteActivity
        val write = start(FeedBackWriteActivity::class.java)
        val sendTv = write.findViewById<TextView>(R.id.sendTv)
        // With empty content the send fails with a toast, before any request is made.
        sendTv.performClick()
        assertEquals("请填写反馈描述", ShadowToast.getTextOfLatestToast())

        // Choosing complaint switches the phone hint to its required form.
        write.findViewById<View>(R.id.complaintRb).performClick()
        assertEquals("联系电话（必填）", write.findViewById<TextView>(R.id.phoneHintTv).text.toString())
        write.findViewById<EditText>(R.id.contentEt).setText("直播时声音断断续续")
        // The counter shows the typed length over a 1000 limit; the 9-character text gives 9/1000.
        assertEquals("9/1000", write.findViewById<TextView>(R.id.editNumberTv).text.toString())
        sendTv.performClick()
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast())
        // Both rejected sends left the add endpoint untouched.
        assertTrue(sent("addZcyxQuestion").isEmpty())

        write.findViewById<EditText>(R.id.phoneEt).setText("13900001111")
        sendTv.performClick()
        idle()
        val body = sent("addZcyxQuestion").single().body
        // A complaint is sent as type 2, and with no pictures attached the body has no
        // questionPhoto key at all.
        assertTrue(body, body.contains("\"type\":2") && body.contains("直播时声音断断续续")
                && body.contains("\"phoneZcyx\":\"13900001111\"") && !body.contains("questionPhoto"))
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast())
        // A successful send finishes the write screen.
        assertTrue(write.isFinishing)
        // the list reloads with the new feedback
        val paths = ApiServer.requests().map { it.path }
        assertTrue(paths.drop(paths.indexOf("addZcyxQuestion")).contains("getZcyxQuestionlist"))
    }

    @Test
    fun aFeedbackWithoutAnAnswerCannotBeRatedAndAnEmptyListSaysSo() {
        // This answer replaces the canned detail for this test and carries no reply text.
        ApiServer.answer("getZcyxQuestion", 200, "{\"code\":0,\"data\":{\"id\":\"q1\",\"type\":1," +
                "\"questionContent\":\"希望增加夜间模式\",\"replyOk\":\"1\"}}")
        val detail = start(FeedBackDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FeedBackDetailActivity::class.java).putExtra("id", "q1"))
        idle()
        assertEquals("建议类", detail.findViewById<TextView>(R.id.typeTv).text.toString())
        assertEquals(View.GONE, detail.findViewById<View>(R.id.commentTv).visibility)
        // Without a reply, both the rating button and the whole reply block are hidden.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.replyLl).visibility)

        ApiServer.answer("getZcyxQuestionlist", 200, "{\"code\":0,\"data\":{\"records\":[]}}")
        val list = start(FeedBackListActivity::class.java)
        idle()
        assertEquals(0, list.findViewById<RecyclerView>(R.id.feedbackRv).adapter!!.itemCount)
        // With no records, the refresh layout itself is hidden, not only emptied.
        assertEquals(View.GONE, list.findViewById<View>(R.id.refreshLayout).visibility)
    }
}
