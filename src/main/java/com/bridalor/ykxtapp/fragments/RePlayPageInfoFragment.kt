/*
 * Shows a replay's pages in one RecyclerView that switches between a thumbnail mode (image plus
 * time) and a compact list mode (time only). Tapping a row asks RePlayActivity to seek to that
 * page's time. The `list`, `isPPT` and `mToPosition` fields are shared by the row binder, the tab
 * clicks and the scroll helper, and every change to them ends in `adapter.refresh(list)` so rows
 * are rebound. `initView` must run before the other methods, because it builds the layout manager
 * and adapter they use. Page data arrives through `onDataRequst` and is dropped by `clear`, both
 * posted to the UI thread.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bokecc.sdk.mobile.live.pojo.MarkPoint
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.RePlayActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.views.TopSmoothScroller

import java.util.ArrayList

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

// 回放页信息
class RePlayPageInfoFragment : BaseFragment() {
    /**
     * Backing rows for the adapter; `onDataRequst` may replace this reference, so every refresh
     * passes the current one.
     */
    private var list = arrayListOf<ReplayPageInfo>()
    /**
     * True for thumbnail mode, false for list mode; read on each bind, so flipping it needs a
     * refresh to take effect.
     */
    private var isPPT = true
    private var adapter: BaseRecyclerAdapter<ReplayPageInfo>? = null
    /**
     * Index of the highlighted row, drawn in the orange colour; it starts at 0, so the first row
     * is highlighted before any scroll.
     */
    private var mToPosition = 0
    /**
     * One-shot flag that lets a scroll to the top leave the highlighted row unchanged.
     */
    private var isTop = false
    /**
     * Kept so the scroll listener and `smoothMoveToPosition` can query and drive the same manager
     * that the RecyclerView uses.
     */
    private var mannger: LinearLayoutManager? = null
    override fun getContentView(): Int {
        return R.layout.fragment_replay_page_info
    }

    override fun initView() {
        // Styles the two mode tabs to match the initial `isPPT` value before any rows exist.
        setPPTData()
        mannger = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvPagePPT).layoutManager = mannger
        adapter = object : BaseRecyclerAdapter<ReplayPageInfo>(list, R.layout.item_replay_pageinfo,
            object : AdapterView.OnItemClickListener {
                // Reads `list` at click time, so after `onDataRequst` swaps the list, a click
                // seeks to the time of the new row at that position.
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    (activity as RePlayActivity).seekToPos(list[position].time)
                }
            }) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: ReplayPageInfo?, position: Int) {
                // Only the first row gets a 12-pixel top padding.
                if (position == 0) {
                    holder?.findViewById<View>(R.id.layoutPageInf)?.setPadding(0, 12, 0, 0)
                }
                // Each row holds both layouts, and the mode only toggles which one is visible.
                if (isPPT) {
                    holder?.findViewById<View>(R.id.layoutPPT)?.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.layoutList)?.visibility = View.GONE
                    // The page time is multiplied by 1000 before formatting, e.g. a time of 65 is
                    // passed to `ToolUtils.stringForTime` as 65000.
                    holder?.text(R.id.textInfo, ToolUtils.stringForTime(model!!.time * 1000))
                    GlideImageLoader().displayImageViewReplayPage(
                        activity as Context?,
                        model?.url,
                        5F,
                        RoundedCornersTransformation.CornerType.ALL,
                        holder?.findViewById<View>(R.id.imageInfo) as ImageView
                    )
                    // The highlighted row gets orange text, the orange clock icon, the image
                    // background layer and an orange line; other rows get grey text, the grey icon
                    // and a dashed line.
                    if (mToPosition == position) {
                        holder?.textColorId(R.id.textInfo, R.color.color_ff4e00)
                        GlideImageLoader().displayImageView(
                            activity as Context?,
                            R.drawable.icon_replay_time,
                            holder?.findViewById<View>(R.id.imageTims) as ImageView
                        )
                        holder?.findViewById<View>(R.id.layoutImageBg)?.visibility = View.VISIBLE
                        holder.backgroundResource(R.id.textLine, R.color.color_ff4e00)
                    } else {
                        holder!!.textColorId(R.id.textInfo, R.color.color_999999)
                        GlideImageLoader().displayImageView(
                            activity as Context?,
                            R.drawable.icon_replay_time_grey,
                            holder.findViewById<View>(R.id.imageTims) as ImageView
                        )
                        holder.findViewById<View>(R.id.layoutImageBg)?.visibility = View.GONE
                        holder.backgroundResource(R.id.textLine, R.drawable.line_dash_gap)
                    }
                } else {
                    // List mode uses the `...1` view ids and uses colour 333333 for rows that are
                    // not highlighted, instead of 999999.
                    holder?.findViewById<View>(R.id.layoutPPT)?.visibility = View.GONE
                    holder?.findViewById<View>(R.id.layoutList)?.visibility = View.VISIBLE
                    holder?.text(R.id.textInfo1, ToolUtils.stringForTime(model!!.time * 1000))
                    if (mToPosition == position) {
                        holder?.textColorId(R.id.textInfo1, R.color.color_ff4e00)
                        GlideImageLoader().displayImageView(
                            activity as Context?,
                            R.drawable.icon_replay_time,
                            holder?.findViewById<View>(R.id.imageTims1) as ImageView
                        )
                    } else {
                        holder?.textColorId(R.id.textInfo1, R.color.color_333333)
                        GlideImageLoader().displayImageView(
                            activity as Context?,
                            R.drawable.icon_replay_time_grey,
                            holder?.findViewById<View>(R.id.imageTims1) as ImageView
                        )
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvPagePPT).isNestedScrollingEnabled = true
        requireView().findViewById<RecyclerView>(R.id.rvPagePPT).adapter = adapter
    }

    /**
     * The fragment itself handles clicks on both tabs and on the back-to-top button through
     * `onClick`.
     */
    override fun initListener() {
        requireView().findViewById<TextView>(R.id.textPPT).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.textLists).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.topIv).setOnClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.rvPagePPT).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // This is null only if `initView` has not built the manager. The button is hidden
                // only when row 0 is the first visible row, and any other value shows it.
                val firstVisibleItemPosition = mannger?.findFirstVisibleItemPosition()
                if (firstVisibleItemPosition != null && firstVisibleItemPosition == 0) {
                    requireView().findViewById<ImageView>(R.id.topIv).visibility = View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.topIv).visibility = View.VISIBLE
                }
            }
        })
    }

    override fun initData() {

    }

    override fun initImmersionBar() {
    }

    /**
     * Both tab handlers restyle the tabs, rebind every row in the new mode, and scroll back to the
     * highlighted row.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.textPPT -> {
                isPPT = true
                setPPTData()
                adapter?.refresh(list)
                smoothMoveToPosition(mToPosition)
            }
            R.id.textLists -> {
                isPPT = false
                setPPTData()
                adapter?.refresh(list)
                smoothMoveToPosition(mToPosition)
            }
            // Setting `isTop` first makes `smoothMoveToPosition(0)` scroll without moving the
            // highlight.
            R.id.topIv -> {
                isTop = true
                smoothMoveToPosition(0)
            }

        }
    }


    /**
     * The selected tab gets white text on the orange ellipse, and the other gets grey text on the
     * white ellipse. It throws if the fragment has no activity.
     */
    private fun setPPTData() {
        if (this.isPPT) {
            requireView().findViewById<TextView>(R.id.textPPT)
                .setTextColor(
                    ContextCompat.getColor(
                        (activity ?: throw NullPointerException()) as Context,
                        R.color.white
                    )
                )
            requireView().findViewById<TextView>(R.id.textPPT)
                .setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_18dp)
            requireView().findViewById<TextView>(R.id.textLists)
                .setTextColor(
                    ContextCompat.getColor(
                        (activity ?: throw NullPointerException()) as Context,
                        R.color.color_999999
                    )
                )
            requireView().findViewById<TextView>(R.id.textLists)
                .setBackgroundResource(R.drawable.shape_ellipse_solid_white_18dp)

        } else {
            requireView().findViewById<TextView>(R.id.textLists).setTextColor(
                ContextCompat.getColor(
                    (activity ?: throw NullPointerException()) as Context,
                    R.color.white
                )
            )
            requireView().findViewById<TextView>(R.id.textLists)
                .setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_18dp)
            requireView().findViewById<TextView>(R.id.textPPT)
                .setTextColor(
                    ContextCompat.getColor(
                        (activity ?: throw NullPointerException()) as Context,
                        R.color.color_999999
                    )
                )
            requireView().findViewById<TextView>(R.id.textPPT)
                .setBackgroundResource(R.drawable.shape_ellipse_solid_white_18dp)
        }
    }

    /**
     * 平滑滚动定位到指定位置
     */
    fun smoothMoveToPosition(position: Int) {
        // Example: with row 5 highlighted, tapping the top button scrolls to 0 while `mToPosition`
        // stays 5. A later tab switch then scrolls back to row 5.
        if (!isTop)
            mToPosition = position
        isTop = false
        // `TopSmoothScroller` is given the target index and is run by the same layout manager that
        // the RecyclerView uses.
        val smoothScroller = TopSmoothScroller(activity)
        smoothScroller.targetPosition = position
        mannger?.startSmoothScroll(smoothScroller)
        // Rebinds the rows so the highlight colours follow the new `mToPosition`.
        adapter?.refresh(list)
    }

    fun onDataRequst(page: ArrayList<ReplayPageInfo>?) {
        // If the fragment has no activity, nothing is posted and the page data is ignored.
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                // The total-page label shows the number of entries in the incoming page list.
                requireView().findViewById<TextView>(R.id.textTotalPage)?.text = page?.size.toString()
                // An empty page empties the shown list, and the adapter takes the list either way,
                // so an empty page leaves no rows. The caller may hand in the very list shown
                // already (RePlayActivity refills its pageInfoList), so it is not cleared first.
                if (page!!.isNotEmpty()) {
                    list = page
                } else {
                    list.clear()
                }
                adapter?.refresh(list)
            }
        })
    }

    /**
     * A mark point from RePlayActivity's replay listener (the SDK's list form). The page list shows
     * the document's pages only and has no place for mark points, so they are not shown.
     */
    fun onMarkPoint(markPoint: MarkPoint) {
    }

    /**
     * Empties the shown rows on the UI thread. It throws if the fragment has no activity.
     */
    fun clear() {
        (activity ?: throw NullPointerException()).runOnUiThread(object : Runnable {
            override fun run() {
                // Before `initView` has created the adapter, the list is left as it is.
                if (adapter != null) {
                    list.clear()
                    adapter?.refresh(list)
                }
            }
        })
    }
}
