package com.bridalor.ykxtapp.fragments

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SayRecyclerAdapter
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseMockNewScoreWindow
import com.bridalor.ykxtapp.views.popwindow.ChooseMockScoreWindow
import com.bridalor.ykxtapp.views.popwindow.ChoosePhotoPopWindow
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MockExamFragment : BaseFragment() {

    private var startTime = 0L;
    private var duration = 0L;

    private lateinit var exam: RespExerciseListEntity.DataBean.RecordsBean

    private var adapter: SayRecyclerAdapter<RespExerciseListEntity.DataBean.RecordsBean.ExamOptions>? = null


    /**
     * mock position 分页位置
     */
    private var allPosition: Int = 0
    private var isInit = false

    private var isScore = false


    private var curExamOptions: ArrayList<RespExerciseListEntity.DataBean.RecordsBean.ExamOptions>? = arrayListOf()


    private var sentAnswer = ""

    private var batchCode = "0"

    /**
     * One worker thread runs the submitted tasks one at a time, in submission order.
     */
    private val mSingleThreadService: ExecutorService = Executors.newSingleThreadExecutor()


    private var scorePopWindow: ChooseMockScoreWindow? = null

    private var scoreNewPopWindow: ChooseMockNewScoreWindow? = null


    private var pictureAdapter: BaseRecyclerAdapter<String>? = null


    private var pictureList = arrayListOf<String>()

    private var customeDialog: CustomWaitDialog? = null


    override fun initImmersionBar() {
    }


    override fun getContentView(): Int {
        return R.layout.fragment_mock_exam
    }


    /**
     * This returns a new fragment rather than configuring this one. Its values live only in
     * fields, so a fragment built with the no-arg constructor alone has no exam.
     */
    fun newInstance(record: RespExerciseListEntity.DataBean.RecordsBean,
                    position: Int,
                    allPosition: Int,
                    examPaperId: String?,
                    mockType: Int,
                    batchCode: String): MockExamFragment {
        val findExerciseNextFragment = MockExamFragment()
        findExerciseNextFragment.setRecord(record, position, allPosition, examPaperId, mockType, batchCode)
        return findExerciseNextFragment
    }

    /**
     * Throws UninitializedPropertyAccessException if setRecord has not run on this instance.
     */
    fun getExam(): RespExerciseListEntity.DataBean.RecordsBean {
        return this.exam
    }

    /**
     * position 试卷的子题号，
     * allPosition 分页的总位置
     */
    private var position = 0;
    private var mockType = 0
    private var examPaperId: String = ""
    private fun setRecord(record: RespExerciseListEntity.DataBean.RecordsBean,
                          position: Int,
                          allPosition: Int,
                          examPaperId: String?,
                          mockType: Int,
                          batchCode: String) {
        this.position = position
        this.allPosition = allPosition
        // A null paper id keeps the empty-string default.
        if (examPaperId != null) {
            this.examPaperId = examPaperId
        }
        this.mockType = mockType
        this.batchCode = batchCode
        this.exam = record
        // The cast keeps a null list as null, but types 2 and 11 read its size with !!, so those
        // types need a non-null option list.
        this.curExamOptions = exam.examOptions as ArrayList<RespExerciseListEntity.DataBean.RecordsBean.ExamOptions>?
        // Single-answer types get one slot, multi-answer types one slot per option
        when {
            //1单选
            exam.type == 1 -> {
                userAnswer = arrayOfNulls(1)
                userAnswer[0] = INIT_CHAR
            }
            //2多选
            exam.type == 2 || exam.type == 11 -> {
                val curExamOptionsSize = curExamOptions!!.size
                userAnswer = arrayOfNulls(curExamOptionsSize)
                for (i in 0 until curExamOptionsSize) {
                    userAnswer[i] = INIT_CHAR
                }
            }
            exam.type == 3 -> {
                userAnswer = arrayOfNulls(1)
                userAnswer[0] = INIT_CHAR
            }
            // Types 18 to 21 take a single answer slot, like types 1 and 3.
            exam.type == 18 || exam.type == 19 || exam.type == 20 || exam.type == 21 -> {
                userAnswer = arrayOfNulls(1)
                userAnswer[0] = INIT_CHAR
            }
            else -> {
                userAnswer = arrayOfNulls<Char>(0)
            }
        }
    }


    /**
     * Property initializers run in declaration order during construction, before newInstance calls
     * setRecord, so INIT_CHAR is already ' ' when setRecord fills the slots.
     */
    private var INIT_CHAR = ' '
    private var isNight = false
    /**
     * This empty default is set at construction; setRecord replaces it afterwards, so types
     * outside the handled ones keep zero slots.
     */
    var userAnswer = arrayOfNulls<Char>(0) //用户答案
    private var fragmentList = arrayListOf<Fragment>()
    private var questionFragmentList = arrayListOf<Fragment>()
    private var choosePhotoPopWindow: ChoosePhotoPopWindow? = null
    private var itemPosition = 0

    private fun setRichTextView(text: String, tv: TextView) {
        RichText.fromHtml(ToolUtils.delHTMLTag(text))
                .autoFix(false)
                .singleLoad(false)
                .scaleType(ImageHolder.ScaleType.fit_auto)
                .clickable(false)
                .into(tv)

    }
}
