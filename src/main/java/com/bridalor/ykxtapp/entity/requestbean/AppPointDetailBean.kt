/*
 * Request body carrying one id string that defaults to empty.
 */
package com.bridalor.ykxtapp.entity.requestbean

class AppPointDetailBean(
    var id:String = ""
)
