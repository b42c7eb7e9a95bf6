package com.bridalor.ykxtapp.fragments

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.utils.QuestionTools
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MockExamFragment : BaseFragment() {
    /**
     * Marks an unanswered slot in userAnswer; isCorrect skips these when joining multi-select
     * answers.
     */
    private var INIT_CHAR: Char = ' '
    var isScore = false
    private lateinit var exam: RespExerciseListEntity.DataBean.RecordsBean
    private var userAnswer = arrayOf<Char>()
    var mockType: Int = 0
    private var examPaperId = ""
    private var batchCode = "0"
    var pictureList = arrayListOf<String>()
    private val fragmentList = arrayListOf<Fragment>()
    private var duration: Long = 0
    private var isInit = false

    // 1 = correct, 2 = wrong, 3 = not answered; with no local answer the stored status is used
    fun isCorrect(): Int {
        if (userAnswer.size == 1) {
            if (userAnswer.contentToString().trim().isNullOrEmpty()) {
                return 3
            }
            var answer = ""
            userAnswer.forEach {
                answer += it.toString()
            }
            return if (answer.trim().isNullOrEmpty()) {
                3
            } else if (exam.answer != null && exam.answer.trim() == answer.trim()) 1 else 2
        } else if (userAnswer.size > 1) {
            val answerStr = StringBuffer()
            userAnswer.forEach {
                if (it != INIT_CHAR) {
                    answerStr.append(it.toString())
                }
            }
            // Letters must match in the same order as the stored answer. For example, "A,C" and
            // slots ['A',' ','C'] both give "AC", so the result is 1.
            val answer = exam.answer
            return if (answerStr.toString() == answer.replace(",", "")) 1 else 2
        } else {
            var status = 3
            // With no local answer, the stored status string is used as the result, and null falls
            // back to 3.
            if (exam.status != null) {
                status = exam.status.toInt()
            }
            return status
        }
    }

    fun setAnswerTime() {
        // The time is only shown when mockType is below 3. For type 4, the current page's child
        // fragment handles it.
        if (mockType < 3) {
            if (QuestionTools.getQuestionType(exam.type) == 4) {
                if (fragmentList.isNotEmpty()) {
                    val vp = view!!.findViewById<ViewPager>(R.id.vpTopic)
                    val ef = fragmentList[vp.currentItem] as MockTopicItemFragment
                    ef.setAnswerTime()
                }
            } else {
                val tv = view!!.findViewById<TextView>(R.id.useTimeTv)
                var text = ""
                if (exam.duration != null) {
                    text = exam.duration.toLong().toString()
                }

                tv.text = text
            }
        }

    }

    fun stopAnswer(finish: Boolean) {
        // Without this guard, reading the lateinit exam before setup would throw
        // UninitializedPropertyAccessException.
        if (!isInit) {
            return
        }
        if (QuestionTools.getQuestionType(exam.type) == 4) {
            val vp = view!!.findViewById<ViewPager>(R.id.vpTopic)
            saveItemAnswer(vp.currentItem, finish)
        } else {
            sendAnswer(finish, false)
        }
    }

    private fun sendAnswer(finish: Boolean, score: Boolean) {
        // Unscored type-5 questions save the current page of questionVp and return, so nothing is
        // sent from here. Passing score = true skips this and always sends directly.
        if (!isScore && QuestionTools.getQuestionType(exam.type) == 5 && !score) {
            val vp = view!!.findViewById<ViewPager>(R.id.questionVp)
            saveItemAnswer(vp.currentItem, finish)
            return
        }
        // This shadows the userAnswer field with the string that gets submitted.
        val userAnswer = convertAnswer()
        var proofPics = ""
        if (pictureList.isNotEmpty()) {
            // Joins the picture entries with commas, for example ["a","b"] gives "a,b". When the
            // list is empty, exam.userImg stays as it is.
            for (i in pictureList.indices) {
                if (i < pictureList.size - 1) {
                    proofPics += "${pictureList[i]},"
                } else if (i == pictureList.size - 1) {
                    proofPics += pictureList[i]
                }
            }
            exam.userImg = proofPics
        }
        // A missing or empty duration is sent as 0. The call is cancelled on DESTROY and its
        // result is handled on the main thread.
        RetrofitFactory.getFactory().createService()
            .saveUserExamTopic(
                batchCode,
                exam.id,
                isCorrect(),
                "0",
                userAnswer,
                if (exam.duration != null && exam.duration.isNotEmpty()) exam.duration.toLong() else 0L,
                "1",
                5,
                examPaperId,
                "0",
                if (exam.answerScore != null && !exam.answerScore.isEmpty()) exam.answerScore else "",
                exam.userImg
            )
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(SendAnswerObserver(this, userAnswer, finish, activity))
    }

    private fun convertAnswer(): String {
        // Question types 3 to 6 take their answer as free text from answerEt.
        if (QuestionTools.getQuestionType(exam.type) == 3 || QuestionTools.getQuestionType(
                exam.type
            ) == 4 || QuestionTools.getQuestionType(exam.type) == 5 || QuestionTools.getQuestionType(
                exam.type
            ) == 6
        ) {
            val answerEt = view!!.findViewById<EditText>(R.id.answerEt)
            return answerEt.text.toString()
        } else if (userAnswer.size == 1) {
            return userAnswer.joinToString("")
        } else if (userAnswer.isEmpty()) {
            return ""
        } else {
            // For type 2 with several slots, the stored user answer is sent; other types send an
            // empty string.
            if (QuestionTools.getQuestionType(exam.type) == 2) {
                return if (exam.userAnswer == null) "" else exam.userAnswer
            }
            return ""
        }
    }
}
