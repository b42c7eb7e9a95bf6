package com.bridalor.ykxtapp.entity

//JS与android交互
data class JsBridgeBean(
    var appid: String,
    var randstr: String,
    var ret: String,
    var ticket: String
)
