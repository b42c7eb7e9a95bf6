/*
 * Click handler for an item's collect button. An okCollection of "2" sends a delete-collection
 * request for the item's id. Any other value, null included, sends an add request. Both requests
 * carry the row position.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View
import com.bridalor.ykxtapp.entity.RespJsContentRecordBean

class CollectionClickListener(private val outer: InitViewAdapter,
                              private val model: RespJsContentRecordBean,
                              private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (model.okCollection != null && model.okCollection == "2") {
            outer.fragment.delJssUserCollection(model.id, position)
        } else {
            outer.fragment.addJssUserCollection(model.id, position)
        }
    }

}
