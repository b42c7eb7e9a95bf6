/*
 * Follows a corrected homework across four screens built with Robolectric against CardsServerRule.
 * It checks the task centre's rows and count, the records list requested with type=3, the
 * collection list, and TaskCorrectActivity opened with the corrected row's ids. On the correction
 * screen, collecting sends collectionHomeworkUser. Rating sends evaluateTeacher only once a star
 * mark is set. Looper time is advanced with idle() for loads, while real sleeps separate clicks.
 */
package com.bridalor.ykxtapp.activitys.task

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.CardsServerRule
import com.bridalor.ykxtapp.views.StarBar
import kotlinx.android.synthetic.main.activity_task_correct.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.bridalor.ykxtapp.activitys.aWhilePasses
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Reading a teacher's correction from the task records, collecting it and rating it. */
@RunWith(RobolectricTestRunner::class)
class TaskCorrectionTest {

    @get:Rule
    val server = CardsServerRule()

    /**
     * Advances the main looper's clock by two seconds and runs everything due in that span, so
     * list loads posted by the screens are done before rows are read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun aCorrectedHomeworkIsCollectedAndRatedOnceStarsArePicked() {
        val centre = Robolectric.buildActivity(TaskCenterActivity::class.java).setup().get()
        assertEquals(2, centre.findViewById<RecyclerView>(R.id.taskRv).adapter!!.itemCount)
        assertEquals("1", centre.findViewById<TextView>(R.id.threeTv).text.toString())

        val records = Robolectric.buildActivity(TaskRecordActivity::class.java).setup().get()
        idle()
        assertTrue(server.sent("listUserHomework").last().contains("type=3"))
        // Position 1 is the row the served data marks as corrected.
        val corrected = records.findViewById<RecyclerView>(R.id.taskRv).layoutManager!!.findViewByPosition(1)!!
        assertEquals("查看批改", corrected.findViewById<TextView>(R.id.seeTv).text.toString())

        // 我的收藏 lists the collected ones, the first under the list's top band
        val collected = Robolectric.buildActivity(TaskCollectActivity::class.java).setup().get()
        idle()
        val first = collected.findViewById<RecyclerView>(R.id.taskRv).layoutManager!!.findViewByPosition(0)!!
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.listLl).visibility)

        // the correction of that row, as its button opens it
        val intent = Intent(records, TaskCorrectActivity::class.java).putExtra("homeworkUserId", "hu2").putExtra("homeworkId", "h2")
        val correction = Robolectric.buildActivity(TaskCorrectActivity::class.java, intent).setup().get()
        idle()
        // Exactly one detail fetch is made, and its single topic holds the teacher's response
        // text.
        assertEquals(1, server.sent("getHomeworkUserDetailById").size)
        assertEquals(1, correction.previewRv.adapter!!.itemCount)
        val topic = correction.previewRv.layoutManager!!.findViewByPosition(0)!!
        assertEquals("声调读得很准，继续保持！", topic.findViewById<TextView>(R.id.respContentTv).text.toString())

        aWhilePasses() // the user's earlier taps (other tests') are more than a second ago
        correction.collectLl.performClick()
        // The collect request goes out once, with isCollect=2, and the label then shows the
        // collected text.
        assertTrue(server.sent("collectionHomeworkUser").single().contains("isCollect=2"))
        assertEquals("已收藏", correction.collectTv.text.toString())

        Thread.sleep(1100) // a second click within a second is ignored (ButtonUtils, on the wall clock)
        correction.commentLl.performClick()
        val popup = correction.changePopWindow!!
        // Confirming before any star is picked is refused with a toast, and nothing is sent.
        popup.contentView.findViewById<View>(R.id.sureTv).performClick()
        assertEquals("请选择评价星级", ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.sent("evaluateTeacher").size)

        // The star mark is set straight on the StarBar; the next confirm sends star=4 and the
        // comment label changes.
        popup.contentView.findViewById<StarBar>(R.id.commentStarBar).setStarMark(4f)
        popup.contentView.findViewById<View>(R.id.sureTv).performClick()
        assertTrue(server.sent("evaluateTeacher").single().contains("star=4"))
        assertEquals("已评价", correction.commentTv.text.toString())
    }
}
