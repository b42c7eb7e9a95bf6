package com.bridalor.ykxtapp.entity

/**
 * The answer to submitting an evaluation; the screens only wait for it and read nothing of it.
 */
class RespBaseBean
