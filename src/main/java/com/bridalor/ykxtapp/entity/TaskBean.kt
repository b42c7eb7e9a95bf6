/*
 * Parcelable task entry with pinyin, content and a red-dot flag; isRed has no default, so each
 * constructor call must supply it.
 */
package com.bridalor.ykxtapp.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class TaskBean(
    var pinyin: String = "",
    var content: String = "",
    var isRed: Boolean//是否红点
) : Parcelable
