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

/** Job 47: making up missed check-in days in the dialog of the period's dates. */
@RunWith(RobolectricTestRunner::class)
class MakeUpCheckinTest {

    @get:Rule
    val server = CardsServerRule()

    private var madeUp = 0

    @Subscribe
    fun onReCard(event: ReCardEvent) {
        madeUp++
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun twoMissedDaysAreMadeUpOneAfterTheOtherAndARefusalChangesNothing() {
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
        assertTrue(server.sent("getContinuousByDay").single().contains("unCheckInDay=2026-12-09"))

        ApiServer.answerOnce("reCheckin", 200, "{\"code\":1,\"message\":\"本月补卡次数已用完\"}")
        makeUp(2)
        assertEquals(1, madeUp)
        assertEquals(View.VISIBLE, days.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.replacementCardTv).visibility)

        makeUp(2)
        assertEquals(2, madeUp)
        assertEquals("wow！好棒呀！请继续保持哟~", hint.text.toString())
        assertEquals(View.GONE, days.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.replacementCardTv).visibility)
    }
}
