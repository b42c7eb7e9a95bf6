/*
 * Robolectric test that goes from the check-in centre to one day's question list, with
 * CardsServerRule as the server side: its sent(endpoint) returns the requests made to that
 * endpoint as strings, which the checks search with contains.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import kotlinx.android.synthetic.main.activity_card_center.*
import kotlinx.android.synthetic.main.activity_card_list.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The daily practice check-in, from the check-in centre to answering a day's question. */
@RunWith(RobolectricTestRunner::class)
class DailyCheckinTest {

    @get:Rule
    val server = CardsServerRule()

    /**
     * Runs main-looper work due within the given number of seconds, two by default, so delayed
     * posts settle before the checks.
     */
    private fun idle(seconds: Long = 2) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun theCentreShowsThePeriodTheReminderGoesOnAndAWrongAnswerIsKept() {
        // setup() takes the centre through create, start and resume, so its first requests have
        // gone out before the checks.
        val centre = Robolectric.buildActivity(CardCenterActivity::class.java).setup().get()
        assertEquals("第二期", centre.selectDateTv.text.toString())
        assertTrue(server.sent("getCheckinRecordByPid").last().contains("periodId=p2"))
        assertEquals(4, centre.dateRv.adapter!!.itemCount)
        // One tap on the reminder switch must send exactly one addUserRemind request.
        centre.alertSwitch.performClick()
        assertEquals(1, server.sent("addUserRemind").size)

        // today, checked in, as a tap on its card opens it
        val intent = Intent(centre, CardListActivity::class.java).putExtra("periodId", "p2")
            .putExtra("todayPeriodId", "p2").putExtra("periodName", "第二期").putExtra("day", "2026-12-09")
        val list = Robolectric.buildActivity(CardListActivity::class.java, intent).setup().get()
        idle()
        // day 1 unanswered, day 2 and its answer card, day 3, the closing card
        assertEquals(5, list.examRv.adapter!!.itemCount)
        assertTrue(server.sent("getTopic").first().contains("topicId=13"))

        val card = list.examRv.layoutManager!!.findViewByPosition(3)!!
        val options = card.findViewById<RecyclerView>(R.id.optionsRv)
        assertEquals(3, options.adapter!!.itemCount)
        // The answer request must carry option A with isRight 2, together with the topic, the day
        // and check-in c3.
        options.layoutManager!!.findViewByPosition(0)!!.performClick() // A, where B is right
        idle()
        val answer = server.sent("answer").single()
        assertTrue(answer, answer.contains("\"userOption\":\"A\"") && answer.contains("\"isRight\":\"2\""))
        assertTrue(answer, answer.contains("\"topicId\":\"13\"") && answer.contains("\"day\":\"2026-12-09\"") && answer.contains("\"checkinId\":\"c3\""))
        // The wrong answer adds one card, taking the list from five to six, and the answered card
        // at position 4 shows its analysis.
        assertEquals(6, list.examRv.adapter!!.itemCount)
        assertEquals("别气馁！再接再厉哟~", list.dateInfoTv.text.toString())
        val answered = list.examRv.layoutManager!!.findViewByPosition(4)!!
        assertEquals(View.VISIBLE, answered.findViewById<View>(R.id.analysisTv).visibility)
    }
}
