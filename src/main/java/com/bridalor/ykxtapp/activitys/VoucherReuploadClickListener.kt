/*
 * Opens UploadCertificatesPayActivity on click, but only while the item's voucher label shows the
 * reupload text, passing the order's amount, SKU id, id and final pay type.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespOrderListBean

class VoucherReuploadClickListener(var outer: MyOrderListInitView, private var holder: SmartViewHolder?, private var model: RespOrderListBean.DataBean.RecordsBean?) : View.OnClickListener {

    override fun onClick(v: View) {
        // The label is looked up at click time, so the check sees whatever text it shows when
        // tapped.
        val voucherTv = holder?.findViewById(R.id.voucherTv) as TextView
        // The match is on the exact literal text, so for any other label the click does nothing.
        if (voucherTv.text == "重新上传"){
            outer.activity.startActivity(Intent(outer.activity, UploadCertificatesPayActivity::class.java)
                    .putExtra("price", model?.payAmt)
                    .putExtra("skuId", model?.productSkuId)
                    .putExtra("orderId", model?.id)
                    .putExtra("payTypeFin", model?.payTypeFin)
            )
        }
    }
}
