package com.bridalor.ykxtapp.entity.requestbean

/**
 * One page of a points list: page counts from 1, limit is the page size.
 */
class AppPointBean(
    var page: Int = 1,
    var limit: Int = 20
)
