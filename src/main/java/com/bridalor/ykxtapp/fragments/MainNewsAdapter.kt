/*
 * Binds news records into the main fragment's list rows and handles a tap on the praise icon.
 * Text, the optional image, the divider and the praise icon are set on every bind because rows are
 * recycled. A tap sends users with no App.instance.user_2 to SMS login. Otherwise the first praise
 * calls the fragment's setPraise, updates the record in place and refreshes the fragment's
 * newsAdapter.
 */
package com.bridalor.ykxtapp.fragments

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.SmsLoginActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespNewsBean
import com.umeng.analytics.MobclickAgent
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class MainNewsAdapter(val fragment: MainFragment,data: MutableCollection<RespNewsBean.DataBean.RecordsBean>, layoutId: Int, listener: AdapterView.OnItemClickListener ): BaseRecyclerAdapter<RespNewsBean.DataBean.RecordsBean>(data,layoutId,listener){
    override fun onBindViewHolder(holder: SmartViewHolder?, model: RespNewsBean.DataBean.RecordsBean?, position: Int) {
        holder?.text(R.id.itemTitleTv,model!!.title?:"")
        holder?.text(R.id.itemNewsInfoTv,model!!.descIntroduce?:"")
        holder?.text(R.id.itemPraiseTv,model!!.praiseTotal.toString()+"赞")
        holder?.text(R.id.itemReadTv,model!!.readTotal.toString()+"人阅读")
        if(model?.imgUrl==null||model?.imgUrl!!.isEmpty()){
            holder?.findViewById<View>(R.id.newsIv)!!.visibility = View.GONE
        }else{
            holder?.findViewById<View>(R.id.newsIv)!!.visibility = View.VISIBLE
            GlideImageLoader().displayRoundedCornersTransformation(fragment.activity,holder?.findViewById<View>(R.id.newsIv) as ImageView,model?.imgUrl,5f,RoundedCornersTransformation.CornerType.ALL)
        }

        // The last row's divider is made INVISIBLE, which keeps its space; this relies on
        // fragment.newsList having the same size as the adapter's data.
        if(position == fragment.newsList!!.size - 1){
            holder?.findViewById<View>(R.id.lineView)!!.visibility = View.INVISIBLE
        }else{
            holder?.findViewById<View>(R.id.lineView)!!.visibility = View.VISIBLE
        }
        if(model?.isPraise == true){
            (holder?.findViewById<View>(R.id.itemPraiseIv) as ImageView).setImageResource(R.drawable.icon_praise_check)
        }else{
            (holder?.findViewById<View>(R.id.itemPraiseIv) as ImageView).setImageResource(R.drawable.icon_praise_uncheck)
        }

        holder?.findViewById<View>(R.id.itemPraiseIv)!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(fragment.activity,"event026")

                if(App.instance.user_2 == null){
                    App.instance.loginType = 1
                    fragment.startActivity(Intent(fragment.activity, SmsLoginActivity::class.java))
                }else if(model?.isPraise != true){
                    var id = model?.id
                    fragment.setPraise(id!!)
                    // The local model is updated without waiting on setPraise, so the view changes
                    // at once, e.g. praiseTotal 12 becomes 13 and the icon switches to the checked
                    // one when notifyDataSetChanged rebinds.
                    model!!.isPraise = true
                    model.praiseTotal += 1
                    fragment.newsAdapter!!.notifyDataSetChanged()
                }
            }

        })
    }
}
