/*
 * Tests making up missed check-in days, from the card centre's date list and from the period
 * dialog, against answers from CardsServerRule. The class subscribes itself to the default
 * EventBus around each test and counts ReCardEvent posts in madeUp, so each successful make-up
 * shows as one event. The first test follows the centre's make-up button to the question list,
 * answers wrongly, and checks that reCheckin alone carries the day and the answer. The second
 * shows the dialog over a given period and makes up two days. It also checks that a refused
 * reCheckin leaves the count and the button as they were.
 */
package com.bridalor.ykxtapp.activitys

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.TVideos.fragments.dialog.DoCardDatePopFragment
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.DoCardBean
import com.bridalor.ykxtapp.event.ReCardEvent
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import java.time.Duration

/** Making up missed check-in days, from the check-in centre and in the dialog of the period's dates. */
@RunWith(RobolectricTestRunner::class)
class MakeUpCheckinTest {

    /**
     * Wraps each test with the cards server; sent(path) returns the request bodies it recorded for
     * that path.
     */
    @get:Rule
    val server = CardsServerRule()

    /**
     * JUnit builds a new instance for each test, so the count starts at 0 every time.
     */
    private var madeUp = 0

    @Subscribe
    fun onReCard(event: ReCardEvent) {
        madeUp++
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /**
     * Advancing the clock by 2 s also runs delayed posts that a plain idle would leave queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** From the check-in centre: a missed day's 答题补卡 opens its question, whose answer makes the day up, and the streak shows. */
    @Test
    fun aMissedDayOfTheCentreIsMadeUpByAnsweringItsQuestion() {
        routerOnThisApp()
        val centre = Robolectric.buildActivity(CardCenterActivity::class.java).setup().get()
        val days = centre.findViewById<RecyclerView>(R.id.dateRv)
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        days.layout(0, 0, 1080, 1920)
        fun day(position: Int) = days.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals(View.GONE, day(2).findViewById<View>(R.id.replacementCardRl).visibility) // today, checked in
        assertEquals("答题补卡", day(0).findViewById<TextView>(R.id.replacementCardTv).text.toString())
        day(0).findViewById<View>(R.id.replacementCardRl).performClick()

        // The list screen is built from the intent the centre's tap started.
        val list = Robolectric.buildActivity(CardListActivity::class.java, nextScreen()).setup().get()
        idle()
        val card = list.findViewById<RecyclerView>(R.id.examRv).layoutManager!!.findViewByPosition(0)!!
        card.findViewById<RecyclerView>(R.id.optionsRv).layoutManager!!.findViewByPosition(0)!!.performClick() // A, where B is right
        idle()
        val sent = server.sent("reCheckin").single()
        // The failure message is the body itself; isRight "2" goes with the wrong option A.
        assertTrue(sent, sent.contains("\"day\":\"2026-12-07\"") && sent.contains("\"userOption\":\"A\"") && sent.contains("\"isRight\":\"2\""))
        // No answer request goes out: an answer given to make up a day is sent only through
        // reCheckin.
        assertTrue(server.sent("answer").isEmpty())
        assertEquals(1, madeUp)
        val streak = list.supportFragmentManager.findFragmentByTag("DoCardDatePopFragment") as DoCardDatePopFragment
        // The streak dialog opened after the make-up shows the continuous days of the reply.
        assertEquals("3", streak.requireView().findViewById<TextView>(R.id.continuousDayTv).text.toString())
        touchWord(streak.requireDialog().window!!.decorView, "关闭")
        // The dialog may be null once dismissed, so null also counts as closed.
        assertTrue(streak.dialog?.isShowing != true)
    }

    @Test
    fun twoMissedDaysAreMadeUpOneAfterTheOtherAndARefusalChangesNothing() {
        // Days 07 and 09 are not checked in and are the ones made up at positions 0 and 2; day 10
        // is marked as future.
        val period = Gson().fromJson("""{"continuousDay":1,"cumulativeDay":2,"periodId":"p2","records":[
            {"day":"2026-12-07","isFuture":2,"isCheckin":2},{"day":"2026-12-08","isFuture":2,"isCheckin":1},
            {"day":"2026-12-09","isFuture":2,"isCheckin":2},{"day":"2026-12-10","isFuture":1,"isCheckin":2}]}""",
            DoCardBean.DataBean::class.java)
        val host = Robolectric.buildActivity(CardCenterActivity::class.java).setup().get()
        val dialog = DoCardDatePopFragment().newInstance(period, "第二期")
        dialog.show(host.supportFragmentManager, "DoCardDatePopFragment")
        idle()
        val view = dialog.requireView()
        val hint = view.findViewById<TextView>(R.id.dateInfoTv)
        assertEquals("点击补卡，弥补错过的那些天！", hint.text.toString())
        val days = view.findViewById<RecyclerView>(R.id.dateRv)
        fun makeUp(position: Int) {
            days.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.replacementCardTv).performClick()
            idle()
        }

        makeUp(0)
        assertTrue(server.sent("reCheckin").single().contains("\"day\":\"2026-12-07\""))
        assertEquals("3", view.findViewById<TextView>(R.id.continuousDayTv).text.toString())
        assertEquals(1, madeUp)
        // one missed day left: the streak it would give is asked for
        assertEquals("点击补卡，补卡成功连续天数将变为3天！", hint.text.toString())
        // With one missed day left, the dialog asks for the streak that 2026-12-09 would give and
        // puts it in the hint.
        assertTrue(server.sent("getContinuousByDay").single().contains("unCheckInDay=2026-12-09"))

        // Only the next reCheckin is refused, with code 1 inside an HTTP 200 reply.
        ApiServer.answerOnce("reCheckin", 200, "{\"code\":1,\"message\":\"本月补卡次数已用完\"}")
        makeUp(2)
        assertEquals(1, madeUp)
        // The refused day keeps its make-up button so it can be tried again.
        assertEquals(View.VISIBLE, days.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.replacementCardTv).visibility)

        // The second try gets the default answer and succeeds.
        makeUp(2)
        assertEquals(2, madeUp)
        // With no missed day left, the hint changes to the praise text.
        assertEquals("wow！好棒呀！请继续保持哟~", hint.text.toString())
        assertEquals(View.GONE, days.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.replacementCardTv).visibility)
    }
}
