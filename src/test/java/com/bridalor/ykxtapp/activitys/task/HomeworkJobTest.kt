/*
 * Walks one homework from the task centre through DoTaskActivity to TaskPreViewActivity against
 * ApiServer. Shared helpers in the activitys package launch screens, pick up started intents and
 * wait. Each topic is timed on the main looper's clock, uploaded as a record_ file and saved
 * through submitHomeworkTopic. The preview then sends finishHomework. A second test rebuilds the
 * task screen and expects the homework detail to be fetched again.
 */
package com.bridalor.ykxtapp.activitys.task

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.accountTestSetUp
import com.bridalor.ykxtapp.activitys.accountTestTearDown
import com.bridalor.ykxtapp.activitys.aWhilePasses
import com.bridalor.ykxtapp.activitys.controllerOf
import com.bridalor.ykxtapp.activitys.idle
import com.bridalor.ykxtapp.activitys.nextScreen
import com.bridalor.ykxtapp.activitys.routerOnThisApp
import com.bridalor.ykxtapp.activitys.sent
import com.bridalor.ykxtapp.activitys.start
import com.bridalor.ykxtapp.activitys.touchWord
import com.bridalor.ykxtapp.activitys.waitUntil
import kotlinx.android.synthetic.main.activity_do_task.*
import kotlinx.android.synthetic.main.activity_task_preview.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import java.net.URLDecoder
import java.time.Duration

/** A homework read aloud topic by topic; each recording goes to the file storage and is saved as the topic's answer, then the preview hands it in. */
@RunWith(RobolectricTestRunner::class)
class HomeworkJobTest {

    @Before
    fun setUp() {
        accountTestSetUp()
        routerOnThisApp()
        // Granted before any screen starts, so the recorder and file access are not held up by a
        // permission request.
        shadowOf(App.instance).grantPermissions(Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() = accountTestTearDown()



    /**
     * Advances the main looper's clock by n seconds and runs every timer due in that span; the
     * countdown and reading timers below are driven this way rather than by real time.
     */
    private fun seconds(n: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n))

    /**
     * Queries of every saved answer, URL-decoded so ids and upload paths can be matched as plain
     * text.
     */
    private fun saved() = sent("submitHomeworkTopic").map { URLDecoder.decode(it.query, "UTF-8") }

    @Test
    fun eachTopicIsRecordedUploadedAndSavedThenTheHomeworkIsHandedIn() {
        val centre = start(TaskCenterActivity::class.java)
        val list = centre.findViewById<RecyclerView>(R.id.taskRv)
        // Clicks the do button of the first task row; the intent it starts is picked up by
        // nextScreen() on the next line.
        list.layoutManager!!.findViewByPosition(0)!!.findViewById<View>(R.id.doTv).performClick()
        val task = start(DoTaskActivity::class.java, nextScreen())
        assertTrue(sent("getHomeworkDetail").single().query.contains("homeworkId=h1"))

        // "next" before anything is recorded: there is no file to send, nothing is saved
        task.nextTv.performClick()
        waitUntil("failure shown") { ShadowToast.getTextOfLatestToast() == "上传音频失败" }
        assertTrue(saved().isEmpty())

        // topic 1: the countdown, then recording until its reading time (5 s) runs out
        aWhilePasses()
        task.startTv.performClick()
        assertEquals("hu1", task.homeworkUserId)
        // 4 s in, the read panel is visible; 6 more seconds (10 s in all) carry the recording past
        // the countdown and its 5 s reading time, so the upload and save follow on their own.
        seconds(4)
        assertEquals(View.VISIBLE, task.readLl.visibility)
        seconds(6)
        waitUntil("first answer saved") { saved().size == 1 }
        assertEquals("上传", task.nextTv.text.toString()) // the last topic is next

        // topic 2: the user ends the recording early with "upload"
        aWhilePasses()
        task.startTv.performClick()
        seconds(5)
        aWhilePasses()
        task.nextTv.performClick()
        waitUntil("second answer saved") { saved().size == 2 }
        // Uploads are recognised by their path prefix: two means one per topic, and ApiServer must
        // hold a file for each.
        val uploads = ApiServer.requests().filter { it.path.startsWith("android/homework/record_") }
        assertEquals(2, uploads.size)
        uploads.forEach { assertNotNull(ApiServer.file(it.path)) }
        assertTrue(saved()[0].contains("id=ht1") && saved()[0].contains("homeworkUserId=hu1"))
        // The second save carries the second upload's path, which ties the saved answer to the
        // file recorded for it.
        assertTrue(saved()[1].contains("id=ht2") && saved()[1].contains(uploads[1].path))

        val preview = start(TaskPreViewActivity::class.java, nextScreen())
        assertEquals(2, preview.previewRv.adapter!!.itemCount)
        aWhilePasses()
        preview.sendTv.performClick()
        assertTrue(sent("finishHomework").single().query.contains("homeworkUserId=hu1"))
        assertEquals(View.VISIBLE, preview.finishLl.visibility)
        // Handing in also finishes the task screen; tapping the back word on the centre then
        // closes it too.
        assertTrue(task.isFinishing)
        touchWord(centre.window.decorView, "返回")
        assertTrue(centre.isFinishing)
    }

    @Test
    fun aRebuiltTaskScreenFetchesItsTopicsAgain() {
        // The task screen is opened directly with homeworkId h1, and controllerOf gives the
        // recreate() used below.
        val task = controllerOf(start(DoTaskActivity::class.java, Intent().putExtra("homeworkId", "h1")))
        idle()
        task.recreate()
        idle()
        // One fetch comes from the first creation and one from the rebuilt screen.
        assertEquals(2, sent("getHomeworkDetail").size)
        assertEquals("读词语", task.get().findViewById<TextView>(R.id.taskTitleTv).text.toString())
    }
}
