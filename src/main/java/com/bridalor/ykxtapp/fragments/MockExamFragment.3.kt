package com.bridalor.ykxtapp.fragments

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import biz.laenger.android.vpbs.BottomSheetUtils
import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior

import vellador.zhixing.com.vellador.adapter.NewQuestionPageFragmentAdapter
import vellador.zhixing.com.vellador.adapter.PagerNewFragmentAdapter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.MockTakingExamActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.utils.QuestionTools
import com.bridalor.ykxtapp.utils.ScreenUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.views.BottomSheetBehavior2
import com.flyco.tablayout.SlidingTabLayout

class MockExamFragment : BaseFragment() {
    lateinit var exam: RespExerciseListEntity.DataBean.RecordsBean
    private var position = 0

    //新题型fragment
    private var fragmentList: ArrayList<Fragment> = ArrayList()
    private var questionFragmentList: ArrayList<Fragment> = ArrayList()

    var pictureAdapter: BaseRecyclerAdapter<String>? = null
    var pictureList: ArrayList<String> = ArrayList()
    private var duration: Long = 0

    var mockType = 0

    private var userAnswer: Array<Char?> = arrayOf()

    // Fills the page for the current question and chooses which controls show for the mock mode and question type
    override fun initData() {
        // requireView throws unless the view has been created, so this must run after
        // onCreateView.
        val behavior: ViewPagerBottomSheetBehavior<LinearLayout> = ViewPagerBottomSheetBehavior.from(requireView().findViewById(R.id.newQuestionLl))
        behavior.peekHeight = ScreenUtil.getScreenHeight(activity!!) / 2

        // The sheet above peeks at half the screen height, but its content is a full screen tall,
        // so dragging the sheet can fill the screen.
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(activity!!))
        requireView().findViewById<LinearLayout>(R.id.newQuestionItemLl).layoutParams = params

        val behavior01: BottomSheetBehavior2<LinearLayout> = BottomSheetBehavior2.from(requireView().findViewById(R.id.bottomAnswerLl))
        behavior01.peekHeight = ScreenUtil.getScreenHeight(activity!!) / 3

