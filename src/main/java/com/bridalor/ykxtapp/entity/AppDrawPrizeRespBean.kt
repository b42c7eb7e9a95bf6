/*
 * Carries a prize-draw response: status code, message, timestamp and the drawn prize's details.
 */
package com.bridalor.ykxtapp.entity

class AppDrawPrizeRespBean (
     var code: Int = 0,
     var message: String,
     var timestamp: String,
     val data: Data) {


     /**
      * Every field has a default, so Data can be built without arguments.
      */
     data class Data(
         var drawRecordId: String = "",
         var prizeId: String = "",
         var prizeType: String = "",
     )




}
