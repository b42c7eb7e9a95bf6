/*
 * Handles a tap on the order at a list position: it logs an analytics event with the SKU and order
 * id, then either opens the agreement screen or hands the order id to the activity's ContractSign.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View

import com.umeng.analytics.MobclickAgent

class OrderRecordClickListener(var outer: MyOrderListInitView, private var position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // Null ids are stored as empty strings, so the map holds no null values.
        var map: MutableMap<String, String> = HashMap()
        // The order is read from the activity's list at click time, so position must still index
        // that list then.
        map["skuid"] = if (outer.activity.list!![position].productSkuId!=null) outer.activity.list!![position].productSkuId else ""
        map["orderId"] = if (outer.activity.list!![position].id!=null) outer.activity.list!![position].id else ""
        MobclickAgent.onEvent(outer.activity, "event247", map)
        // signType "1" opens PaySuccessAgreementActivity with fromType "1"; any other value, null
        // included, calls ContractSign.
        if (outer.activity.list!![position].signType == "1"){
            outer.activity.startActivity(Intent(outer.activity,PaySuccessAgreementActivity::class.java)
                    .putExtra("orderId",if (outer.activity.list!![position].id!=null)outer.activity.list!![position].id else "")
                    .putExtra("spuType",if (outer.activity.list!![position].productType!=null)outer.activity.list!![position].productType else "")
                    .putExtra("fromType","1"))
        }else {
            outer.activity.ContractSign(outer.activity.list!![position].id)
        }
    }
}
