package com.bridalor.ykxtapp.entity

/**
 * One question category (name and id) of the exercise tab's "catgStringMap", which
 * ExercisesFragment writes as "name~~id~~name~~id~~".
 */
class CatgBean(var name: String = "", var id: String = "") {
    companion object {
        /** Adds the name/id pairs of a "name~~id~~" string to list; an odd leftover is ignored. */
        fun catgStringToList(list: MutableList<CatgBean>, catgStr: String?) {
            val arr = (catgStr ?: "").split("~~").dropLastWhile { it.isEmpty() }
            var i = 0
            while (i < arr.size - 1) {
                list.add(CatgBean(arr[i], arr[i + 1]))
                i += 2
            }
        }
    }
}
