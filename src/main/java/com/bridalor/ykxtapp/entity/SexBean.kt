package com.bridalor.ykxtapp.entity

/**
 * One row of a single-column picker (gender, pay channel): the text shown and its code. The
 * picker shows a row by its toString, the name.
 */
class SexBean(var sexName: String = "", var code: String = "") {
    override fun toString(): String = sexName
}
