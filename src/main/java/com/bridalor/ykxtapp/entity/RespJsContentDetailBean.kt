/*
 * Models a reply carrying one record of the type listed in paged replies.
 */
package com.bridalor.ykxtapp.entity

class RespJsContentDetailBean(
        var code: Int = 0,
        var message: String,
        var timestamp: String,
        val data: RespJsContentRecordBean
)
