package com.bridalor.ykxtapp.entity.requestbean

/**
 * goodsId is the injected goods id (null when the extra was missing); receiver fields default to
 * empty but may be set to null.
 */
class AppIntegralSubmitBean(
    var goodsId: String? = "",
    var addressId: String? = "",
    var receiverName : String? = "",
    var receiverPhone : String? = "",
    var receiverProvince : String? = "",
    var receiverCity : String? = "",
    var receiverRegion : String? = "",
    var receiverDetailAddress : String? = ""
)
