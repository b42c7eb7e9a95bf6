/*
 * Robolectric tests of downloading a class's lessons and handouts and of using them offline. Tests
 * either insert DownLoadEntity rows through stored or let the chooser screens add them, then read
 * the DAO back, clearing the session first so that rows written since the last read are not
 * hidden. Each test runs logged in as user 1001 from setUp, and stored gives every row class sku-1
 * and that user by default. The chooser, offline centre, manager and player screens are started
 * from the intents that earlier taps produced, and row and texts bind list rows by forcing a
 * layout.
 */
package com.bridalor.ykxtapp.activitys

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.CompoundButton
import android.view.View
import android.widget.TextView
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.DownLoadEntity
import com.bridalor.ykxtapp.entity.RespUserBean
import com.bridalor.ykxtapp.fragments.ChooseDownCourseFragment
import com.bridalor.ykxtapp.fragments.DownCourseFragment
import com.bridalor.ykxtapp.fragments.ChooseDownCourseWareFragment
import com.bridalor.ykxtapp.fragments.DownCoursewareFragment
import com.bridalor.ykxtapp.fragments.DownLoadCoursewareFragment
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.m3u8server.M3u8Server
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Download a class's courseware; watch downloaded lessons and open courseware offline. */
@RunWith(RobolectricTestRunner::class)
class DownloadsJobsTest {

    /**
     * A getter, so each read returns the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        accountTestSetUp()
        // Every test here runs as user 1001, the userId that stored gives by default, so the
        // offline screens list those rows as the user's own.
        App.instance.user = RespUserBean.DataBean().apply { id = "1001"; tag = "12" }
        App.instance.token = "access-1"
    }

    @After
    fun tearDown() = accountTestTearDown()

    /**
     * state defaults to 3, the value the screens in these tests show as cached; downloadUrl is
     * built from lesperiod, and downLocation equals fileSize at 2048.
     */
    private fun stored(lesperiod: String, name: String, type: Int, filePath: String, userId: String = "1001", state: Int = 3) =
        App.instance.daoSession!!.downLoadEntityDao.insert(DownLoadEntity().apply {
            classTitle = "教师资格笔试精讲班"
            skuId = "sku-1"
            courseTitle = "综合素质"
            courseId = "c-1"
            this.lesperiod = lesperiod
            lesperiodName = name
            downloadUrl = "http://localhost/files/$lesperiod"
            this.filePath = filePath
            this.state = state
            this.type = type
            this.userId = userId
            downLocation = 2048
            fileSize = 2048
            imageUrl = ""
        })

    private fun layOut(a: Activity) {
        val root = a.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        idle()
    }

