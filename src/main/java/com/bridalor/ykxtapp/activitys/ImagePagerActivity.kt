/*
 * The picture URLs are read from the intent in initView. initData then builds a pager whose pages
 * are ImageViews made on demand and loaded by Glide, moves to the requested index and writes the
 * counter. The page listener set in initListener keeps the counter current as the user swipes.
 * getCount reads images, so the list must be filled before the adapter is built.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bridalor.ykxtapp.R

/**
 * Full-screen pictures, one per page, opened on the tapped one ("n/total" above them); a tap on a
 * picture closes the screen. AskQuestionAdapter opens it for a photo message of the chat.
 */
class ImagePagerActivity : BaseActivity() {

    companion object {
        const val EXTRA_IMAGES = "images"
        const val EXTRA_INDEX = "index"

        /**
         * The intent comes from ImagePagerInfo.toIntent, which writes the extras under the same
         * EXTRA_ keys read here.
         */
        fun startActivity(context: Context, info: ImagePagerInfo) {
            context.startActivity(info.toIntent())
        }
    }

    private var images: ArrayList<String> = ArrayList()

    override fun getContentView(): Int {
        return R.layout.activity_image_pager
    }

    override fun initView() {
        // A missing extra gives an empty list: the pager then has no pages and the counter stays
        // blank.
        images = intent.getStringArrayListExtra(EXTRA_IMAGES) ?: ArrayList()
    }

    override fun initListener() {
        findViewById<ViewPager>(R.id.imagePager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showIndex(position)
            }
        })
    }

    override fun initData() {
        val pager = findViewById<ViewPager>(R.id.imagePager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = images.size

            // instantiateItem returns the page's own ImageView as its key, so an identity check is
            // enough.
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                // Every page shares the activity's onClick, so a tap anywhere on a picture
                // finishes the screen.
                imageView.setOnClickListener(this@ImagePagerActivity)
                Glide.with(this@ImagePagerActivity).load(images[position]).into(imageView)
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        // Clamps the requested index into range. With 5 pictures an index of 9 becomes 4, and with
        // none the upper bound is 0, so any index becomes 0.
        val index = intent.getIntExtra(EXTRA_INDEX, 0).coerceIn(0, maxOf(images.size - 1, 0))
        pager.currentItem = index
        // The counter is written here directly, so the first page shows e.g. "3/5" (index 2 of
        // five) before any swipe.
        showIndex(index)
    }

    private fun showIndex(position: Int) {
        // position is zero-based, hence the +1; an empty list shows nothing instead of "1/0".
        findViewById<TextView>(R.id.indexTv).text = if (images.isEmpty()) "" else "${position + 1}/${images.size}"
    }

    override fun onClick(v: View?) {
        finish()
    }
}
