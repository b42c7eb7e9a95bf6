/*
 * Drives the account cancellation screens under Robolectric by clicking their views and reading
 * the app's state afterwards. The notice screen's button closes it. On the next screen, the cancel
 * button is enabled for the full statement but not for a shorter one, and clicking it sends
 * accountCancelled. When the request succeeds, the session is wiped from App and from the jswApp
 * preferences, an AccountCancelEvent reaches EventBus, and the screen closes. When the server
 * answers with a refusal code, its message is toasted and the session stays.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.EditText
import android.widget.TextView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespUserBean
import com.bridalor.ykxtapp.event.AccountCancelEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import vellador.zhixing.com.vellador.utils.SPUtils

/** Cancel the account (AccountCancelActivity → AccountCancelNextActivity → AccountCancelSuccessActivity). */
@RunWith(RobolectricTestRunner::class)
class AccountCancelTest {

    /**
     * Filled by the subscriber below and null otherwise; the refusal test relies on it staying
     * null.
     */
    private var cancelEvent: AccountCancelEvent? = null

    @Subscribe
    fun onAccountCancelEvent(event: AccountCancelEvent) {
        cancelEvent = event
    }

    @Before
    fun setUp() {
        accountTestSetUp()
        val app = App.instance
        // The session is seeded both in memory and in preferences so the test can see both places
        // cleared.
        app.user = RespUserBean.DataBean().apply { id = "1001"; tag = "12" }
        app.token = "access-1"
        app.ccToken = "cc-1"
        SPUtils.setStringPreferences(app, "jswApp", "token", "access-1")
        SPUtils.setStringPreferences(app, "jswApp", "refreshToken", "refresh-1")
        // Registered last, so the subscriber sees only events posted while the test body runs.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // The default EventBus lives for the whole process, so a test instance still registered
        // would keep receiving later tests' events.
        EventBus.getDefault().unregister(this)
        accountTestTearDown()
    }

    @Test
    fun theUserTypesTheStatementAndTheAccountIsCancelled() {
        val notice = start(AccountCancelActivity::class.java)
        notice.findViewById<TextView>(R.id.unRegisterTv).performClick()
        assertTrue(notice.isFinishing)

        val next = start(AccountCancelNextActivity::class.java)
        val cancelTv = next.findViewById<TextView>(R.id.cancelTv)
        val statementEt = next.findViewById<EditText>(R.id.statementEt)
        assertFalse(cancelTv.isEnabled)
        // A shorter statement leaves the button disabled.
        statementEt.setText("我已了解风险")
        assertFalse(cancelTv.isEnabled)
        // The full statement passes even with spaces around it, so the screen trims the input
        // before comparing.
        statementEt.setText(" 我已了解风险并确定注销预考学堂账户 ")
        assertTrue(cancelTv.isEnabled)

        aWhilePasses()
        cancelTv.performClick()
        idle()
        assertEquals(1, sent("accountCancelled").size)
        assertNull(App.instance.user)
        assertEquals("", App.instance.token)
        // The default "x" would come back if the key were removed, so this checks that the token
        // is kept as an empty string.
        assertEquals("", SPUtils.getStringPreference(App.instance, "jswApp", "token", "x"))
        assertEquals("", SPUtils.getStringPreference(App.instance, "jswApp", "refreshToken", "x"))
        assertNotNull(cancelEvent)
        assertTrue(next.isFinishing)

        aWhilePasses()
        val success = start(AccountCancelSuccessActivity::class.java)
        success.findViewById<TextView>(R.id.finishTv).performClick()
        assertTrue(success.isFinishing)
    }

    @Test
    fun aRefusedCancellationKeepsTheSessionAndSaysWhy() {
        // The refusal arrives as HTTP 200 with its own code, and the screen shows its message
        // instead of treating the call as a success.
        ApiServer.answer("accountCancelled", 200, "{\"code\":50010,\"message\":\"有未完成的订单，暂不能注销\"}")
        val next = start(AccountCancelNextActivity::class.java)
        next.findViewById<EditText>(R.id.statementEt).setText("我已了解风险并确定注销预考学堂账户")
        next.findViewById<TextView>(R.id.cancelTv).performClick()
        idle()
        assertEquals("有未完成的订单，暂不能注销", ShadowToast.getTextOfLatestToast())
        assertEquals("access-1", App.instance.token)
        assertNotNull(App.instance.user)
        assertNull(cancelEvent)
        assertFalse(next.isFinishing)
    }
}
