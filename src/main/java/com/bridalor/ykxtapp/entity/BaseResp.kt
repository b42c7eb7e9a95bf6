package com.bridalor.ykxtapp.entity

/**
 * The plain answer of a homework request (collect, rate): only its code is read.
 */
class BaseResp(var code: Int = 0)
