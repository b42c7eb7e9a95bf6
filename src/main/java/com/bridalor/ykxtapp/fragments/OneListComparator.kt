/*
 * Compares two items by their recommendSortNum values in ascending order, with null ranked first
 * by compareValues. Each argument is cast to PublicCourseBean.DataBean, so sorting any other
 * element type throws ClassCastException.
 */
package com.bridalor.ykxtapp.fragments

import com.bridalor.ykxtapp.entity.PublicCourseBean

class OneListComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as PublicCourseBean.DataBean).recommendSortNum, (b as PublicCourseBean.DataBean).recommendSortNum)
}
