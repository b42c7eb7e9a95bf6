/*
 * Wraps one apiRemark string for a request, empty unless the caller sets it.
 */
package com.bridalor.ykxtapp.entity.requestbean

class BaseRequestBean (
    var apiRemark: String =""
)