    private fun RecyclerView.tapRow(position: Int) {
        // Unlike row, this forces no layout, so the position must already be bound or !! throws.
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun watchADownloadedLessonAndOpenItsCourseware() {
        // Only ch1.PDF gets a file on disk; gone.pdf for d2 is never written, so opening d2 fails.
        val pdf = File(app.filesDir, "ch1.PDF").apply { writeBytes("%PDF-1.4\n".toByteArray()) }
        stored("l1", "第1讲 教育观", 1, File(app.filesDir, "l1.mp4").path)
        stored("l2", "第2讲 学生观", 1, File(app.filesDir, "l2.mp4").path)
        stored("d1", "第一章讲义", 3, pdf.path)
        stored("d2", "第二章讲义", 3, File(app.filesDir, "gone.pdf").path)
        // l3 is unfinished (state 1) and x1 belongs to user 2002, so neither counts towards the
        // two cached lessons, and l3 is what the top of the screen shows as under way.
        stored("l3", "第3讲 教师观", 1, File(app.filesDir, "l3.mp4").path, state = 1)
        stored("x1", "别人的课", 1, "/x.mp4", userId = "2002")

        val downloads = start(DownLoadActivity::class.java)
        layOut(downloads)
        val classes = downloads.findViewById<RecyclerView>(R.id.downloadRv)
        assertEquals(1, classes.adapter!!.itemCount)
        val row = classes.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("教师资格笔试精讲班", row.findViewById<TextView>(R.id.contentTv).text.toString())
        assertEquals("已缓存2个课程", row.findViewById<TextView>(R.id.sizeTv).text.toString())
        // The activity-wide lookup finds the top entry's contentTv before the row's, which is why
        // it reads l3's name.
        assertEquals("第3讲 教师观", downloads.findViewById<TextView>(R.id.contentTv).text.toString())
        classes.tapRow(0)

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DownLoadListActivity::class.java.name, intent.component?.className)
        assertEquals("sku-1", intent.getStringExtra("skuId"))
        val list = start(DownLoadListActivity::class.java, intent)
        layOut(list)
        val fragments = (list as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
        val lessons = fragments.filterIsInstance<DownCourseFragment>().single().requireView().findViewById<RecyclerView>(R.id.downRv)
        // The lesson tab holds one course row, c-1; tapping it unfolds the course's two finished
        // lessons in a nested list.
        assertEquals(1, lessons.adapter!!.itemCount)
        lessons.tapRow(0)
        layOut(list)
        val lessonRows = lessons.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.courseRv)
        assertEquals(2, lessonRows.adapter!!.itemCount)
        lessonRows.tapRow(1)
        val play = shadowOf(app).nextStartedActivity
        assertEquals(RePlayLocalActivity::class.java.name, play.component?.className)
        // Which lesson sits in the second nested row is not pinned, so the check accepts l1 or l2,
        // and the intent is reused for the player later.
        val picked = listOf("l1", "l2").indexOf(play.getStringExtra("lesperiod"))
        assertTrue(picked >= 0)
        assertEquals("sku-1", play.getStringExtra("skuId"))

        val docs = fragments.filterIsInstance<DownCoursewareFragment>().single().requireView()
            .findViewById<RecyclerView>(R.id.downRv)
        docs.tapRow(0)
        layOut(list)
        val docRows = docs.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.courseRv)
        assertEquals(2, docRows.adapter!!.itemCount)
        // Both handouts are tapped: ch1.PDF starts PdfActivity, while the missing file only raises
        // the toast checked below, so only one intent is popped.
        for (i in 0 until 2) docRows.tapRow(i)
        val pdfOpened = shadowOf(app).nextStartedActivity
        assertEquals(PdfActivity::class.java.name, pdfOpened.component?.className)
        assertEquals(pdf.path, pdfOpened.getStringExtra("play_path"))
        // the viewer page and the pdf.js that the build brings in are assets
        val viewer = start(PdfActivity::class.java, pdfOpened).findViewById<WebView>(R.id.pdfView)
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=file://" + pdf.path, shadowOf(viewer).lastLoadedUrl)
        // AssetManager.open throws for a missing asset, so opening and closing each one proves it
        // is packaged.
        for (asset in listOf("pdfjs/web/viewer.html", "pdfjs/build/pdf.min.js", "pdfjs/build/pdf.worker.min.js")) app.assets.open(asset).close()
        assertEquals("打开失败，原因：文件已经被移动或者删除", ShadowToast.getTextOfLatestToast())

