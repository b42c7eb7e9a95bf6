/*
 * This is a BaseAdapter over an int array of drawable ids. bindData swaps in a new array and
 * redraws the grid. Each cell is an ImageView built in code, so no layout is inflated.
 */
package com.bridalor.ykxtapp.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bridalor.ykxtapp.utils.ToolUtils

/**
 * The emoji grid under the chat input: one picture per cell (EmojiUtil.imgs, the delete key last).
 */
class EmojiAdapter(private val context: Context) : BaseAdapter() {

    /**
     * The array is empty until bindData runs, so the grid shows no cells before then.
     */
    private var imgs: IntArray = IntArray(0)

    fun bindData(imgs: IntArray) {
        this.imgs = imgs
        notifyDataSetChanged()
    }

    override fun getCount(): Int = imgs.size

    /**
     * The item is the drawable id itself, boxed.
     */
    override fun getItem(position: Int): Any = imgs[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled ImageView is reused as it is. Only a new one is given the 32dp square size
        // and centring, and every cell keeps that size.
        val imageView = (convertView as? ImageView) ?: ImageView(context).apply {
            val size = ToolUtils.dip2px(context, 32f)
            layoutParams = AbsListView.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
        imageView.setImageResource(imgs[position])
        return imageView
    }
}
