/*
 * A click listener that does nothing, shared as one INSTANCE that Java sees as a static field
 * through @JvmField.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View

/**
 *  Description :点击时不做任何处理
 */
class SayLessonEmptyClickListener : View.OnClickListener {

    companion object {
        @JvmField
        val INSTANCE = SayLessonEmptyClickListener()
    }

    override fun onClick(v: View?) {
    }
}