        // the lesson plays offline; leaving it, confirmed, reports where it stopped and closes
        val replay = start(RePlayLocalActivity::class.java, play)
        replay.onBackPressed()
        // rightTv confirms the popup that back opens; confirming finishes the player and sends one
        // action log naming the lesson.
        shadowOf(app).latestPopupWindow!!.contentView.findViewById<View>(R.id.rightTv).performClick()
        assertTrue(replay.isFinishing)
        assertTrue(sent("addUserCourseActionLog").single().query.contains("lesperiodId=" + play.getStringExtra("lesperiod")))
        // with no network it keeps the watch here, and closes too
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = start(RePlayLocalActivity::class.java, play)
        aWhilePasses(); offline.onBackPressed()
        shadowOf(app).latestPopupWindow!!.contentView.findViewById<View>(R.id.rightTv).performClick()
        assertTrue(offline.isFinishing)
    }

    @Test
    fun aDownloadedRecordingPlaysOfflineTurnsToFullScreenAndKeepsItsWatch() {
        stored("v2", "第2讲 教育法律法规（录播）", 2, File(app.filesDir, "v2.mp4").path)
        val list = start(DownLoadListActivity::class.java, Intent(app, DownLoadListActivity::class.java).putExtra("skuId", "sku-1"))
        layOut(list)
        val lessons = (list as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<DownCourseFragment>().single().requireView().findViewById<RecyclerView>(R.id.downRv)
        lessons.tapRow(0)
        layOut(list)
        lessons.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.courseRv).tapRow(0)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // The controller is kept so the test can drive an orientation change and end the lifecycle
        // itself.
        val controller = Robolectric.buildActivity(RePlayLocalRecordingActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val player = controller.get()
        // Ten seconds of main-looper time let the player start and its position advance, which the
        // saved progress checked below relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // the local server hands the player downloaded lessons, and no other file of the app's
        fun served(f: File) = (URL("http://127.0.0.1:${M3u8Server.PORT}${f.path}").openConnection() as HttpURLConnection).responseCode
        // A file in the download directory from ToolUtils.getDir is served with 200; one in the
        // cache directory gets 404.
        assertEquals(200, served(File(ToolUtils.getDir(app), "v3.ts").apply { writeBytes(ByteArray(3)) }))
        assertEquals(404, served(File(app.cacheDir, "own.txt").apply { writeText("x") }))

        // 全屏, and the phone turned: the same screen goes on playing
        player.findViewById<View>(R.id.autoSizeIv).performClick()
        // The full-screen tap asks for sensor landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.requestedOrientation)
        controller.configurationChange(Configuration(player.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        // Robolectric recreates the activity on configurationChange unless the activity handles
        // that change itself, so getting the same instance back shows playback goes on across the
        // turn.
        assertSame(player, controller.get())
        player.onBackPressed()
        aWhilePasses(); player.onBackPressed()
        shadowOf(app).latestPopupWindow!!.contentView.findViewById<View>(R.id.rightTv).performClick()
        assertTrue(player.isFinishing)
        // One progress row is kept, for v2, with a join time and a position above zero.
        val kept = App.instance.progressDaoSession!!.recordProgressEntityDao.loadAll().single()
        assertEquals("v2", kept.lesperiodId)
        assertTrue(kept.joinTime.isNotEmpty() && kept.videoCoordinate.toInt() > 0)
        // Ends the lifecycle so the player does not outlive the test.
        controller.pause().stop().destroy()
    }

    @Test
    fun aLessonVideoChosenOnTheCoursesTabIsFetchedAndShownCached() {
        // Storage is granted and cache4G is set true, so downloads start on mobile data without
        // the popup the handouts test runs into.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        vellador.zhixing.com.vellador.utils.SPUtils.setBooleanPreferences(app, "jswApp", "cache4G", true)
        // Only v-1, v-3 and v-4 are served, each as the two bytes PK; v-2 exists only as a row
        // stored as finished.
        listOf("v-1.zip", "v-3.mp4", "v-4.mp4").forEach { ApiServer.putFile("files/$it", "PK".toByteArray()) }
        stored("v-2", "第2讲 教育法律法规", 2, File(app.filesDir, "v-2.mp4").path)
        ApiServer.answer("listUserDownloadLesperiod", 200, """{"code":0,"data":[{"id":"c-1","name":"综合素质","examType":1,"listLesperiodDoc":[
              {"id":"v-1","name":"第1讲 职业理念","url":"http://localhost/files/v-1.zip","type":1,"down":0},
              {"id":"v-2","name":"第2讲 教育法律法规","url":"http://localhost/files/v-2.mp4","type":2,"down":0},
              {"id":"v-3","name":"第3讲 教育观","url":"http://localhost/files/v-3.mp4","type":2,"down":0},
              {"id":"v-4","name":"第4讲 学生观","url":"http://localhost/files/v-4.mp4","type":2,"down":0}]}]}""")
        val chooser = start(ChooseCourseDownLoadActivity::class.java,
            Intent(app, ChooseCourseDownLoadActivity::class.java).putExtra("skuId", "sku-1")) as ChooseCourseDownLoadActivity
        layOut(chooser)
        val courses = chooser.supportFragmentManager.fragments.filterIsInstance<ChooseDownCourseFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.downRv)
        row(courses, 0).performClick()
        layOut(chooser)
        val lessons = row(courses, 0).findViewById<RecyclerView>(R.id.courseRv)
        // Only v-2, stored with state 3, shows as cached.
        assertEquals(listOf("", "已缓存", "", ""), texts(lessons, R.id.statusTv))

        row(lessons, 0).performClick()
        // clear() empties the session's entity cache, so loadAll reads rows written since;
        // associateBy keys them by lesperiod.
        val stored = { App.instance.daoSession!!.clear(); App.instance.daoSession!!.downLoadEntityDao.loadAll().associateBy { it.lesperiod } }
        with(stored()["v-1"]!!) {
            assertEquals(listOf(1, "sku-1", "c-1", "综合素质"), listOf(type, skuId, courseId, courseTitle))
            assertTrue(downloadUrl.endsWith("/files/v-1.zip") && filePath.endsWith(".zip"))
        }
        // Aria fetches it from the server and keeps it; the finished download is marked and shown
        waitUntil("the lesson shown cached") { layOut(chooser); texts(lessons, R.id.statusTv)[0] == "已缓存" }
        with(stored()["v-1"]!!) {
            // state 3, and both byte counts at 2, the length of PK, mark the download as finished.
            assertEquals("3 2/2", "$state $downLocation/$fileSize")
            assertEquals("PK", File(filePath).readText())
        }

        // 全选 on this tab queues the two lessons left in one go, with their own type; each is fetched
        chooser.findViewById<View>(R.id.tv_right).performClick()
        // v-1 and v-2 are already stored, so select-all queues only v-3 and v-4, leaving four rows
        // in all.
        waitUntil("both fetched") { listOf("v-3", "v-4").all { stored()[it]?.state == 3 } }
        assertEquals(listOf(2, 2, 4), listOf(stored()["v-3"]!!.type, stored()["v-4"]!!.type, stored().size))
    }


    private fun row(rv: RecyclerView, i: Int): View {
        // The same forced layout as in the course tests: spec 0 measures to content before the
        // list is laid out full screen.
        if (rv.findViewHolderForAdapterPosition(i) == null) { rv.measure(0, 0); rv.layout(0, 0, 1080, 1920) }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun texts(rv: RecyclerView, id: Int) =
        (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(id).text.toString() }

    @Test
    fun downloadTwoHandoutsOfAClassAndManageThemInTheDownloadManager() {
        shadowOf(app).denyPermissions(Manifest.permission.INTERNET) // Aria starts none: the rows stay queued to be managed
        // The server's base address prefixes every handout link, and each stored downloadUrl must
        // come back as that exact link.
        val base = ApiServer.start()
        ApiServer.answer("listUserDownloadLesperiodDoc", 200, """{"code":0,"data":[
            {"id":"c-1","name":"综合素质","examType":1,"listLesperiodDoc":[
              {"id":"l-1","name":"第1讲 职业理念 讲义","url":"${base}files/l-1.pdf","down":0},
              {"id":"l-2","name":"第2讲 教育法律法规 讲义","url":"${base}files/l-2.pdf","down":0}]},
            {"id":"c-2","name":"教育教学知识与能力","examType":2,"listLesperiodDoc":[
              {"id":"l-3","name":"第1讲 教育基础 讲义","url":"${base}files/l-3.pdf","down":0}]}]}""")

        // my class's "more" menu: download, the storage permission asked and allowed
        val myClass = start(MyClassDetailActivity::class.java,
            Intent(app, MyClassDetailActivity::class.java).putExtra("skuId", "sku-1").putExtra("spuType", "1"))
        idle()
        myClass.findViewById<View>(R.id.ll_right).performClick()
        myClass.mPopupWindow!!.contentView.findViewById<View>(R.id.downLoadLl).performClick()
        // Request code 10 is the one the menu's download entry uses; the test then grants storage
        // and replays the result with 0, PERMISSION_GRANTED, for both permissions.
        assertEquals(10, shadowOf(myClass).lastRequestedPermission.requestCode)
        val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(app).grantPermissions(*storage)
        myClass.onRequestPermissionsResult(10, storage, intArrayOf(0, 0))
        idle()
        // Pops started intents until the chooser's; first throws if the queue runs out without it.
        val choose = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == ChooseCourseDownLoadActivity::class.java.name }
        assertEquals("sku-1", choose.getStringExtra("skuId"))

        val chooser = start(ChooseCourseDownLoadActivity::class.java, choose) as ChooseCourseDownLoadActivity
        idle()
        // Tab 1 is the courseware tab; both course rows are unfolded before their nested lists are
        // read.
        chooser.findViewById<TabLayout>(R.id.tab_downLoad).getTabAt(1)!!.select()
        layOut(chooser)
        val courses = chooser.supportFragmentManager.fragments.filterIsInstance<ChooseDownCourseWareFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.downRv)
        assertEquals(listOf("综合素质", "教育教学知识与能力"), texts(courses, R.id.nameTv))
        row(courses, 0).performClick(); row(courses, 1).performClick()
        layOut(chooser)
        val first = row(courses, 0).findViewById<RecyclerView>(R.id.courseRv)
        val second = row(courses, 1).findViewById<RecyclerView>(R.id.courseRv)

        // on mobile data with the setting off nothing is queued: the popup leads to the cache settings
        row(first, 0).performClick()
        // cache4G is not set in this test, so on mobile data the tap only shows this popup and
        // stores nothing.
        val wifi = shadowOf(app).latestPopupWindow!!
        assertTrue(wifi.isShowing)
        assertEquals("当前设置禁止2G/3G/4G网络下载", wifi.contentView.findViewById<TextView>(R.id.titleTv).text.toString())
        assertEquals(0, App.instance.daoSession!!.downLoadEntityDao.loadAll().size)
        wifi.contentView.findViewById<View>(R.id.rightTv).performClick()
        val settings = start(SettingCacheActivity::class.java, shadowOf(app).nextStartedActivity)
        // Toggling signalSwitch allows mobile-data downloads, so the same tap now queues the
        // handout.
        settings.findViewById<CompoundButton>(R.id.signalSwitch).performClick()

        row(first, 0).performClick()
        Thread.sleep(5) // the user taps the second handout a moment later
        row(second, 0).performClick()
        layOut(chooser)
        // Only the tapped handouts, l-1 and l-3, read as caching; l-2 stays blank.
        assertEquals(listOf("缓存中", ""), texts(first, R.id.statusTv))
        assertEquals(listOf("缓存中"), texts(second, R.id.statusTv))

        val stored = { App.instance.daoSession!!.clear(); App.instance.daoSession!!.downLoadEntityDao.loadAll() }
        // Rows come back in the order they were queued, each of type 3 with user 1001, class sku-1
        // and its exact link.
        assertEquals(listOf("l-1", "l-3"), stored().map { it.lesperiod })
        stored().forEach {
            assertEquals(3, it.type); assertEquals("1001", it.userId); assertEquals("sku-1", it.skuId)
            assertEquals("${base}files/${it.lesperiod}.pdf", it.downloadUrl)
        }
        // the offline centre shows the downloads under way; its top row opens the download manager
        chooser.findViewById<View>(R.id.downFl).performClick()
        val offline = start(DownLoadActivity::class.java, shadowOf(app).nextStartedActivity)
        // topLl is visible while downloads are under way, and its contentTv shows l-3, the handout
        // queued last.
        assertEquals(View.VISIBLE, offline.findViewById<View>(R.id.topLl).visibility)
        assertEquals("第1讲 教育基础 讲义", offline.findViewById<TextView>(R.id.contentTv).text.toString())
        offline.findViewById<View>(R.id.topLl).performClick()
        val manager = start(DownLoadMangerActivity::class.java, shadowOf(app).nextStartedActivity)
        manager.findViewById<TabLayout>(R.id.tab_downLoad).getTabAt(1)!!.select()
        layOut(manager)
        val docs = manager.supportFragmentManager.fragments.filterIsInstance<DownLoadCoursewareFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.rv_downloadCourse)
        assertEquals(listOf("第1讲 职业理念 讲义", "第1讲 教育基础 讲义"), texts(docs, R.id.tv_notice))

        // pause the first, then start it again
        row(docs, 0).findViewById<View>(R.id.downLl).performClick()
        layOut(manager)
        // downLl toggles the row: the first tap pauses it (state 2), the second sets it waiting
        // again (state 0).
        assertEquals("已暂停", row(docs, 0).findViewById<TextView>(R.id.cache_type).text.toString())
        assertEquals(2, stored().first { it.lesperiod == "l-1" }.state)
        row(docs, 0).findViewById<View>(R.id.downLl).performClick()
        layOut(manager)
        assertEquals("等待中", row(docs, 0).findViewById<TextView>(R.id.cache_type).text.toString())
        assertEquals(0, stored().first { it.lesperiod == "l-1" }.state)

        // delete: nothing chosen first, then the second handout
        manager.findViewById<View>(R.id.tv_right).performClick()
        layOut(manager)
        // tv_right, tapped just above, switches the manager into selecting; deleting with nothing
        // selected only shows the toast.
        manager.findViewById<View>(R.id.deleteTv).performClick()
        assertEquals("请先选择删除项", ShadowToast.getTextOfLatestToast())
        row(docs, 1).performClick()
        layOut(manager)
        // Deleting the selected second row removes l-3 from both the list and the DAO.
        manager.findViewById<View>(R.id.deleteTv).performClick()
        layOut(manager)
        assertEquals(listOf("第1讲 职业理念 讲义"), texts(docs, R.id.tv_notice))
        assertEquals(listOf("l-1"), stored().map { it.lesperiod })
    }

    /** the chooser of class sku-1 on its courseware tab, and that tab's list of courses */
    private fun coursewareTab(): Pair<ChooseCourseDownLoadActivity, RecyclerView> {
        val chooser = start(ChooseCourseDownLoadActivity::class.java,
            Intent(app, ChooseCourseDownLoadActivity::class.java).putExtra("skuId", "sku-1")) as ChooseCourseDownLoadActivity
        idle()
        // Selecting tab 1 shows the courseware tab, and layOut lets its fragment bind the course
        // rows.
        chooser.findViewById<TabLayout>(R.id.tab_downLoad).getTabAt(1)!!.select()
        layOut(chooser)
        return chooser to chooser.supportFragmentManager.fragments.filterIsInstance<ChooseDownCourseWareFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.downRv)
    }

    @Test
    fun selectAllQueuesEveryHandoutOfTheClassNotYetQueued() {
        shadowOf(app).denyPermissions(Manifest.permission.INTERNET)
        vellador.zhixing.com.vellador.utils.SPUtils.setBooleanPreferences(app, "jswApp", "cache4G", true)
        val base = ApiServer.start()
        // l-2 is stored as finished before the chooser loads, so select-all leaves it alone.
        stored("l-2", "第2讲 教育法律法规 讲义", 3, File(app.filesDir, "l-2.pdf").path)
        ApiServer.answer("listUserDownloadLesperiodDoc", 200, """{"code":0,"data":[
            {"id":"c-1","name":"综合素质","examType":1,"listLesperiodDoc":[
              {"id":"l-1","name":"第1讲 职业理念 讲义","url":"${base}files/l-1.pdf","down":0},
              {"id":"l-2","name":"第2讲 教育法律法规 讲义","url":"${base}files/l-2.pdf","down":0}]},
            {"id":"c-2","name":"教育教学知识与能力","examType":2,"listLesperiodDoc":[
              {"id":"l-3","name":"第1讲 教育基础 讲义","url":"${base}files/l-3.pdf","down":0}]}]}""")
        val (chooser, courses) = coursewareTab()
        row(courses, 0).performClick(); row(courses, 1).performClick()
        layOut(chooser)
        // the handout already downloaded shows as such; 全选 queues the other two
        assertEquals(listOf("", "已缓存"), texts(row(courses, 0).findViewById(R.id.courseRv), R.id.statusTv))
        chooser.findViewById<View>(R.id.tv_right).performClick()
        // The DAO is read fresh on each check, until three rows exist: l-2 plus the two queued
        // handouts.
        waitUntil("both queued") { App.instance.daoSession!!.clear(); App.instance.daoSession!!.downLoadEntityDao.loadAll().size == 3 }
        waitUntil("the list redrawn") { layOut(chooser); texts(row(courses, 1).findViewById(R.id.courseRv), R.id.statusTv) == listOf("缓存中") }
        assertEquals(listOf("缓存中", "已缓存"), texts(row(courses, 0).findViewById(R.id.courseRv), R.id.statusTv))
        assertEquals(listOf("l-1", "l-2", "l-3"), App.instance.daoSession!!.downLoadEntityDao.loadAll().map { it.lesperiod }.sorted())
        // Three distinct file paths, so the two queued handouts never share a target file.
        assertEquals(3, App.instance.daoSession!!.downLoadEntityDao.loadAll().map { it.filePath }.toSet().size)
    }

    @Test
    fun aClassQueuesAtMostFiveHandoutsAndNoneWithoutALink() {
        vellador.zhixing.com.vellador.utils.SPUtils.setBooleanPreferences(app, "jswApp", "cache4G", true)
        // l-1 has a relative link, and l-2 points at port 9 on the loopback address.
        ApiServer.answer("listUserDownloadLesperiodDoc", 200, """{"code":0,"data":[{"id":"c-1","name":"综合素质","examType":1,
            "listLesperiodDoc":[{"id":"l-1","name":"第1讲 讲义","url":"files/l-1.pdf","down":0},
              {"id":"l-2","name":"第2讲 讲义","url":"http://127.0.0.1:9/files/l-2.pdf","down":0}]}]}""")
        val (chooser, courses) = coursewareTab()
        row(courses, 0).performClick()
        layOut(chooser)
        val lessons = row(courses, 0).findViewById<RecyclerView>(R.id.courseRv)

        // The relative link is refused with a toast, and nothing is stored.
        row(lessons, 0).performClick()
        assertEquals("下载链接错误", ShadowToast.getTextOfLatestToast())
        assertEquals(0, App.instance.daoSession!!.downLoadEntityDao.loadAll().size)

        // five handouts of this class still waiting or paused: a sixth is refused
        (1..5).forEach { stored("w$it", "讲义$it", 3, File(app.filesDir, "w$it.pdf").path, state = it % 3) }
        // it % 3 gives states 1, 2, 0, 1 and 2, none of them 3, so all five count as open
        // downloads of class sku-1 and the sixth is refused.
        row(lessons, 1).performClick()
        assertEquals("最多添加5个下载项", ShadowToast.getTextOfLatestToast())
        assertEquals(5, App.instance.daoSession!!.downLoadEntityDao.loadAll().size)
        layOut(chooser)
        // Neither lesson shows a status: l-1 was refused and l-2 was never queued.
        assertEquals(listOf("", ""), texts(lessons, R.id.statusTv))
    }
}
