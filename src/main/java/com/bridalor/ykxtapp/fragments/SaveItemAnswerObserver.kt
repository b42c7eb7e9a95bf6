/*
 * Closes the hosting activity when a MockExamFragment answer save completes and finish asks for
 * it; without finish, both outcomes are ignored.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context

import com.bridalor.ykxtapp.entity.RespStateBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

internal class SaveItemAnswerObserver(private val fragment: MockExamFragment,
                                                      private val finish:Boolean,
                                                      context:Context?):BaseObserver<RespStateBean>(context) {
    /**
     * With finish set, the activity closes whether the save succeeds or fails.
     */
    override fun onSuccess(t:RespStateBean?) {
        // This throws if the fragment is already detached, because activity is then null.
        if(finish) fragment.activity!!.finish()
    }

    override fun onFail(e:ApiException?) {
        if(finish) fragment.activity!!.finish()
    }
}
