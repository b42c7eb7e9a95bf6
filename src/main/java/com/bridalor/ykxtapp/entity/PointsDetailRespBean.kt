/*
 * Models a points-item detail reply: a code, message and timestamp around one Data record that
 * describes an exchangeable item.
 */
package com.bridalor.ykxtapp.entity

class PointsDetailRespBean(
    var code: Int = 0,
    var message: String,
    var timestamp: String,
    val data: Data
) {
    /**
     * goodsType defaults to 1; every other field defaults to an empty string or zero. sortNum is a
     * String, while pointNum and stockNum are Int.
     */
    data class Data(
        var sortNum: String = "",   // 排序
        var goodsName: String = "",   // 商品名
        var goodsType: Int = 1,   // 商品类型
        var pointNum: Int = 0,   // 所需积分值
        var goodsImg: String = "",   // 图片url
        var id: String = "",   // 积分商品ID
        var ruleExplain: String = "",   // 兑换规则说明
        var exchangeIntroduction: String = "",   // 兑换介绍
        var belongUserName: String = "",   // 用户名
        var belongUserId: String = "",   // 用户ID
        var couponId: String = "",   // 课程券id
        var exchange: String = "",
        var stockNum: Int = 0   // 库存量
    )
}
