/*
 * End-to-end tests of the lesson screens: the day's calendar, the live room, the small-class room,
 * replays, recorded-lesson playback and today's reminder list, each driven under Robolectric
 * against ApiServer answers. setUp logs a user in, marks the terms as agreed, calls initCc, and
 * marks the beginners' guides as seen so no overlay blocks taps. lesson() builds each lesson as
 * JSON, with begin times an hour ahead or behind the clock so the screens choose between waiting
 * and entering. Screens are laid out at phone size before rows are tapped, because RecyclerView
 * only creates view holders after layout. Started intents are read with shadowOf and then launched
 * by hand.
 */
package com.bridalor.ykxtapp.activitys

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.QualityBean
import com.bridalor.ykxtapp.entity.RespTodayCourseBean
import com.bridalor.ykxtapp.entity.RespUserBean
import com.bridalor.ykxtapp.fragments.LiveCommentFragment
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import vellador.zhixing.com.vellador.utils.SPUtils
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** Live lessons, the small-class room, replays, recorded lessons, today's reminder list. */
@RunWith(RobolectricTestRunner::class)
class LiveJobsTest {

    /**
     * The times are formatted from the wall clock when the test instance is built, one hour either
     * side, so a lesson's start lies in the future or the past; endDate always uses inAnHour.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val inAnHour = format.format(Date(System.currentTimeMillis() + 60 * 60 * 1000))
    private val anHourAgo = format.format(Date(System.currentTimeMillis() - 60 * 60 * 1000))

    @Before
    fun setUp() {
        accountTestSetUp()
        val app = App.instance
        app.user = RespUserBean.DataBean().apply { id = "1001"; nickname = "小明" }
        app.token = "access-1"
        app.ccToken = "cc-1"
        // the user agreed to the terms at an earlier launch, after which App.onCreate starts the CC engine
        SPUtils.setBooleanPreferences(app, "jswApp", "isAgree", true)
        // The application was created before this preference was written, so the engine is started
        // here directly.
        app.initCc()
        // the beginners' guides were seen on an earlier visit
        listOf("live", "replay", "recording").forEach {
            SPUtils.setBooleanPreferences(app, "jswApp", "beginners_guide_$it", true)
        }
    }

    @After
    fun tearDown() = accountTestTearDown()

    /**
     * Status and type decide how a tap on the lesson is handled, and role defaults to "2". The
     * room id ROOM<id> sits in both URLs, so tests can check it reaches the started intent.
     */
    private fun lesson(id: String, status: String, type: String, role: String = "2", begin: String = anHourAgo) =
        """{"id":"$id","skuId":"77","name":"第${id}讲","beginDate":"$begin","endDate":"$inAnHour","status":"$status",
           "type":"$type","role":"$role","teacherId":"31",
           "urlLiveStudent":"https://view.csslcloud.net/api/view/index?roomid=ROOM$id&userid=USER1",
           "urlLivePlayback":"https://view.csslcloud.net/api/view/callback?roomid=ROOM$id&userid=USER1&liveid=L$id&recordid=REC$id"}"""

    /** the live calendar with these lessons on the chosen day */
    private fun calendarWith(vararg lessons: String): TodayCourseActivity {
        // answer rather than answerOnce, so every reload of the day returns the same lessons.
        ApiServer.answer("listUserLesperiodByDayTime", 200,
            """{"code":0,"message":"success","data":[${lessons.joinToString(",")}]}""")
        return start(TodayCourseActivity::class.java).also { idle() }
    }

