/*
 * Covers app start: a first launch through the splash, the terms popup and the exam-track guide to
 * the main screen, a retry after a failed guide fetch, declining the terms, a splash with a stored
 * user whose refresh succeeds, fails or is refused, and a tapped push. Shared account helpers run
 * around each case. Each screen is started from the intent the previous one launched, which next()
 * takes from the application shadow's queue, so each next() consumes one started activity in
 * order.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.MyReceiver
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespUserBean
import com.bridalor.ykxtapp.event.AlertFirstLiveEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import vellador.zhixing.com.vellador.utils.SPUtils
import java.time.Duration

/** The first launch (terms, exam track), a launch with a stored user, a push's tap. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * The Robolectric application; its shadow records started activities and popup windows for
     * every screen.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = accountTestSetUp()

    @After
    fun tearDown() = accountTestTearDown()

    /**
     * Moves the main looper's clock forward and runs what was posted with a delay up to that time.
     */
    private fun passes(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Takes the oldest started intent, or null if none is left; the !! calls below turn a missing
     * screen into a failure.
     */
    private fun next(): Intent = shadowOf(app).nextStartedActivity

    private fun tapItem(activity: GuideOneActivity, position: Int) {
        aWhilePasses()
        val list = activity.findViewById<RecyclerView>(R.id.guideRv)
        // A RecyclerView binds no holders until it is measured and laid out; this 1080x1920 pass
        // makes the holder for position exist.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun aFirstLaunchAsksForTheTermsAndTheExamTrackLeadsToTheMainScreen() {
        val loading = start(LoadingActivity::class.java)
        // After 2000 ms the splash has finished, and its started intent leads to the guide
        // chooser.
        passes(2000)
        assertTrue(loading.isFinishing)
        val choose = start(ChooseGuideActivity::class.java, next())
        passes(500)
        val terms = shadowOf(app).latestPopupWindow
        assertTrue(terms.isShowing)
        for ((link, page) in listOf(R.id.userAgreementTv to "UserAgreement.html", R.id.privateProtocolTv to "PrivacyProtocol.html")) {
            terms.contentView.findViewById<View>(link).performClick()
            assertEquals("file:///android_asset/$page", next().getStringExtra("webUrl"))
            app.assets.open(page).close()
        }
        terms.contentView.findViewById<View>(R.id.rightTv).performClick()
        // Agreeing stores isAgree as true and hides the popup.
        assertTrue(SPUtils.getBooleanPreference(app, "jswApp", "isAgree", false))
        assertFalse(terms.isShowing)

        choose.findViewById<View>(R.id.leftTv).performClick()
        val tracks = start(GuideOneActivity::class.java, next())
        assertEquals("pid=0", sent("getGuideListPage").last().query)
        // Tapping track 0 fetches pid=1 and opens a second guide screen; tapping item 1 there
        // fetches pid=12 and leads to MainActivity with guideId 12 stored.
        tapItem(tracks, 0)
        assertEquals("pid=1", sent("getGuideListPage").last().query)
        val levels = start(GuideOneActivity::class.java, next())
        tapItem(levels, 1)
        assertEquals("pid=12", sent("getGuideListPage").last().query)
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertEquals("12", SPUtils.getStringPreference(app, "jswApp", "guideId", ""))
        // All three guide screens finish once the track is chosen.
        assertTrue(tracks.isFinishing && levels.isFinishing && choose.isFinishing)
    }

    @Test
    fun aFailedLevelFetchIsRetriedFromTheNoNetworkViewAndTheListComesBack() {
        val tracks = start(GuideOneActivity::class.java, Intent().putExtra("isLogin", true))
        // Only the next fetch fails with a 500; the retry gets the usual answer.
        ApiServer.answerOnce("getGuideListPage", 500, "{}")
        tapItem(tracks, 0)
        aWhilePasses()
        touchWord(tracks.window.decorView, "网络异常，点击重试")
        // Three fetches: the first load, the failed tap, and the retry from the no-network view.
        assertEquals(3, sent("getGuideListPage").size)
        assertEquals(GuideOneActivity::class.java.name, next().component!!.className)
        assertEquals(View.VISIBLE, tracks.findViewById<View>(R.id.guideRv).visibility)
    }

    @Test
    fun decliningTheTermsClosesTheApp() {
        val choose = start(ChooseGuideActivity::class.java)
        passes(500)
        // leftTv declines: the chooser finishes and isAgree stays unset.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.leftTv).performClick()
        assertTrue(choose.isFinishing)
        assertFalse(SPUtils.getBooleanPreference(app, "jswApp", "isAgree", false))
    }

    private fun signedIn(tag: String) {
        // A stored session: user 1001 with tag 12, and a token.
        App.instance.user = RespUserBean.DataBean().apply { id = "1001"; this.tag = tag }
        App.instance.token = "access-1"
    }

    @Test
    fun aStoredUserGoesFromTheSplashToTheMainScreenAlsoWhenItsRefreshFailsOrIsRefused() {
        signedIn("12")
        start(LoadingActivity::class.java)
        passes(2000)
        // The splash refreshes the user once and stores the result under user in jswApp.
        assertEquals(1, sent("getUser").size)
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertTrue(SPUtils.getStringPreference(app, "jswApp", "user", "").contains("1001"))

        // A 500 on the refresh still leads to MainActivity, and the request count rises to 2.
        ApiServer.answerOnce("getUser", 500, "{}")
        start(LoadingActivity::class.java)
        passes(2000)
        assertEquals(2, sent("getUser").size)
        assertEquals(MainActivity::class.java.name, next().component!!.className)

        // the server refuses the stored session
        ApiServer.answerOnce("getUser", 200, "{\"code\":1,\"message\":\"登录已失效\"}")
        start(LoadingActivity::class.java)
        passes(2000)
        assertEquals(3, sent("getUser").size)
        // Code 1 on the refresh still leads to MainActivity.
        assertEquals(MainActivity::class.java.name, next().component!!.className)
    }

    /**
     * Builds JPush's notification-opened broadcast: EXTRA holds a JSON object whose data field is
     * the inner JSON, quoted as a string.
     */
    private fun pushTapped(data: String) = MyReceiver().onReceive(app,
        Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{\"data\":" + org.json.JSONObject.quote(data) + "}"))

    @Test
    fun aPushOpensItsOrderOverTheMainScreenOrStartsTheAppWithIt() {
        signedIn("12")
        // Type 8 while the app runs: the receiver starts the order detail with o-1 first, then
        // MainActivity.
        pushTapped("{\"type\":\"8\",\"orderId\":\"o-1\"}")
        val order = next()
        assertEquals(OrderDetailActivity::class.java.name, order.component!!.className)
        assertEquals("o-1", order.getStringExtra("orderId"))
        assertEquals(MainActivity::class.java.name, next().component!!.className)

        // With no processes reported, the receiver starts the splash instead of the target screen.
        shadowOf(app.getSystemService(android.app.ActivityManager::class.java)).setProcesses(emptyList())
        pushTapped("{\"type\":\"1\",\"lesperiodId\":\"l-1\",\"skuId\":\"s-1\"}")
        val loading = next()
        assertEquals(LoadingActivity::class.java.name, loading.component!!.className)
        start(LoadingActivity::class.java, loading)
        // the home the splash leads to opens the pushed lesson
        start(MainActivity::class.java)
        idle()
        assertEquals("id=l-1", sent("getLesperiod").single().query)
        // The push left a sticky AlertFirstLiveEvent; removing it also keeps it from reaching
        // later tests.
        assertNotNull(EventBus.getDefault().removeStickyEvent(AlertFirstLiveEvent::class.java))
    }
}
