package com.bridalor.ykxtapp.entity.requestbean

/**
 * goodsId is non-null; receiver fields default to empty but may be set to null.
 */
class AppIntegralSubmitBean(
    var goodsId: String = "",
    var addressId: String? = "",
    var receiverName : String? = "",
    var receiverPhone : String? = "",
    var receiverProvince : String? = "",
    var receiverCity : String? = "",
    var receiverRegion : String? = "",
    var receiverDetailAddress : String? = ""
)
