/*
 * Drives the course screens under Robolectric against ApiServer: class upgrade, viewing history,
 * course rating, the live calendar, public lessons and interview booking. accountTestSetUp resets
 * the server and makes RxJava synchronous, so each request and its reply finish inside the click
 * that sends it, and idle() runs what is posted to the main looper. start records each screen's
 * controller so that accountTestTearDown can destroy it. A test either relies on the server's
 * default replies or overrides one with ApiServer.answer before the screen asks for it. It then
 * asserts the sent queries, the shown texts, the toasts and the Intents read from the
 * application's shadow, and it feeds those Intents back into start to follow a flow from one
 * screen to the next.
 */
package com.bridalor.ykxtapp.activitys

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Interview 1v1, public lessons, live calendar, viewing history, rating, class upgrade. */
@RunWith(RobolectricTestRunner::class)
class CourseToolsJobsTest {

    @Before
    fun setUp() {
        accountTestSetUp()
        // ARouter may still hold an earlier test's application, so it is pointed at this one;
        // screens started through routes then show up in shadowOf(app), which next reads.
        routerOnThisApp()
    }

    @After
    fun tearDown() = accountTestTearDown()

    /**
     * A getter, so the application is read again on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * With no window, a RecyclerView creates no rows until it is measured and laid out. It is
     * given a width of exactly 1080 and up to 5000 px of height, so childCount counts only the
     * rows that fit in that height.
     */
    private fun rows(rv: RecyclerView): RecyclerView {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 5000)
        return rv
    }

    /**
     * Gives one string per laid-out row, in child order; every row must hold a TextView with that
     * id.
     */
    private fun texts(rv: RecyclerView, id: Int) =
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * Takes the oldest queued started Intent off the application's shadow, so each call gives the
     * next one. It doesn't wait, unlike nextScreen, and it throws when nothing was started.
     */
    private fun next(from: Activity): Intent = shadowOf(app).nextStartedActivity

    /** Classes tab upgradeRl → UpdateClassActivity → SubmitOrderActivity (updateClazz) → OrderPayActivity. */
    @Test
    fun theUserUpgradesAClassPayingTheDifference() {
        // CourseFragment's upgradeRl passes the classes' sku ids without the trailing comma
        val list = start(UpdateClassActivity::class.java,
            Intent(app, UpdateClassActivity::class.java).putExtra("skuIds", "sku-1,sku-2"))
        idle()
        // The query is URL-encoded, so it is decoded before the commas in skuIds are compared;
        // type=3 is added by the screen itself.
        assertEquals("skuIds=sku-1,sku-2&type=3", java.net.URLDecoder.decode(sent("getSkuRelationByType").single().query, "UTF-8"))
        val rv = rows(list.findViewById(R.id.updateClassRv))
        // the class the user already bought is left out
        assertEquals(listOf("2026 教师资格证 笔面全程班", "2026 教师资格证 笔试VIP班"), texts(rv, R.id.nameTv))
        // The second row's offer of ￥400.0 comes back later as the amount due on the order screen
        // and as the "400.00" price extra.
        assertEquals(listOf("￥100.0", "￥400.0"), texts(rv, R.id.offerTv))

        // Tapping the u2 row starts the order with skuId u2 and baseSkuId sku-1, the first of the
        // skuIds given.
        rv.getChildAt(1).performClick()
        // Only reads the Intent. The order screen is started by the test itself at the next start
        // call.
        val toOrder = next(list)
        assertEquals(SubmitOrderActivity::class.java.name, toOrder.component!!.className)
        assertEquals("u2", toOrder.getStringExtra("skuId"))
        assertEquals("sku-1", toOrder.getStringExtra("baseSkuId"))

        val order = start(SubmitOrderActivity::class.java, toOrder)
        idle()
        assertEquals("skuId=u2", sent("getAppSkuDetail").single().query)
        assertEquals("￥599.00", order.findViewById<TextView>(R.id.tv_price).text.toString())
        // tv_price shows the class's full price; the bottom total shows the upgrade's offer.
        assertEquals("￥400.0", order.findViewById<TextView>(R.id.tv_realPriceBottom).text.toString())

        // the agreement is not ticked yet: submitting opens it first
        aWhilePasses()
        // The aWhilePasses above clears ButtonUtils' last click time, so that this tap isn't
        // dropped as a repeat of an earlier one.
        order.findViewById<View>(R.id.submitTv).performClick()
        // Nothing is sent while the agreement is unticked; the tap opens the agreement screen
        // instead.
        assertTrue(sent("updateClazz").isEmpty())
        val toAgreement = next(order)
        assertEquals(AgreePdfActivity::class.java.name, toAgreement.component!!.className)
        val agreement = start(AgreePdfActivity::class.java, toAgreement)
        // A tap on agree is enough for the order screen to send updateClazz once, with no second
        // tap on submit.
        agreement.findViewById<View>(R.id.agreeTv).performClick()
        idle()

        val query = sent("updateClazz").single().query
        // Only the part up to couponIds= is fixed, so any coupon value passes; on failure the
        // assertion message shows the whole query.
        assertTrue(query, query.startsWith("baseSkuId=sku-1&skuId=u2&couponIds="))
        val toPay = next(order)
        assertEquals(OrderPayActivity::class.java.name, toPay.component!!.className)
        assertEquals("o-up-1", toPay.getStringExtra("orderId"))
        assertEquals("400.00", toPay.getStringExtra("price"))
        // Once it has handed over to payment, the order screen finishes.
        assertTrue(order.isFinishing)
    }

    /** With every upgrade bought (or the request failing) the list is empty. */
    @Test
    fun withEveryUpgradeBoughtTheListIsEmpty() {
        // The only upgrade in the reply has isAsBuyer true and is left out, so the adapter ends up
        // empty.
        server.ApiServer.answer("getSkuRelationByType", 200, "{\"code\":0,\"data\":[{\"id\":\"u3\",\"skuName\":\"已购班级\",\"isAsBuyer\":true}]}")
        val list = start(UpdateClassActivity::class.java,
            Intent(app, UpdateClassActivity::class.java).putExtra("skuIds", "sku-1"))
        idle()
        assertEquals(0, list.findViewById<RecyclerView>(R.id.updateClassRv).adapter!!.itemCount)
    }

    /** Classes tab recordRl → ViewRecordActivity (getListPage) → the recorded lesson's player. */
    @Test
    fun theUserResumesARecordedLessonFromTheViewingHistory() {
        val history = start(ViewRecordActivity::class.java, Intent(app, ViewRecordActivity::class.java))
        idle()
        // The history asks for the first page with ten records per page.
        assertEquals("size=10&current=1", sent("getListPage").single().query)
        val rv = rows(history.findViewById(R.id.viewRecordRv))
        assertEquals(listOf("第三讲 教育学原理", "第一讲 结构化面试"), texts(rv, R.id.lesperiodName))
        // The watched position is shown as hh:mm:ss.
        assertEquals(listOf("观看至00:12:34", "观看至00:01:00"), texts(rv, R.id.videoCoordinate))

        // a record whose lesson is gone
        rv.getChildAt(1).performClick()
        // Tapping a record whose lesson is gone ends in a toast, before the class is checked.
        assertEquals("该课时不存在", ShadowToast.getTextOfLatestToast())
        assertTrue(sent("isStudySku").isEmpty())

        // Without this reset, a second tap within a second of the first would be ignored by the
        // double-tap guard.
        aWhilePasses()
        rv.getChildAt(0).performClick()
        idle()
        // For the first record the class is checked with its skuId. The lesson 701 is then
        // fetched, and the player is started with that id, the skuId and the lesson's two urls.
        assertEquals("skuId=sku-1", sent("isStudySku").single().query)
        assertEquals("id=701", sent("getLesperiod").single().query)
        val player = next(history)
        assertEquals(RePlayRecordingActivity::class.java.name, player.component!!.className)
        assertEquals("701", player.getStringExtra("relationId"))
        assertEquals("sku-1", player.getStringExtra("skuId"))
        assertEquals(2, (player.getSerializableExtra("url") as ArrayList<*>).size)
    }

    /** An expired class stops before the lesson is fetched. */
    @Test
    fun anExpiredClassCannotBeResumed() {
        // With isStudySku answering false the class counts as expired.
        server.ApiServer.answer("isStudySku", 200, "{\"code\":0,\"data\":false}")
        val history = start(ViewRecordActivity::class.java, Intent(app, ViewRecordActivity::class.java))
        idle()
        rows(history.findViewById(R.id.viewRecordRv)).getChildAt(0).performClick()
        idle()
        assertEquals("班级已过期，有问题请联系示例网校哟~", ShadowToast.getTextOfLatestToast())
        assertTrue(sent("getLesperiod").isEmpty())
    }

    /** MyClassDetailActivity's rating button → CourseAppraiseActivity (submitEvaluate). */
    @Test
    fun theUserRatesACourseWithStarsTagsAndAComment() {
        val rate = start(CourseAppraiseActivity::class.java,
            Intent(app, CourseAppraiseActivity::class.java).putExtra("skuId", "sku-1"))
        idle()
        // With no lesperiodId extra, an empty lesperiodId and type=1 are sent; compare the rated
        // lesson's case, where type is 2.
        assertEquals("lesperiodId=&skuId=sku-1&type=1", sent("listEvaluateByType").single().query)
        val tags = rows(rate.findViewById(R.id.appraiseRl))
        assertEquals(listOf("讲解清晰", "干货满满"), texts(tags, R.id.tv_name))

        // no tag chosen yet
        val submit = rate.findViewById<View>(R.id.tv_submit)
        submit.performClick()
        assertEquals("请先选择标签", ShadowToast.getTextOfLatestToast())
        // A submit without a tag only gives a toast.
        assertTrue(sent("submitEvaluate").isEmpty())

        // the fourth star: the tags and the wording of four stars load
        val stars = rate.findViewById<View>(R.id.rb_appraise)
        val d = rate.resources.displayMetrics.density
        // The x position is built as if each star were 20 dp wide with a 6 dp gap, each rounded to
        // pixels by adding 0.5 and truncating. It is three full steps plus 10 dp into the fourth
        // star: at density 2 that is 3*(40+12)+20 = 176 px.
        val x = 3 * ((20 * d + 0.5f).toInt() + (6 * d + 0.5f).toInt()) + 10 * d
        // A single ACTION_UP at that point is enough to set the fourth star.
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, 5f, 0))
        idle()
        // The tag list may have been asked for more than once, so only the latest request is
        // checked for star=4.
        assertEquals("star=4&type=1", sent("listEvaluateTagByType").last().query)
        assertTrue(sent("getListPageStar").any { it.query.contains("star=4") })

        // The rows are laid out again before each tap, since a tap may rebind them.
        rows(tags).getChildAt(0).performClick()
        rows(tags).getChildAt(1).performClick()
        rate.findViewById<TextView>(R.id.et_comment).text = "老师讲得很清楚"
        submit.performClick()
        idle()
        val query = java.net.URLDecoder.decode(sent("submitEvaluate").single().query, "UTF-8")
        // gDegree carries the four stars and tagId carries both chosen tag ids, joined by a comma.
        assertEquals("comment=老师讲得很清楚&skuId=sku-1&gDegree=4&tagId=1,2&lesperiodId=", query)
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast())
        // A successful rating finishes the screen.
        assertTrue(rate.isFinishing)
    }

    /** A tag unchecked after another was checked leaves that one chosen. */
    @Test
    fun uncheckingOneOfTwoTagsHandsInTheOther() {
        val rate = start(CourseAppraiseActivity::class.java,
            Intent(app, CourseAppraiseActivity::class.java).putExtra("skuId", "sku-1"))
        idle()
        val tags = rows(rate.findViewById(R.id.appraiseRl))
        rows(tags).getChildAt(0).performClick()
        rows(tags).getChildAt(1).performClick()
        // A second tap on the second tag unchecks it, leaving tag 1.
        rows(tags).getChildAt(1).performClick()
        rate.findViewById<TextView>(R.id.et_comment).text = "老师讲得很清楚"
        rate.findViewById<View>(R.id.tv_submit).performClick()
        idle()
        val query = java.net.URLDecoder.decode(sent("submitEvaluate").single().query, "UTF-8")
        // The ampersand on each side makes sure that tagId is 1 alone, not "1,2".
        assertTrue(query, query.contains("&tagId=1&"))
    }

    /** A lesson already rated is shown read-only. */
    @Test
    fun aLessonAlreadyRatedIsShownAndCannotBeRatedAgain() {
        // One earlier evaluation with one tag, so the screen opens read-only.
        server.ApiServer.answer("listEvaluateByType", 200, "{\"code\":0,\"data\":[{\"evaluateText\":\"互动很多\"," +
                "\"listEvaluateTag\":[{\"id\":\"7\",\"tagText\":\"互动充分\",\"star\":3.0}]}]}")
        val rate = start(CourseAppraiseActivity::class.java, Intent(app, CourseAppraiseActivity::class.java)
            .putExtra("skuId", "sku-1").putExtra("lesperiodId", "701"))
        idle()
        // Passing a lesperiodId makes the request use type=2.
        assertEquals("lesperiodId=701&skuId=sku-1&type=2", sent("listEvaluateByType").single().query)
        assertEquals("互动很多", rate.findViewById<TextView>(R.id.contentTv).text.toString())
        assertEquals(View.GONE, rate.findViewById<View>(R.id.tv_submit).visibility)
        assertEquals(listOf("互动充分"), texts(rows(rate.findViewById(R.id.appraiseRl)), R.id.tv_name))
        // In read-only mode the tags come from the evaluation, and no tags for a star count are
        // asked for.
        assertTrue(sent("listEvaluateTagByType").isEmpty())
    }

    /**
     * A fixed pattern and locale make the day strings match the ones the screen sends, whatever
     * the default locale.
     */
    private fun dayOf(date: java.util.Calendar) =
        java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(date.time)

    /** Home navigation type 4 → TodayCourseActivity (getMonthDay, listUserLesperiodByDayTime) → LiveActivity. */
    @Test
    fun theUserFindsLessonsOnTheLiveCalendarAndJoinsOne() {
        // The calendar opens on the real current day, so the replies are built from it.
        val today = java.util.Calendar.getInstance()
        server.ApiServer.answer("getMonthDay", 200, "{\"code\":0,\"data\":[{\"dayTime\":\"${dayOf(today)}\"}]}")
        // Two lessons today: status 20 has a live URL and is shown as live; status 30 is shown as
        // a replay. The rows keep the reply's order.
        server.ApiServer.answer("listUserLesperiodByDayTime", 200, "{\"code\":0,\"data\":[" +
                "{\"id\":\"801\",\"skuId\":\"sku-1\",\"name\":\"第四讲 教育心理学\",\"beginDate\":\"${dayOf(today)} 19:00:00\"," +
                "\"endDate\":\"${dayOf(today)} 21:00:00\",\"status\":\"20\",\"type\":\"1\",\"teacherId\":\"31\"," +
                "\"urlLiveStudent\":\"https://view.csslcloud.net/api/view/index?roomid=ROOM8&userid=USER8\"}," +
                "{\"id\":\"802\",\"skuId\":\"sku-1\",\"name\":\"第三讲 教育学原理\",\"beginDate\":\"${dayOf(today)} 08:00:00\"," +
                "\"endDate\":\"${dayOf(today)} 10:00:00\",\"status\":\"30\",\"type\":\"1\"}]}")
        val calendar = start(TodayCourseActivity::class.java, Intent(app, TodayCourseActivity::class.java))
        idle()
        val month = java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.CHINA).format(today.time)
        assertEquals("month=$month", sent("getMonthDay").single().query)
        assertEquals("dayTime=${dayOf(today)}", sent("listUserLesperiodByDayTime").single().query)
        val rv = rows(calendar.findViewById(R.id.todayRv))
        assertEquals(listOf("第四讲 教育心理学", "第三讲 教育学原理"), texts(rv, R.id.courseTitleTv))
        assertEquals(listOf("直播中", "回放"), texts(rv, R.id.stateTv))

        // the replay is not ready yet
        rv.getChildAt(1).performClick()
        // The replay row gives a toast and starts no screen.
        assertEquals("回放生成中，请稍后重试", ShadowToast.getTextOfLatestToast())

        aWhilePasses()
        rv.getChildAt(0).performClick()
        idle()
        val live = next(calendar)
        assertEquals(LiveActivity::class.java.name, live.component!!.className)
        // The room id is taken from the roomid parameter of urlLiveStudent.
        assertEquals("ROOM8", live.getStringExtra("roomId"))
        assertEquals("801", live.getStringExtra("lesperiodId"))

        // next month, its 1st day
        calendar.findViewById<View>(R.id.calendarNextIv).performClick()
        idle()
        // The day is set to the 1st before the month is added, so a 31st becomes the 1st of this
        // month and then the 1st of the next.
        val next = (today.clone() as java.util.Calendar).apply { set(java.util.Calendar.DAY_OF_MONTH, 1); add(java.util.Calendar.MONTH, 1) }
        assertEquals("month=" + java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.CHINA).format(next.time),
            sent("getMonthDay").last().query)
        // Child 1 of calendarView is taken as the day grid.
        val grid = (calendar.findViewById<android.view.ViewGroup>(R.id.calendarView)).getChildAt(1)
        // With a width of 700 each of the seven columns is 100 px wide.
        grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        grid.layout(0, 0, 700, grid.measuredHeight)
        // DAY_OF_WEEK is 1 for Sunday, so the grid is taken to start its weeks on Sunday: a 1st
        // falling on a Wednesday (4) gives column 3 and x = 350.
        val column = next.get(java.util.Calendar.DAY_OF_WEEK) - 1
        // y = 5 lies in the first row, where the 1st always falls.
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, column * 100 + 50f, 5f, 0))
        idle()
        assertEquals("dayTime=${dayOf(next)}", sent("listUserLesperiodByDayTime").last().query)
    }

    private fun publicLessons(screen: ShortNoticeActivity): RecyclerView {
        // The today tab must be the only PublicTodayCourseFragment shown.
        val today = screen.supportFragmentManager.fragments.filterIsInstance<com.bridalor.ykxtapp.fragments.PublicTodayCourseFragment>().single()
        return rows(today.requireView().findViewById(R.id.shortNoticeRv))
    }

    /**
     * Rows without an orderTv are dropped by mapNotNull.
     */
    private fun orderButtons(rv: RecyclerView) = (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(R.id.orderTv) }

    /**
     * pc1 lies ahead and isn't booked, pc2 lies ahead and is booked, and pc3 has already ended and
     * is booked; the key is spelt lesperodId, as the reply has it.
     */
    private val publicList = "{\"code\":0,\"data\":{\"records\":[" +
            "{\"skuId\":\"pc1\",\"skuName\":\"申论高分技巧公开课\",\"lesperodId\":\"pl1\",\"beginLesperiod\":\"2099-06-01 19:00:00\",\"endLesperiod\":\"2099-06-01 21:00:00\",\"buyers\":128,\"orderFlag\":false}," +
            "{\"skuId\":\"pc2\",\"skuName\":\"行测速算公开课\",\"lesperodId\":\"pl2\",\"beginLesperiod\":\"2099-06-01 21:00:00\",\"endLesperiod\":\"2099-06-01 22:00:00\",\"buyers\":96,\"orderFlag\":true}," +
            "{\"skuId\":\"pc3\",\"skuName\":\"结构化面试公开课\",\"lesperodId\":\"pl3\",\"beginLesperiod\":\"2020-06-01 19:00:00\",\"endLesperiod\":\"2020-06-01 21:00:00\",\"buyers\":300,\"orderFlag\":true}]}}"

    /** Home publicRl → ShortNoticeActivity's today tab: book one lesson (orderPcourse), enter a started one. */
    @Test
    fun theUserBooksAPublicLessonAndEntersOneThatHasBegun() {
        // A signed-in user with an id lets booking go ahead; compare the null user below.
        com.bridalor.ykxtapp.App.instance.user = com.bridalor.ykxtapp.entity.RespUserBean.DataBean().apply { id = "1001" }
        server.ApiServer.answer("appPcourseListNew", 200, publicList)
        val screen = start(ShortNoticeActivity::class.java, Intent(app, ShortNoticeActivity::class.java))
        idle()
        var rv = publicLessons(screen)
        assertEquals(listOf("预约", "已预约", "进入课堂"), orderButtons(rv).map { it.text.toString() })

        orderButtons(rv)[0].performClick()
        idle()
        assertEquals("skuId=pc1", sent("orderPcourse").single().query)
        // The rows are fetched again, because booking rebinds them.
        rv = publicLessons(screen)
        assertEquals("已预约", orderButtons(rv)[0].text.toString())

        orderButtons(rv)[1].performClick()
        // A lesson that is already booked gives a toast.
        assertEquals("您已成功预约，请准时上课哟~", ShadowToast.getTextOfLatestToast())

        orderButtons(rv)[2].performClick()
        // One second of main-looper time lets delayed work run before the lesson pl3 is fetched
        // and its player is started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals("id=pl3", sent("getLesperiod").single().query)
        val player = next(screen)
        assertEquals(RePlayRecordingActivity::class.java.name, player.component!!.className)
        assertTrue(player.getBooleanExtra("isPublicClass", false))
        assertEquals("pc3", player.getStringExtra("skuId"))
    }

    /** Booking asks a signed-out user to sign in first. */
    @Test
    fun aSignedOutUserIsAskedToSignInBeforeBooking() {
        // With no user, booking goes to SMS sign-in and sends nothing.
        com.bridalor.ykxtapp.App.instance.user = null
        server.ApiServer.answer("appPcourseListNew", 200, publicList)
        val screen = start(ShortNoticeActivity::class.java, Intent(app, ShortNoticeActivity::class.java))
        idle()
        orderButtons(publicLessons(screen))[0].performClick()
        assertEquals(SmsLoginActivity::class.java.name, next(screen).component!!.className)
        assertTrue(sent("orderPcourse").isEmpty())
    }

    private fun interview() = start(InterviewDetailActivity::class.java, Intent(app, InterviewDetailActivity::class.java)
        .putExtra("lesperiodId", "M1").putExtra("skuId", "sku-9"))

    private fun confirm(screen: InterviewDetailActivity) {
        idle()
        // The idle above lets the dialog's fragment transaction finish, so that it can be found by
        // its tag; rightTv is its confirm button.
        val dialog = screen.supportFragmentManager.findFragmentByTag("cancelInteractDialog") as androidx.fragment.app.DialogFragment
        dialog.requireView().findViewById<View>(R.id.rightTv).performClick()
        idle()
    }

    /** The interview tab's lookTv (route /app/class/course/InterviewDetailActivity) → book an interactive seat. */
    @Test
    fun theUserBooksAnInterview1v1SeatAndWatchesAnother() {
        val screen = interview()
        idle()
        assertEquals("skuId=sku-9", sent("getUserInteractNumber").single().query)
        assertEquals("lesperiodId=M1", sent("getMiniClazzDayLesInfoById").single().query)
        // The remaining count comes from getUserInteractNumber for sku-9.
        assertEquals("3次", screen.findViewById<TextView>(R.id.interViewNumTv).text.toString())
        assertEquals("面试1v1 结构化答题", screen.findViewById<TextView>(R.id.interviewTitleTv).text.toString())

        // seats are left, so there is no waiting list to join
        screen.findViewById<View>(R.id.alternateTv).performClick()
        // The default reply still has seats left, so joining the waiting list is refused without a
        // request.
        assertEquals("无法申请候补！当前仍有互动席位哦~", ShadowToast.getTextOfLatestToast())
        assertTrue(sent("lineOrCancel").isEmpty())

        screen.findViewById<View>(R.id.noticeSwitch).performClick()
        idle()
        // The notice switch sends lookOrCancel with type=1.
        assertEquals("lesperiodId=M1&skuId=sku-9&type=1", sent("lookOrCancel").single().query)

        // Set before the booking, so the refresh that follows it shows the booked state:
        // appointFlag 1 and one seat left.
        server.ApiServer.answer("getMiniClazzDayLesInfoById", 200, "{\"code\":0,\"data\":{\"lesName\":\"面试1v1 结构化答题\"," +
                "\"remainAppointNum\":1,\"remainlineNum\":3,\"appointFlag\":\"1\",\"lineFlag\":\"0\",\"lookFlag\":\"1\"}}")
        screen.findViewById<View>(R.id.interactionTv).performClick()
        confirm(screen)
        assertEquals("lesperiodId=M1&skuId=sku-9&type=1", sent("appointOrCancel").single().query)
        assertEquals("取消预约", screen.findViewById<TextView>(R.id.interactionTv).text.toString())
        assertEquals("1", screen.findViewById<TextView>(R.id.interactionNumTv).text.toString())
    }

    /** With no seat left the user joins the waiting list (lineOrCancel). */
    @Test
    fun withNoSeatLeftTheUserJoinsTheWaitingList() {
        server.ApiServer.answer("getMiniClazzDayLesInfoById", 200, "{\"code\":0,\"data\":{\"lesName\":\"面试1v1 结构化答题\"," +
                "\"remainAppointNum\":0,\"remainlineNum\":2,\"appointFlag\":\"0\",\"lineFlag\":\"0\",\"lookFlag\":\"0\"}}")
        val screen = interview()
        idle()
        screen.findViewById<View>(R.id.interactionTv).performClick()
        // With remainAppointNum 0, booking stops at a toast and opens no dialog.
        assertEquals("剩余互动席位不足~", ShadowToast.getTextOfLatestToast())
        screen.findViewById<View>(R.id.alternateTv).performClick()
        confirm(screen)
        // The waiting list goes through the same confirm dialog and then sends lineOrCancel with
        // type=1.
        assertEquals("lesperiodId=M1&skuId=sku-9&type=1", sent("lineOrCancel").single().query)
    }
}
