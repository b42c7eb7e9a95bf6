package com.bridalor.ykxtapp.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One question on the mock exam answer card: its number (examNo), question type, status ("1"
 * right, "2" wrong, "3" or null unanswered), score, and whether it is flagged or the one shown.
 * Parcelable: the exam screen hands the list to the card as an intent extra.
 */
class AnswerCardItemBean(
    var isTag: Boolean = false,
    var examNo: Int = 0,
    var type: Int = 0,
    var status: String? = null,
    var score: String? = null
) : Parcelable {
    var isNow: Boolean = false

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isTag) 1 else 0)
        dest.writeInt(examNo)
        dest.writeInt(type)
        dest.writeString(status)
        dest.writeString(score)
        dest.writeInt(if (isNow) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnswerCardItemBean> {
            override fun createFromParcel(source: Parcel): AnswerCardItemBean {
                val bean = AnswerCardItemBean(source.readInt() == 1, source.readInt(), source.readInt(),
                        source.readString(), source.readString())
                bean.isNow = source.readInt() == 1
                return bean
            }

            override fun newArray(size: Int): Array<AnswerCardItemBean?> = arrayOfNulls(size)
        }
    }
}
