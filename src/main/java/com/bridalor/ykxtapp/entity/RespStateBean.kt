package com.bridalor.ykxtapp.entity

/**
 * The answer to saving answers or gift choices: only its code is read (0 on success).
 */
class RespStateBean(var code: Int = 0)
