package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import java.net.URLDecoder

/** Jobs 55, 61 and 62: managing orders, coupons, buying a Q&A package. */
@RunWith(RobolectricTestRunner::class)
class OrdersJobsTest {

    @Before
    fun setUp() = accountTestSetUp()

    @After
    fun tearDown() = accountTestTearDown()

    private fun row(list: RecyclerView, position: Int): View {
        idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun query(path: String) = URLDecoder.decode(sent(path).last().query, "UTF-8")

    @Test
    fun job55_aUserCancelsAnUnpaidOrderDeletesACancelledOneAndOpensAnOrder() {
        val orders = start(MyOrderListActivity::class.java)
        assertEquals(GuideOrderActivity::class.java.name, shadowOf(orders).nextStartedActivity.component!!.className)
        val list = orders.findViewById<RecyclerView>(R.id.orderRv)
        assertEquals("待支付", text(row(list, 0), R.id.orderStateTv))
        assertEquals("已取消", text(row(list, 1), R.id.orderStateTv))
        assertEquals(View.GONE, row(list, 1).findViewById<View>(R.id.payTv).visibility)

        // the server refuses once: the order stays unpaid
        ApiServer.answerOnce("cancelOrder", 200, "{\"code\":5001,\"message\":\"订单状态已变更\"}")
        row(list, 0).findViewById<View>(R.id.cancelTv).performClick()
        idle()
        assertEquals("订单状态已变更", ShadowToast.getTextOfLatestToast())
        assertEquals("待支付", text(row(list, 0), R.id.orderStateTv))

        row(list, 0).findViewById<View>(R.id.cancelTv).performClick()
        idle()
        assertEquals("orderId=o1", query("cancelOrder"))
        assertEquals("审核中", text(row(list, 0), R.id.orderStateTv))

        row(list, 1).findViewById<View>(R.id.deleteTv).performClick()
        idle()
        assertEquals("orderId=o2", query("delOrder"))
        assertEquals(2, sent("getUserOrderListPage").size)

        val items = row(list, 1).findViewById<RecyclerView>(R.id.orderItemRv)
        assertEquals("申论专项课", text(row(items, 0), R.id.productSkuNameTv))
        row(items, 0).performClick()
        val detail = shadowOf(orders).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("o2", detail.getStringExtra("orderId"))
    }

    @Test
    fun job61_aUserSeesTheirCouponsAndUsesAnUnusedOne() {
        val coupons = start(MyDiscountCouponActivity::class.java)
        val list = coupons.findViewById<RecyclerView>(R.id.discountCouponRv)
        assertEquals("立即使用", text(row(list, 0), R.id.statusBtn))
        assertEquals("已使用", text(row(list, 1), R.id.statusBtn))

        row(list, 1).findViewById<View>(R.id.statusBtn).performClick()
        assertFalse(coupons.isFinishing)
        row(list, 0).findViewById<View>(R.id.statusBtn).performClick()
        assertEquals(SystemClassActivity::class.java.name, shadowOf(coupons).nextStartedActivity.component!!.className)
        assertTrue(coupons.isFinishing)
    }

    @Test
    fun job62_aUserPicksTwoQaPackagesAndWeChatIsMissingSoNoOrderIsMade() {
        val buy = start(AskBuyActivity::class.java)
        idle()
        val list = buy.findViewById<RecyclerView>(R.id.answerRv)
        val pay = buy.findViewById<TextView>(R.id.payTv)
        assertFalse(pay.isEnabled)

        row(list, 0).findViewById<View>(R.id.addIv).performClick()
        row(list, 1).findViewById<View>(R.id.addIv).performClick()
        row(list, 1).findViewById<View>(R.id.addIv).performClick()
        row(list, 1).findViewById<View>(R.id.deleteIv).performClick()
        assertEquals("¥49.80", buy.findViewById<TextView>(R.id.priceTv).text.toString())
        assertEquals("6", buy.findViewById<TextView>(R.id.bottomNumTv).text.toString())
        assertTrue(pay.isEnabled)

        pay.performClick()
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        assertTrue(sent("addAskOrder").isEmpty())
    }
}
