package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.ImageView

import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.OrderDetailBean

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * The courses of the order on OrderDetailActivity (set by OrderDetailObserver): picture, name and
 * the chosen subjects of each. Opened from a class (isClass), the first course offers the class change
 * (changeTv, OrderDetailActivity.showSelectChangePop) unless its specs came back empty (hide).
 */
class OrderDetailLessonAdapter(private val observer: OrderDetailObserver,
                               private val detail: OrderDetailBean,
                               list: MutableList<OrderDetailBean.Data.OrderItemList>,
                               layoutId: Int) : BaseRecyclerAdapter<OrderDetailBean.Data.OrderItemList>(list, layoutId, null) {

    override fun onBindViewHolder(holder: SmartViewHolder?, model: OrderDetailBean.Data.OrderItemList?, position: Int) {
        if (holder == null || model == null) return
        val image = holder.findViewById<ImageView>(R.id.img_logoIv)
        if (model.productSkuPicture != null) GlideImageLoader().displayRoundedCornersTransformation(image.context, image, model.productSkuPicture, 5f, RoundedCornersTransformation.CornerType.ALL)
        else GlideImageLoader().displayRoundedCornersTransformation(image.context, image, R.drawable.icon_defoult_lodding, 5f, RoundedCornersTransformation.CornerType.ALL)
        holder.text(R.id.titleHintTv, model.skuName ?: "")
        holder.text(R.id.selectSubjectTv, model.valText ?: "")
        val activity = holder.itemView.context as OrderDetailActivity
        val change = holder.findViewById<View>(R.id.changeTv)
        change.visibility = if (activity.isClass && position == 0 && !model.hide) View.VISIBLE else View.GONE
        change.setOnClickListener { activity.showSelectChangePop() }
    }
}
