/*
 * Holds a response envelope of code, message, path and timestamp around a nested Data record and
 * an Extra class that declares no properties, so it carries no values.
 */
package com.bridalor.ykxtapp.entity

data class AskUserBean(
    val code: Int,
    val `data`: Data,
    val extra: Extra,
    val message: String,
    val path: String,
    val timestamp: String
) {
    data class Data(
        val id: String,
        val insertDate: String,
        val payTotle: String,
        val timesSurplus: Int,
        val timesTotle: Int,
        val userId: String
    )

    class Extra
}
