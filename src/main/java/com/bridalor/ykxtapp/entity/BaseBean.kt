package com.bridalor.ykxtapp.entity

/**
 * The answer to an interview booking, waiting-list or reminder change; only its code is read.
 */
class BaseBean {
    var code: Int = 0
}
