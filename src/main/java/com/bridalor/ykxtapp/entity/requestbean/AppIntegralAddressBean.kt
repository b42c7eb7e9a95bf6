/*
 * Request body pairing a draw record id with an address id and receiver name, phone, province,
 * city, region and detail address, all defaulting to empty strings.
 */
package com.bridalor.ykxtapp.entity.requestbean

class AppIntegralAddressBean(
    var drawRecordId : String = "",
    var addressId: String = "",
    var receiverName : String = "",
    var receiverPhone : String = "",
    var receiverProvince : String = "",
    var receiverCity : String = "",
    var receiverRegion : String = "",
    var receiverDetailAddress : String = ""
)
