/*
 * Drives the WeChat reminder screen from start to end against CardsServerRule. Opening the screen
 * queries the reminder state with type=2, and clicking the switch sends setMsgRemind with
 * isOpen=1. WeChatLearningEvent posts on the default EventBus carry the openId back from WeChat.
 * Only the event with a non-null openId leads to sendSubsMsg. After that, the main looper is
 * drained before the popup is read, and the popup's go button starts an activity in the WeChat
 * package.
 */
package com.bridalor.ykxtapp.activitys

import android.os.Looper
import android.widget.Switch
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.event.WeChatLearningEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Turning on WeChat study reminders. */
@RunWith(RobolectricTestRunner::class)
class WechatReminderTest {

    /**
     * sent(path) gives the requests to one path as text; single() below makes exactly one such
     * request part of each check.
     */
    @get:Rule
    val server = CardsServerRule()

    @Test
    fun theSwitchTurnsTheReminderOnAndASubscriptionOpensWeChat() {
        val screen = Robolectric.buildActivity(WechatLearningActivity::class.java).setup().get()
        val switch = screen.findViewById<Switch>(R.id.wechatWwitch)
        assertTrue(server.sent("isMsgRemind").single().contains("type=2"))
        assertFalse(switch.isChecked)

        switch.performClick()
        val sent = server.sent("setMsgRemind").single()
        assertTrue(sent, sent.contains("isOpen=1") && sent.contains("type=2"))

        // WeChat hands back no openId: nothing is sent
        EventBus.getDefault().post(WeChatLearningEvent(null))
        assertEquals(0, server.sent("sendSubsMsg").size)

        EventBus.getDefault().post(WeChatLearningEvent("openid-1"))
        assertTrue(server.sent("sendSubsMsg").single().contains("openId=openid-1"))
        // Runs the work queued on the main looper before the popup is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val popup = shadowOf(screen.application).latestPopupWindow
        assertTrue(popup.isShowing)
        popup.contentView.findViewById<android.view.View>(R.id.goTv).performClick()
        assertEquals("com.tencent.mm", shadowOf(screen).nextStartedActivity.component!!.packageName)
    }
}
