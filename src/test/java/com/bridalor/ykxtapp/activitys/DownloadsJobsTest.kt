package com.bridalor.ykxtapp.activitys

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.DownLoadEntity
import com.bridalor.ykxtapp.entity.RespUserBean
import com.bridalor.ykxtapp.fragments.DownCourseFragment
import com.bridalor.ykxtapp.fragments.DownCoursewareFragment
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
import java.io.File

/** Job 66 of jobs.md: watch downloaded lessons and open courseware offline. */
@RunWith(RobolectricTestRunner::class)
class DownloadsJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        accountTestSetUp()
        App.instance.user = RespUserBean.DataBean().apply { id = "1001"; tag = "12" }
        App.instance.token = "access-1"
    }

    @After
    fun tearDown() = accountTestTearDown()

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
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun job66_watchADownloadedLessonAndOpenItsCourseware() {
        val pdf = File(app.filesDir, "ch1.PDF").apply { writeBytes("%PDF-1.4\n".toByteArray()) }
        stored("l1", "第1讲 教育观", 1, File(app.filesDir, "l1.mp4").path)
        stored("l2", "第2讲 学生观", 1, File(app.filesDir, "l2.mp4").path)
        stored("d1", "第一章讲义", 3, pdf.path)
        stored("d2", "第二章讲义", 3, File(app.filesDir, "gone.pdf").path)
        stored("l3", "第3讲 教师观", 1, File(app.filesDir, "l3.mp4").path, state = 1)
        stored("x1", "别人的课", 1, "/x.mp4", userId = "2002")

        val downloads = start(DownLoadActivity::class.java)
        layOut(downloads)
        val classes = downloads.findViewById<RecyclerView>(R.id.downloadRv)
        assertEquals(1, classes.adapter!!.itemCount)
        val row = classes.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("教师资格笔试精讲班", row.findViewById<TextView>(R.id.contentTv).text.toString())
        assertEquals("已缓存2个课程", row.findViewById<TextView>(R.id.sizeTv).text.toString())
        assertEquals("第3讲 教师观", downloads.findViewById<TextView>(R.id.contentTv).text.toString())
        classes.tapRow(0)

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DownLoadListActivity::class.java.name, intent.component?.className)
        assertEquals("sku-1", intent.getStringExtra("skuId"))
        val list = start(DownLoadListActivity::class.java, intent)
        layOut(list)
        val fragments = (list as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
        val lessons = fragments.filterIsInstance<DownCourseFragment>().single().requireView().findViewById<RecyclerView>(R.id.downRv)
        assertEquals(1, lessons.adapter!!.itemCount)
        lessons.tapRow(0)
        layOut(list)
        val lessonRows = lessons.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.courseRv)
        assertEquals(2, lessonRows.adapter!!.itemCount)
        lessonRows.tapRow(1)
        val play = shadowOf(app).nextStartedActivity
        assertEquals(RePlayLocalActivity::class.java.name, play.component?.className)
        val picked = listOf("l1", "l2").indexOf(play.getStringExtra("lesperiod"))
        assertTrue(picked >= 0)
        assertEquals("sku-1", play.getStringExtra("skuId"))

        val docs = fragments.filterIsInstance<DownCoursewareFragment>().single().requireView()
            .findViewById<RecyclerView>(R.id.downRv)
        docs.tapRow(0)
        layOut(list)
        val docRows = docs.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.courseRv)
        assertEquals(2, docRows.adapter!!.itemCount)
        for (i in 0 until 2) docRows.tapRow(i)
        val pdfOpened = shadowOf(app).nextStartedActivity
        assertEquals(PdfActivity::class.java.name, pdfOpened.component?.className)
        assertEquals(pdf.path, pdfOpened.getStringExtra("play_path"))
        assertEquals("打开失败，原因：文件已经被移动或者删除", ShadowToast.getTextOfLatestToast())
    }
}
