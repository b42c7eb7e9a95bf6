/*
 * Carries one id string, empty unless the caller sets it.
 */
package com.bridalor.ykxtapp.entity.requestbean

class IntegralCenterBean (
    var id: String =""
)
