/*
 * Robolectric tests cover MainActivity's home page and what it leads to: navigation, news and
 * course cards, coupon and notice prompts, the hover card, messages, teacher news with praise and
 * sharing, customer service and sharing the app. Each test primes preferences, and where needed a
 * logged-in user and overridden ApiServer answers, then starts the home page. It checks the
 * requests recorded by sent and the Intents the app started, taken one by one through next.
 * Prompts are found either as tagged fragments or as the application's latest PopupWindow.
 * tearDown clears the user that logIn placed on App.instance.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.TVideos.fragments.dialog.CouponSendListFragment
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespUserBean
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import vellador.zhixing.com.vellador.utils.SPUtils

/** The home page, launch prompts, messages, teacher news, customer service, sharing the app. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    /**
     * A getter, so it reads the Robolectric application each time it is used.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        accountTestSetUp()
        // past the consent and the first-use guide
        SPUtils.setBooleanPreferences(app, "jswApp", "isAgree", true)
        SPUtils.setBooleanPreferences(app, "jswApp", "beginners_guide_main", true)
    }

    @After
    fun tearDown() {
        accountTestTearDown()
        // App.instance.user is process-wide and outlives a test, so clearing it keeps a later test
        // a visitor unless that test calls logIn.
        App.instance.user = null
    }

    private fun logIn() {
        App.instance.user = RespUserBean.DataBean().apply {
            id = "1001"; tag = "12"; nickname = "小林"; phone = "13800000000"; isAgree = 1
        }
    }

    private fun rows(rv: RecyclerView): List<View> {
        // Width is exactly 1080 and height at most 5000, so rows are bound only as far as 5000
        // pixels reach; rows below that are not returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 5000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun texts(rv: RecyclerView, id: Int) = rows(rv).map { it.findViewById<TextView>(id).text.toString() }

    /**
     * Idling after the start lets the startup requests and prompts run before any assertion.
     */
    private fun home(): MainActivity {
        val main = start(MainActivity::class.java)
        idle()
        return main
    }

    /** the share popup opens once Glide has the thumbnail, on its own threads */
    private fun shownPopup(): android.widget.PopupWindow {
        // Polls up to 100 times, each time idling the main looper and then sleeping 50 ms, which
        // is about five seconds in all. It returns the first latest popup that is showing and
        // otherwise fails.
        repeat(100) {
            idle()
            shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no popup shown")
    }

    /**
     * Takes the next recorded started Intent off the application's queue, or null when none is
     * left, which tests use to assert that nothing was started.
     */
    private fun next() = shadowOf(app).nextStartedActivity

    @Test
    fun aVisitorBrowsesTheHomePageAndOpensItsSections() {
        // the exam track the visitor chose on first launch
        SPUtils.setStringPreferences(app, "jswApp", "guideId", "12")
        val main = home()
        // With guideId 12 stored, the home page asks for hurdles exactly once, and the part of its
        // query after the equals sign must be 5.
        assertEquals(listOf("5"), sent("getCmsHurdlesIndex").map { it.query.substringAfter("=") })
        // The order matters: index 2 is the item clicked next.
        assertEquals(listOf("智能题库", "课程", "名师说", "直播日历"),
            texts(main.findViewById(R.id.navigationRl), R.id.navigationTv))
        val news = main.findViewById<RecyclerView>(R.id.newsRv)
        assertEquals(2, news.adapter!!.itemCount)
        assertTrue(sent("getIndexPcourseNew").isNotEmpty() && sent("getIndexCScourse").isNotEmpty())

        // the navigation's 名师说 opens the news list; a news row opens its page
        rows(main.findViewById(R.id.navigationRl))[2].performClick()
        assertEquals(NewsListActivity::class.java.name, next().component!!.className)
        aWhilePasses()
        rows(news)[1].performClick()
        val detail = next()
        assertEquals(NewsDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("n2", detail.getStringExtra("id"))

        // a course card opens that course (its page's answer waits, as on a device, until the page has its tabs)
        val network = TestScheduler()
        // The IO scheduler becomes a TestScheduler, so the course page's network answer is held
        // until triggerActions.
        RxJavaPlugins.setIoSchedulerHandler { network }
        rows(main.findViewById(R.id.courseRv))[0].findViewById<View>(R.id.item_tech_main).performClick()
        // Starting with the Intent the card click recorded gives the page that card's extras.
        val course = start(CourseDetailActivity::class.java, next())
        // IO goes back to trampoline before the held work is released, so any follow-up requests
        // run at once.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        network.triggerActions()
        idle()
        assertEquals(listOf("教师资格证系统班", "￥1980.00"), listOf(R.id.titleTv, R.id.priceTv).map {
            course.courseDescriptionFragment!!.requireView().findViewById<TextView>(it).text.toString() })

        // messages need a login: a visitor is sent to log in
        main.findViewById<View>(R.id.iv_message).performClick()
        assertEquals(SmsLoginActivity::class.java.name, next().component!!.className)
        // The message icon sends a visitor to SMS login and sets loginType to 1.
        assertEquals(1, App.instance.loginType)
    }

    @Test
    fun twoGivenCouponsGreetTheUserAndLeadToTheCatalogue() {
        logIn()
        ApiServer.answer("getUserSendPopList", 200, """{"code":0,"message":"success","timestamp":"1765702800000",
            "data":[{"id":"c1","couponType":1,"couponAmt":"50","vaildEndTime":"2026-12-31","userEndTime":86400},
                    {"id":"c2","couponType":2,"couponAmt":"8.5","vaildEndTime":"2026-12-31","userEndTime":3600}]}""")
        val main = home()
        // The cast fails if the tagged fragment is some other type.
        val dialog = main.supportFragmentManager.findFragmentByTag("CouponSendListFragment") as CouponSendListFragment
        // While given coupons are shown, the expiring-coupon list is never requested.
        assertEquals(0, sent("getUserNearExpireList").size)
        assertEquals(listOf("50", "8.5"), texts(dialog.requireView().findViewById(R.id.couponRv), R.id.amountTv))
        // The dialog's window is laid out so its view has a real width. At density 1.0 the check
        // requires at least 280 pixels.
        layOut(dialog.dialog!!.window!!.decorView) // a prompt's width, not its close button's
        assertTrue(dialog.requireView().width >= 280 * main.resources.displayMetrics.density)

        aWhilePasses()
        dialog.requireView().findViewById<View>(R.id.goIv).performClick()
        idle()
        // Both coupon ids are reported in one call; the comma may arrive percent-encoded as %2C,
        // so it is decoded before the comparison.
        assertEquals("ids=c1,c2", sent("updateSendPopStatus").single().query.replace("%2C", ","))
        assertEquals(SystemClassActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun withNoGivenCouponsTheExpiringOnesAreShownAndTheHoverCardOpensItsPage() {
        logIn()
        // With hoverButtonState 1 this answer shows the hover card; the next test sends 0 and gets
        // a popup instead.
        ApiServer.answer("getPopupForHover", 200, """{"code":0,"message":"success","data":{"hoverButtonState":"1",
            "hoverButtonImage":"","id":"p1","name":"面试冲刺","jumpType":"2","url":"http://127.0.0.1/sprint.html","title":""}}""")
        ApiServer.answer("getUserNearExpireList", 200, """{"code":0,"message":"success","timestamp":"1765702800000",
            "data":[{"id":"e1","couponType":1,"couponAmt":"30","vaildEndTime":"2026-12-15","userEndTime":600}]}""")
        val main = home()
        // The given-coupon list is still asked for once; only then is the expiring-coupon prompt
        // shown.
        assertEquals(1, sent("getUserSendPopList").size)
        assertNotNull(main.supportFragmentManager.findFragmentByTag("CouponExpireFragment"))

        val hover = main.findViewById<View>(R.id.hoverRv)
        assertEquals(View.VISIBLE, hover.visibility)
        hover.performClick()
        val web = next()
        assertEquals(WebsActivity::class.java.name, web.component!!.className)
        // The hover card opens WebsActivity with the answer's url as its webUrl extra.
        assertEquals("http://127.0.0.1/sprint.html", web.getStringExtra("webUrl"))
    }

    @Test
    fun thePopupOfTheDayClosesOnItsWord() {
        logIn()
        ApiServer.answer("getPopupForHover", 200, """{"code":0,"message":"success","data":{"hoverButtonState":"0",
            "id":"p1","name":"面试冲刺","jumpType":"2","url":"http://127.0.0.1/sprint.html","title":""}}""")
        val main = home()
        // The popup is nested, so it is found in the child fragment managers of the activity's
        // fragments; single requires exactly one.
        val pop = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<com.bridalor.TVideos.fragments.dialog.CoursePopFragment>().single()
        touchWord(pop.requireDialog().window!!.decorView, "关闭")
        // Closing may either clear the dialog or leave it not showing; both pass.
        assertTrue(pop.dialog == null || !pop.requireDialog().isShowing)
        // Closing the popup starts no screen.
        assertNull(next())
    }

    @Test
    fun theFirstVisitShowsTheGuideThenTheDaysNoticeOnlyOnce() {
        logIn()
        SPUtils.setBooleanPreferences(app, "jswApp", "beginners_guide_main", false)
        ApiServer.answer("getAppNotice", 200, """{"code":0,"message":"success","data":{"id":"a2","status":"1","notice":"春节期间直播课暂停"}}""")
        home()
        // Advancing the main looper by a second runs delayed posts. The notice is still not
        // requested while the guide is up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(0, sent("getAppNotice").size)
        // Confirming the guide stores its flag, and only then is the day's notice requested.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.mainGuideSureIv).performClick()
        idle()
        assertTrue(SPUtils.getBooleanPreference(app, "jswApp", "beginners_guide_main", false))
        assertEquals(1, sent("getAppNotice").size)
        val notice = shadowOf(app).latestPopupWindow
        assertEquals("春节期间直播课暂停", notice.contentView.findViewById<TextView>(R.id.contentTv).text.toString())
        touchWord(notice.contentView, "关闭")
        assertTrue(!notice.isShowing)

        // the same day again: no notice, the unpaid-order check instead
        home()
        assertEquals(1, sent("getAppNotice").size)
        assertEquals(1, sent("getUserNotPayActivityTailList").size)
    }

    @Test
    fun anUnpaidBalanceOrderPromptLeadsToMyOrders() {
        logIn()
        ApiServer.answer("getUserNotPayActivityTailList", 200, """{"code":0,"message":"success","data":[{"id":"o9","orderSn":"SN9"}]}""")
        home()
        val prompt = shadowOf(app).latestPopupWindow
        assertTrue(prompt.isShowing)
        // The right button opens the order list and dismisses the prompt.
        prompt.contentView.findViewById<View>(R.id.rightTv).performClick()
        assertEquals(MyOrderListActivity::class.java.name, next().component!!.className)
        assertTrue(!prompt.isShowing)
    }

    @Test
    fun afterTodaysLessonsTheMiniClassPromptOpensItsClassInsteadOfTheMockPrompt() {
        logIn()
        // userPopList holds today's value from ToolUtils.getTodayDay.
        SPUtils.setStringPreferences(app, "jswApp", "userPopList", com.bridalor.ykxtapp.utils.ToolUtils.getTodayDay())
        ApiServer.answer("getUserMiniClazzWindowsByDeviceTypee", 200, """{"code":0,"data":[{"skuId":"sku-5","skuName":"面试小班"}]}""")
        val main = home()
        assertEquals(1, sent("listUserLesperiodByDayTime").size)
        // The prompt is reached through MainFragment's property; the !! fails if that property is
        // null.
        val prompt = main.supportFragmentManager.fragments.filterIsInstance<com.bridalor.ykxtapp.fragments.MainFragment>().single().alertMiniClassFragment!!
        val row = rows(prompt.requireView().findViewById(R.id.alertRl)).single()
        assertEquals("面试小班", row.findViewById<TextView>(R.id.nameTv).text.toString())
        // The mini-class prompt takes the place of the mock prompt, which is never requested.
        assertEquals(0, sent("getMockPopup").size)
        row.findViewById<View>(R.id.detailsTv).performClick()
        // The details button passes the row's skuId.
        assertEquals("sku-5", next().getStringExtra("skuId"))
    }

    @Test
    fun withoutConsentTheServicePromptAsksForItBeforeTheGuide() {
        SPUtils.setBooleanPreferences(app, "jswApp", "isAgree", false)
        SPUtils.setBooleanPreferences(app, "jswApp", "beginners_guide_main", false)
        home()
        // Three seconds of looper time let the delayed consent prompt appear.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        val prompt = shadowOf(app).latestPopupWindow
        // Declining only shows a toast, and the prompt stays.
        prompt.contentView.findViewById<View>(R.id.leftTv).performClick()
        assertEquals("需要同意才能使用APP哟~", ShadowToast.getTextOfLatestToast())
        prompt.contentView.findViewById<View>(R.id.rightTv).performClick()
        // Accepting stores consent and dismisses the prompt.
        assertTrue(SPUtils.getBooleanPreference(app, "jswApp", "isAgree", false) && !prompt.isShowing)
    }

    @Test
    fun theUserReadsMessagesOpensAnOrderAndDeletesAMessage() {
        logIn()
        val main = home()
        main.findViewById<View>(R.id.iv_message).performClick()
        val messages = start(MessageActivity::class.java, next())
        idle()
        val rv = messages.findViewById<RecyclerView>(R.id.rv_message)
        assertEquals(listOf("您预约的公开课今晚19:00开始", "您的订单已发货"), texts(rv, R.id.tv_message))
        assertEquals(listOf("公开课：教育学重点串讲", "订单详情"), texts(rv, R.id.courseTitleTv))
        assertTrue(sent("listMsgInboxUser")[0].query.contains("1"))
        // Opening the inbox saves its state once.
        assertEquals(1, sent("saveMsgInboxUser").size)

        // The second row is the order message, and tapping it opens that order by its orderId
        // extra.
        rows(rv)[1].performClick()
        val order = next()
        assertEquals(OrderDetailActivity::class.java.name, order.component!!.className)
        assertEquals("o1001", order.getStringExtra("orderId"))

        // A long press opens a popup; clicking its content deletes message m1, and the list drops
        // to the remaining row.
        rows(rv)[0].findViewById<View>(R.id.tv_message).performLongClick()
        shadowOf(app).latestPopupWindow.contentView.performClick()
        idle()
        assertTrue(sent("deleteMsgInboxUserByIds").single().query.contains("m1"))
        assertEquals(listOf("您的订单已发货"), texts(rv, R.id.tv_message))
    }

    @Test
    fun theUserPraisesTeacherNewsReadsOneAndSharesIt() {
        logIn()
        val main = home()
        main.findViewById<View>(R.id.newsRl).performClick()
        val list = start(NewsListActivity::class.java, next())
        idle()
        val rv = list.findViewById<RecyclerView>(R.id.newsRv)
        assertEquals(listOf("教师资格证面试技巧", "笔试备考计划"), texts(rv, R.id.itemTitleTv))
        rows(rv)[0].findViewById<View>(R.id.itemPraiseIv).performClick()
        idle()
        // Praising the first row sends its id and updates that row's count.
        assertEquals("id=n1", sent("updateCmsConsultPraise").single().query)
        assertEquals("13赞", texts(rv, R.id.itemPraiseTv)[0])

        aWhilePasses()
        rows(rv)[1].performClick()
        val detail = start(NewsDetailActivity::class.java, next())
        idle()
        assertEquals("id=n2", sent("getCmsConsult").single().query)
        detail.findViewById<View>(R.id.bottomPraiseLl).performClick()
        idle()
        // The detail page's praise counter updates too, and the praise requests now total two.
        assertEquals("13", detail.findViewById<TextView>(R.id.bottomPraiseTv).text.toString())
        assertEquals(2, sent("updateCmsConsultPraise").size)

        // Storage permissions are granted first; without them the share button asks for permission
        // instead, as the last test shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        detail.findViewById<View>(R.id.ll_right).performClick()
        val share = shownPopup()
        assertTrue(share.isShowing)
        // Choosing the WeChat friend target fails with a toast and closes the popup.
        share.contentView.findViewById<View>(R.id.ll_sendWxFriend).performClick()
        // no WeChat on this device
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
        assertTrue(!share.isShowing)
    }

    @Test
    fun theFloatingLogoOpensTheChatAndTheMineTabDialsTheServiceNumber() {
        logIn()
        val main = home()
        main.findViewById<View>(R.id.iv_logo).performClick()
        // the chat service can't be had here: the app stays where it is
        assertNull(next())

        main.findViewById<View>(R.id.ll_mine).performClick()
        idle()
        // The mine tab shows the service number, which the service row then dials.
        assertEquals("4000000000", main.findViewById<TextView>(R.id.phoneTv).text.toString())
        main.findViewById<View>(R.id.serviceRl).performClick()
        val dial = next()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial Intent carries the number as a tel: URI.
        assertEquals("tel:4000000000", dial.data.toString())
    }

    @Test
    fun theUserSharesTheAppFromTheMineTab() {
        logIn()
        val main = home()
        main.findViewById<View>(R.id.ll_mine).performClick()
        idle()
        // without the storage permission the app asks for it first
        main.findViewById<View>(R.id.shareRl).performClick()
        idle()
        // A requested permission shows that the share was held back for permission.
        assertNotNull(shadowOf(main).lastRequestedPermission)

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Once permission is granted, the same click opens the share popup after its thumbnail
        // loads.
        main.findViewById<View>(R.id.shareRl).performClick()
        val share = shownPopup()
        assertTrue(share.isShowing)
        share.contentView.findViewById<View>(R.id.ll_sendWxFriend).performClick()
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
        assertTrue(!share.isShowing)
    }
}
