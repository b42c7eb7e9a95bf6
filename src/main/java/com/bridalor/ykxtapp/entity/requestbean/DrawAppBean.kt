/*
 * Carries the activity id for a request; it defaults to an empty string.
 */
package com.bridalor.ykxtapp.entity.requestbean

class DrawAppBean (
    var actId:String ="" //活动id
)
