/*
 * Holds one record of ten required, read-only string fields, such as id, title, url, status and
 * priority.
 */
package com.bridalor.ykxtapp.entity

data class Data(
    val hoverButtonImage: String,
    val hoverButtonState: String,
    val id: String,
    val jumpType: String,
    val lastUpdateName: String,
    val name: String,
    val priority: String,
    val status: String,
    val title: String,
    val url: String
)
