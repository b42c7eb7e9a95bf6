/*
 * Handles the response to sending an answer. Only code 0 copies the fragment's answerText into
 * sentAnswer and then, if finish is true, closes the activity. Other codes and failures leave both
 * the fields and the activity unchanged.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context

import com.bridalor.ykxtapp.entity.RespStateBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class ExercisesTopicSendAnswerObserver(private val fragment: ExercisesTopicFragment, private val finish: Boolean, context: Context) : BaseObserver<RespStateBean>(context) {
    override fun onSuccess(
            t: RespStateBean?
    ) {
        if (t?.code == 0) {
            fragment.sentAnswer = fragment.answerText
            if (finish){
                fragment.activity!!.finish()
            }
        }

    }

    override fun onFail(e: ApiException?) {

    }
}
