/*
 * Robolectric tests that walk the exam features the way a user does: choosing a subject, date and
 * target score, signing up for and sitting mocks, practising chapters, redoing mistakes,
 * collecting questions and reading reports. Each test starts a screen, clicks its views, and then
 * checks the requests the app sent, the views and toasts shown, and the intent of the next screen.
 * That intent is usually passed straight to start, so each following screen runs on the extras the
 * screen before it wrote. ApiServer.answer and answerOnce set a reply before the call that uses
 * it; every other call gets the server's default replies, which the expected values depend on.
 * setUp writes the signed-in user before any screen starts, and the RecyclerView helpers lay a
 * list out before reading one of its rows.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespUserBean
import com.bridalor.ykxtapp.fragments.ExercisesTopicFragment
import com.bridalor.ykxtapp.fragments.MockExamFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.time.Duration

/** The exams, each started where a user starts it. */
@RunWith(RobolectricTestRunner::class)
class ExamsJobsTest {

    @Before
    fun setUp() {
        // The shared account set-up runs first, so the user, token and preferences written after
        // it overwrite whatever it left behind.
        accountTestSetUp()
        val app = App.instance
        // The user is set on App.instance and the token is written to the "jswApp" preferences
        // file. Screens started later read the same identity from either place.
        app.user = RespUserBean.DataBean().apply { id = "1001"; tag = "12"; nickname = "小林" }
        app.token = "access-1"
        SPUtils.setStringPreferences(app, "jswApp", "token", "access-1")
        // Both beginners-guide flags are stored as true before any activity starts, so screens
        // that read them at creation see them already set.
        SPUtils.setBooleanPreferences(app, "jswApp", "beginners_guide_exercises", true)
        SPUtils.setBooleanPreferences(app, "jswApp", "beginners_guide_do_exercises", true)
        // Routing is set up after the preferences, as the last step before the tests start
        // screens.
        routerOnThisApp()
    }

    @After
    fun tearDown() = accountTestTearDown()

    /**
     * Clicks the row at an adapter position and then idles, so clicks that post work to the main
     * looper have finished before the test asserts.
     */
    private fun RecyclerView.tap(position: Int) {
        row(position).performClick()
        idle()
    }


