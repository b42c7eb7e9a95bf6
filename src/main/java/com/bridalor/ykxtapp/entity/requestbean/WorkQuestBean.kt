package com.bridalor.ykxtapp.entity.requestbean

//作业
class WorkQuestBean (
    var page: Int = 1,
    var limit: Int = 100,
    var pId :String ="0"
    )
