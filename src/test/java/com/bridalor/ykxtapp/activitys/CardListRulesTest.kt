/*
 * Opens CardListActivity for period p2 under Robolectric, scrolls its exam list to the final card
 * and checks which of that card's controls show. It then taps the previous-period control.
 * CardsServerRule resets ApiServer and runs RxJava in line, so the getCheckinRecordByPid request
 * and the rebuilt list are finished before each assertion. The test checks the request's query,
 * the new item count and the title.
 */
package com.bridalor.ykxtapp.activitys

import android.os.Looper
import android.view.View
import com.bridalor.ykxtapp.R
import kotlinx.android.synthetic.main.activity_card_list.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import server.ApiServer
import java.time.Duration

/** The card list's closing card: the way to the period before, or to the first card when none follows. */
@RunWith(RobolectricTestRunner::class)
class CardListRulesTest {

    @get:Rule
    val server = CardsServerRule()

    @Test
    fun theLastCardLeadsToThePreviousPeriodAndWithoutANextOneBackToTheFirstCard() {
        // the extras of the route /app/card/CardListActivity, which its injector reads
        val intent = Intent(RuntimeEnvironment.getApplication(), CardListActivity::class.java)
                .putExtra("periodId", "p2").putExtra("todayPeriodId", "p2").putExtra("periodName", "第二期").putExtra("day", "")
        val list = Robolectric.buildActivity(CardListActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The index of the final card: with five items this is 4.
        val last = list.examRv.adapter!!.itemCount - 1
        list.examRv.scrollToPosition(last)
        // Advances the main looper's clock by one second, running delayed tasks too, so that the
        // scroll lays out the final card; findViewByPosition gives null for a position that isn't
        // laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val card = list.examRv.layoutManager!!.findViewByPosition(last)!!
        assertEquals(View.GONE, card.findViewById<View>(R.id.nextLl).visibility)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.reDoLl).visibility)

        // The reply has to be set before the tap, because with RxJava in line the request and its
        // reply are handled during performClick; the reply holds one record, yet the list is
        // expected to hold two items.
        ApiServer.answer("getCheckinRecordByPid", 200, "{\"code\":0,\"data\":[{\"day\":\"2026-11-30\",\"topicId\":21,\"isFuture\":2,\"isRight\":0}]}")
        card.findViewById<View>(R.id.previousLl).performClick()
        // sent gives "query|body" strings, so the query of the latest request must name p1 when
        // the screen was showing p2.
        assertTrue(server.sent("getCheckinRecordByPid").last().contains("periodId=p1"))
        assertEquals(2, list.examRv.adapter!!.itemCount)
        assertEquals("第一期 (第1天）", list.titleTv.text.toString())
    }
}