    /**
     * Returns the row view at an adapter position. An unmeasured RecyclerView has bound no view
     * holders, so findViewHolderForAdapterPosition would return null and the !! would throw.
     */
    private fun RecyclerView.row(position: Int): View {
        // The exact 1080 by 4000 size is tall enough for the rows the tests read. A row below that
        // height would have no holder.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        // Time is allowed to pass after layout, before the holder is read.
        aWhilePasses()
        // Throws a NullPointerException when the position is outside the laid-out rows or beyond
        // the adapter's count.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** the exercises tab of a user whose subject is already chosen */
    private fun exercisesTab(): View {
        // With a subject id already stored, the tab has a subject to load from. The first test
        // shows the other case: an empty id brings up the subject list instead.
        SPUtils.setStringPreferences(App.instance, "jswApp", "exam_subject_id", "101")
        SPUtils.setStringPreferences(App.instance, "jswApp", "exam_subject_name", "教师资格证")
        val main = start(MainActivity::class.java)
        idle()
        // ll_question switches MainActivity to the exercises tab. The fragment tagged
        // "exercisesFragment" exists only after this click, so tabOf must come after it.
        main.findViewById<View>(R.id.ll_question).performClick()
        idle()
        aWhilePasses()
        return tabOf(main)
    }

    /**
     * The !! and requireView throw if the tab fragment has not been added or has no view yet.
     */
    private fun tabOf(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("exercisesFragment")!!.requireView()

    /**
     * Finds the question page by its exam id rather than by pager position. first throws
     * NoSuchElementException when no added ExercisesTopicFragment has that id.
     */
    private fun question(taking: TakingExamActivity, id: String) =
            taking.supportFragmentManager.fragments.filterIsInstance<ExercisesTopicFragment>().first { it.exam.id == id }

    /**
     * Gives the query of the most recent request to a path, or "" when that request has no query.
     * contains then fails the assertion instead of throwing. last still throws when no request to
     * the path was sent at all.
     */
    private fun query(path: String) = sent(path).last().query ?: ""

    /** The exercises tab asks for a subject; the user picks one, then sets the exam date and target score. */
    @Test
    fun theUserPicksASubjectAnExamDateAndATargetScore() {
        // An empty stored subject id is the case that makes the tab ask for a subject.
        SPUtils.setStringPreferences(App.instance, "jswApp", "exam_subject_id", "")
        val main = start(MainActivity::class.java)
        idle()
        main.findViewById<View>(R.id.ll_question).performClick()
        idle()
        // Exactly one category request is expected. The home page is not requested while no
        // subject is chosen.
        assertEquals(1, sent("listExamCategory").size)
        assertTrue(sent("getExamHomePage").isEmpty())
        val tab = tabOf(main)

        // The subject picker is the latest popup window the shadow application recorded. The same
        // object is checked after dismissing it and tapping the title, so the popup is shown again
        // rather than recreated.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        // closed without a choice, the list opens again on the title's word
        popup.dismiss()
        touchWord(main.window.decorView, "选择学科")
        assertTrue(popup.isShowing)
        // Position 1 of the subject list is expected to be subject 102, named 教师招聘. The id is sent
        // to getExamHomePage, written to preferences and shown as the title.
        popup.contentView.findViewById<RecyclerView>(R.id.selectRv).tap(1)
        assertFalse(popup.isShowing)
        assertTrue(query("getExamHomePage").contains("subjectId=102"))
        assertEquals("教师招聘", tab.findViewById<TextView>(R.id.titleTv).text.toString())
        assertEquals("102", SPUtils.getStringPreference(main, "jswApp", "exam_subject_id", ""))
        // pointsTv shows 80 from the home page of subject 102, before any target score is set.
        assertEquals("80", tab.findViewById<TextView>(R.id.pointsTv).text.toString())

        // the exam date: the current month comes in; the user taps the dated exam
        aWhilePasses()
        // dateRl starts ChooseExamTimeActivity for a result. The test reads that intent and starts
        // the screen itself with the same intent.
        tab.findViewById<View>(R.id.dateRl).performClick()
        val dateIntent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals("2027-03", dateIntent.getStringExtra("EXAM_MONTH"))
        val dates = start(ChooseExamTimeActivity::class.java, dateIntent)
        idle()
        dates.findViewById<RecyclerView>(R.id.planRv).tap(0)
        // The updatExamDay spelling is the path the app sends. Tapping row 0 sends the chosen day,
        // shows a toast and finishes with result code 1.
        assertTrue(query("updatExamDay").contains("categoryName=2027-04-17"))
        assertEquals("考试日期已设定", ShadowToast.getTextOfLatestToast())
        assertTrue(dates.isFinishing)
        val dateResult = shadowOf(dates)
        assertEquals(1, dateResult.resultCode)
        // Robolectric does not deliver results between activities by itself, so the date screen's
        // code and intent are handed back to MainActivity by hand against the original request
        // intent.
        shadowOf(main).receiveResult(dateIntent, dateResult.resultCode, dateResult.resultIntent)
        assertEquals("倒计时/天", tab.findViewById<TextView>(R.id.dateHintTv).text.toString())
        // The countdown is only checked to be positive, because the days left depend on the run's
        // current date.
        assertTrue(tab.findViewById<TextView>(R.id.dateTv).text.toString().toInt() > 0)

        // the target score: tapping the score already set sends nothing; 150 is saved
        aWhilePasses()
        tab.findViewById<View>(R.id.pointsRl).performClick()
        val scoreIntent = shadowOf(main).nextStartedActivityForResult.intent
        // TARGET_SCORE 115 is put on the intent before start, so the score screen opens with 115
        // as the current target.
        val scores = start(ChooseExamFractionActivity::class.java, scoreIntent.putExtra("TARGET_SCORE", "115"))
        scores.findViewById<View>(R.id.fen115Tv).performClick()
        idle()
        // Picking the score already set sends no updateTargetScore and leaves the screen open.
        assertTrue(sent("updateTargetScore").isEmpty())
        assertFalse(scores.isFinishing)
        scores.findViewById<View>(R.id.fen150Tv).performClick()
        idle()
        assertTrue(query("updateTargetScore").contains("targetScore=150"))
        // The score screen finishes with result code 2, where the date screen uses 1.
        // receiveResult passes the same 2 back, and pointsTv then shows 150.
        assertEquals(2, shadowOf(scores).resultCode)
        shadowOf(main).receiveResult(scoreIntent, 2, shadowOf(scores).resultIntent)
        assertEquals("150", tab.findViewById<TextView>(R.id.pointsTv).text.toString())
    }

    /** The home mock button opens the sign-up of the running mock; the user reads the rules and signs up. */
    @Test
    fun theUserSignsUpForTheMockFromHome() {
        // A non-empty mockId in the entry reply is the case where the home image leads to sign-up
        // instead of the mock list (compare the empty mockId in
        // theUserOpensTheMockLecturesFromHome).
        ApiServer.answer("getUserMockEntry", 200,
                "{\"code\":0,\"message\":\"success\",\"data\":{\"image\":\"mock.png\",\"mockId\":\"m1\"}}")
        val main = start(MainActivity::class.java)
        idle()
        val mockIv = main.findViewById<ImageView>(R.id.examMockIv)
        assertEquals(View.VISIBLE, mockIv.visibility)
        mockIv.performClick()
        val signIntent = nextScreen(MockExamSignActivity::class.java)

        val sign = start(MockExamSignActivity::class.java, signIntent)
        idle()
        // The sign-up screen sends the mockId it was given in its intent to getMock.
        assertTrue(query("getMock").contains("mockId=m1"))
        assertEquals("护士资格考试第一次模考", sign.findViewById<TextView>(R.id.mockTitleTv).text.toString())
        assertEquals(2, sign.findViewById<RecyclerView>(R.id.subjectRv).adapter!!.itemCount)

        // explainTv opens a popup that closeTv dismisses. The test reads it as the newest popup
        // window and checks it is showing before the close.
        sign.findViewById<View>(R.id.explainTv).performClick()
        val explain = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(explain.isShowing)
        explain.contentView.findViewById<View>(R.id.closeTv).performClick()
        assertFalse(explain.isShowing)

        val signTv = sign.findViewById<TextView>(R.id.signTv)
        signTv.performClick()
        idle()
        // After a successful addUserMock the sign button changes its text and is disabled.
        // buyNumTv shows the count with its fixed spacing and separator.
        assertTrue(query("addUserMock").contains("mockId=m1"))
        assertEquals("报名成功", signTv.text.toString())
        assertEquals("已报名人数   |   129人", sign.findViewById<TextView>(R.id.buyNumTv).text.toString())
        assertFalse(signTv.isEnabled)
    }

    /** Refused: a sign-up the server refuses says why and lets the user try again. */
    @Test
    fun aRefusedSignUpSaysWhyAndCanBeRetried() {
        // A reply with HTTP 200 but a non-zero code is treated as refused. The app shows the
        // server's message as a toast.
        ApiServer.answer("addUserMock", 200, "{\"code\":40001,\"message\":\"报名已截止\"}")
        val sign = start(MockExamSignActivity::class.java, Intent().putExtra("mockId", "m1"))
        idle()
        val signTv = sign.findViewById<TextView>(R.id.signTv)
        signTv.performClick()
        idle()
        assertEquals("报名已截止", ShadowToast.getTextOfLatestToast())
        // The button stays enabled after the refusal, so the user can sign up again.
        assertTrue(signTv.isEnabled)
    }

    /** From the exercises tab the user opens a chapter, answers, submits and reads the report. */
    @Test
    fun theUserPractisesASectionAndReadsTheReport() {
        val main = exercisesTab()
        // The row's inner exercisesLl takes the click, not the row itself. Row 0 is expected to
        // open the chapter list with catg "1".
        main.findViewById<RecyclerView>(R.id.exercisesRv).row(0).findViewById<View>(R.id.exercisesLl).performClick()
        val listIntent = nextScreen(ExercisesListActivity::class.java)
        assertEquals("1", listIntent.getStringExtra("catg"))
        val chapters = start(ExercisesListActivity::class.java, listIntent)
        idle()
        assertTrue(query("listExamPaper").contains("catg=1"))
        chapters.findViewById<RecyclerView>(R.id.collectRv).tap(0)
        // Each screen in the chain is started with the intent the previous one started. Ids such
        // as es1 and es11 reach the later requests only through those extras.
        val sections = start(ExercisesItemListActivity::class.java, nextScreen(ExercisesItemListActivity::class.java))
        idle()
        assertTrue(query("listSummary").contains("es1"))
        sections.findViewById<RecyclerView>(R.id.recordRv).tap(0)
        val taking = start(TakingExamActivity::class.java, nextScreen(TakingExamActivity::class.java))
        idle()
        // chapterId es11 is the id of the section tapped at row 0, carried from the section list
        // into listExercises.
        assertTrue(query("listExercises").contains("chapterId=es11"))

        // 分享 in the more menu opens the share window once the set's picture is loaded
        taking.findViewById<View>(R.id.iv_right).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.shareLl).performClick()
        // The share window only opens after the picture has loaded, so the test polls for
        // popWindow instead of checking it straight after the click.
        waitUntil("the share window") { taking.popWindow?.isShowing == true }
        taking.popWindow!!.contentView.findViewById<View>(R.id.ll_sendWxFriend).performClick()
        assertFalse(taking.popWindow!!.isShowing)

        // submitting before answering anything only says so
        taking.findViewById<View>(R.id.submitBtn).performClick()
        val unAnswered = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(unAnswered.isShowing)
        // leftTv only closes the not-answered prompt, so nothing is saved.
        unAnswered.contentView.findViewById<View>(R.id.leftTv).performClick()
        assertTrue(sent("saveUserExamPaper").isEmpty())

        // the first question (answer B) is answered right, then the paper is handed in
        question(taking, "9101").view!!.findViewById<RecyclerView>(R.id.answerRv).tap(1)
        // The main looper is run one second ahead so that delayed work after answering runs before
        // the paper is submitted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        aWhilePasses()
        taking.findViewById<View>(R.id.submitBtn).performClick()
        // rightTv confirms the hand-in. The two seconds of looper time let the save request and
        // the move to the report complete.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.rightTv).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val paper = query("saveUserExamPaper")
        // The query is used as the failure message, so a failing run prints everything that was
        // sent. The expected accuracy of 50, shown in the report as 50%, fits one right answer out
        // of two questions.
        assertTrue(paper, paper.contains("examStatus=2") && paper.contains("answers=133") && paper.contains("accuracy=50"))

        val report = start(ExamReportActivity::class.java, nextScreen(ExamReportActivity::class.java))
        idle()
        assertEquals("50%", report.findViewById<TextView>(R.id.rightNumTv).text.toString())
        assertEquals("交卷时间：2026-12-14 10:20:00", report.findViewById<TextView>(R.id.sendTimeTv).text.toString())
    }

    /** A locked question bank offers its classes; the user looks first, then buys and opens a class. */
    @Test
    fun aLockedBankLeadsToTheClassThatUnlocksIt() {
        val main = exercisesTab()
        // Row 1 is expected to be a locked bank. A click shows a buy prompt instead of opening a
        // paper list.
        val locked = main.findViewById<RecyclerView>(R.id.exercisesRv).row(1).findViewById<View>(R.id.exercisesLl)
        locked.performClick()
        var prompt = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(prompt.isShowing)
        prompt.contentView.findViewById<View>(R.id.leftTv).performClick()
        assertFalse(prompt.isShowing)
        // Putting the prompt off with leftTv must not load any paper list.
        assertTrue(sent("listExamPaper").isEmpty())

        // Time is allowed to pass before the same view is clicked a second time.
        aWhilePasses()
        locked.performClick()
        prompt = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        prompt.contentView.findViewById<View>(R.id.rightTv).performClick()
        val coursesIntent = nextScreen(ExamCourseActivity::class.java)
        // The bank's relationId "2" goes into the class list's intent and from there into the
        // listExamClass query.
        assertEquals("2", coursesIntent.getStringExtra("relationId"))
        val courses = start(ExamCourseActivity::class.java, coursesIntent)
        idle()
        assertTrue(query("listExamClass").contains("relationId=2"))
        val classes = courses.findViewById<RecyclerView>(R.id.exercisesRv)
        assertEquals(2, classes.adapter!!.itemCount)
        classes.tap(0)
        // Tapping the first class is expected to open the course detail of sku-n1.
        assertEquals("sku-n1", nextScreen(CourseDetailActivity::class.java).getStringExtra("skuId"))
    }

    /** The user opens the mistakes, filters by category and redoes them. */
    @Test
    fun theUserRedoesTheMistakesOfACategory() {
        val main = exercisesTab()
        main.findViewById<View>(R.id.mistakesRl).performClick()
        val mistakesIntent = nextScreen(MistakesActivity::class.java)
        // The categories reach the mistakes screen as one string of name~~id~~ pairs: here two
        // categories with ids 1 and 2.
        assertEquals("章节练习~~1~~历年真题~~2~~", mistakesIntent.getStringExtra("catgStringMap"))
        val mistakes = start(MistakesActivity::class.java, mistakesIntent)
        idle()
        // The mistakes are loaded for subject 101, the subject exercisesTab stored.
        assertTrue(query("listErrorExamTopic").contains("subjectId=101"))
        val rows = mistakes.findViewById<RecyclerView>(R.id.mistakesRv)
        assertEquals(2, rows.adapter!!.itemCount)

        mistakes.findViewById<View>(R.id.chooseIv).performClick()
        val catgs = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // Position 2 of the category filter is expected to send catgId=2. The same query is then
        // read again from the newest request.
        catgs.contentView.findViewById<RecyclerView>(R.id.typeRv).tap(2)
        assertTrue(query("listErrorExamTopic").contains("catgId=2"))
        idle()

        rows.tap(1)
        val redo = nextScreen(TakingExamActivity::class.java)
        // Tapping the mistake at row 1 opens the redo screen at selectPosition 1.
        assertEquals(1, redo.getIntExtra("selectPosition", -1))
        val taking = start(TakingExamActivity::class.java, redo)
        idle()
        // The redo screen shows its questions without any listExercises request, and question 9102
        // is expected among its pages.
        assertTrue(sent("listExercises").isEmpty())
        assertEquals("9102", question(taking, "9102").exam.id)
    }

    /** The user collects a question while practising, then practises the collection from the tab. */
    @Test
    fun theUserCollectsAQuestionAndPractisesTheCollection() {
        // The paper screen is started directly with the extras a section row would pass, so no
        // list screens are needed to reach it.
        val taking = start(TakingExamActivity::class.java, Intent().putExtra("id", "es3").putExtra("subjectId", "101")
                .putExtra("catg", "1").putExtra("relationType", "1").putExtra("title", "第三章 消化系统疾病"))
        idle()
        taking.findViewById<View>(R.id.iv_right).performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // The more menu shows 未收藏 before the click. After collectLl, userCollect carries question
        // 9101 and a toast reports 已收藏.
        assertEquals("未收藏", menu.contentView.findViewById<TextView>(R.id.collectTv).text.toString())
        menu.contentView.findViewById<View>(R.id.collectLl).performClick()
        idle()
        val collect = query("userCollect")
        assertTrue(collect, collect.contains("9101"))
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast())

        // exercisesTab starts a new MainActivity. The collected question is expected to come back
        // from the server in the collection packet.
        val main = exercisesTab()
        main.findViewById<View>(R.id.collectRl).performClick()
        val packet = start(CollectionPacketActivity::class.java, nextScreen(CollectionPacketActivity::class.java))
        idle()
        assertTrue(query("getListPage4Exam").contains("subjectId=101"))
        aWhilePasses()
        packet.findViewById<View>(R.id.examStartBtn).performClick()
        val practise = nextScreen(TakingExamActivity::class.java)
        // Practising the collection opens the paper screen with relationType "6". The chapter
        // practice above used "1".
        assertEquals("6", practise.getStringExtra("relationType"))
        val again = start(TakingExamActivity::class.java, practise)
        idle()
        assertEquals("9101", question(again, "9101").exam.id)
    }

