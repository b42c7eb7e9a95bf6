/*
 * Decides whether MainFragment shows the "mock contest started" message. It does so only when the
 * response has code 0, allowEnroll is "1" and signUp is present and not "2". In every other case,
 * including a failed request, the chain moves on to getChooseSkuNote with the same aloneMini flag.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import com.bridalor.ykxtapp.entity.MockPopBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

class MainFragmentMockPopupObserver(private val mainFragment: MainFragment, private val aloneMini: Boolean, context: Context?) : BaseObserver<MockPopBean>(context) {
    override fun onSuccess(t: MockPopBean?) {
        if (t != null && t.code == 0) {
            if (t.data.allowEnroll != null && t.data.allowEnroll == "1") {
                if (t.data.signUp != null && t.data.signUp != "2") {

                    // A missing skuName or mockId is replaced by an empty string, so the message
                    // and the id are never null.
                    mainFragment.showMockBegin("您所在的班级" + (if (t.data.skuName != null) t.data.skuName else "") + "模考大赛已开启！", if (t.data.mockId != null) t.data.mockId else "")
                    return
                }
            }
        }
        mainFragment.getChooseSkuNote(aloneMini)
    }

    override fun onFail(e: ApiException) {
        mainFragment.getChooseSkuNote(aloneMini)
    }

}
