package com.bridalor.ykxtapp.fragments

/**
 * What the row pieces of a talk list (collection toggle, picture grid) need from the list's
 * adapter: the fragment that owns the list.
 */
interface InitViewAdapter {
    val fragment: SayLessonFragment
}

/**
 * What the praise and comment pieces of a talk row need: the fragment that owns the list.
 */
interface SayLessonInitView1 {
    val fragment: SayLessonFragment
}