        // The answer sheet peeks at one third of the screen and its scroll view fills the other
        // two thirds. On a 1920 px screen that is 640 px and 1280 px.
        val nestedScrollViewParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(activity!!) * 2 / 3)
        requireView().findViewById<NestedScrollView>(R.id.bottomNestedScrollView).layoutParams = nestedScrollViewParams

        val paddingTop = ToolUtils.dip2px(activity, 20f)
        val paddingBottom = ToolUtils.dip2px(activity, 20f)

        // Both values are 20 dp and are applied as left and right padding.
        requireView().findViewById<NestedScrollView>(R.id.bottomNestedScrollView).setPadding(paddingBottom, 0, paddingTop, 0)

        // The number shown is one-based: position 0 shows "1.".
        requireView().findViewById<TextView>(R.id.examTitleNumTv).text = "${position + 1}."

        requireView().findViewById<WebView>(R.id.examTitleTv).loadDataWithBaseURL(null, if (exam.title != null) ToolUtils.webViewBreak(exam.title) else "", "text/html", "utf-8", null)

        // Modes 3 and 4 show the parsing, and every other mode shows the answer. Both fall back to
        // the same placeholder text.
        requireView().findViewById<WebView>(R.id.answerContentTv).loadDataWithBaseURL(null, if (mockType == 3 || mockType == 4) {
            if (exam.parsing != null) ToolUtils.webViewBreak(exam.parsing)
            else "暂无答案解析"
        } else {
            if (exam.answer != null) ToolUtils.webViewBreak(exam.answer)
            else "暂无答案解析"

        }, "text/html", "utf-8", null)


        // A null or blank scoring rule shows "无".
        requireView().findViewById<TextView>(R.id.scoreContentTv).text = if (exam.scoreCriteria != null && exam.scoreCriteria!!.isNotBlank())
            exam.scoreCriteria
        else "无"

        if (exam.duration != null) {
            requireView().findViewById<TextView>(R.id.useTimeTv).text = exam.duration!!.toLong().toString()
        }

        // This uses isNotEmpty, so a whitespace-only knowledge value is still shown. The other
        // text fields use isNotBlank.
        if (exam.knowledge != null && exam.knowledge!!.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.knowledgeTipsTv).text = exam.knowledge
        } else {
            requireView().findViewById<TextView>(R.id.knowledgeTipsTv).text = "暂无考点"
        }

        // Chapter and summary are joined with a space. "无" is shown whenever the chapter is blank,
        // even if a summary exists.
        if (exam.chapterName != null && exam.chapterName!!.isNotBlank()) requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv).text = if (exam.summaryName != null && exam.summaryName!!.isNotBlank()) {
            "${exam.chapterName} ${exam.summaryName}"
        } else {
            exam.chapterName
        }
        else requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv).text = "无"

        // bottomCl starts hidden. Only type 6 in mockType 0 shows it again, further down.
        requireView().findViewById<CoordinatorLayout>(R.id.bottomCl).visibility = View.GONE
        // Types 1 and 2 fill userAnswer. Type 1 stores one letter, and type 2 may store several
        // comma-separated letters.
        if (QuestionTools.getQuestionType(exam.type) == 1 || QuestionTools.getQuestionType(exam.type) == 2) {
            requireView().findViewById<TextView>(R.id.lookUpTv).text = "查看解析"
            requireView().findViewById<CoordinatorLayout>(R.id.bottomCl).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.examAnswerHintTv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.examMaterialTv).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.answerLl).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mineAnswerTv).text = exam.userAnswer ?: ""
            requireView().findViewById<TextView>(R.id.systemAnswerTv).text = exam.answer ?: ""
            if (QuestionTools.getQuestionType(exam.type) == 2) {
                if (exam.userAnswer != null && exam.userAnswer!!.isNotEmpty()) {
                    if (exam.userAnswer!!.contains(",")) {
                        val answerList = exam.userAnswer!!.split(",")
                        for (s in answerList) {
                            // The option letter picks the slot: its char code minus 65, so "A"
                            // goes to slot 0 and "C" to slot 2. Only the first character of each
                            // comma-separated piece is read, so "A,C" fills slots 0 and 2.
                            userAnswer[s.toCharArray()[0].code - 65] = s.toCharArray()[0]
                        }
                    } else {
                        this.userAnswer[exam.userAnswer!!.toCharArray()[0].code - 65] = exam.userAnswer!!.toCharArray()[0]
                    }
                }

            } else {
                if (exam.userAnswer != null && exam.userAnswer!!.isNotEmpty()) {
                    // Only the first character of the stored answer is kept.
                    userAnswer[0] = exam.userAnswer!!.toCharArray()[0]
                }

            }

            // Material that is only an empty paragraph counts as no material. Otherwise, empty
            // paragraphs and <p> tags are stripped before the text is set.
            if (exam.material != null && exam.material != "<p><br></p>") {
                requireView().findViewById<TextView>(R.id.examMaterialTv).visibility = View.VISIBLE
                val material: String = exam.material.replace("<p><br></p>", "").replace("<p>", "").replace("</p>", "")
                setRichTextView(material, requireView().findViewById<TextView>(R.id.examMaterialTv))
            } else {
                requireView().findViewById<TextView>(R.id.examMaterialTv).visibility = View.GONE
            }

        } else {
            requireView().findViewById<RecyclerView>(R.id.answerRv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.lookUpTv).text = "查看解析及评分"
            if (QuestionTools.getQuestionType(exam.type) == 4) {
                requireView().findViewById<CoordinatorLayout>(R.id.bottomNewCl).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.examTitleLl).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.examAnswerHintTv).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.answerRv).visibility = View.GONE
                requireView().findViewById<WebView>(R.id.examTitleTv).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.new_exercises_titleTv).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.mainView).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.lineView).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.new_exercises_bodyTv).visibility = View.GONE
                setRichTextView(exam.headline ?: "", requireView().findViewById<TextView>(R.id.new_exercises_titleTv))
                // This checks the raw exam.type, not the mapped question type. Types 12 and 13 go
                // through setUserAnswer; other type-4 questions show the title as body text.
                if (exam.type == 12 || exam.type == 13) {
                    setUserAnswer()
                } else {
                    requireView().findViewById<WebView>(R.id.topicWeb).visibility = View.GONE
                    requireView().findViewById<View>(R.id.lineView).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.new_exercises_bodyTv).visibility = View.VISIBLE
                    setRichTextView(exam.title ?: "", requireView().findViewById<TextView>(R.id.new_exercises_bodyTv))
                }
                // The list is cleared first so that running initData again does not add the pages
                // twice.
                fragmentList.clear()
                val titleList = ArrayList<String>()
                if (!exam.childExamTopicVo.isNullOrEmpty()) {
                    for (i in 0 until exam.childExamTopicVo.size) {
                        // For raw type 13, the parent's options overwrite each child's options
                        // whenever the parent has any. This happens before the child fragment is
                        // created, so that fragment receives them.
                        if (exam.type == 13 && !exam.examOptions.isNullOrEmpty()) {
                            exam.childExamTopicVo[i].examOptions = exam.examOptions
                        }
                        fragmentList.add(MockTopicItemFragment().newInstance(exam.childExamTopicVo[i], exam, i, exam.type, position,
                                mockType == 3 || mockType == 4, mockType))
                        // Each tab is titled from the child's tipNumber followed by "题".
                        titleList.add("${exam.childExamTopicVo[i].tipNumber}题")
                    }
                    requireView().findViewById<ViewPager>(R.id.vpTopic).adapter = PagerNewFragmentAdapter(childFragmentManager, fragmentList, titleList)
                    requireView().findViewById<SlidingTabLayout>(R.id.stTopic).setViewPager(requireView().findViewById<ViewPager>(R.id.vpTopic))
                }
            } else if (QuestionTools.getQuestionType(exam.type) == 5) {
                requireView().findViewById<LinearLayout>(R.id.oldLl).visibility = View.GONE
                requireView().findViewById<CoordinatorLayout>(R.id.bottomCl).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.newLl).visibility = View.VISIBLE
                requireView().findViewById<CoordinatorLayout>(R.id.questionCl).visibility = View.VISIBLE
                // Blank lines are appended after the material. With null material the page loads
                // empty.
                requireView().findViewById<WebView>(R.id.questionTitleWb).loadDataWithBaseURL(null,
                        if (exam.material != null) "${exam.material}<p><br><br><br><br><br><br></p>" else "",
                        "text/html", "utf-8", null)
                requireView().findViewById<WebView>(R.id.questionTitleWb).setBackgroundColor(ContextCompat.getColor(activity!!, R.color.color_fafafa))
                requireView().findViewById<WebView>(R.id.questionTitleWb).setBackgroundResource(R.color.color_fafafa)
                // The list is cleared first so that running initData again does not add the pages
                // twice.
                questionFragmentList.clear()
                if (!exam.childExamTopicVo.isNullOrEmpty()) {
                    for (i in 0 until exam.childExamTopicVo.size) {
                        questionFragmentList.add(MockNewQuestionItemFragment().newInstance(exam.childExamTopicVo[i], exam, i, exam.type, position,
                                mockType == 3 || mockType == 4, mockType))
                    }
                    requireView().findViewById<ViewPager>(R.id.questionVp).adapter = NewQuestionPageFragmentAdapter(childFragmentManager, questionFragmentList, exam.childExamTopicVo)
                    requireView().findViewById<SlidingTabLayout>(R.id.questionTab).setViewPager(requireView().findViewById<ViewPager>(R.id.questionVp))
                    // This lets the bottom-sheet behaviour follow the scrolling view of the page
                    // currently shown.
                    BottomSheetUtils.setupViewPager(requireView().findViewById<ViewPager>(R.id.questionVp))
                }
            } else {
                requireView().findViewById<TextView>(R.id.examAnswerHintTv).visibility = View.VISIBLE
                if (exam.material != null && exam.material != "<p><br></p>") {
                    requireView().findViewById<TextView>(R.id.examMaterialTv).visibility = View.VISIBLE
                    val material: String = exam.material.replace("<p><br></p>", "").replace("<p>", "").replace("</p>", "")
                    setRichTextView(material, requireView().findViewById<TextView>(R.id.examMaterialTv))
                } else {
                    requireView().findViewById<TextView>(R.id.examMaterialTv).visibility = View.GONE
                }
                requireView().findViewById<LinearLayout>(R.id.answerLl).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.answerEt).setText(exam.userAnswer ?: "")
                requireView().findViewById<EditText>(R.id.answerBottomEt).setText(exam.userAnswer ?: "")
                requireView().findViewById<LinearLayout>(R.id.newLl).visibility = View.GONE
                requireView().findViewById<CoordinatorLayout>(R.id.questionCl).visibility = View.GONE
            }

        }

        // Modes 3 and 4 are read-only: input is disabled, save and add are hidden, and score and
        // analysis are shown.
        when (mockType) {
            0 -> {
                requireView().findViewById<ImageView>(R.id.ivTag).visibility = View.VISIBLE
                // In mode 0, only question types 3 to 6 change the layout. Types 1 and 2 keep what
                // was set above.
                if (QuestionTools.getQuestionType(exam.type) == 3 || QuestionTools.getQuestionType(exam.type) == 4 || QuestionTools.getQuestionType(exam.type) == 5 || QuestionTools.getQuestionType(exam.type) == 6) {
                    if (QuestionTools.getQuestionType(exam.type) == 6) {
                        // Type 6 shows its title in the bottom text view with paragraph tags
                        // stripped, and hides the top title block.
                        var bottom = if (exam.title != null) exam.title!!.replace("<p><br></p>", "").replace("<p>", "").replace("</p>", "")
                        else ""

                        setRichTextView(bottom, requireView().findViewById<TextView>(R.id.examMaterialBottomTv))
                        requireView().findViewById<LinearLayout>(R.id.examTitleLl).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.saveTv).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.examAnswerHintTv).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.answerLl).visibility = View.GONE
                        requireView().findViewById<CoordinatorLayout>(R.id.bottomCl).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.saveBottomTv).visibility = View.VISIBLE

                        val topLayoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                        // The bottom margin is the one-third peek height set above plus 30 px. On
                        // a 1920 px screen that is 640 + 30 = 670 px, which leaves the top content
                        // clear of the peeking answer sheet.
                        topLayoutParams.setMargins(0, 0, 0, (ScreenUtil.getScreenHeight(activity!!) / 3) + 30)
                        requireView().findViewById<LinearLayout>(R.id.topNsv).layoutParams = topLayoutParams

                    } else {
                        val topLayoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                        topLayoutParams.setMargins(0, 0, 0, 0)
                        requireView().findViewById<LinearLayout>(R.id.topNsv).layoutParams = topLayoutParams
                        requireView().findViewById<CoordinatorLayout>(R.id.bottomCl).visibility = View.GONE
                        if (QuestionTools.getQuestionType(exam.type) == 4) {
                            requireView().findViewById<TextView>(R.id.saveTv).visibility = View.GONE

                        } else {
                            requireView().findViewById<TextView>(R.id.saveTv).visibility = View.VISIBLE

                            requireView().findViewById<TextView>(R.id.saveTv).text = "保存"
                        }
                    }
                }

            }
            1, 2 -> {
                requireView().findViewById<ImageView>(R.id.ivTag).visibility = View.VISIBLE
                if (QuestionTools.getQuestionType(exam.type) == 4) {
                    requireView().findViewById<TextView>(R.id.lookUpTv).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.lookUpTv).visibility = View.VISIBLE
                }
            }
            3, 4 -> {
                requireView().findViewById<EditText>(R.id.answerEt).isEnabled = false

                requireView().findViewById<ImageView>(R.id.addIv).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.saveTv).visibility = View.GONE

                // This runs before pictureList is rebuilt below, so it sees the list as an earlier
                // call left it, or empty on the first call.
                if (pictureList.isEmpty()) {
                    requireView().findViewById<ImageView>(R.id.cameraIv).isEnabled = false
                }
                // The score row is shown only for question types 3, 5 and 6.
                requireView().findViewById<TextView>(R.id.lookPraiseTv).visibility = if (QuestionTools.getQuestionType(exam.type) == 3 || QuestionTools.getQuestionType(exam.type) == 5 || QuestionTools.getQuestionType(exam.type) == 6) View.VISIBLE
                else View.GONE
                requireView().findViewById<TextView>(R.id.lookPraiseNumTv).visibility = if (QuestionTools.getQuestionType(exam.type) == 3 || QuestionTools.getQuestionType(exam.type) == 5 || QuestionTools.getQuestionType(exam.type) == 6) View.VISIBLE
                else View.GONE

                // A score of 85 shows as "85分". A null score leaves the field empty.
                requireView().findViewById<TextView>(R.id.lookPraiseNumTv).text = if (exam.answerScore != null) "${exam.answerScore}分" else ""

                requireView().findViewById<LinearLayout>(R.id.saveScoreLl).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.addIv).visibility = View.GONE
                setAnswerAnalysis()
            }
        }


        // userImg is a comma-separated list, so "a.jpg,b.jpg" gives two entries. A null or empty
        // value leaves the list empty.
        pictureList.clear()
        if (exam.userImg != null && exam.userImg!!.isNotEmpty()) {
            if (exam.userImg!!.contains(",")) {
                pictureList.addAll(exam.userImg!!.split(","))
            } else {
                pictureList.add(exam.userImg)
            }
        }

        // With three or more pictures, both add and camera buttons are hidden. With one or two,
        // only the camera buttons are hidden.
        if (pictureList.size >= 3) {
            requireView().findViewById<ImageView>(R.id.addIv).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.addBottomIv).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.cameraIv).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.cameraBottomIv).visibility = View.GONE

        } else if (pictureList.size > 0) {
            requireView().findViewById<ImageView>(R.id.cameraIv).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.cameraBottomIv).visibility = View.GONE
        }

        // pictureAdapter must be assigned before initData runs, or this throws.
        pictureAdapter!!.refresh(pictureList)

        changeDayOrNight()

        // isScore is read only while the fragment is attached. The host must be a
        // MockTakingExamActivity, or the cast throws.
        if (activity != null) if ((activity as MockTakingExamActivity).isScore) {
            setMockScore()
        }

        // The tag icon is set last, after every branch above has made ivTag visible or left it as
        // it was.
        if (exam.isTag) {
            requireView().findViewById<ImageView>(R.id.ivTag).setImageResource(R.drawable.icon_mock_tag)
        } else {
            requireView().findViewById<ImageView>(R.id.ivTag).setImageResource(R.drawable.icon_mock_tag_two)

        }
    }
}
