/*
 * Shows a list of live playback quality options and a video/audio mode choice, passing each choice
 * to the live SDK or the host activity. The list is owned by this fragment and shared with the
 * recycler adapter, so setData can fill it before or after initView. Tapping an option marks it as
 * the only checked entry and switches the stream line with its quality. The last chosen mode is
 * stored and replayed after each line change.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bokecc.sdk.mobile.live.DWLive
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.LiveActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.LiveQualityBean

class LiveSettingFragment : BaseFragment(), AdapterView.OnItemClickListener,
    View.OnClickListener{
    /**
     * Changed in place rather than replaced, so the adapter built over it always sees the same
     * entries.
     */
    private var list = mutableListOf<LiveQualityBean>()
    private var adapter: BaseRecyclerAdapter<LiveQualityBean>?=null
    /**
     * Read by onItemClick to replay the chosen mode after a line change.
     */
    private var isVideo = true

    override fun initImmersionBar() = Unit

    override fun getContentView(): Int = R.layout.fragment_online_setting

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.lineRl).layoutManager = LinearLayoutManager(activity)
        // The fragment passes itself as the OnItemClickListener for the rows.
        adapter = object : BaseRecyclerAdapter<LiveQualityBean>(list, R.layout.item_live_setting, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: LiveQualityBean?, position: Int) {
                holder!!.text(R.id.item, model!!.desc)
                // The check icon follows isCheck, which onItemClick leaves true for a single
                // entry.
                if (model.isCheck)
                    (holder.findViewById(R.id.checkIv) as ImageView).setImageResource(R.drawable.icon_check_select)
                else
                    (holder.findViewById(R.id.checkIv) as ImageView).setImageResource(R.drawable.icon_check)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.lineRl).adapter = adapter
    }

    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.videoLl).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.audioLl).setOnClickListener(this)
    }

    override fun initData() {

    }

    /**
     * With three options and position 1, entries 0 and 2 become unchecked, entry 1 becomes
     * checked, and changeLine receives entry 1's quality.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        for (i in 0 until list.size){
            if (i == position) {
                list[i].isCheck = true
                DWLive.getInstance().changeLine(list[i].quality,null)
            } else
                list[i].isCheck = false
            // re-apply the currently selected video/audio mode
            if (isVideo)
                // performClick goes through onClick, so the mode is sent to LiveActivity again,
                // once for each list entry.
                requireView().findViewById<LinearLayout>(R.id.videoLl).performClick()
            else
                requireView().findViewById<LinearLayout>(R.id.audioLl).performClick()
        }
        // Every row's check state can change, so all rows are redrawn.
        adapter!!.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.videoLl -> {
                isVideo = true
                requireView().findViewById<ImageView>(R.id.videoIv).setImageResource(R.drawable.icon_check_select)
                requireView().findViewById<ImageView>(R.id.audioIv).setImageResource(R.drawable.icon_check)
                // Skips the call while the host is finishing; the cast expects the host to be
                // LiveActivity.
                if (!activity!!.isFinishing)
                    (activity as LiveActivity).setVideo()
            }
            R.id.audioLl -> {
                isVideo = false
                requireView().findViewById<ImageView>(R.id.audioIv).setImageResource(R.drawable.icon_check_select)
                requireView().findViewById<ImageView>(R.id.videoIv).setImageResource(R.drawable.icon_check)
                if (!activity!!.isFinishing)
                    (activity as LiveActivity).setAudio()
            }
        }
    }

    fun setData(data:List<LiveQualityBean>?) {
        data?.let {
            // Null or empty data keeps the current options.
            if (it.isNotEmpty()) {
                if (list.isNotEmpty())
                    list.clear()
                list.addAll(it)
                // Before initView the adapter is null, but the filled list still shows once
                // initView builds the adapter from it.
                adapter?.refresh(list)
            }
        }
    }
}
