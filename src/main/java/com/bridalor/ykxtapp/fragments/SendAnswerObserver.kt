/*
 * Observes the answer-submit request for a mock-exam fragment. Only a non-null reply with code 0
 * records answerText as the fragment's sentAnswer, and it then finishes the activity if finish is
 * true. Other replies and failures change nothing.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context

import com.bridalor.ykxtapp.entity.RespStateBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

internal class SendAnswerObserver(private val fragment: MockExamFragment,
                                                  private val answerText:String?,
                                                  private val finish:Boolean,
                                                  context:Context?):BaseObserver<RespStateBean>(context) {
    override fun onSuccess(t:RespStateBean?) {
        if (t != null) {
            if(t.code == 0) {
                fragment.sentAnswer = answerText
                if(finish) fragment.activity!!.finish()
            }
        }
    }

    override fun onFail(e:ApiException?) {

    }
}
