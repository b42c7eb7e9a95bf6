/*
 * Robolectric tests that start the course screens, lay them out at a fixed 1080 by 1920 size, read
 * and tap their list rows, and then check the intents each tap starts and the requests that sent
 * reports for each endpoint. Every test begins logged out because setUp and tearDown clear
 * App.instance.user and token. logIn is the only step that puts a user in place, and several flows
 * branch on it. Started intents are consumed in order through nextStarted, so a test must pop the
 * guide or other earlier screens before the one it checks. courseDetail holds the io scheduler's
 * work back until the course page's fragments have views, and after that lets io work run at once.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespUserBean
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ApiServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import com.bridalor.ykxtapp.fragments.SystemClassFragment
import java.time.Duration

/** The catalogue, a course page and free enrolment, collected classes, my class, its tools and live lessons. */
@RunWith(RobolectricTestRunner::class)
class CoursesJobsTest {

    /**
     * A getter rather than a stored value, so each read returns the application Robolectric built
     * for the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        accountTestSetUp()
        // Clearing the user and emptying the token puts every test in the logged-out state; tests
        // that need a member call logIn themselves.
        App.instance.user = null
        App.instance.token = ""
        routerOnThisApp()
    }

    @After
    fun tearDown() {
        // The login is undone before accountTestTearDown, so no user or token carries over into
        // the next test.
        App.instance.user = null
        App.instance.token = ""
        accountTestTearDown()
    }

    private fun logIn() {
        // User id 1001 with tag 12 and token access-1 make the session count as logged in; before
        // this, the join button in theUserLogsInAndJoinsAFreeCourse routes to SmsLoginActivity
        // instead.
        App.instance.user = RespUserBean.DataBean().apply { id = "1001"; tag = "12" }
        App.instance.token = "access-1"
    }

    private fun layOut(activity: Activity) {
        val root = activity.window.decorView
        // Measuring the decor view with EXACTLY specs and laying it out at 1080 by 1920 gives the
        // RecyclerViews a size, which is what makes them bind view holders for the rows that fit.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        idle()
    }

    private fun row(rv: RecyclerView, i: Int): View {
        if (rv.findViewHolderForAdapterPosition(i) == null) { // a list inside the refresh layout stand-in
            // A measure spec of 0 is UNSPECIFIED with size 0, so the list measures to its content
            // and is then laid out across the full screen, binding rows the page layout did not
            // reach; if the row still has no holder, the !! below throws.
            rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Returns one string per adapter position, in order, laying the list out through row where
     * needed; an empty adapter yields an empty list.
     */
    private fun texts(rv: RecyclerView, id: Int) =
        (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(id).text.toString() }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Robolectric removes the intent it returns and gives null once none are left, so each call
     * moves on to the next started screen.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity

    /** the course page's answers wait (as on a device) until its tabs' fragments have their views */
    private fun courseDetail(skuId: String): CourseDetailActivity {
        val network = TestScheduler()
        // While the page starts and lays out, io work queues on this TestScheduler instead of
        // running.
        RxJavaPlugins.setIoSchedulerHandler { network }
        val page = start(CourseDetailActivity::class.java,
            Intent(app, CourseDetailActivity::class.java).putExtra("skuId", skuId))
        layOut(page)
        // From here io work runs at once on the calling thread, for this page and for the rest of
        // the test.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Releasing the held answers only now, after layOut, means they land on fragments that
        // already have views; released earlier, they would arrive before the tabs' views exist.
        network.triggerActions()
        idle()
        return page
    }

    /**
     * requireView throws if the description fragment has no view yet, so this is only called after
     * courseDetail has laid the page out.
     */
    private fun description(page: CourseDetailActivity) = page.courseDescriptionFragment!!.requireView()

