/*
 * Carries one lesperiodId string, empty unless the caller sets it.
 */
package com.bridalor.ykxtapp.entity.requestbean

class WatchBean (
    var lesperiodId: String =""
)
