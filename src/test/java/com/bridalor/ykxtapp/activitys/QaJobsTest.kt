/*
 * Covers the Q&A features: the talk tab of MainActivity, the student Q&A hall, and asking a
 * teacher with follow-ups and a rating. Tests open screens from the Intents the previous screen
 * started. They drive RecyclerView rows through a helper that forces layout, and they check the
 * decoded query of the last request to each path. Sends that should be blocked are checked by an
 * empty request list or a toast. Time is let pass between taps so the double-tap guard does not
 * drop them.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespUserBean
import com.bridalor.ykxtapp.fragments.SayFragment
import com.bridalor.ykxtapp.fragments.SayLessonFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URLDecoder

/** Asking a teacher and rating the answer; the Q&A hall; talk posts. */
@RunWith(RobolectricTestRunner::class)
class QaJobsTest {

    @Before
    fun setUp() {
        accountTestSetUp()
        routerOnThisApp()
    }

    @After
    fun tearDown() = accountTestTearDown()

    /**
     * Calls idle() so the adapter has its rows, then lays the list out at 1080x1920, since holders
     * exist only after layout. The !! fails the test when that position has no holder.
     */
    private fun row(list: RecyclerView, position: Int): View {
        idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Decodes the query string of the last request to path. last() throws, failing the test, when
     * no such request was made.
     */
    private fun query(path: String) = URLDecoder.decode(sent(path).last().query, "UTF-8")


    @Test
    fun theSayTabListsTheTalkPostsOfMyExamAndSendsAPraise() {
        // The user set here is cleared in finally, so the rest of the suite does not run with it
        // even if an assertion fails.
        vellador.zhixing.com.vellador.utils.SPUtils.setBooleanPreferences(App.instance, "jswApp", "isAgree", true)
        App.instance.user = RespUserBean.DataBean().apply { id = "1001"; tag = "12" }
        try {
            val main = start(MainActivity::class.java)
            main.findViewById<View>(R.id.sayRl).performClick()
            idle()
            val say = main.supportFragmentManager.fragments.filterIsInstance<SayFragment>().single()
            assertTrue(say.isVisible)
            assertEquals(listOf("动态", "备考经验", "面试技巧"), say.tabList)
            // Laying out the whole window gives the tab pager and its child fragment a size before
            // their post list is read.
            main.window.decorView.apply {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
            val posts = say.childFragmentManager.fragments.filterIsInstance<SayLessonFragment>().first().requireView().findViewById<RecyclerView>(R.id.sayRv)
            assertEquals("申论备考三步走", row(posts, 0).findViewById<TextView>(R.id.titleTv).text.toString())
            row(posts, 0).findViewById<View>(R.id.praiseLl).performClick()
            idle()
            // The praise is sent for content s1, the first post; the count shown on that row
            // afterwards must read 9.
            assertTrue(sent("addJssUserPraise").single().body.contains("\"contentId\":\"s1\""))
            assertEquals("9", row(posts, 0).findViewById<TextView>(R.id.praiseTv).text.toString())
        } finally {
            App.instance.user = null
        }
    }

    @Test
    fun aStudentOpensAnotherStudentsQuestionFromTheHall() {
        val hall = start(AskStudentHallActivity::class.java)
        val list = hall.findViewById<RecyclerView>(R.id.qaRv)
        assertEquals("行测资料分析有什么速算技巧？", row(list, 1).findViewById<TextView>(R.id.qaTv).text.toString())
        // The hall lists exactly two questions; the second one, q2, is opened below.
        assertEquals(2, list.adapter!!.itemCount)

        row(list, 1).findViewById<View>(R.id.itemLl).performClick()
        val intent = nextScreen()
        assertEquals(AskQuestionActivity::class.java.name, intent.component!!.className)
        val question = start(AskQuestionActivity::class.java, intent)
        idle()
        assertEquals("学生问题", question.findViewById<TextView>(R.id.tv_title).text.toString())
        // The detail request asks for q2, the question of the tapped row.
        assertTrue(query("getAskDetail"), query("getAskDetail").contains("askId=q2"))
    }

    @Test
    fun aStudentFollowsUpAQuestionAndRatesTheAnswer() {
        // 问老师 from home: the user's questions, and the entry that asks a new one
        val qa = start(AskQaActivity::class.java, Intent().putExtra("contentTitle", "问老师"))
        idle()
        qa.findViewById<View>(R.id.questionIv).performClick()
        val ask = start(AskQuestionActivity::class.java, nextScreen())
        idle()
        aWhilePasses() // more than the double-tap guard's second after the tap
        ask.findViewById<View>(R.id.sendIv).performClick()
        // An empty question is stopped by a toast, and no addAskMeg request is made.
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(sent("addAskMeg").isEmpty())
        aWhilePasses()
        ask.findViewById<EditText>(R.id.questionEt).setText("申论开头怎么写？")
        ask.findViewById<View>(R.id.sendIv).performClick()
        idle()
        // A new question is sent with type=1 and no askId, unlike the follow-up below.
        assertTrue(query("addAskMeg"), query("addAskMeg").contains("content=申论开头怎么写？") && query("addAskMeg").contains("type=1"))

        // an answered question of the list: a follow-up, then the answer rated
        aWhilePasses()
        row(qa.findViewById(R.id.qaRv), 0).findViewById<View>(R.id.itemLl).performClick()
        val question = start(AskQuestionActivity::class.java, nextScreen())
        idle()
        aWhilePasses()
        question.findViewById<EditText>(R.id.questionEt).setText("标题要用对仗句吗？")
        question.findViewById<View>(R.id.sendIv).performClick()
        idle()
        val asked = query("addAskMeg")
        // A follow-up on an existing question carries its askId (q1) and type=3.
        assertTrue(asked, asked.contains("content=标题要用对仗句吗？") && asked.contains("askId=q1") && asked.contains("type=3"))
        // The input is cleared once the follow-up is sent.
        assertEquals("", question.findViewById<EditText>(R.id.questionEt).text.toString())

        aWhilePasses()
        question.findViewById<View>(R.id.commentTv).performClick()
        idle()
        // The rating form is a DialogFragment found by its tag; its view exists only after idle()
        // lets the transaction run.
        val rating = question.supportFragmentManager.findFragmentByTag("AskEvaluateFragment") as DialogFragment
        val form = rating.view!!
        // Committing with nothing chosen only toasts 请先评价.
        form.findViewById<View>(R.id.commitTv).performClick()
        assertEquals("请先评价", ShadowToast.getTextOfLatestToast())
        form.findViewById<RadioButton>(R.id.twoRb).isChecked = true
        form.findViewById<RadioButton>(R.id.resolvedRb).isChecked = true
        form.findViewById<EditText>(R.id.inputEt).setText("讲得很清楚")
        form.findViewById<View>(R.id.commitTv).performClick()
        idle()
        val rated = query("updateAskMeg")
        // With twoRb and resolvedRb checked, the request is expected to carry satisfaction=4 and
        // isSolve=1, with the comment and msgType=4.
        assertTrue(rated, rated.contains("askId=q1") && rated.contains("satisfaction=4") && rated.contains("isSolve=1") && rated.contains("content=讲得很清楚") && rated.contains("msgType=4"))
    }
}
