/*
 * Handles the response for one mock exam paper's lesperiod data: it writes the data into the
 * activity's subject list and redraws the row that holds that paper.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context

import com.bridalor.ykxtapp.entity.RespMockLesperiodBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * position picks the subject in activity.subjectList, and positionItem picks the paper within that
 * subject's mockExampapers; both must still be valid indices when the response arrives.
 */
class LesperiodAndDocObserver(activity: MockExamListActivity, position: Int, positionItem: Int, context: Context) : BaseObserver<RespMockLesperiodBean?>(context) {
    var activity=activity
    var position=position
    var item=positionItem
    override fun onSuccess(respMockLesperiodBean: RespMockLesperiodBean?) {
        // The paper is updated only when code is 0 and data is present; any other reply, like a
        // failure in onFail, leaves it unchanged.
        if (respMockLesperiodBean != null && respMockLesperiodBean?.code == 0&&respMockLesperiodBean?.data!=null) {
            activity.subjectList!![position].mockVo.mockExampapers[item].lesperiod=respMockLesperiodBean.data
            activity.subjectList!![position].mockVo.mockExampapers[item].lesperiodDocs=respMockLesperiodBean.extra.lesperiodDoc
            // The whole subject row is rebound, since the paper lives inside it.
            activity.adapter!!.notifyItemChanged(position)
        }
    }

    override fun onFail(e: ApiException?) {

    }


}
