/*
 * Holds a points-task response: status code, message, timestamp and task records; only the record
 * list cannot be reassigned, and every record field has a default.
 */
package com.bridalor.ykxtapp.entity

class AppIntegralDoRespBean(

		var code: Int=0,
		var message: String,
		var timestamp: String,
		val data: List<Record>) {

	//积分任务数据
	data class Record(
			var id: String="",
			var showImg: String="",
			var pointNum: String="",
			var cycleType: Int=1,
			var taskExplain: String="",
			var cycleLimit: Int=0,
			var finishNum: Int=0,
			var taskType: Int=0,
			var taskName: String="")
}
