/*
 * Binds one item inside an order row: a rounded thumbnail, promotion or subject badges, and either
 * the chosen-option text or the select prompts. The item's own fields decide the thumbnail, the
 * badge kind and the selection state. The parent order passed as model supplies the promotion
 * type. The adapter is used only for its activity, which serves as the image-loading context.
 */
package com.bridalor.ykxtapp.activitys

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespOrderListBean

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 订单列表子项适配器
 */
class OrderItemBindingAdapter(private val adapter: OrderListAdapter,
                              private val model: RespOrderListBean.DataBean.RecordsBean, // 订单数据
                              private val position: Int, // 订单位置
                              list: Collection<RespOrderListBean.DataBean.RecordsBean.OrderItemListBean>?,
                              layoutId: Int, itemClickListener: AdapterView.OnItemClickListener?) : BaseRecyclerAdapter<RespOrderListBean.DataBean.RecordsBean.OrderItemListBean>(list, layoutId, itemClickListener) {

    //设置数据
    override fun onBindViewHolder(holder: SmartViewHolder?, bean: RespOrderListBean.DataBean.RecordsBean.OrderItemListBean?, position: Int) {

        // A present picture URL is loaded with 5f corner rounding on all corners; otherwise the
        // default placeholder drawable is shown with the same rounding.
        if (bean?.productSkuPicture != null)
            GlideImageLoader().displayRoundedCornersTransformation(adapter.activity,holder?.findViewById<View>(R.id.courseIIv) as ImageView,bean?.productSkuPicture!!,5f, RoundedCornersTransformation.CornerType.ALL)
        else
            GlideImageLoader().displayRoundedCornersTransformation(adapter.activity,holder?.findViewById<View>(R.id.courseIIv) as ImageView,R.drawable.icon_defoult_lodding,5f, RoundedCornersTransformation.CornerType.ALL)
        // All three badges are hidden first because recycled holders keep the visibility set for
        // an earlier item, and the branches below only turn one back on.
        holder?.findViewById<View>(R.id.actTypeIv)!!.visibility = View.GONE
        holder?.findViewById<View>(R.id.actTagIv)!!.visibility = View.GONE
        holder?.findViewById<View>(R.id.subjectGroundIv)!!.visibility = View.GONE
        // For itemType "1" the badge follows the parent order's actType: "1" or "2" shows
        // actTypeIv, "3" shows actTagIv, and any other value hides both. A null actType leaves
        // both hidden from the reset above.
        if (!TextUtils.isEmpty(bean?.itemType) && bean?.itemType == "1") { //课件
            model.actType?.run {
                when (this) { //促销类型
                    "1", "2" -> holder?.findViewById<View>(R.id.actTypeIv)!!.visibility = View.VISIBLE
                    "3" -> holder?.findViewById<View>(R.id.actTagIv)!!.visibility = View.VISIBLE
                    else -> {
                        holder?.findViewById<View>(R.id.actTypeIv)!!.visibility = View.GONE
                        holder?.findViewById<View>(R.id.actTagIv)!!.visibility = View.GONE
                    }
                }
            }
        } else { //科目
            // Any other itemType, including null or empty, shows the subject badge.
            holder?.findViewById<View>(R.id.subjectGroundIv)!!.visibility = View.VISIBLE
        }
        // A non-empty skuName counts as a made selection, so selectedTv shows valText, or "已选："
        // when valText is null, and the two prompts are hidden. Otherwise the prompts show and
        // selectedTv is hidden.
        if (bean?.skuName != null && bean.skuName.isNotEmpty()) {//已选科目
            holder?.text(R.id.selectedTv, bean?.valText ?: "已选：")
            holder?.findViewById<View>(R.id.selectedTv)!!.visibility = View.VISIBLE
            holder?.findViewById<View>(R.id.selectSubjectTv)!!.visibility = View.GONE
            holder?.findViewById<View>(R.id.subjectHintTv)!!.visibility = View.GONE
        } else { //未选科目
            holder?.findViewById<View>(R.id.selectedTv)!!.visibility = View.GONE
            holder?.findViewById<View>(R.id.selectSubjectTv)!!.visibility = View.VISIBLE
            holder?.findViewById<View>(R.id.subjectHintTv)!!.visibility = View.VISIBLE
        }
        holder?.text(R.id.productSkuNameTv, bean?.skuName ?: "") //课件名称
    }
}
