/*
 * Checks the shared title bar on many screens: the back arrow should finish each screen except two
 * that answer otherwise, and the right button should reach each screen's own action. Before each
 * test a user and token are set and routing goes to this app. tapOn starts a screen, settles its
 * loading, taps one view and settles again.
 */
package com.bridalor.ykxtapp.activitys

import android.app.Activity
import android.content.Intent
import android.view.View
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespUserBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** BaseActivity's title bar hands its back arrow (ll_back) and right button (ll_right, tv_right for a word) to the screen's onClick. */
@RunWith(RobolectricTestRunner::class)
class TitleBarTest {

    @Before
    fun setUp() {
        accountTestSetUp()
        // A user with id, tag and phone, plus a token, so screens that need a signed-in account
        // can start.
        App.instance.user = RespUserBean.DataBean().apply { id = "1001"; tag = "12"; phone = "13800000000" }
        App.instance.token = "access-1"
        routerOnThisApp()
    }

    @After
    fun tearDown() = accountTestTearDown()

    /**
     * idle() before the tap lets start-up work finish, and idle() after it runs what the click
     * posted; the screen is returned for checks.
     */
    private fun <T : Activity> tapOn(cls: Class<T>, id: Int, intent: Intent = Intent()): T =
        start(cls, intent).also { idle(); aWhilePasses(); it.findViewById<View>(id).performClick(); idle() }

    @Test
    fun theBackArrowClosesItsScreen() {
        val extras = Intent().putExtra("subjectId", "101").putExtra("skuId", "sku-1").putExtra("orderId", "m3")
            .putExtra("projectId", "p1").putExtra("projectTitle", "教师资格证")
        // The screen's simple name labels each assertion, so a failure names the screen that
        // stayed open.
        listOf(ChooseExamTimeActivity::class.java, ChooseExamFractionActivity::class.java, ExercisesListActivity::class.java,
            ExercisesItemListActivity::class.java, ExamReportActivity::class.java, CollectionPacketActivity::class.java,
            QuestionRecordActivity::class.java, NewsListActivity::class.java, CardCenterActivity::class.java,
            ChangePhoneActivity::class.java, SystemItemClassActivity::class.java, IdentifyingCodeActivity::class.java,
            ViewRecordActivity::class.java, CourseAppraiseActivity::class.java, SubmitOrderActivity::class.java,
            PaySuccessActivity::class.java, PaySuccessAgreementActivity::class.java, SignSuccessActivity::class.java,
            InvoiceSignActivity::class.java)
            .forEach { assertTrue(it.simpleName, tapOn(it, R.id.ll_back, extras).isFinishing) }

        // the answer card asks the paper to stay open (-2); the signature asks first whether to leave
        val card = tapOn(AnswerCardActivity::class.java, R.id.ll_back, Intent().putExtra("answers", intArrayOf(1, 0)))
        // The card is checked by its result code, not by whether it finishes.
        assertEquals(-2, shadowOf(card).resultCode)
        tapOn(SignActivity::class.java, R.id.ll_back, extras)
        // The popup asking whether to leave is read from the app-wide shadow and must be showing.
        assertTrue(shadowOf(App.instance).latestPopupWindow.isShowing)
    }

    @Test
    fun theRightButtonReachesItsScreensBranch() {
        tapOn(IntegralExChangeActivity::class.java, R.id.tv_right)
        // On the points exchange screen the word button opens IntegralMineActivity.
        assertEquals(IntegralMineActivity::class.java.name, nextScreen().component!!.className)
        tapOn(PersonalArchivesActivity::class.java, R.id.tv_right)
        // On the archives screen it saves with one updateUserInfo request.
        assertEquals(1, sent("updateUserInfo").size)
        val special = tapOn(MySpecialClassDetailActivity::class.java, R.id.ll_right, Intent().putExtra("skuId", "sku-1"))
        // The special class detail's right button asks for storage write permission.
        assertTrue(shadowOf(special).lastRequestedPermission.requestedPermissions.contains("android.permission.WRITE_EXTERNAL_STORAGE"))
    }
}
