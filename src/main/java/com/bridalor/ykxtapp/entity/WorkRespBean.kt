/*
 * Paged response wrapper whose nested data carries current, size and total as strings plus a list
 * of WorkBean records, which has no default and must be passed.
 */
package com.bridalor.ykxtapp.entity

class WorkRespBean(
    var code:Int = 0,
    var message:String,
    var timestamp:String,
    val data:Data
) {
    data class Data(
        var current:String = "",
        var size:String = "",
        var total:String = "",
        var records:List<WorkBean>
        )
}
