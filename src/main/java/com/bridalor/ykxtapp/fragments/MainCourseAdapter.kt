/*
 * Binds course entries from RespMainCourseBean into the main fragment's recycled list rows: title,
 * image, buyer count, price, a type tag and a click handler. Items with actType "3" also get a
 * live countdown. For that it shares the fragment's countDownTimer field and countDownCounters
 * map, keyed by the hash of the row's countdown view. Each bind resets visibility and tag
 * background first, so nothing from a row's earlier item carries over.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.CourseDetailActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespMainCourseBean
import com.bridalor.ykxtapp.utils.ActicitvCountDownTimer
import com.bridalor.ykxtapp.utils.BigDecimalUtils
import com.bridalor.ykxtapp.utils.ToolUtils
import com.umeng.analytics.MobclickAgent
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class MainCourseAdapter(val fragment: MainFragment, data: MutableCollection<RespMainCourseBean.DataBean>, layoutId: Int, listener: AdapterView.OnItemClickListener? = null): BaseRecyclerAdapter<RespMainCourseBean.DataBean>(data,layoutId,listener){
    override fun onBindViewHolder(holder: SmartViewHolder?, model: RespMainCourseBean.DataBean?, position: Int) {
        holder?.text(R.id.tv_item_title,model!!.skuName?:"")

        GlideImageLoader().displayRoundedCornersTransformation(fragment.activity,holder?.findViewById<View>(R.id.iv_src) as ImageView, model?.image,5f,RoundedCornersTransformation.CornerType.ALL)
        holder?.text(R.id.tv_buyPerson,model!!.buyers.toString()+"人购买")
        // Both blocks start hidden on every bind and are shown only in the actType "3" branch
        // below; without this reset a recycled row would keep them visible for other items.
        holder?.findViewById<View>(R.id.ll_countDown)?.visibility = View.GONE
        holder?.findViewById<View>(R.id.rl_price)?.visibility = View.GONE
        if(!TextUtils.isEmpty(model?.actType)&&model?.actType=="3"){
            holder?.findViewById<View>(R.id.ll_countDown)?.visibility = View.VISIBLE
            holder?.findViewById<View>(R.id.rl_price)?.visibility = View.VISIBLE
            val txt_hour: TextView = holder?.findViewById<View>(R.id.txt_hour) as TextView
            val txt_minute: TextView = holder?.findViewById<View>(R.id.txt_minute) as TextView
            val txt_second: TextView = holder?.findViewById<View>(R.id.txt_second) as TextView
            val txt_million: TextView = holder?.findViewById<View>(R.id.txt_million) as TextView
            // timers are kept per countdown view so a recycled row stops its previous timer
            fragment.countDownTimer = fragment.countDownCounters.get(holder!!.findViewById<View>(R.id.ll_countDown).hashCode())

            if (fragment.countDownTimer != null) {
                fragment.countDownTimer!!.cancel()
            }
            // The value ToolUtils.dateDiff returns for the fragment's timestamp and the item's
            // countdownDate is multiplied by 1000 before it reaches the timer, e.g. 3600 becomes
            // 3600000; the long literal keeps the product in Long arithmetic.
            fragment.countDownTimer = ActicitvCountDownTimer(ToolUtils.dateDiff(fragment.timestamp,model?.countdownDate)*1000L, txt_hour, txt_minute, txt_second, txt_million).start() as ActicitvCountDownTimer
            fragment.countDownCounters.put(holder!!.findViewById<View>(R.id.ll_countDown).hashCode(), fragment.countDownTimer)
            // The shown price is BigDecimalUtils.sub of priceSale and deposit, with "0" used when
            // deposit is null or empty, e.g. priceSale "199" with no deposit calls sub("199", "0",
            // 2).
            holder?.text(R.id.tv_price, "￥" + BigDecimalUtils.sub(model?.priceSale, if (TextUtils.isEmpty(model?.deposit)) "0" else model?.deposit,2))
        } else if(model?.spuType == "8"){
            holder?.text(R.id.tv_price, "￥0.00")
        } else {
            holder?.text(R.id.tv_price, "￥" + model!!.priceSale.toString())
        }

        if(model?.spuType!=null){

            holder?.findViewById<View>(R.id.tagTv)!!.visibility = View.VISIBLE

            // The default background is reapplied before the when, since only the "1" case
            // switches to another shape and a recycled row would otherwise keep it.
            holder?.findViewById<View>(R.id.tagTv)?.setBackgroundResource(R.drawable.shape_ellipse_solid_ff19d6bd_5dp)
            when (model?.spuType) {
                "3" -> if(holder!=null)holder?.text(R.id.tagTv,"公开课")
                "4" -> if(holder!=null)holder?.text(R.id.tagTv,"书籍")
                "5" -> if(holder!=null)holder?.text(R.id.tagTv,"章节习题")
                "6" -> if(holder!=null)holder?.text(R.id.tagTv,"试卷习题")
                "2" -> if(holder!=null)holder?.text(R.id.tagTv,"专题课")
                "1" -> {
                    holder?.text(R.id.tagTv,"系统班")
                    holder?.findViewById<View>(R.id.tagTv)?.setBackgroundResource(R.drawable.shape_ellipse_solid_ffb400_5dp)

                }
                "8" -> {
                    holder?.text(R.id.tagTv,"免费")
                    holder?.findViewById<View>(R.id.tagTv)?.setBackgroundResource(R.drawable.shape_ellipse_solid_ff19d6bd_5dp)

                }

            }

        }else{
            holder?.findViewById<View>(R.id.tagTv)!!.visibility = View.GONE
        }

        // The listener is replaced on each bind, so a click always reads the model bound last; it
        // sends analytics event "event023" with the name and id, then opens the detail screen with
        // the id as skuId.
        holder?.findViewById<View>(R.id.item_tech_main)!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var map: HashMap<String, String> = HashMap()
                map["name"] = model!!.skuName
                map.put("mid",model!!.id)
                MobclickAgent.onEvent(fragment?.activity,"event023",map)
                var intent = Intent(fragment.activity, CourseDetailActivity::class.java)
                fragment.startActivity(intent.putExtra("skuId",model?.id))
            }

        })
    }
}
