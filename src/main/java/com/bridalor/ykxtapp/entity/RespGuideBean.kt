package com.bridalor.ykxtapp.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One level of the guide's exam tags: each entry's id is the parent id of the next level.
 */
class RespGuideBean {
    var code: Int = 0
    var message: String = ""
    var data: ArrayList<DataBean> = ArrayList()

    @Parcelize
    data class DataBean(
        var id: String = "",
        var tagName: String = ""
    ) : Parcelable
}
