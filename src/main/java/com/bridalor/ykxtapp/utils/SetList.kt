package com.bridalor.ykxtapp.utils

/**
 * A list that keeps its order but holds each element once: adding an element already in it (by
 * equals) changes nothing. AskQuestionActivity's messages, so a row loaded or appended again (the
 * evaluation row of an ended question, a page fetched twice) is not shown twice.
 */
class SetList<T> : ArrayList<T>() {

    override fun add(element: T): Boolean {
        if (contains(element)) {
            return false
        }
        return super.add(element)
    }

    override fun add(index: Int, element: T) {
        if (!contains(element)) {
            super.add(index, element)
        }
    }

    override fun addAll(elements: Collection<T>): Boolean {
        var changed = false
        for (element in elements) {
            if (add(element)) {
                changed = true
            }
        }
        return changed
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        var at = index
        for (element in elements) {
            if (!contains(element)) {
                super.add(at, element)
                at++
            }
        }
        return at != index
    }
}
