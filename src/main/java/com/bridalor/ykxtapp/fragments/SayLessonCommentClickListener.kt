/*
 * Opens the comment pop-up for one record: on click, the owner's fragment creates a
 * SayCommentPopFragment for the record's id and shows it with that fragment's child fragment
 * manager.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View

import com.bridalor.TVideos.fragments.dialog.SayCommentPopFragment
import com.bridalor.ykxtapp.entity.RespJsContentRecordBean

class SayLessonCommentClickListener(owner: SayLessonInitView1,model: RespJsContentRecordBean) : View.OnClickListener {
    private val model = model
    /**
     * Read once at construction, so every click uses this fragment.
     */
    private val fragment=owner.fragment
    override fun onClick(v: View?) {
        fragment.run {
            val dialogFragment: SayCommentPopFragment =
                SayCommentPopFragment().newInstance(model.id)
            dialogFragment.show(
                childFragmentManager,
                "SayCommentPopFragment"
            )
        }
    }
}
