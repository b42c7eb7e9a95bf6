package com.bridalor.ykxtapp.entity

/**
 * The knowledge points a mock exam paper covers (getKnowledges).
 */
class KnowledgesBean(
    var code: Int = 0,
    var message: String = "",
    var data: List<DataBean> = emptyList()
) {
    data class DataBean(
        var content: String? = null
    )
}
