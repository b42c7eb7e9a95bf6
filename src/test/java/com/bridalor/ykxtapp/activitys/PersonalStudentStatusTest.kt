/*
 * Checks PersonalStudentStatusActivity against the archive the account fixtures serve. The fields
 * are filled in on open, and the progress bar tracks how complete they are. Saving posts
 * updateJfscArchives only when the name is not blank. A saved archive toasts and closes the
 * screen; a refused one (code 1) shows the server's message and leaves the screen open.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.bridalor.ykxtapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Fill in the student status (PersonalStudentStatusActivity). */
@RunWith(RobolectricTestRunner::class)
class PersonalStudentStatusTest {

    @Before
    fun setUp() = accountTestSetUp()

    @After
    fun tearDown() = accountTestTearDown()

    @Test
    fun theArchiveIsShownAndSavedOnlyWithEveryField() {
        val activity = start(PersonalStudentStatusActivity::class.java)
        idle()
        val name = activity.findViewById<EditText>(R.id.nameTv)
        assertEquals("王小明", name.text.toString())
        assertEquals("男", activity.findViewById<TextView>(R.id.sexTv).text.toString())
        assertEquals("本科", activity.findViewById<TextView>(R.id.educationTv).text.toString())
        assertEquals("北京市北京市海淀区", activity.findViewById<TextView>(R.id.addressTv).text.toString())
        assertEquals(100, activity.findViewById<ProgressBar>(R.id.progressBar).progress)

        // Two spaces count as no name. The progress drops from 100 to 85, and the save stops at
        // the name toast without sending anything.
        name.setText("  ")
        assertEquals(85, activity.findViewById<ProgressBar>(R.id.progressBar).progress)
        activity.findViewById<TextView>(R.id.tv_right).performClick()
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast())
        assertTrue(sent("updateJfscArchives").isEmpty())

        name.setText("王小红")
        activity.findViewById<EditText>(R.id.baseCourseEt).setText("审计")
        activity.findViewById<TextView>(R.id.tv_right).performClick()
        idle()
        // single() also proves the earlier blocked tap sent nothing. gender and codeArea come from
        // the loaded archive, since the test never edits them.
        val body = sent("updateJfscArchives").single().body
        assertTrue(body, body.contains("\"name\":\"王小红\"") && body.contains("\"major\":\"审计\"")
                && body.contains("\"gender\":\"1\"") && body.contains("\"codeArea\":\"110108\""))
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRefusedSaveKeepsTheScreenOpen() {
        // With code 1 the save fails. Its message becomes the toast, and the activity must not
        // finish.
        server.ApiServer.answer("updateJfscArchives", 200, "{\"code\":1,\"message\":\"姓名格式不正确\"}")
        val activity = start(PersonalStudentStatusActivity::class.java)
        idle()
        activity.findViewById<TextView>(R.id.tv_right).performClick()
        idle()
        assertEquals("姓名格式不正确", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
