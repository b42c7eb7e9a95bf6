/*
 * Takes the order-detail response and paints it onto OrderDetailActivity. It copies values into
 * public fields on the activity, rebuilds the product list, and picks a status banner from audit
 * status and then order state. It then fills the price, payment, address, shipping, voucher and
 * add-address sections. The activity fields it sets (timestamp, skuId, orderList, price, address
 * fields, picture lists, sign) are shared state that later activity calls read. Order matters:
 * several views are reset to GONE first, the status branches switch some back on, and the
 * add-address check runs last so it can show bottomLl again. Success and failure both dismiss the
 * activity's loading dialog when one exists.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.OrderDetailBean
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.exception.ApiException

/**
 * Works only through side effects on the one activity it was built with: it looks views up by id
 * and assigns its fields, and hands nothing back to the caller.
 */
class OrderDetailObserver(private val orderActivity: OrderDetailActivity, private val orderId: String, context: Context) : BaseObserver<OrderDetailBean>(context) {
    /**
     * A null response changes no view and only dismisses the dialog. A non-zero code or null data
     * shows the server message as a toast, if there is one, and leaves every view untouched.
     */
    override fun onSuccess(t: OrderDetailBean?) {
        if (t != null) {
            if (t.code == 0 && t.data != null) {
                // Default to the non-activity price layout. Only the unpaid branch with orderModel
                // "4" and actType "1" swaps these two layouts.
                orderActivity.findViewById<LinearLayout>(R.id.noActLl).visibility = View.VISIBLE
                orderActivity.findViewById<LinearLayout>(R.id.layoutOrderaSSY).visibility = View.GONE
                // A missing timestamp is stored as 0.
                orderActivity.timestamp = if (t.timestamp != null) t.timestamp.toLong() else 0
                orderActivity.skuId = t.data.productSkuId
                orderActivity.payTypeFin = t.data.payTypeFin
                orderActivity.auditId = if (t.data.auditId != null) t.data.auditId else ""
                // The "0" default lands only in the activity field. The status branches below read
                // t.data.orderState directly, so a null there skips every order-state banner.
                orderActivity.orderState = if (t.data.orderState != null) t.data.orderState else "0"
                // The list is replaced rather than appended, so a second response does not
                // duplicate rows. A null or empty item list keeps the old rows and adapter, and
                // skips the key-list request.
                if (t.data.orderItemList != null && t.data.orderItemList.isNotEmpty()) {
                    orderActivity.orderList.clear()
                    orderActivity.orderList.addAll(t.data.orderItemList)
                    // The count label is written only when discountAmt exists. For example, 3
                    // items with orderModel "4" read "共3件商品 已付：" (already paid), while any other
                    // model uses "实付：" (actually paid).
                    if (t.data.discountAmt != null) {
                        if (t.data.orderModel == "4") {
                            orderActivity.findViewById<TextView>(R.id.productNumTv).text = "共" + t.data.orderItemList.size + "件商品 已付："
                        } else {
                            orderActivity.findViewById<TextView>(R.id.productNumTv).text = "共" + t.data.orderItemList.size + "件商品 实付："
                        }
                    }
                    if (t.data.productType != null) {
                        orderActivity.spuType = t.data.productType
                    }
                    // Each response gets a fresh layout manager and adapter. The adapter receives
                    // this observer, the whole response and the shared orderList, so it reads the
                    // same list the activity holds.
                    val linearLayoutManager = LinearLayoutManager(orderActivity)
                    linearLayoutManager.isSmoothScrollbarEnabled = true
                    linearLayoutManager.isAutoMeasureEnabled = true
                    orderActivity.findViewById<RecyclerView>(R.id.productRl).layoutManager = linearLayoutManager
                    orderActivity.findViewById<RecyclerView>(R.id.productRl).setHasFixedSize(true)
                    orderActivity.findViewById<RecyclerView>(R.id.productRl).adapter = OrderDetailLessonAdapter(this, t, orderActivity.orderList,
                            R.layout.item_order_detail_lesson)
                    // Product keys are requested with the first item's keyValJson. Index 0 exists
                    // here because the list was just checked to be non-empty.
                    if (t.data.productId != null) {
                        orderActivity.getKeyListPage(t.data.productId, t.data.orderItemList[0].keyValJson)
                    }
                }

                // These four views start hidden on every response, so a status left over from an
                // earlier load cannot stay visible unless a branch below turns it on again.
                orderActivity.findViewById<TextView>(R.id.auditTv).visibility = View.GONE
                orderActivity.findViewById<TextView>(R.id.reasonTv).visibility = View.GONE
                orderActivity.findViewById<TextView>(R.id.remitVoucherTv).visibility = View.GONE
                orderActivity.findViewById<LinearLayout>(R.id.bottomLl).visibility = View.GONE

                // Audit status wins over order state. "3" shows the rejected banner, "1" shows the
                // under-review banner, and any other value, null included, falls through to the
                // orderState banners.
                when (t.data.auditStatus) {
                    "3" -> {
                        orderActivity.findViewById<TextView>(R.id.payTv).visibility = View.GONE
                        orderActivity.findViewById<TextView>(R.id.payTypeTopTv).text = "被驳回"
                        orderActivity.findViewById<ImageView>(R.id.payTypeIv).setImageResource(R.drawable.icon_order_pay)
                        orderActivity.findViewById<TextView>(R.id.auditTv).visibility = View.VISIBLE
                        orderActivity.findViewById<TextView>(R.id.reasonTv).visibility = View.VISIBLE
                        orderActivity.findViewById<LinearLayout>(R.id.bottomLl).visibility = View.VISIBLE
                    }
                    "1" -> {
                        orderActivity.findViewById<TextView>(R.id.payTv).visibility = View.GONE
                        orderActivity.findViewById<TextView>(R.id.payTypeTopTv).text = "审核中"
                        orderActivity.findViewById<ImageView>(R.id.payTypeIv).setImageResource(R.drawable.icon_order_pay)
                        orderActivity.findViewById<TextView>(R.id.remitVoucherTv).visibility = View.VISIBLE
                        orderActivity.findViewById<LinearLayout>(R.id.bottomLl).visibility = View.VISIBLE
                    }
                    else -> if (t.data.orderState != null) {
                        when {
                            // State "1" is unpaid, so the orange pay button is shown.
                            t.data.orderState == "1" -> {
                                orderActivity.findViewById<TextView>(R.id.payTypeTopTv).text = "未支付"
                                orderActivity.findViewById<ImageView>(R.id.payTypeIv).setImageResource(R.drawable.icon_order_un_pay)
                                orderActivity.findViewById<TextView>(R.id.payTv).visibility = View.VISIBLE
                                orderActivity.findViewById<TextView>(R.id.payTv).setBackgroundResource(R.color.color_FF4E00)
                                 // For orderModel "4" the activity type is stored as an Int, with
                                 // 0 when absent. Only actType "1" switches to the activity layout
                                 // and button background.
                                 if (t.data.orderModel != null && t.data.orderModel == "4") {
                                     orderActivity.actType = if (t.data.actType != null) t.data.actType.toInt() else 0
                                     if ( t.data.actType != null && t.data.actType == "1") {
                                         orderActivity.findViewById<TextView>(R.id.payTv).setBackgroundResource(R.drawable.icon_act_pay_bg)
                                         orderActivity.findViewById<LinearLayout>(R.id.noActLl).visibility = View.GONE
                                         orderActivity.findViewById<LinearLayout>(R.id.layoutOrderaSSY).visibility = View.VISIBLE
                                         // Activity pricing is loaded with the total and payable
                                         // amounts run through ToolUtils.getRateStr, and the
                                         // advance order's pay time. Each argument becomes an
                                         // empty string when its source is null.
                                         orderActivity.getSkuActivityConfig(t.data.actId, orderActivity.skuId, if (t.data.totalAmt != null) ToolUtils.getRateStr(t.data.totalAmt) else "", if (t.data.payAmt != null) ToolUtils.getRateStr(t.data.payAmt) else "",  if (t.data.advanceOrder != null && t.data.advanceOrder.payTime != null) t.data.advanceOrder.payTime else "")

                                         // This uses the same code-to-label mapping as the
                                         // order-level block further down. That later block runs
                                         // afterwards and overwrites the label when t.data.payType
                                         // is set. For example, advanceOrder.payType "WX" with
                                         // data.payType "ZFB" ends up showing "支付宝".
                                         if (t.data.advanceOrder != null && t.data.advanceOrder.payType != null) {
                                             orderActivity.findViewById<LinearLayout>(R.id.payTypeLl).visibility = View.VISIBLE
                                             when (t.data.advanceOrder.payType) {
                                                 "ZFB" -> orderActivity.findViewById<TextView>(R.id.payTypeTv).text = "支付宝"
                                                 "WX" -> orderActivity.findViewById<TextView>(R.id.payTypeTv).text = "微信"
                                                 "JD" -> orderActivity.findViewById<TextView>(R.id.payTypeTv).text = "京东"
                                                 "APPLE" -> orderActivity.findViewById<TextView>(R.id.payTypeTv).text = "苹果"
                                                 "DGZZ" -> orderActivity.findViewById<TextView>(R.id.payTypeTv).text = "线下转账"
                                                 else -> orderActivity.findViewById<TextView>(R.id.payTypeTv).text = t.data.advanceOrder.payType
                                             }
                                         }
                                         // The advance-order pay time is likewise replaced later
                                         // if t.data.payTime is non-null.
                                         if (t.data.advanceOrder != null && t.data.advanceOrder.payTime != null) {
                                             orderActivity.findViewById<TextView>(R.id.payTimeTv).text = t.data.advanceOrder.payTime
                                         }
                                     }
                                }

                            }
                            // Cancelled and refunded states only set the banner. payTv is not
                            // reset at the top, so its visibility stays as the layout or an
                            // earlier response left it.
                            t.data.orderState == "6" -> {
                                orderActivity.findViewById<TextView>(R.id.payTypeTopTv).text = "已取消"
                                orderActivity.findViewById<ImageView>(R.id.payTypeIv).setImageResource(R.drawable.icon_order_un_pay)
                            }
                            t.data.orderState == "7" -> {
                                orderActivity.findViewById<TextView>(R.id.payTypeTopTv).text = "已退款"
                                orderActivity.findViewById<ImageView>(R.id.payTypeIv).setImageResource(R.drawable.icon_order_return)
                            }
                            else -> {
                                // Any other order state, such as "2", counts as paid. The pay
                                // button is hidden and the pay-time row is shown.
                                orderActivity.findViewById<TextView>(R.id.payTv).visibility = View.GONE
                                orderActivity.findViewById<TextView>(R.id.payTypeTopTv).text = "已支付"
                                orderActivity.findViewById<ImageView>(R.id.payTypeIv).setImageResource(R.drawable.icon_order_pay)
                                orderActivity.findViewById<LinearLayout>(R.id.payTimeLl).visibility = View.VISIBLE
                                // The bottom bar and sign button show for any non-null signType.
                                // "2" and "4" set sign to true for the view-agreement action, and
                                // "3" hides both again. An unlisted value keeps the button visible
                                // with its previous text. Nothing here sets sign back to false.
                                if (t.data.signType != null) {
                                    orderActivity.findViewById<LinearLayout>(R.id.bottomLl).visibility = View.VISIBLE
                                    orderActivity.findViewById<TextView>(R.id.signTv).visibility = View.VISIBLE
                                    when (t.data?.signType) {
                                        "1" -> orderActivity.findViewById<TextView>(R.id.signTv).text = "签订协议"
                                        "2" -> {
                                            orderActivity.sign = true
                                            orderActivity.findViewById<TextView>(R.id.signTv).text = "查看协议"
                                        }
                                        "3" -> {
                                            orderActivity.findViewById<LinearLayout>(R.id.bottomLl).visibility = View.GONE
                                            orderActivity.findViewById<TextView>(R.id.signTv).visibility = View.GONE
                                        }
                                        "4" -> {
                                            orderActivity.sign = true
                                            orderActivity.findViewById<TextView>(R.id.signTv).text = "查看协议"
                                        }

                                    }
                                }
                                // The gift list is fetched for the paid order's SKU only when
                                // chooseGiveaway is exactly "0".
                                if (t.data.chooseGiveaway == "0") {
                                    orderActivity.getGiftList(t.data.productSkuId)
                                }

                            }
                        }
                    }
                }

                // Amounts are shown as sent, with only the currency sign added and no formatting.
                if (t.data.totalAmt != null) {
                    orderActivity.findViewById<TextView>(R.id.priceTv).text = "￥" + t.data.totalAmt
                }

                if (t.data.discountAmt != null) {
                    orderActivity.findViewById<TextView>(R.id.discountTv).text = "￥" + t.data.discountAmt
                }

                if (t.data.payAmt != null) {
                    // Installment-style orders (orderModel "4" with a paidSum) show the paid sum
                    // as the main price and payAmt in the bottom row, and that row shows only
                    // while unpaid. For example, paidSum "100", payAmt "400" and state "1" give
                    // ￥100 on top and a visible ￥400 below. Other orders show payAmt and hide the
                    // row.
                    if (t.data.paidSum != null && t.data.orderModel == "4") {
                        orderActivity.findViewById<TextView>(R.id.realPriceTv).text = "￥" + t.data.paidSum
                        orderActivity.findViewById<TextView>(R.id.bottomPriceTv).text = "￥" + t.data.payAmt
                        if (t.data.orderState == "1") {
                            orderActivity.findViewById<LinearLayout>(R.id.bottomPriceLl).visibility = View.VISIBLE
                        } else {
                            orderActivity.findViewById<LinearLayout>(R.id.bottomPriceLl).visibility = View.GONE
                        }
                    } else {
                        orderActivity.findViewById<TextView>(R.id.realPriceTv).text = "￥" + t.data.payAmt
                        orderActivity.findViewById<LinearLayout>(R.id.bottomPriceLl).visibility = View.GONE
                    }
                    // price always receives payAmt, even when the main price shows paidSum.
                    orderActivity.price = t.data.payAmt
                }

                if (t.data.spocOrderNumber != null) {
                    orderActivity.findViewById<TextView>(R.id.orderNumberTv).text = t.data.spocOrderNumber
                }

                if (t.data.insertDate != null) {
                    orderActivity.findViewById<TextView>(R.id.createTimeTv).text = t.data.insertDate
                }

                // Known payment codes map to display names, and an unknown code is shown as the
                // raw code.
                if (t.data.payType != null) {
                    orderActivity.findViewById<LinearLayout>(R.id.payTypeLl).visibility = View.VISIBLE
                    when (t.data.payType) {
                        "ZFB" -> orderActivity.findViewById<TextView>(R.id.payTypeTv).text = "支付宝"
                        "WX" -> orderActivity.findViewById<TextView>(R.id.payTypeTv).text = "微信"
                        "JD" -> orderActivity.findViewById<TextView>(R.id.payTypeTv).text = "京东"
                        "APPLE" -> orderActivity.findViewById<TextView>(R.id.payTypeTv).text = "苹果"
                        "DGZZ" -> orderActivity.findViewById<TextView>(R.id.payTypeTv).text = "线下转账"
                        else -> orderActivity.findViewById<TextView>(R.id.payTypeTv).text = t.data.payType
                    }
                }

                if (t.data.payTime != null) {
                    orderActivity.findViewById<TextView>(R.id.payTimeTv).text = t.data.payTime
                }


                // The address block shows only for sendType "2". Province, city, region and detail
                // are joined with no separators, and null parts are skipped as empty strings.
                if (t.data.sendType != null && t.data.sendType == "2") {
                    orderActivity.findViewById<RelativeLayout>(R.id.addressRl).visibility = View.VISIBLE
                    orderActivity.findViewById<TextView>(R.id.nameTv).text = if (t.data.receiverName != null) t.data.receiverName else ""
                    orderActivity.findViewById<TextView>(R.id.phoneTv).text = if (t.data.receiverPhone != null) t.data.receiverPhone else ""
                    orderActivity.findViewById<TextView>(R.id.addressTv).text = StringBuilder().append(if (t.data.receiverProvinceName != null) t.data.receiverProvinceName else "").append(if (t.data.receiverCityName != null) t.data.receiverCityName else "").append(if (t.data.receiverRegionName != null) t.data.receiverRegionName else "").append(if (t.data.receiverDetailAddress != null) t.data.receiverDetailAddress else "").toString()
                    orderActivity.addressName = if (t.data.receiverName != null) t.data.receiverName else ""
                    // addresMsg is read back from the TextView, so it always matches the joined
                    // string just displayed.
                    orderActivity.addresMsg = orderActivity.findViewById<TextView>(R.id.addressTv).text.toString()
                    orderActivity.addressPhone = if (t.data.receiverPhone != null) t.data.receiverPhone else ""
                }

                // Only the first shipping record is used, and its id is stored as addressId for
                // later activity calls. An expressStatus outside the listed codes, such as "6",
                // leaves the status text unchanged.
                if (t.data.orderShippingList != null && t.data.orderShippingList.isNotEmpty()) {
                    orderActivity.addressId = t.data.orderShippingList[0].id
                    orderActivity.findViewById<RelativeLayout>(R.id.logisticsRl).visibility = View.VISIBLE
                    orderActivity.findViewById<TextView>(R.id.logisticsTv).visibility = View.VISIBLE
                    orderActivity.findViewById<LinearLayout>(R.id.sendTimeLl).visibility = View.VISIBLE
                    orderActivity.findViewById<TextView>(R.id.sendTimeTv).text =  if (t.data.orderShippingList[0].deliveryDate != null) t.data.orderShippingList[0].deliveryDate else ""
                    if (t.data.orderShippingList[0] != null && t.data.orderShippingList[0].expressStatus != null) {
                        when (t.data.orderShippingList[0].expressStatus) {
                            "0" -> orderActivity.findViewById<TextView>(R.id.logisticsStatusTv).text = "包裹已打包"
                            "1" -> orderActivity.findViewById<TextView>(R.id.logisticsStatusTv).text = "已收件"
                            "2" -> orderActivity.findViewById<TextView>(R.id.logisticsStatusTv).text = "派送中"
                            "3" -> orderActivity.findViewById<TextView>(R.id.logisticsStatusTv).text = "签收成功"
                            "4" -> orderActivity.findViewById<TextView>(R.id.logisticsStatusTv).text = "签收失败"
                            "5" -> orderActivity.findViewById<TextView>(R.id.logisticsStatusTv).text = "揽收失败"
                            "7" -> orderActivity.findViewById<TextView>(R.id.logisticsStatusTv).text = "等待揽收"
                        }
                    }
                    // These fields are assigned without a null check. Setting null on a TextView
                    // shows empty text.
                    orderActivity.findViewById<TextView>(R.id.logisticsInfoTv).text = t.data.orderShippingList[0].expressMsg
                    orderActivity.findViewById<TextView>(R.id.logisticsTimeTv).text = t.data.orderShippingList[0].insertDate
                }

                // A comma-separated voucher value is split into URLs, and wholeUrl gets the first
                // URL plus the full list. For example, "a,b" gives ["a","b"] and wholeUrl("a",
                // ...). The single-URL path also adds that URL to pictureList before the call.
                if (t.data.remitVoucher != null && t.data.remitVoucher.remitterVoucher != null ) {
                    orderActivity.findViewById<LinearLayout>(R.id.voucherLl).visibility = View.VISIBLE
                    orderActivity.imageList!!.clear()
                    orderActivity.pictureAllList.clear()
                    orderActivity.pictureList.clear()
                    if (t.data.remitVoucher.remitterVoucher.contains(",")) {
                        val pictureUrl = t.data.remitVoucher.remitterVoucher.split(",") as ArrayList<String>
                        orderActivity.wholeUrl(pictureUrl[0], pictureUrl)
                    } else {
                        orderActivity.pictureList.add(t.data.remitVoucher.remitterVoucher)
                        val pictureUrl = arrayListOf<String>()
                        pictureUrl.add(t.data.remitVoucher.remitterVoucher)
                        orderActivity.wholeUrl(t.data.remitVoucher.remitterVoucher, pictureUrl)
                    }
                } else {
                    // With no voucher the picture lists are emptied and the section is hidden.
                    // imageList is cleared only in the branch above.
                    orderActivity.pictureAllList.clear()
                    orderActivity.pictureList.clear()
                    orderActivity.findViewById<LinearLayout>(R.id.voucherLl).visibility = View.GONE
                }

                // The add-address button shows when no address is set and one of these types is "2"
                if (!(t.data.addressId.isNullOrBlank() && t.data.sarsType == "2") && !(t.data.addressId.isNullOrBlank() && (t.data.linkType != null && t.data.linkType == "2"))
                        && !(t.data.addressId.isNullOrBlank() && (t.data.operationType != null && t.data.operationType == "2"))) {
                    orderActivity.findViewById<TextView>(R.id.addAddressTv).visibility = View.GONE
                } else {
                    orderActivity.findViewById<TextView>(R.id.addAddressTv).visibility = View.VISIBLE
                    orderActivity.findViewById<LinearLayout>(R.id.bottomLl).visibility = View.VISIBLE
                }

            } else if (t.message != null) {
                // Reached when the code is non-zero or data is null.
                orderActivity.toast(t.message)
            }
        }
        // Runs after every outcome of onSuccess, including a null response, so the loading dialog
        // never stays open after a reply.
        if (orderActivity.customeDialog != null) {
            orderActivity.customeDialog!!.dismiss()
        }
    }

    /**
     * Failures leave the views as they were and show nothing to the user. The only effect is
     * closing the loading dialog.
     */
    override fun onFail(e: ApiException?) {
        if (orderActivity.customeDialog != null) {
            orderActivity.customeDialog!!.dismiss()
        }
    }
}