    @Test
    fun theUserBrowsesTheCatalogueByExamAndOpensACourse() {
        val catalogue = start(SystemClassActivity::class.java)
        idle()
        layOut(catalogue)
        val tabs = catalogue.findViewById<TabLayout>(R.id.courseTb)
        assertEquals(listOf("教师资格证", "教师招聘"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The failure message is the query itself; the check is that the catalogue's first
        // listCScourseSku request names project p1, the exam of the first tab.
        assertTrue(sent("listCScourseSku")[0].query, sent("listCScourseSku")[0].query.contains("projectId=p1"))

        // The course list lives in the first SystemClassFragment the fragment manager holds, not
        // in the activity's own layout, so it is reached through that fragment's view.
        val rv = (catalogue as FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<SystemClassFragment>().first().requireView()
            .findViewById<RecyclerView>(R.id.systemRv)
        assertEquals(listOf("教资面试免费体验课", "2026 教师资格证 笔试精讲班"), texts(rv, R.id.tv_courseName))
        assertEquals(listOf("免费", "系统班"), texts(rv, R.id.tagTv))
        assertEquals(listOf("￥0.00", "￥299"), texts(rv, R.id.nowSaleTv))

        // The second row belongs to sku-1, so its tap must start CourseDetailActivity carrying
        // that skuId.
        row(rv, 1).performClick()
        val detail = nextStarted()
        assertEquals(CourseDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("sku-1", detail.getStringExtra("skuId"))

        // the filter icon opens the same exam's course list
        catalogue.findViewById<View>(R.id.ll_right).performClick()
        val filter = nextStarted()
        assertEquals(SystemItemClassActivity::class.java.name, filter.component!!.className)
        assertEquals("p1", filter.getStringExtra("projectId"))
        assertEquals("教师资格证", filter.getStringExtra("projectTitle"))
        // ll_back finishes the catalogue rather than starting another screen.
        catalogue.findViewById<View>(R.id.ll_back).performClick()
        assertTrue(catalogue.isFinishing)

        // the course opened: its price, and its 课表, whose first group opens on its lessons
        val page = courseDetail("sku-1")
        assertEquals("￥299", description(page).findViewById<TextView>(R.id.priceTv).text.toString())
        assertEquals("笔试、小学", description(page).findViewById<TextView>(R.id.courseTypeTv).text.toString())
        val tasks = page.supportFragmentManager.fragments.filterIsInstance<com.bridalor.ykxtapp.fragments.CourseTasksFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.courseTaskRv)
        // Tapping the first group unfolds it in place, so its first lesson then sits at adapter
        // position 1, right under it.
        row(tasks, 0).performClick()
        assertEquals("第1讲 职业理念（回放）", row(tasks, 1).findViewById<TextView>(R.id.titleTv).text.toString())
    }

    @Test
    fun theUserLogsInAndJoinsAFreeCourse() {
        val page = courseDetail("sku-8")
        // The detail request carries the skuId from the intent and nothing else.
        assertEquals("skuId=sku-8", sent("getAppSkuDetail")[0].query)
        assertEquals("教资面试免费体验课", description(page).findViewById<TextView>(R.id.titleTv).text.toString())
        assertEquals("0元加入", text(page, R.id.tv_buy))

        // not logged in yet: the button leads to the login screen
        page.findViewById<View>(R.id.tv_buy).performClick()
        assertEquals(SmsLoginActivity::class.java.name, nextStarted().component!!.className)
        // Before login the tap must not reach the join endpoint at all.
        assertTrue(sent("joinZeroPcourse").isEmpty())

        logIn()
        // the first tap offers the course's specs (none here), the second joins
        aWhilePasses(); page.findViewById<View>(R.id.tv_buy).performClick()
        aWhilePasses(); page.findViewById<View>(R.id.tv_buy).performClick()
        idle()
        // single() also proves that the two taps after login produced exactly one join request.
        assertEquals("skuId=sku-8", sent("joinZeroPcourse").single().query)
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)

        // Once isBySku answers true, idling the main looper for two seconds runs the delayed work
        // that swaps the buy button for goTv.
        ApiServer.answer("isBySku", 200, "{\"code\":0,\"data\":true}")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.goTv).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.tv_buy).visibility)
        aWhilePasses(); page.findViewById<View>(R.id.goTv).performClick()
        val myClass = nextStarted()
        assertEquals(MyClassDetailActivity::class.java.name, myClass.component!!.className)
        assertEquals("sku-8", myClass.getStringExtra("skuId"))
    }

    @Test
    @Config(qualifiers = "h1000dp") // a screen tall enough to show the teachers' row below the cover without scrolling
    fun theCoursesTeachersUnfoldOnTheWordMore() {
        // Two teachers in the answer, so the folded list showing 1 and the unfolded one showing 2
        // tell the two states apart.
        ApiServer.answer("getAppSkuDetail", 200, """{"code":0,"message":"success","data":{"id":"sku-8","skuName":"教资面试免费体验课","spuType":"8","priceSale":"0",
            "teacherList":[{"nickname":"李老师"},{"nickname":"王老师"}]}}""")
        val page = courseDetail("sku-8")
        val teachers = description(page).findViewById<RecyclerView>(R.id.teacherRv)
        assertEquals(1, teachers.adapter!!.itemCount)
        touchWord(page.window.decorView, "更多")
        assertEquals(2, teachers.adapter!!.itemCount)
    }

    @Test
    fun theUserCollectsAClassFindsItAmongCollectedClassesAndDropsIt() {
        logIn()
        val page = courseDetail("sku-8")
        assertEquals("收藏", text(page, R.id.collectTv))
        page.findViewById<View>(R.id.collectLl).performClick()
        idle()
        val collect = sent("userCollectClass").single().query
        // Collecting sends praise=1 with the page's skuId and the spuType 8 from the detail
        // answer; the drop further down sends praise=2.
        assertTrue(collect, collect.contains("praise=1") && collect.contains("skuId=sku-8") && collect.contains("spuType=8"))
        assertEquals("已收藏", text(page, R.id.collectTv))

        // The collected list opens as its own activity while the course page stays alive, so the
        // later drop on the page can make it reload.
        val collected = start(CollectionClassActivity::class.java)
        idle()
        layOut(collected)
        val rv = collected.findViewById<RecyclerView>(R.id.limitedTimeRv)
        assertEquals(listOf("教资面试免费体验课", "2026 教师资格证 笔试精讲班"), texts(rv, R.id.nameTv))
        row(rv, 0).performClick()
        assertEquals("sku-8", nextStarted().getStringExtra("skuId"))

        // dropping it on the course page reloads the collected list
        ApiServer.answer("getListPage4Class", 200, "{\"code\":0,\"data\":{\"records\":[" +
                "{\"id\":\"sku-1\",\"skuName\":\"2026 教师资格证 笔试精讲班\",\"spuType\":\"1\"}]}}")
        // The answer set just above is what the reload after this drop receives, so the collected
        // list shrinks to sku-1 alone.
        aWhilePasses(); page.findViewById<View>(R.id.collectLl).performClick()
        idle()
        assertTrue(sent("userCollectClass")[1].query.contains("praise=2"))
        assertEquals("收藏", text(page, R.id.collectTv))
        // Two list requests in all: one when the collected screen opened, and the reload that the
        // drop caused.
        assertEquals(2, sent("getListPage4Class").size)
        // Laying out again rebinds the rows, so texts reads the reloaded data rather than the old
        // holders.
        layOut(collected)
        assertEquals(listOf("2026 教师资格证 笔试精讲班"), texts(rv, R.id.nameTv))
    }

    /**
     * The page gets class sku-1 with spuType 1, and the helper idles and lays out before
     * returning, so tabs and fragments exist when a test reads them.
     */
    private fun myClass() = start(MyClassDetailActivity::class.java,
        Intent(app, MyClassDetailActivity::class.java).putExtra("skuId", "sku-1").putExtra("spuType", "1"))
        .also { idle(); layOut(it) }

    @Test
    fun theUserOpensMyClassAndSeesItsLessonKinds() {
        logIn()
        val page = myClass()
        // the first visit shows the page's guide
        assertEquals(GuideClassDetailActivity::class.java.name, nextStarted().component!!.className)
        assertEquals("skuId=sku-1", sent("myCScourseDetailVo").single().query)
        assertEquals("2026 教师资格证 笔试精讲班", page.title.toString())
        val tabs = page.findViewById<com.bridalor.ykxtapp.views.tabLayout.XTabLayout>(R.id.courseTab)
        assertEquals(listOf("笔试课程", "面试课程", "教辅资料", "学习总记录"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    /** The 面试1v1 tab lists the day's lessons with their tags. */
    @Test
    fun theInterviewTabListsLessonsWithTheirTags() {
        logIn()
        // The answers are set before myClass starts the page, because the page fetches them while
        // it starts.
        ApiServer.answer("myCScourseDetailVo", 200, """{"code":0,"data":{"skuName":"面试1v1班","v1LesNum":1}}""")
        ApiServer.answer("getWeekAppointInfo", 200, """{"code":0,"data":[{"day":"2027-01-04","statusDay":"2"}]}""")
        ApiServer.answer("getAppDayLesListInfo2", 200, """{"code":0,"data":{"total":"1","records":[
            {"lesName":"结构化面试","teacherName":"李老师","beginDate":"2027-01-04 19:00:00","tags":["结构化","试讲"]}]}}""")
        val page = myClass()
        // A second layOut lets the interview fragment, whose data arrived during the first, bind
        // its rows.
        layOut(page)
        val lessons = page.supportFragmentManager.fragments
            .filterIsInstance<com.bridalor.ykxtapp.fragments.ClassDetailInterViewFragment>().single().requireView().findViewById<RecyclerView>(R.id.courseRv)
        // Each lesson row holds its own RecyclerView of tags, read with the same row and texts
        // helpers.
        val tags = row(lessons, 0).findViewById<RecyclerView>(R.id.tagRv)
        assertEquals(listOf("结构化", "试讲"), texts(tags, R.id.courseTv))
    }

    @Test
    fun fromTheClassesTabAWrittenCourseGroupOpensOnceAndListsItsLessons() {
        logIn()
        ApiServer.answer("mySkuVoAllLimitList", 200, """{"code":0,"timestamp":"1797238800000","data":{"records":[{"id":"sku-1","skuName":"春季班",
            "spuType":1,"isDisabled":2,"startDate":"2027-01-01","expiryDate":"2027-04-16","weekNumber":3,"lesCount":45}]}}""")
        ApiServer.answer("listCourseNewForWritten", 200, """{"code":0,"data":{"records":[{"id":"c-1","name":"综合素质"}]}}""")
        ApiServer.answer("listUserCourseLespByCourseId", 200, """{"code":0,"data":[{"id":"l-1","name":"第1讲","type":"2","urlVideoHd":"l1.mp4"},{"id":"l-2","name":"第2讲","type":"2"}]}""")
        // The ll_course tap swaps in the fragment tagged courseFragment, whose list holds the
        // user's classes.
        val main = start(MainActivity::class.java).also { idle() }
        main.findViewById<View>(R.id.ll_course).performClick()
        idle()
        val classes = main.supportFragmentManager.findFragmentByTag("courseFragment")!!.requireView().findViewById<RecyclerView>(R.id.courseRv)
        // a class not started yet: 105 days at 3 lessons a week
        assertEquals("距离开课：共 45 节，还有 45节", row(classes, 0).findViewById<TextView>(R.id.currentSkuClassName).text.toString())
        aWhilePasses()
        row(classes, 0).performClick()
        // The intent the class row started is handed straight to start, so the page gets exactly
        // the extras the courses tab put in it.
        val page = start(MyClassDetailActivity::class.java, nextStarted()).also { idle(); layOut(it) }
        val rv = page.supportFragmentManager.fragments
            .filterIsInstance<com.bridalor.ykxtapp.fragments.ClassDetailWrittenFragment>().single().requireView().findViewById<RecyclerView>(R.id.writtenRv)
        // Tapping the c-1 group row makes the only lesson-list request, with courseId=c-1, and its
        // two lessons fill positions 1 and 2.
        row(rv, 0).performClick()
        idle()
        assertEquals("courseId=c-1", sent("listUserCourseLespByCourseId").single().query)
        assertEquals(listOf("第1讲", "第2讲"), (1..2).map { row(rv, it).findViewById<TextView>(R.id.item_myclass_list_lesson_item_name).text.toString() })
        // 更多 unfolds the lesson's study and homework progress in its place
        ApiServer.answer("getUserLesperiodProgressVo", 200, """{"code":0,"data":{"progress":"0","type":"2","percentage":"0.4","workStatus":"1","workProgress":"0.5"}}""")
        // The progress answer is set before this tap because the tap fetches it.
        row(rv, 2).findViewById<View>(R.id.item_myclass_list_lesson_item_more_ll).performClick()
        idle()
        assertEquals(listOf(false, true, true), listOf(R.id.item_myclass_list_lesson_item_more_ll, R.id.classHourNumTv, R.id.taskNumTv).map { row(rv, 2).findViewById<View>(it).isShown })
        // percentage 0.4 shows as 40% and workProgress 0.5 as 50%.
        assertEquals(listOf("40%", "50%"), listOf(R.id.classHourNumTv, R.id.taskNumTv).map { row(rv, 2).findViewById<TextView>(it).text.toString() })
        // a tap on the lesson as shown (its name, in the row that listens) opens its recording
        generateSequence(row(rv, 1).findViewById<View>(R.id.item_myclass_list_lesson_item_name)) { it.parent as? View }
            .first { it.isClickable }.performClick()
        // The click above walks from the name view up through its parents and taps the first
        // clickable one; first throws if the chain ends without one. The recording screen gets the
        // lesson's name as its title.
        assertEquals("第1讲", nextScreen(RePlayRecordingActivity::class.java).getStringExtra("title"))
    }

    @Test
    fun theUserOpensTheClassLiveList() {
        logIn()
        val page = myClass()
        nextStarted() // the guide
        page.findViewById<View>(R.id.liveIv).performClick()
        val route = nextScreen()
        assertEquals(LiveListActivity::class.java.name, route.component!!.className)

        val lives = start(LiveListActivity::class.java, route)
        idle()
        layOut(lives)
        // skuId on the live list comes from the route's extra, which the class page filled with
        // its own sku-1.
        assertEquals("sku-1", lives.skuId)
        val tabs = lives.findViewById<com.bridalor.ykxtapp.views.tabLayout.XTabLayout>(R.id.courseTab)
        assertEquals(listOf("笔试课程", "面试课程"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // any, because more than one listMiniLesperiodNow request may go out; one of them must be
        // the written tab's, liveType=1, for this class.
        assertTrue(sent("listMiniLesperiodNow").any { it.query == "liveType=1&skuId=sku-1" })

        val rv = lives.supportFragmentManager.fragments
            .filterIsInstance<com.bridalor.ykxtapp.fragments.ClassLiveListFragment>().first().requireView().findViewById<RecyclerView>(R.id.writtenRv)
        assertEquals(listOf("综合素质 第3讲", "教育知识与能力 第1讲"), texts(rv, R.id.liveClassNameTv))
    }

    /** The group's QR (more menu, 微信群): a long press on it saves it, after asking for the storage. */
    @Test
    fun aLongPressOnTheGroupsQrSavesIt() {
        logIn()
        ApiServer.answer("myCScourseDetailVo", 200, "{\"code\":0,\"data\":{\"skuName\":\"笔试精讲班\",\"qrcodeImage\":\"qr.png\"}}")
        ApiServer.answer("getLinkTeacherBySkuId", 200, "{\"code\":0}") // no teacher WeChat: the entry opens the group's QR
        val page = myClass()
        // ll_right opens the more menu as a popup; the tap on its WeChat entry shows another
        // popup, which then becomes latestPopupWindow.
        page.findViewById<View>(R.id.ll_right).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.weChatQueenLl).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.iv_qr).performLongClick()
        // Only the request is checked: the long press asks for write storage before anything is
        // saved.
        assertTrue(shadowOf(page).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    @Test
    fun theUserOpensTheClassMaterials() {
        logIn()
        val page = myClass()
        // Page index 2 is the third tab, and selecting it creates materialFragment, which idle and
        // layOut then let load and bind.
        page.findViewById<androidx.viewpager.widget.ViewPager>(R.id.courseVp).currentItem = 2
        idle(); layOut(page)
        val rv = page.materialFragment!!.requireView().findViewById<RecyclerView>(R.id.writtenRv)
        assertEquals("skuId=sku-1", sent("listTeacherMaterialBySkuId").single().query)
        assertEquals(listOf("综合素质 讲义.pdf", "历年真题.docx"), texts(rv, R.id.name))
        // The guide intent was queued first, so it is popped here, before the intents from the
        // material taps are read.
        nextStarted() // the guide

        row(rv, 0).performClick()
        val cdn = nextStarted()
        // A file already on the CDN opens in WebsActivity at once, wrapped in the office viewer
        // address, and no wholeUrl request is sent.
        assertEquals(WebsActivity::class.java.name, cdn.component!!.className)
        assertEquals("https://view.office.example/op/view.aspx?src=https://cdn-prod.storage.example/m/zhsz.pdf",
            cdn.getStringExtra("webUrl"))
        assertTrue(sent("wholeUrl").isEmpty())

        // a file kept elsewhere gets its whole address from the server first
        row(rv, 1).performClick()
        idle()
        val whole = nextStarted()
        assertEquals("https://view.office.example/op/view.aspx?src=https://files.example/material/zhenti.docx",
            whole.getStringExtra("webUrl"))
        assertEquals("历年真题.docx", whole.getStringExtra("title"))
    }
}
