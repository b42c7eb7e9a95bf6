/*
 * Binds one lesson row of the special class detail list. For each DataBean it fills in the title,
 * the time range and the insert date. It turns the fractional percentage and workProgress strings
 * into whole-number progress values. It chooses visibility and status text from the type, status,
 * isExistDoc and workStatus string codes. Every row also gets three click listeners that receive
 * the bound model.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespSpecialClassBean
import com.bridalor.ykxtapp.views.loadingview.RoundProgressBar
import java.math.BigDecimal
import java.math.RoundingMode

//专项试听课详情-待上课作业
class SpecialClassAdapter(val activity:MySpecialClassDetailActivity, datas: MutableCollection<RespSpecialClassBean.DataBean>?, layoutId: Int, listener: AdapterView.OnItemClickListener?)
    : BaseRecyclerAdapter<RespSpecialClassBean.DataBean>(datas, layoutId, listener) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: RespSpecialClassBean.DataBean?, position: Int) {
        holder?.text(R.id.titleTv, model!!.name?:"")
        // Type "2" rows show an empty time. Other rows show "begin-end", and the dash is dropped
        // when beginDate is null.
        if(model!!.type == "2"){
            holder?.text(R.id.timeTv, "")
        }else{
            holder?.text(R.id.timeTv, (if(model!!.beginDate != null)model.beginDate + "-" else "")+(model.endDate?:""))
        }
        holder?.text(R.id.testTimeTv, model.insertDate?:"")
        val classHourBar = holder?.findViewById<View>(R.id.classHourBar) as RoundProgressBar
        // percentage is parsed as a fraction and scaled to a rounded integer, so "0.456" becomes
        // 45.6 and then 46. A null or non-positive value gives 0, and a non-numeric string throws
        // NumberFormatException.
        classHourBar.setProgress(if(model.percentage == null)0 else {
            if(model.percentage.toDouble()>0)BigDecimal(model.percentage!!.toDouble() * 100).setScale(0, RoundingMode.HALF_UP).toInt() else 0})
        // The courseware row is shown only when isExistDoc is exactly "1".
        if(model.isExistDoc != null && model.isExistDoc == "1"){
            holder?.findViewById<View>(R.id.coursewareLl)!!.visibility = View.VISIBLE
        }else{
            holder?.findViewById<View>(R.id.coursewareLl)!!.visibility = View.GONE
        }
        //试听课(一般试听课、测试课、名师课、试听体验课)
        if(model.type == "1" || model.type == "5" || model.type == "4" || model.type == "6"){
            //直播中
            if(model.status == "20"){
                holder?.text(R.id.statusTv, "直播中")
            }else if(model.status == "30"){//回放
                // Statuses "30" and "40" share the same label and differ only in their background
                // drawable. No other branch sets the background.
                holder?.text(R.id.statusTv, "回放")
                holder?.findViewById<View>(R.id.statusTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_cccccc_3dp)
            }
            else if(model.status == "40"){//回放
                holder?.text(R.id.statusTv, "回放")
                holder?.findViewById<View>(R.id.statusTv)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_3dp)
            }
            else{
                holder?.text(R.id.statusTv, "未开始")
            }
        }else if(model.type == "2"){
            holder?.text(R.id.statusTv, "录播")
        }
        // A null or "0" workStatus hides both homework rows. Any other value shows them, and codes
        // outside 1 to 4 fall back to the default homework label.
        if(model.workStatus != null && model.workStatus != "0"){
            holder?.findViewById<View>(R.id.taskLl)!!.visibility = View.VISIBLE
            holder?.findViewById<View>(R.id.homeWorkLl)!!.visibility = View.VISIBLE
            when(model.workStatus){//课后作业状态：1,2,3,4
                "1" -> (holder?.findViewById<View>(R.id.homeWork) as TextView).setText("课后作业")
                "2" -> (holder?.findViewById<View>(R.id.homeWork) as TextView).setText("待批阅")
                "3" -> (holder?.findViewById<View>(R.id.homeWork) as TextView).setText("批阅中")
                "4" -> (holder?.findViewById<View>(R.id.homeWork) as TextView).setText("已批阅")
                else -> (holder?.findViewById<View>(R.id.homeWork) as TextView).setText("课后作业")
            }
            // Uses the same fraction-to-percent rounding as percentage, so "0.125" gives 12.5,
            // which rounds half up to 13. A null or empty value gives 0.
            if(model.workProgress != null && !model.workProgress.equals("")) {
                (holder?.findViewById<View>(R.id.taskBar) as RoundProgressBar).setProgress(BigDecimal(model.workProgress!!.toDouble() * 100).setScale(0, RoundingMode.HALF_UP).toInt())
            }else{
                (holder?.findViewById<View>(R.id.taskBar) as RoundProgressBar).setProgress(0)
            }
        }else{
            holder?.findViewById<View>(R.id.homeWorkLl)!!.visibility = View.GONE
            holder?.findViewById<View>(R.id.taskLl)!!.visibility = View.GONE
        }
        // The listeners are attached even when their rows are hidden. The homework and courseware
        // handlers receive the adapter, and the status handler receives the activity.
        holder?.findViewById<View>(R.id.homeWorkLl)!!.setOnClickListener(WorkClickListener(this,model))
        holder?.findViewById<View>(R.id.coursewareLl)!!.setOnClickListener(ListDocClickListener(this,model))
        holder?.findViewById<View>(R.id.statusTv)!!.setOnClickListener(SpecialClassClickListener(activity,model))
    }
}