    @Test
    fun aReviewOpenedAtALaterQuestionColoursItsBarForThatQuestion() {
        // answerOnce replaces the default reply for one call only. 9101 has userAnswer equal to
        // answer, and 9102 has no userAnswer.
        ApiServer.answerOnce("getUserExamPaperInfo", 200, "{\"code\":0,\"message\":\"success\",\"data\":{\"batchNo\":\"7\",\"total\":2,\"records\":[" +
                "{\"id\":\"9101\",\"type\":1,\"answer\":\"B\",\"userAnswer\":\"B\",\"score\":\"2\"},{\"id\":\"9102\",\"type\":1,\"answer\":\"A\",\"score\":\"2\"}]}}")
        // A reportId in the intent opens the paper as a review. selectPosition 1 places the pager
        // on the second question, 9102.
        val review = start(TakingExamActivity::class.java, Intent().putExtra("reportId", "5102").putExtra("subjectId", "101")
                .putExtra("tips", "1").putExtra("selectPosition", 1))
        idle()
        assertTrue(query("getUserExamPaperInfo").contains("reportId=5102"))
        assertEquals(1, review.findViewById<ViewPager>(R.id.examVp).currentItem)
        // The info bar's ColorDrawable colour is compared with the color_FFe2d5 resource, so the
        // test follows the value in that resource.
        assertEquals(review.getColor(R.color.color_FFe2d5), (review.findViewById<View>(R.id.infobar_Ll).background as android.graphics.drawable.ColorDrawable).color)
    }

