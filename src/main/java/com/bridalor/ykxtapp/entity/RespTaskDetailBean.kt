/*
 * Holds a task-detail response: a code, message and timestamp wrapper around one Data record,
 * which in turn carries a list of HomeworkTopic entries. Only HomeworkTopic is Parcelable, so a
 * topic can be passed on its own while the outer objects stay plain holders. A topic is flattened
 * by writeToParcel and rebuilt by the Parcel constructor, and the two must read and write the same
 * fields in the same order with the same flag and size markers. Its TaskBean lists are written
 * through each TaskBean's own writeToParcel and read back through TaskBean's static CREATOR.
 */
package com.bridalor.ykxtapp.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class RespTaskDetailBean
(
    var code: Int,
    var message: String="",
    var timestamp: String="",
    var data: Data
) {
    class Data(
        var delFlag: String,
        var id: String,
        var insertBy: String,
        var insertDate: String,
        var lastUpdateBy: String,
        var lastUpdateDate: String,
        var lesperiodId: String,
        var name: String,
        var submitEndTime: String,
        var teacherId: String,
        var type: String,
        var homeworkTopics: List<HomeworkTopic>
    ){
        /**
         * Every constructor parameter except the two task lists has a default, so a topic can be
         * built with only those lists given.
         */
        class HomeworkTopic(
            var teacherAudioStatus: Int?=0,
            var userAudioStatus: Int?=0,
            var userAudioUrl: String?="",
            var audioUrl: String?="",
            var completions: String?="",
            var content: String?="",
            var delFlag: String?="",
            var id: String?="",
            var insertBy: String?="",
            var insertDate: String?="",
            var lastUpdateBy: String?="",
            var lastUpdateDate: String?="",
            var name: String?="",
            var pinyinContent: String?="",
            var readTime: String?="",
            var singleReadTime: String?="",
            var type: String?="",
            var taskList: ArrayList<TaskBean>?,
            var taskList2: ArrayList<ArrayList<TaskBean>>?
        ):Parcelable{
            // Nullable values are preceded by a 1/0 presence flag, lists by their size
            constructor(parcel: Parcel) : this(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // The presence flag has already been read and was nonzero, so the next int is
                    // the list length; a length of 0 gives an empty list rather than null.
                    val size = parcel.readInt()
                    ArrayList<TaskBean>(size).apply {
                        // The TaskBean creator is fetched by reflection from TaskBean's static
                        // CREATOR field and used once per element.
                        repeat(size) { add((TaskBean::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as TaskBean) }
                    }
                } else null,
                if (parcel.readInt() != 0) {
                    val outerSize = parcel.readInt()
                    ArrayList<ArrayList<TaskBean>>(outerSize).apply {
                        repeat(outerSize) {
                            // Each inner list carries its own length before its elements, matching
                            // the per-list size written in writeToParcel.
                            val innerSize = parcel.readInt()
                            add(ArrayList<TaskBean>(innerSize).apply {
                                repeat(innerSize) { add((TaskBean::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as TaskBean) }
                            })
                        }
                    }
                } else null
            )

            /**
             * Field order here mirrors the Parcel constructor exactly, and any reordering or added
             * field must change both or later values are read from the wrong position.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // A non-null value writes 1 and then the value, and null writes only 0; for
                // example 3 becomes 1, 3 and null becomes 0.
                teacherAudioStatus?.let { parcel.writeInt(1); parcel.writeInt(it) }?:apply { parcel.writeInt(0) }
                userAudioStatus?.let { parcel.writeInt(1); parcel.writeInt(it) }?:apply { parcel.writeInt(0) }
                parcel.writeString(userAudioUrl)
                parcel.writeString(audioUrl)
                parcel.writeString(completions)
                parcel.writeString(content)
                parcel.writeString(delFlag)
                parcel.writeString(id)
                parcel.writeString(insertBy)
                parcel.writeString(insertDate)
                parcel.writeString(lastUpdateBy)
                parcel.writeString(lastUpdateDate)
                parcel.writeString(name)
                parcel.writeString(pinyinContent)
                parcel.writeString(readTime)
                parcel.writeString(singleReadTime)
                parcel.writeString(type)
                // A present list writes 1 and its size, then each TaskBean in turn, and a null
                // list writes just 0.
                taskList?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach {
                    it.writeToParcel(parcel,0)
                }}?:apply { parcel.writeInt(0) }

                // The nested list writes 1 and the outer size, then each inner size followed by
                // its elements; for example [[a, b], [c]] becomes 1, 2, 2, a, b, 1, c.
                taskList2?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach {
                    var taskList2 = it
                    parcel.writeInt(taskList2.size)
                    taskList2.forEach {
                        it.writeToParcel(parcel,0)
                    }
                }}?:apply { parcel.writeInt(0) }
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Naming the companion CREATOR exposes the static CREATOR field that Android's
             * Parcelable reading looks up.
             */
            companion object CREATOR : Parcelable.Creator<HomeworkTopic> {
                override fun createFromParcel(parcel: Parcel): HomeworkTopic {
                    return HomeworkTopic(parcel)
                }

                override fun newArray(size: Int): Array<HomeworkTopic?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
