package com.bridalor.ykxtapp.activitys

import android.widget.AdapterView
import kotlin.jvm.internal.Ref

/**
 * The picture grid of a talk post's detail: GetJssContentPictureAdapter over these pictures in
 * conNum columns.
 */
fun JssPictureAdapter(callback: GetJssContentCallback, conNum: Int, pictureList: MutableList<String>,
                      list: MutableCollection<String>, itemLayout: Int, listener: AdapterView.OnItemClickListener?): GetJssContentPictureAdapter {
    val columns = Ref.IntRef()
    columns.element = conNum
    val pictures = Ref.ObjectRef<MutableList<String>?>()
    pictures.element = pictureList
    return GetJssContentPictureAdapter(callback, columns, pictures, list, itemLayout, listener)
}

/**
 * The topic tags of a talk post's detail: GetJssContentTagAdapter over these tags.
 */
fun JssTagAdapter(tagList: MutableList<String>, list: MutableCollection<String>, itemLayout: Int,
                  listener: AdapterView.OnItemClickListener?): GetJssContentTagAdapter {
    val tags = Ref.ObjectRef<MutableList<String>?>()
    tags.element = tagList
    return GetJssContentTagAdapter(tags, list, itemLayout, listener)
}