    @Test
    fun aRebuiltPaperScreenFetchesItsQuestionsAgain() {
        // controllerOf gives the activity's controller, so the test can rebuild the activity
        // through recreate and then reach the new instance through get.
        val screen = controllerOf(start(TakingExamActivity::class.java, Intent().putExtra("id", "es3")
                .putExtra("subjectId", "101").putExtra("catg", "1").putExtra("relationType", "1")))
        idle()
        screen.recreate()
        idle()
        // One listExercises request per creation adds up to two, so the recreated screen fetches
        // its questions again rather than keeping them.
        assertEquals(2, sent("listExercises").size)
        assertEquals("9101", question(screen.get(), "9101").exam.id)
    }

    @Test
    fun aRefusedPaperSaysSoAndAMaterialQuestionThatCameWithoutItsItemsIsHandedIn() {
        // Question 9104 is type 12 with no child items in the reply. The paper must still be
        // handed in with it.
        ApiServer.answerOnce("listExercises", 200, "{\"code\":0,\"message\":\"success\",\"data\":{\"batchNo\":\"7\",\"total\":2,\"records\":[" +
                "{\"id\":\"9101\",\"type\":1,\"answer\":\"B\",\"userAnswer\":\"B\",\"score\":\"2\"},{\"id\":\"9104\",\"type\":12,\"score\":\"2\"}]}}")
        val taking = start(TakingExamActivity::class.java, Intent().putExtra("id", "es3").putExtra("subjectId", "101")
                .putExtra("catg", "1").putExtra("relationType", "1"))
        idle()
        // Only the first saveUserExamPaper is refused. The second attempt gets the default reply.
        ApiServer.answerOnce("saveUserExamPaper", 200, "{\"code\":1,\"message\":\"交卷失败，请重试\"}")
        // Each attempt confirms with rightTv and runs the looper two seconds. The dialog must be
        // closed after a refused save as well as after a successful one.
        for (attempt in 1..2) {
            aWhilePasses()
            taking.findViewById<View>(R.id.submitBtn).performClick()
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.rightTv).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertFalse(taking.customeDialog!!.isShowing)
            // The refusal toast is only checked on attempt 1, because the toast shown after the
            // successful attempt 2 is different.
            if (attempt == 1) assertEquals("交卷失败，请重试", ShadowToast.getTextOfLatestToast())
        }
        // Two save requests, one per attempt, and only the second leads to the report screen.
        assertEquals(2, sent("saveUserExamPaper").size)
        assertEquals(ExamReportActivity::class.java.name, nextScreen(ExamReportActivity::class.java).component!!.className)
    }

    /** The user reads the practice history of a category and opens a past report. */
    @Test
    fun theUserOpensAPastReportFromTheHistory() {
        val main = exercisesTab()
        main.findViewById<View>(R.id.recordRl).performClick()
        val history = start(QuestionRecordActivity::class.java, nextScreen(QuestionRecordActivity::class.java))
        idle()
        // The history pager is expected to have 3 pages.
        assertEquals(3, history.findViewById<ViewPager>(R.id.recordVp).adapter!!.count)
        assertTrue(query("listUserExamPaper").contains("subjectId=101"))
        // The ViewPager keeps its neighbouring pages, so the page is chosen as a visible fragment
        // that has a recordRv, not just the first fragment.
        val page = history.supportFragmentManager.fragments.first { it.isVisible && it.view?.findViewById<RecyclerView>(R.id.recordRv) != null }
        page.view!!.findViewById<RecyclerView>(R.id.recordRv).tap(1)
        val reportIntent = nextScreen(ExamReportActivity::class.java)
        // Row 1 of the history is expected to carry reportId 5102. The report screen sends it to
        // getUserExamPaper.
        assertEquals("5102", reportIntent.getStringExtra("reportId"))
        val report = start(ExamReportActivity::class.java, reportIntent)
        idle()
        assertTrue(query("getUserExamPaper").contains("reportId=5102"))
        assertEquals("50%", report.findViewById<TextView>(R.id.rightNumTv).text.toString())
    }

    /** Without a running mock the home button opens the mock list; a paper's lecture opens its handout and its recording. */
    @Test
    fun theUserOpensTheMockLecturesFromHome() {
        // An empty mockId in the entry reply sends the home button to the mock list instead of
        // sign-up.
        ApiServer.answer("getUserMockEntry", 200,
                "{\"code\":0,\"message\":\"success\",\"data\":{\"image\":\"mock.png\",\"mockId\":\"\"}}")
        val main = start(MainActivity::class.java)
        idle()
        main.findViewById<View>(R.id.examMockIv).performClick()
        val list = start(MockExamListActivity::class.java, nextScreen(MockExamListActivity::class.java))
        idle()
        assertTrue(query("getMockListPage").contains("current=1"))
        val rows = list.findViewById<RecyclerView>(R.id.mockListRv)
        assertEquals(2, rows.adapter!!.itemCount)
        // The nested row is looked up again on every call rather than kept, because clicks can
        // rebind the rows and replace their views.
        fun paper() = rows.row(0).findViewById<RecyclerView>(R.id.itemRv).row(0)
        assertEquals("专业实务", paper().findViewById<TextView>(R.id.itemTitleTv).text.toString())
        // moreTv loads the lecture and handout of lp1 and makes liveRl visible. The courseware
        // then opens in WebsActivity with a URL ending in mock1.pdf.
        paper().findViewById<View>(R.id.moreTv).performClick()
        idle()
        assertTrue(query("getLesperiodAndDoc").contains("lp1"))
        assertEquals(View.VISIBLE, paper().findViewById<View>(R.id.liveRl).visibility)
        paper().findViewById<View>(R.id.coursewareIv).performClick()
        assertTrue(nextScreen(WebsActivity::class.java).getStringExtra("webUrl")!!.endsWith("mock1.pdf"))

        // The getLesperiod reply carries a name and a video URL. replayIv is expected to open
        // RePlayRecordingActivity with that name as its title.
        ApiServer.answer("getLesperiod", 200, "{\"code\":0,\"message\":\"success\",\"data\":{\"id\":\"lp1\",\"name\":\"模考讲评\",\"type\":\"2\",\"urlVideoHd\":\"https://video.example/lp1.mp4\"}}")
        paper().findViewById<View>(R.id.replayIv).performClick()
        idle()
        assertTrue(query("getLesperiod").contains("lp1"))
        assertEquals("模考讲评", nextScreen(RePlayRecordingActivity::class.java).getStringExtra("title"))
    }

    @Test
    fun aFailedMockListIsLoadedAgainFromTheRetryView() {
        // A 500 reply on the first list request makes the screen show its retry text. Touching
        // that text sends the request again, and the default reply fills two rows.
        ApiServer.answerOnce("getMockListPage", 500, "{}")
        val list = start(MockExamListActivity::class.java)
        idle()
        touchWord(list.window.decorView, "网络异常，点击重试")
        idle()
        assertEquals(2, sent("getMockListPage").size)
        assertEquals(2, list.findViewById<RecyclerView>(R.id.mockListRv).adapter!!.itemCount)
    }

    /** A signed-up user starts the running paper from the sign-up screen, reads its notice and gets the questions. */
    @Test
    fun theUserStartsTheRunningMockPaper() {
        // The getMock reply describes one running paper, mp1, and an endDate far ahead. With these
        // values the sign button reads 开始考试！.
        ApiServer.answer("getMock", 200, "{\"code\":0,\"message\":\"success\",\"data\":{\"name\":\"护士资格考试第一次模考\"," +
                "\"peopleNum\":\"128\",\"signUp\":\"2\",\"allowEnroll\":1,\"mockExampapers\":[{\"id\":\"mp1\",\"examPaperId\":\"701\"," +
                "\"examPaperTitle\":\"专业实务\",\"beginDate\":\"2026-05-20 09:00:00\",\"endDate\":\"2099-05-20 10:40:00\"," +
                "\"examState\":\"2\",\"userExamState\":\"\",\"lesperiodId\":\"lp1\",\"mockExamId\":\"m1\"}]}}")
        val sign = start(MockExamSignActivity::class.java, Intent().putExtra("mockId", "m1"))
        idle()
        val signTv = sign.findViewById<TextView>(R.id.signTv)
        assertEquals("开始考试！", signTv.text.toString())
        signTv.performClick()
        idle()
        val notice = start(MockExamNoticeActivity::class.java, nextScreen(MockExamNoticeActivity::class.java))
        idle()
        assertTrue(query("mockExampaperShow").contains("mp1"))
        notice.findViewById<View>(R.id.goTv).performClick()
        idle()
        val examIntent = nextScreen(MockTakingExamActivity::class.java)
        // The running paper opens MockTakingExamActivity with mockType 0. examPaperId 701 comes
        // from the mock's paper and reaches pageExamPaperTopic.
        assertEquals(0, examIntent.getIntExtra("mockType", -1))
        val exam = start(MockTakingExamActivity::class.java, examIntent)
        idle()
        assertTrue(query("pageExamPaperTopic").contains("examPaperId=701"))

        // the multiple-choice question: two options chosen, then one taken back
        exam.findViewById<ViewPager>(R.id.examVp).currentItem = 1
        idle()
        val question = exam.supportFragmentManager.fragments.filterIsInstance<MockExamFragment>().first { it.exam.id == "9002" }.requireView()
        val options = question.findViewById<RecyclerView>(R.id.answerRv)
        // The taps at positions 0, 1, 0 choose A, then B, then take A back, so only B is left. row
        // is read again after each tap so the list is laid out for the next one.
        listOf(0, 1, 0).forEach { options.tap(it); options.row(it) }
        assertEquals("B", question.findViewById<TextView>(R.id.mineAnswerTv).text.toString())
        // while the paper is taken its key and analysis stay hidden beside the shown options
        assertTrue(options.isShown)
        // While the paper is being taken the options show, but the key and analysis views do not.
        assertFalse(listOf(R.id.systemAnswerTv, R.id.answerContentTv).any { question.findViewById<View>(it).isShown })
    }

    /** Handing in: 交卷 on its button, then the 综合题 is self-scored on its own page and the paper goes in. */
    @Test
    fun theComprehensiveQuestionIsSelfScoredAndThePaperHandedIn() {
        // Question 9003 is type 17 with two type 6 child questions of 10 points each. Those 20
        // points are the ceiling for the 15 entered below.
        ApiServer.answer("pageExamPaperTopic", 200, """{"code":0,"message":"success","data":{"batchNo":"1","total":2,"examPaperId":"701","records":[
            {"id":"9001","examPaperId":"701","type":1,"title":"<p>管理的首要职能是？</p>","answer":"A","score":"2","examOptions":[{"optionName":"A","optionDescribe":"<p>计划</p>"}]},
            {"id":"9003","examPaperId":"701","type":17,"title":"<p>综合分析</p>","material":"<p>某医院的材料。</p>","score":"20","childExamTopicVo":[
                {"id":"9003-1","type":6,"tabName":"问题一","title":"<p>分析原因</p>","score":"10"},{"id":"9003-2","type":6,"tabName":"问题二","title":"<p>提出对策</p>","score":"10"}]}]}}""")
        val exam = start(MockTakingExamActivity::class.java, Intent().putExtra("mockType", 0).putExtra("examPaperId", "701")
                .putExtra("mockExamPaperId", "mp1").putExtra("endTime", "2099-05-20 10:40:00"))
        idle()
        // The test finds 交卷 by touching its word rather than by a view id. leftTv is the hand-in
        // button of the prompt that follows.
        touchWord(exam.window.decorView, "交卷")
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.leftTv).performClick() // 交卷
        idle()
        // the scoring guide closes on its own, also while the app is in the background
        assertTrue(exam.supportFragmentManager.findFragmentByTag("GuideExercisesFragment") != null)
        // The controller pauses and stops the activity, runs six seconds of looper time, then
        // starts and resumes it. The guide fragment must be gone afterwards, so its timer also
        // runs while the activity is stopped.
        controllerOf(exam).pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        controllerOf(exam).start().resume()
        idle()
        assertTrue(exam.supportFragmentManager.findFragmentByTag("GuideExercisesFragment") == null)

        val page = exam.supportFragmentManager.fragments.filterIsInstance<MockExamFragment>().first { it.exam.id == "9003" }.requireView()
        val scoreButton = page.findViewById<View>(R.id.questionSaveScoreLl)
        assertTrue(scoreButton.isShown) // 去评分 on the material question's own page
        scoreButton.performClick()
        val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // 15 is typed into the scoring window and confirmed with rightTv. Half a second of looper
        // time lets saveUserExamTopic send examId 9003 with answerScore 15.
        window.findViewById<android.widget.EditText>(R.id.scoreEt).setText("15")
        window.findViewById<View>(R.id.rightTv).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(query("saveUserExamTopic"), query("saveUserExamTopic").contains("examId=9003") && query("saveUserExamTopic").contains("answerScore=15"))

        // After scoring, the answer card opens. Its sendTv hands in the paper with mockExamPaperId
        // mp1 and opens MockExamReportActivity.
        val card = start(MockAnswerCardActivity::class.java, nextScreen(MockAnswerCardActivity::class.java))
        idle()
        card.findViewById<View>(R.id.sendTv).performClick() // 交卷查看报告
        idle()
        assertTrue(query("saveUserExamPaper"), query("saveUserExamPaper").contains("mockExamPaperId=mp1"))
        assertEquals(MockExamReportActivity::class.java.name, nextScreen().component!!.className)
    }

    /** Leaving: the leave prompt's box ticks on its word, and only then 确定 ends the paper. */
    @Test
    fun theLeavePromptTicksOnItsWord() {
        val exam = start(MockTakingExamActivity::class.java, Intent().putExtra("mockType", 0).putExtra("examPaperId", "701"))
        idle()
        // backIv shows the leave prompt as exam.popWindow. touchWord ticks its box by the word
        // next to it, and only then does btn_sure finish the activity.
        exam.findViewById<View>(R.id.backIv).performClick()
        idle()
        val out = exam.popWindow!!.contentView
        touchWord(out.rootView, "确认退出模考")
        out.findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(exam.isFinishing)
    }

    /** The report: 查看解析 and 查看错题 open the paper by its report alone (no paper id or times), with no 交卷. */
    @Test
    fun theReportOpensThePaperWithItsAnswersAndItsMistakes() {
        val report = start(MockExamReportActivity::class.java, Intent().putExtra("id", "uep1").putExtra("examPaperTitle", "专业实务")
                .putExtra("mockExamPaperId", "mp1"))
        idle()
        // single requires exactly one statistics request, and its whole query must be
        // mockExamPaperId=mp1.
        assertEquals("mockExamPaperId=mp1", sent("getMockExamPaperForApp").single().query) // the peers' statistics of the paper
        // lookTv and wrongTv each open the paper from the report id alone. Neither opened paper
        // shows sendFl, the hand-in area.
        for (id in listOf(R.id.lookTv, R.id.wrongTv)) {
            aWhilePasses(); report.findViewById<View>(id).performClick()
            val paper = start(MockTakingExamActivity::class.java, nextScreen())
            idle()
            assertFalse(paper.findViewById<View>(R.id.sendFl).isShown)
        }
        // One getUserExamPaperInfo per opened paper, each carrying only reportId=uep1.
        assertEquals(listOf("reportId=uep1", "reportId=uep1"), sent("getUserExamPaperInfo").map { it.query })
    }

    /** From a locked chapter: its buy prompt can be put off, then leads to the classes of that chapter. */
    @Test
    fun aLockedChapterOffersItsClasses() {
        // The chapter list is started directly with the extras that the exercises tab would send.
        val chapters = start(ExercisesListActivity::class.java, Intent().putExtra("catg", "1").putExtra("subjectId", "101")
                .putExtra("relationType", "1").putExtra("catgName", "章节练习"))
        idle()
        val rows = chapters.findViewById<RecyclerView>(R.id.collectRv)
        // Row 1 is expected to be a locked chapter. leftTv puts off its buy prompt, and a second
        // tap brings the prompt back.
        rows.tap(1)
        var prompt = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(prompt.isShowing)
        prompt.contentView.findViewById<View>(R.id.leftTv).performClick()
        assertFalse(prompt.isShowing)
        rows.tap(1)
        prompt = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        prompt.contentView.findViewById<View>(R.id.rightTv).performClick()
        val coursesIntent = nextScreen(ExamCourseActivity::class.java)
        // The chapter's own id, es2, becomes the relationId of the class list, and the prompt is
        // closed once the class list is started.
        assertEquals("es2", coursesIntent.getStringExtra("relationId"))
        assertFalse(prompt.isShowing)
    }
}