    private fun tapRow(screen: Activity, listId: Int, position: Int) {
        aWhilePasses()
        layOut(screen)
        screen.findViewById<RecyclerView>(listId).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** the screen drawn as on a phone, so that lists and pages make their rows */
    private fun layOut(screen: Activity) {
        // The screen is measured and laid out twice. The first pass creates rows and posts adapter
        // work, idle runs it, and the second pass places the rows that work added.
        val root = screen.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        idle()
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    private fun itemCount(screen: Activity, listId: Int) = screen.findViewById<RecyclerView>(listId).adapter!!.itemCount

    /**
     * Types the text into the room's input and taps send; idle lets the result reach the chat
     * list.
     */
    private fun say(screen: Activity, text: String) {
        screen.findViewById<EditText>(R.id.sendEt).setText(text)
        screen.findViewById<View>(R.id.sendGoTv).performClick()
        idle()
    }

    @Test
    fun aLessonOnTheCalendarOpensTheLiveRoomWhereTheUserChats() {
        // Lesson 1 starts in an hour with status 10; lesson 2 began an hour ago with status 20.
        val calendar = calendarWith(lesson("1", "10", "1", begin = inAnHour), lesson("2", "20", "1"))

        tapRow(calendar, R.id.todayRv, 0)
        assertEquals("老师还未开课，请等待", ShadowToast.getTextOfLatestToast())
        // Tapping the lesson that has not started only shows the toast and starts nothing.
        assertNull(shadowOf(calendar).nextStartedActivity)

        tapRow(calendar, R.id.todayRv, 1)
        val opened = shadowOf(calendar).nextStartedActivity
        assertEquals(LiveActivity::class.java.name, opened.component!!.className)
        // ROOM2 is the roomid query value in lesson 2's urlLiveStudent.
        assertEquals("ROOM2", opened.getStringExtra("roomId"))
        assertEquals("2", opened.getStringExtra("lesperiodId"))

        // The captured intent is launched by hand, so the room receives the same extras the
        // calendar put in.
        val room = start(LiveActivity::class.java, opened)
        idle()
        val before = itemCount(room, R.id.videoRv)
        say(room, "   ")
        // Text of spaces only adds no row, while each of the next two messages adds exactly one.
        assertEquals(before, itemCount(room, R.id.videoRv))
        say(room, "老师好")
        say(room, "听得清楚")
        assertEquals(before + 2, itemCount(room, R.id.videoRv))
        // The input is emptied after a message is sent.
        assertEquals("", room.findViewById<EditText>(R.id.sendEt).text.toString())

        // applause (鼓掌) for the teacher shows in the chat as a gift, not its raw code
        assertEquals("小明给老师送了鼓掌x1", giveGift(room, 2, R.id.videoRv, before + 2))

        // 更多 and 评价 are words on their buttons: a finger on them opens the rating sheet
        touchWord(room.window.decorView, "更多")
        // The rating option sits in the popup the first touch opened, found as the app's latest
        // popup window.
        touchWord(shadowOf(App.instance).latestPopupWindow.contentView.rootView, "评价")
        assertTrue((room as FragmentActivity).supportFragmentManager.findFragmentByTag("custom") is LiveCommentFragment)
    }

    @Test
    fun aSmallClassLessonGetsASessionAndOpensTheClassroom() {
        // Type 4 with role 1, which the calendar routes to the classroom instead of the live room.
        val calendar = calendarWith(lesson("3", "20", "4", role = "1"))

        tapRow(calendar, R.id.todayRv, 0)
        // A session request naming the lesson's room is sent once before the classroom is started.
        assertTrue(sent("yunCreateSessionid").single().query.contains("ROOM3"))
        val opened = shadowOf(calendar).nextStartedActivity
        assertEquals(ClassRoomActivity::class.java.name, opened.component!!.className)
        assertEquals("第3讲", opened.getStringExtra("classTitle"))

        val room = start(ClassRoomActivity::class.java, opened)
        idle()
        val before = itemCount(room, R.id.chatRv)
        // An empty message is not sent, so only the next two count.
        say(room, "")
        say(room, "老师好")
        say(room, "明白了")
        assertEquals(before + 2, itemCount(room, R.id.chatRv))

        // a lollipop (棒棒糖) for the teacher shows in the chat as a gift, not its raw code
        assertEquals("小明给老师送了棒棒糖x1", giveGift(room, 4, R.id.chatRv, before + 2))
    }

    /** Sends the gift at [position] of the room's gift window; returns what the chat's row [row] says. */
    private fun giveGift(room: Activity, position: Int, chatId: Int, row: Int): String {
        room.findViewById<View>(R.id.giftIv).performClick()
        val gifts = shadowOf(App.instance).latestPopupWindow.contentView
        // No window lays out the popup's grid here, so it is measured unconstrained and laid out
        // directly to create its holders.
        val grid = gifts.findViewById<RecyclerView>(R.id.giftRv).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.giftLl).performClick()
        gifts.findViewById<View>(R.id.sureTv).performClick()
        idle()
        // The room is laid out again so the new chat row gets a view holder.
        layOut(room)
        val gift = room.findViewById<RecyclerView>(chatId).findViewHolderForAdapterPosition(row)!!.itemView
        return gift.findViewById<TextView>(R.id.itemTitleTv).text.toString()
    }

    @Test
    fun aFinishedLessonOpensItsReplay() {
        // Status 30 gives the replay-generating toast; status 40 opens the replay.
        val calendar = calendarWith(lesson("4", "30", "1"), lesson("5", "40", "1"))

        tapRow(calendar, R.id.todayRv, 0)
        assertEquals("回放生成中，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(calendar).nextStartedActivity)

        tapRow(calendar, R.id.todayRv, 1)
        val opened = shadowOf(calendar).nextStartedActivity
        assertEquals(RePlayActivity::class.java.name, opened.component!!.className)
        assertEquals("5", opened.getStringExtra("relationId"))
        assertEquals("1", opened.getStringExtra("examType"))

        val replay = start(RePlayActivity::class.java, opened)
        idle()
        assertEquals("第5讲", replay.findViewById<TextView>(R.id.titleTv).text.toString())

        // 相关课程: the lesson's courses in a popup, a row each (its picture numbered by the row)
        aWhilePasses(); replay.findViewById<View>(R.id.aboutCourseTv).performClick(); idle()
        val courses = shadowOf(App.instance).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.courseRl)
        // The popup's list is laid out by hand so that both course rows exist.
        courses.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        courses.layout(0, 0, 1080, 1920)
        assertEquals(listOf("行测系统班", "申论精讲班"), (0..1).map {
            courses.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.titleTv).text.toString() })

        // it starts in portrait (the manifest's), the teacher's video in the large slot, the document in the small one
        layOut(replay)
        // Comparing widths shows which slot holds the video in the portrait layout.
        assertTrue(replay.findViewById<View>(R.id.liveTextureRl).width > replay.findViewById<View>(R.id.liveDocRl).width)
        // 全屏, a word on its button, turns it to landscape
        touchWord(replay.window.decorView, "全屏")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, replay.requestedOrientation)
        // the device turns: the teacher row goes, the document's small slot (a tap on it brings the bars back) stays
        replay.onConfigurationChanged(Configuration(replay.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertFalse(replay.findViewById<View>(R.id.teacherLl).isShown)
        assertTrue(replay.findViewById<View>(R.id.liveDocRl).isShown)
        // 下一个, a word on its button there, opens the catalogue's next lesson (its tab never shown)
        touchWord(replay.window.decorView, "下一个")
        assertEquals(RePlayRecordingActivity::class.java.name, shadowOf(replay).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRecordedLessonInTheLiveListOpensThePlayerWithItsQualities() {
        // Two recorded lessons; tapping the second must request getLesperiod with id 7.
        ApiServer.answer("listMiniLesperiodNow", 200, """{"code":0,"message":"success","data":[
            {"lesName":"第6讲","teacherName":"王老师","beginDate":"$anHourAgo","lesperiod":{"id":"6"}},
            {"lesName":"第7讲","teacherName":"李老师","beginDate":"$anHourAgo","lesperiod":{"id":"7"}}]}""")
        // The SD and HD URLs become the two QualityBean entries, in that order.
        ApiServer.answer("getLesperiod", 200, """{"code":0,"message":"success","data":{"id":"7","name":"第7讲",
            "type":"2","status":"40","urlVideoBd":"https://v.example/7-sd.mp4","urlVideoHd":"https://v.example/7-hd.mp4"}}""")
        val list = start(LiveListActivity::class.java,
            Intent(App.instance, LiveListActivity::class.java).putExtra("skuId", "77").putExtra("hasWritten", true))
        idle()

        aWhilePasses()
        layOut(list)
        assertEquals(2, itemCount(list, R.id.writtenRv))
        list.findViewById<RecyclerView>(R.id.writtenRv).findViewHolderForAdapterPosition(1)!!
            .itemView.findViewById<View>(R.id.itemViewLl).performClick()
        idle()
        assertTrue(sent("getLesperiod").single().query.contains("id=7"))
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(RePlayRecordingActivity::class.java.name, opened.component!!.className)
        assertEquals("7", opened.getStringExtra("relationId"))

        assertEquals(listOf("标清", "高清"),
            (opened.getSerializableExtra("url") as List<*>).map { (it as QualityBean).title })

        // it plays on from the saved point (30 s, so past 75 s when left); a while in, the watch-points card
        // shows and is claimed
        ApiServer.answer("getAppPointTaskList", 200, """{"code":0,"data":[{"pointNum":"10","taskType":2,"cycleLimit":3,"finishNum":0}]}""")
        val player = start(RePlayRecordingActivity::class.java, opened)
        // idleFor advances the looper clock by 75 s, running the player's timed posts over that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75))
        player.findViewById<View>(R.id.scoreLl).performClick()
        assertEquals(1, sent("gainAppWatchPoint").size)
        // Back asks for confirmation, and rightTv in that popup confirms leaving.
        aWhilePasses(); player.onBackPressed()
        shadowOf(App.instance).latestPopupWindow.contentView.findViewById<View>(R.id.rightTv).performClick()
        assertTrue(player.isFinishing)
        // Reads the position from the query of the last addUserCourseActionLog request; the
        // assertion message shows the value if the check fails.
        val left = Regex("videoCoordinate=(\\d+)").find(sent("addUserCourseActionLog").last().query)!!.groupValues[1].toInt()
        assertTrue("left at $left", left > 75)
    }

    @Test
    fun aLessonPickedFromTodaysReminderOpensTheLiveRoom() {
        val gson = Gson()
        // The reminder takes parcelable lessons, parsed from the same JSON the calendar tests use.
        val lessons = arrayListOf(
            gson.fromJson(lesson("8", "10", "1", begin = inAnHour), RespTodayCourseBean.DataBean::class.java),
            gson.fromJson(lesson("9", "10", "5"), RespTodayCourseBean.DataBean::class.java))
        val alert = start(AlertActivity::class.java,
            Intent(App.instance, AlertActivity::class.java).putParcelableArrayListExtra("alertList", lessons))
        idle()
        assertEquals(2, itemCount(alert, R.id.alertRl))

        tapRow(alert, R.id.alertRl, 0)
        assertEquals("老师还未开课，请等待", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(alert).nextStartedActivity)

        tapRow(alert, R.id.alertRl, 1)
        val opened = shadowOf(alert).nextStartedActivity
        assertEquals(LiveActivity::class.java.name, opened.component!!.className)
        assertEquals("ROOM9", opened.getStringExtra("roomId"))
        assertEquals("9", opened.getStringExtra("lesperiodId"))
        // After opening the room, the reminder closes itself.
        assertTrue(alert.isFinishing)
    }

    /**
     * Each JSON string becomes a RespTodayCourseBean.DataBean in an ArrayList, the type
     * putParcelableArrayListExtra needs.
     */
    private fun reminderIntent(vararg lessons: String) = Intent(App.instance, AlertActivity::class.java)
        .putParcelableArrayListExtra("alertList", ArrayList(lessons.map { Gson().fromJson(it, RespTodayCourseBean.DataBean::class.java) }))

    @Test
    fun aFailedSessionRequestLeavesTheReminderOpenForAnotherTap() {
        // Only the first session request fails; the retry gets the default answer.
        ApiServer.answerOnce("yunCreateSessionid", 500, "")
        val alert = start(AlertActivity::class.java, reminderIntent(lesson("10", "20", "6", role = "1")))

        tapRow(alert, R.id.alertRl, 0)
        assertNull(shadowOf(alert).nextStartedActivity)
        assertFalse(alert.isFinishing)
        // The dialog shown during the request is closed again after the failure, so the list can
        // take another tap.
        assertFalse(alert.customeDialog!!.isShowing)

        tapRow(alert, R.id.alertRl, 0)
        // The second tap sends a new session request.
        assertEquals(2, sent("yunCreateSessionid").size)
        val opened = shadowOf(alert).nextStartedActivity
        assertEquals(ClassRoomActivity::class.java.name, opened.component!!.className)
        assertEquals("第10讲", opened.getStringExtra("classTitle"))
        assertTrue(alert.isFinishing)
    }

    @Test
    fun aNewReminderReplacesTheLessonsShown() {
        val controller = Robolectric.buildActivity(AlertActivity::class.java,
            reminderIntent(lesson("11", "10", "1"), lesson("12", "10", "1"))).setup()
        val alert = controller.get()
        assertEquals(2, itemCount(alert, R.id.alertRl))

        // newIntent reaches the same instance, which must replace its lessons with the new list
        // rather than add to it.
        controller.newIntent(reminderIntent(lesson("13", "10", "1")))
        assertEquals(listOf("13"), alert.alertList.map { it.id })
        assertEquals(1, itemCount(alert, R.id.alertRl))
        // Runs the lifecycle to its end so the activity is torn down before the next test.
        controller.pause().stop().destroy()
    }
}
