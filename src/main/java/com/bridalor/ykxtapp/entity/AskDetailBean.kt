/*
 * Wraps one MineAskMsgBean record with status fields and an empty Extra; no field has a default.
 */
package com.bridalor.ykxtapp.entity

class AskDetailBean(
    val code: Int,
    val `data`: MineAskMsgBean.Data.Record,
    val extra: Extra,
    val message: String,
    val path: String,
    val timestamp: String
) {
    class Extra {

    }
}
