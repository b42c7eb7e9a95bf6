package com.bridalor.ykxtapp.fragments

import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.entity.RespStateBean
import com.bridalor.ykxtapp.utils.QuestionTools
import com.bridalor.ykxtapp.utils.http.ApiService
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MockExamFragment : BaseFragment() {
    /**
     * Must be assigned before saveItemAnswer runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var exam: RespExerciseListEntity.DataBean.RecordsBean
    private var examPaperId: String = ""
    private var batchCode: String? = "0"
    private var duration: Long = 0

    /**
     * Saves one child answer, and for type 5 also saves the parent exam record. isFinish is only
     * passed on to the child save's observer.
     */
    private fun saveItemAnswer(itemPosition: Int, isFinish: Boolean) {
        if (exam.childExamTopicVo != null) {
            var isCorrect: Int
            var score: String
            // An index past the end or a null entry sends no child save, but the type 5 parent
            // save below still runs.
            if (exam.childExamTopicVo!!.size > itemPosition) {
                if (exam.childExamTopicVo!![itemPosition] != null) {
                    val itemAnswer = exam.childExamTopicVo!![itemPosition]
                    // Result codes sent to the server: 3 for blank, 2 for wrong, 1 for correct.
                    // Only a correct answer earns its score.
                    when {
                        itemAnswer?.userAnswer.isNullOrBlank() -> {
                            isCorrect = 3
                            score = "0"
                        }
                        itemAnswer?.userAnswer != itemAnswer?.answer -> {
                            isCorrect = 2
                            score = "0"
                        }
                        else -> {
                            isCorrect = 1
                            // The score is parsed as a double and then truncated, so "2.5" is sent
                            // as "2".
                            score = itemAnswer?.score!!.toDouble().toInt().toString()
                        }
                    }
                    val answerDuration: Long
                    // Type 5 takes its time from the whole exam instead of from the single item.
                    if (QuestionTools.getQuestionType(exam.type)!=5) {
                        if (itemAnswer?.duration.isNullOrEmpty()) {
                            answerDuration = 0L
                        } else {
                            answerDuration = itemAnswer?.duration!!.toLong()
                        }
                    } else {
                        if (exam.duration.isNullOrEmpty()) {
                            answerDuration = 0L
                        } else {
                            answerDuration = exam.duration!!.toLong()
                        }
                    }
                    // Type 5 questions count as answered when there is either a text answer or an image
                    if(QuestionTools.getQuestionType(exam.type)==5){
                        if(itemAnswer?.userAnswer.isNullOrBlank()){
                            if(itemAnswer?.userImg.isNullOrBlank()){
                                isCorrect=3
                            }else{
                                isCorrect=1
                            }
                        }else{
                            isCorrect=1
                        }
                    }
                    val service: ApiService = RetrofitFactory.getFactory().createService()
                    service.saveUserExamTopic(
                        batchCode,
                        itemAnswer?.id,
                        isCorrect,
                        "0",
                        itemAnswer?.userAnswer ?: "",
                        answerDuration,
                        "1",
                        5,
                        examPaperId,
                        "0",
                        if(QuestionTools.getQuestionType(exam.type)==5){
                            if(exam.answerScore.isNullOrEmpty()){
                                ""
                            }else{
                                exam.answerScore
                            }
                        }else{score},
                        exam.userImg
                    )
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(SaveItemAnswerObserver(this, isFinish, activity))
                }
            }
        }
        // Runs whenever the type is 5, even when childExamTopicVo is null, and saves the exam
        // itself with its status. A missing status is sent as 3.
        if (QuestionTools.getQuestionType(exam.type)==5){
            val service: ApiService = RetrofitFactory.getFactory().createService()
            // Bound to DESTROY, so a request that is still pending when the fragment is destroyed
            // is dropped.
            service.saveUserExamTopic(
                batchCode,
                exam.id,
                if(exam.status.isNullOrEmpty()){3}else{exam.status!!.toInt()},
                "0",
                "",
                if(exam.duration.isNullOrEmpty()){
                    0L
                }else{
                    exam.duration!!.toLong()
                },
                "1",
                5,
                examPaperId,
                "0",
                if(exam.answerScore.isNullOrEmpty()){""}else{exam.answerScore},
                ""
            )
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<RespStateBean>(activity) {
                        override fun onSuccess(t: RespStateBean) {

                        }

                        override fun onFail(e: ApiException) {

                        }

                    })
        }
    }


}
