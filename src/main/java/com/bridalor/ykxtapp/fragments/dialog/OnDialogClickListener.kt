/*
 * Callback for the left and right buttons of InterViewSureAndCancelFragment.
 */
package com.bridalor.ykxtapp.fragments.dialog

interface  OnDialogClickListener{
    fun onLeftClickListener()
    fun onRightClickListener()
}
