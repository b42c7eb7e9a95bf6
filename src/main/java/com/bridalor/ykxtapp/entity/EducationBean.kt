package com.bridalor.ykxtapp.entity

/**
 * One degree of the education picker: the text shown and its code. The picker shows the name.
 */
class EducationBean(var name: String = "", var code: String = "") {
    override fun toString(): String = name
}
