package com.bridalor.ykxtapp.entity.requestbean

/**
 * Every field defaults to null, so a partial instance is allowed; state and rating codes are
 * strings here, while AppQuestionListBean filters with Int codes.
 */
class AppQuestionBean(
    var id: String? = null,
    var type: Int? = null,  // 问题类型
    var questionContent: String? = null,  //问题内容
    var questionPhoto: String? = null,  //问题图片，多个图片地址，用分号隔开
    var phoneZcyx: String? = null,  //注册邮箱
    var userId: String? = null,  //用户id
    var nickname: String? = null,  //昵称
    var phoneJsw: String? = null,  //金山文档。首页前期：金山文档的网址
    var timeQuestionStr: String? = null,  //提问时间 开始时间
    var handleTimeStr: String? = null,  //处理时间 结束时间
    var handleState: String? = null,  //处理状态：1未处理2处理3驳回
    var replyContent: String? = null,  //回复内容，多个图片地址，用分号隔开
    var replyOk: String? = null,  //完毕回应。1未回应2回应
    var startNum: String? = null,  //评价星级：1-5星
    var startContent: String? = null,  //评价内容，多个图片地址，用分号隔开
    var startOk: String? = null  //已评价者
)
