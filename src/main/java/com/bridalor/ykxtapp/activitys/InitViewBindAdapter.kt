/*
 * Binds the refund buttons shown for an order row, mapping each string code to a label, text color
 * and background on the refoundTv view.
 */
package com.bridalor.ykxtapp.activitys

import android.widget.AdapterView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespOrderListBean

import kotlin.jvm.internal.Ref

class InitViewBindAdapter(
    private val owner: MyOrderListActivityInitView1,
    private val refundButtonList: Ref.ObjectRef<*>,
    private val model: RespOrderListBean.DataBean.RecordsBean,
    private val position: Int,
    resource: Collection<String>,
    resId: Int,
    listener: AdapterView.OnItemClickListener?) : BaseRecyclerAdapter<String>(resource, resId, listener) {
    override fun onBindViewHolder(hold: SmartViewHolder?, bean: String, position: Int) {
        // Codes "1" and "2" share the filled white-text style and differ only in label, while "3"
        // uses the outlined style with colored text; any other code leaves the recycled view as it
        // was last bound.
        when (bean) {
            "1" -> {
                hold?.text(R.id.refoundTv, "完善退款信息")
                hold?.textColorId(R.id.refoundTv, R.color.white)
                hold?.backgroundResource(R.id.refoundTv, R.drawable.shape_ellipse_solid_ff4e00_5dp)
            }
            "2" -> {
                hold?.text(R.id.refoundTv, "查看退款信息")
                hold?.textColorId(R.id.refoundTv, R.color.white)
                hold?.backgroundResource(R.id.refoundTv, R.drawable.shape_ellipse_solid_ff4e00_5dp)
            }
            "3" -> {
                hold?.text(R.id.refoundTv, "退款记录")
                hold?.textColorId(R.id.refoundTv, R.color.color_ff4e00)
                hold?.backgroundResource(R.id.refoundTv, R.drawable.shape_ellipse_stroke_ff4e00_5dp)
            }
        }
    }
}
