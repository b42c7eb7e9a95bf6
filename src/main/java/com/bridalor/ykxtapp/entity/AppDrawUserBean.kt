/*
 * Holds a prize-draw response: status code, message, timestamp and phone-to-prize records.
 */
package com.bridalor.ykxtapp.entity

class AppDrawUserBean(

		var code: Int=0,
		var message: String,
		var timestamp: String,
		var data: List<PrizeBean>) {

	//获奖记录数据
	data class PrizeBean(
			var phone: String="",
			var prizeInfo: String="")
}
