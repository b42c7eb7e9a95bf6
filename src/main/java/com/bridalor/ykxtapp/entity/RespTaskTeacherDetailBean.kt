/*
 * Models a response made of a code, message, timestamp and one Data record, where Data holds a
 * homework entry's fields plus a mutable list of HomeworkUser rows. Only HomeworkUser implements
 * Parcelable. Its writeToParcel flattens three nullable Ints, twenty nullable strings and two
 * optional TaskBean lists into a Parcel. Its Creator rebuilds an instance by reading the same
 * values back in exactly the same order. Android finds that Creator through the static CREATOR
 * field, and each TaskBean inside the lists is rebuilt through TaskBean's own CREATOR.
 */
package com.bridalor.ykxtapp.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * message and timestamp default to empty strings when not supplied, while code and data must
 * always be passed.
 */
class RespTaskTeacherDetailBean(var code: Int, var message: String = "", var timestamp: String = "", var data: Data) {

    /**
     * Data is not Parcelable itself; only its HomeworkUser items can cross a Parcel. isCollect
     * defaults to 1, but star has no default and must be given even though it may be null.
     */
    class Data(var delFlag: String, var id: String, var homeworkId: String, var homeworkName: String, var homeworkStatus: String, var insertDate: String, var lastUpdateBy: String
               , var lastUpdateDate: String, var lesperiodId: String, var lespName: String, var nickName: String, var phone: String, var status: String
               , var userId: String, var teacherId: String, var isCollect: Int? = 1, var star: String?, var homeworkTopicUsers: MutableList<HomeworkUser>) {

        /**
         * Every String and Int property defaults to an empty string or 0, but taskList and
         * taskList2 have no default, so the caller must pass them, possibly as null. taskList2 is
         * a list of rows, each row a list of TaskBean.
         */
        class HomeworkUser(var audioStatus: Int? = 0, var userAudioStatus: Int? = 0, var teacherAudioStatus: Int? = 0, var homeworkId: String? = "", var homeworkUserId: String? = "",
                           var homeworkName: String? = "", var id: String? = "", var lastUpdateDate: String? = "", var nickName: String? = "",
                           var phone: String? = "", var pinyinContent: String? = "", var teacherReply: String? = "", var topicAudioUrl: String? = "",
                           var teacherAudioUrl: String? = "", var topicCompletions: String? = "", var topicContent: String? = "", var topicId: String? = "",
                           var topicName: String? = "", var topicReadTime: String? = "", var topicSingleReadTime: String? = "", var topicType: String? = "",
                           var userAudioUrl: String? = "", var userId: String? = "", var taskList: ArrayList<TaskBean>?, var taskList2: ArrayList<ArrayList<TaskBean>>?) : Parcelable {

            /**
             * Returning 0 tells the Parcel that no file descriptors or other special objects are
             * written.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * The write order here is the read order in createFromParcel, so adding, removing or
             * reordering a field must be done in both places or every later value is read from the
             * wrong position.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // A nullable Int is written as a presence flag followed by the value: audioStatus
                // = 3 writes 1 then 3, while null writes only 0, and the reader checks that flag
                // before reading a second Int.
                if (audioStatus != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(audioStatus!!)
                } else {
                    parcel.writeInt(0)
                }
                if (userAudioStatus != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(userAudioStatus!!)
                } else {
                    parcel.writeInt(0)
                }
                if (teacherAudioStatus != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(teacherAudioStatus!!)
                } else {
                    parcel.writeInt(0)
                }
                parcel.writeString(homeworkId)
                parcel.writeString(homeworkUserId)
                parcel.writeString(homeworkName)
                parcel.writeString(id)
                parcel.writeString(lastUpdateDate)
                parcel.writeString(nickName)
                parcel.writeString(phone)
                parcel.writeString(pinyinContent)
                parcel.writeString(teacherReply)
                parcel.writeString(topicAudioUrl)
                parcel.writeString(teacherAudioUrl)
                parcel.writeString(topicCompletions)
                parcel.writeString(topicContent)
                parcel.writeString(topicId)
                parcel.writeString(topicName)
                parcel.writeString(topicReadTime)
                parcel.writeString(topicSingleReadTime)
                parcel.writeString(topicType)
                parcel.writeString(userAudioUrl)
                parcel.writeString(userId)
                // An absent list writes only 0. A list of two tasks writes 1, then 2, then each
                // task's own fields.
                if (taskList != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(taskList!!.size)
                    taskList!!.forEach { it.writeToParcel(parcel, 0) }
                } else {
                    parcel.writeInt(0)
                }
                // Nested lists add a size before each row: [[a], [b, c]] writes 1, 2, then 1, a,
                // then 2, b, c. That is why the reader reads a fresh count for every inner list.
                if (taskList2 != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(taskList2!!.size)
                    taskList2!!.forEach { temp->
                        parcel.writeInt(temp.size)
                        temp.forEach { it.writeToParcel(parcel, 0) }
                    }
                } else {
                    parcel.writeInt(0)
                }
            }

            class Creator : Parcelable.Creator<HomeworkUser> {
                override fun createFromParcel(source: Parcel): HomeworkUser {
                    // Arguments are read positionally into the constructor, so their order must
                    // match writeToParcel field for field.
                    return HomeworkUser(
                            if (source.readInt() != 0) source.readInt() else null,//audioStatus
                            if (source.readInt() != 0) source.readInt() else null,//userAudioStatus
                            if (source.readInt() != 0) source.readInt() else null,//teacherAudioStatus
                            source.readString(),//homeworkId
                            source.readString(),//homeworkUserId
                            source.readString(),//homeworkName
                            source.readString(),//id
                            source.readString(),//lastUpdateDate
                            source.readString(),//nickName
                            source.readString(),//phone
                            source.readString(),//pinyinContent
                            source.readString(),//teacherReply
                            source.readString(),//topicAudioUrl
                            source.readString(),//teacherAudioUrl
                            source.readString(),//topicCompletions
                            source.readString(),//topicContent
                            source.readString(),//topicId
                            source.readString(),//topicName
                            source.readString(),//topicReadTime
                            source.readString(),//topicSingleReadTime
                            source.readString(),//topicType
                            source.readString(),//userAudioUrl
                            source.readString(),//userId
                            if (source.readInt() != 0) {
                                // A nonzero flag is followed by the item count. TaskBean's static
                                // CREATOR is fetched by reflection and called once per item, each
                                // call consuming that item's fields from the Parcel.
                                0.until(source.readInt()).map { (TaskBean::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(source) as TaskBean }.toCollection(ArrayList())
                            } else null,//taskList
                            if (source.readInt() != 0) {
                                // each inner list is written as its size followed by its items
                                0.until(source.readInt()).map {
                                    0.until(source.readInt()).map { (TaskBean::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(source) as TaskBean }.toCollection(ArrayList())
                                }.toCollection(ArrayList())
                            } else null//taskList2
                    )
                }

                /**
                 * Used by the platform when it needs a typed array of HomeworkUser, for example
                 * for a parcelled array; the slots start as null.
                 */
                override fun newArray(size: Int): Array<HomeworkUser?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                final val CREATOR: Parcelable.Creator<HomeworkUser> = Creator()
            }
        }
    }
}
