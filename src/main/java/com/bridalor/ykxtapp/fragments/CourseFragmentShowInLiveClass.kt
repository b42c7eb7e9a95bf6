package com.bridalor.ykxtapp.fragments

import com.bridalor.ykxtapp.entity.RespMyNewClassBean

/**
 * Enters the live lesson of a class row of the home tab (CourseRecordAdapter's "正在直播" /
 * "提前进入" button), as the row's enter button does (CourseFragmentInitViewBindClickListener): an
 * expired class (isDisabled 1) is looked up for its balance or expiry notice, any other opens its
 * first lesson.
 */
internal fun CourseFragment.showInLiveClass(position: Int, model: RespMyNewClassBean.DataBean.RecordsBean) {
    if (model.isDisabled == 1) {
        getListBySkuIdAndUserId(model.id, position, false)
        return
    }
    getLesperiod(model.listLesperiod[0].id, model.id)
}
