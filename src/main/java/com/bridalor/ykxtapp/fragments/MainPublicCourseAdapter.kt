/*
 * Binds one public-course record to a recycled list row shown inside MainFragment, taking the
 * activity context for image loading from that fragment. The adapter reads the first teacher's
 * name, photo and up to four tags, then the course title, start time and buyer count. It picks the
 * action button's label and background from lesperoidType and status. Because rows are reused,
 * every bind resets the visibility of the tag views, the time view and both header images before
 * deciding what to show, so no state leaks from an earlier item.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.PublicCourseBean
import java.text.SimpleDateFormat

/**
 * Collects the data list, row layout id and optional item listener for BaseRecyclerAdapter, and
 * keeps the fragment for its activity.
 */
internal class MainPublicCourseAdapter(private val  outer:MainFragment,datas:Collection<PublicCourseBean.DataBean>,mLayoutId:Int, listener: AdapterView.OnItemClickListener? = null) :
            BaseRecyclerAdapter<PublicCourseBean.DataBean>(datas,mLayoutId, listener) {
    /**
     * Exposes the same MainFragment passed to the constructor.
     */
    internal val fragment: MainFragment get() = outer

    override fun onBindViewHolder(holder: SmartViewHolder?, model: PublicCourseBean.DataBean?, position: Int) {
        if (model?.teacherList != null && !model?.teacherList.isEmpty()) {
            holder?.text(R.id.itemTeachNameTv,if (model?.teacherList[0].nickname == null) "" else model?.teacherList[0].nickname)
            GlideImageLoader().displayImageViewAsGif(outer.activity, R.drawable.icon_living, holder?.findViewById<View>(R.id.headerIv) as ImageView)
            GlideImageLoader().displayCircleCrop(outer.activity,model?.teacherList[0].photoUrl, holder?.findViewById<View>(R.id.iv_header) as ImageView)
            // Tag slots fill in order from tagOneTv: with three tags, slots one to three show tags
            // 0 to 2 and tagFourTv is hidden. Any tags past the fourth are not shown.
            if (model?.teacherList[0].appTeacherTagList != null && !model?.teacherList[0].appTeacherTagList.isEmpty()) {
                if (model?.teacherList[0].appTeacherTagList.size > 3) {
                    holder?.findViewById<View>(R.id.tagFourTv)!!.visibility = View.VISIBLE
                    holder?.text(R.id.tagFourTv,if (model?.teacherList[0].appTeacherTagList[3].tagText == null) "" else model?.teacherList[0].appTeacherTagList[3].tagText)
                } else {
                    holder?.findViewById<View>(R.id.tagFourTv)!!.visibility = View.GONE
                }
                if (model?.teacherList[0].appTeacherTagList.size > 2) {
                    holder?.findViewById<View>(R.id.tagThreeTv)!!.visibility = View.VISIBLE
                    holder?.text(R.id.tagThreeTv,if (model?.teacherList[0].appTeacherTagList[2].tagText == null) "" else model?.teacherList[0].appTeacherTagList[2].tagText)
                } else {
                    holder?.findViewById<View>(R.id.tagThreeTv)!!.visibility = View.GONE
                }
                if (model?.teacherList[0].appTeacherTagList.size > 1) {
                    holder?.findViewById<View>(R.id.tagTwoTv)!!.visibility = View.VISIBLE
                    holder?.text(R.id.tagTwoTv,if (model?.teacherList[0].appTeacherTagList[1].tagText == null) "" else model?.teacherList[0].appTeacherTagList[1].tagText)
                } else {
                    holder?.findViewById<View>(R.id.tagTwoTv)!!.visibility = View.GONE
                }
                if (model?.teacherList[0].appTeacherTagList.size > 0) {
                    holder?.findViewById<View>(R.id.tagOneTv)!!.visibility = View.VISIBLE
                    holder?.text(R.id.tagOneTv,if (model?.teacherList[0].appTeacherTagList[0].tagText == null) "" else model?.teacherList[0].appTeacherTagList[0].tagText)
                } else {
                    holder?.findViewById<View>(R.id.tagOneTv)!!.visibility = View.GONE
                }
            } else {
                // An empty or null tag list hides all four slots, so a reused row shows none of
                // its previous tags.
                holder?.findViewById<View>(R.id.tagOneTv)!!.visibility = View.GONE
                holder?.findViewById<View>(R.id.tagTwoTv)!!.visibility = View.GONE
                holder?.findViewById<View>(R.id.tagThreeTv)!!.visibility = View.GONE
                holder?.findViewById<View>(R.id.tagFourTv)!!.visibility = View.GONE
            }
        } else {
            // With no teachers, the name is cleared and a fixed logo replaces the photo, so the
            // reused row keeps no earlier teacher.
            holder?.text(R.id.itemTeachNameTv,"")
            GlideImageLoader().displayImageView(outer.activity,R.drawable.icon_teacher_logo, holder?.findViewById<View>(R.id.iv_header) as ImageView)
            holder?.findViewById<View>(R.id.tagOneTv)!!.visibility = View.GONE
            holder?.findViewById<View>(R.id.tagTwoTv)!!.visibility = View.GONE
            holder?.findViewById<View>(R.id.tagThreeTv)!!.visibility = View.GONE
            holder?.findViewById<View>(R.id.tagFourTv)!!.visibility = View.GONE
        }
        holder?.text(R.id.itemTitleTv,if (model!!.skuName==null)"" else model.skuName)
        // Reformats the start time to hours and minutes; a value ending in 19:30:05 shows "19:30".
        // A string not in the parse pattern makes parse throw ParseException.
        holder?.text(R.id.audioTimeTv,if (model!!.beginLesperiod!=null) SimpleDateFormat("HH:mm").format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model.beginLesperiod)) else "")
        // Shown here for every row because type 2 hides it further down.
        holder?.findViewById<View>(R.id.audioTimeTv)!!.visibility = View.VISIBLE
        holder?.text(R.id.studentNumTv,model!!.buyers.toString())
        // Both header images start hidden and are shown again only for status "20", so a recycled
        // row drops the live marker.
        holder?.findViewById<View>(R.id.headerIv)!!.visibility = View.GONE
        holder?.findViewById<View>(R.id.headerBgIv)!!.visibility = View.GONE
        // Types 1, 4, 5 and 6 choose their label from status and the order flag, and type 2 gets a
        // fixed label. Any other type sets neither the text nor the background here.
        if (model?.lesperoidType == 1 || model?.lesperoidType == 4 || model?.lesperoidType == 5 || model?.lesperoidType == 6){
            holder?.findViewById<TextView>(R.id.orderTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_f86734_12)
            // status "20" is live, "30"/"40" is replay, anything else is not started yet
            when (model.status) {
                "20"->{
                    holder?.findViewById<View>(R.id.headerBgIv)!!.visibility = View.VISIBLE
                    holder?.findViewById<View>(R.id.headerIv)!!.visibility = View.VISIBLE
                    holder?.text(R.id.orderTv,"直播中")
                    (holder?.findViewById<View>(R.id.orderTv) as TextView).setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_f86734_12)
                }
                "30","40"->{
                    holder?.text(R.id.orderTv,"回放")
                    (holder?.findViewById<View>(R.id.orderTv) as TextView).setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_ff9b00_12)
                }
                else->{
                    // The order flag only chooses between the two booking labels when the status
                    // is neither "20", "30" nor "40".
                    if (model.isOrderFlag){
                        holder?.text(R.id.orderTv,"已预约")
                    }else
                        holder?.text(R.id.orderTv,"预约")
                    (holder?.findViewById<View>(R.id.orderTv) as TextView).setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_f86734_12)
                }
            }
        } else if (model?.lesperoidType == 2) {
            holder?.findViewById<View>(R.id.audioTimeTv)!!.visibility = View.GONE
            holder?.text(R.id.orderTv,"播放")
            (holder?.findViewById<View>(R.id.orderTv) as TextView).setBackgroundResource(R.drawable.shape_ellipse_solid_rectangle_ff9b00_12)
        }
        // Each bind attaches a new listener that carries this row's position, holder and model.
        holder?.findViewById<View>(R.id.item_tech_main)!!.setOnClickListener(PublicCourseClickListener(this@MainPublicCourseAdapter, position, holder, model))
    }

}
