package com.bridalor.ykxtapp.fragments

import android.widget.AdapterView
import com.bridalor.ykxtapp.entity.RespJsContentRecordBean
import kotlin.jvm.internal.Ref

/*
 * The names SayLessonAdapter gives the pieces of its rows, joined to the pieces' bodies.
 */

private fun owner(adapter: SayLessonAdapter) = object : InitViewAdapter, SayLessonInitView1 {
    override val fragment: SayLessonFragment get() = adapter.mFragment
}

private val noItemClick = AdapterView.OnItemClickListener { _, _, _, _ -> }

/** The collect toggle of a row: CollectionClickListener. */
fun CollectClickListener(adapter: SayLessonAdapter, model: RespJsContentRecordBean, position: Int) =
    CollectionClickListener(owner(adapter), model, position)

/** The praise toggle of a row: SayLessonPraiseClickListener. */
fun PraiseClickListener(adapter: SayLessonAdapter, model: RespJsContentRecordBean, position: Int) =
    SayLessonPraiseClickListener(owner(adapter), model, position)

/** The comment button of a row: SayLessonCommentClickListener. */
fun CommentClickListener(adapter: SayLessonAdapter, model: RespJsContentRecordBean) =
    SayLessonCommentClickListener(owner(adapter), model)

/** A tap that does nothing (it keeps a tap on the comment area from reaching the row). */
val EmptyClickListener = SayLessonEmptyClickListener.INSTANCE

/** The picture grid of a row: PictureRecyclerAdapter in conNum columns. */
fun PictureGridAdapter(adapter: SayLessonAdapter, conNum: Int, pictureList: List<String>, items: Collection<String>,
                       layoutRes: Int, listener: AdapterView.OnItemClickListener?): PictureRecyclerAdapter {
    val columns = Ref.IntRef()
    columns.element = conNum
    val pictures = Ref.ObjectRef<List<String>>()
    pictures.element = pictureList
    return PictureRecyclerAdapter(owner(adapter), columns, pictures, items, layoutRes, listener ?: noItemClick)
}

/** The topic tags of a row: TagRecyclerAdapter. */
fun TagAdapter(tagList: List<String>, items: Collection<String>, layoutRes: Int,
               listener: AdapterView.OnItemClickListener?): TagRecyclerAdapter {
    val tags = Ref.ObjectRef<List<String>>()
    tags.element = tagList
    return TagRecyclerAdapter(tags, items, layoutRes, listener ?: noItemClick)
}
