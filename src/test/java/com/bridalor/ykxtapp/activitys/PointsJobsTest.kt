/*
 * Follows a points exchange from the goods list to the goods detail, the submit form, the address
 * choice, the success page and the user's own exchanges. A second test checks the lucky draw grid.
 * Each screen is started by hand from the Intent the previous screen launched. The stub server's
 * recorded requests are checked per path to show what was sent and what was held back.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/** Exchanging points for goods. */
@RunWith(RobolectricTestRunner::class)
class PointsJobsTest {

    @Before
    fun setUp() {
        accountTestSetUp()
        routerOnThisApp()
    }

    @After
    fun tearDown() = accountTestTearDown()

    /**
     * Calls idle() first so the adapter has its data, then forces a 1080x1920 layout, since view
     * holders exist only after layout. The !! fails the test if that position has no holder.
     */
    private fun row(list: RecyclerView, position: Int): View {
        idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }


    @Test
    fun aUserExchangesPointsForANotebookAfterChoosingAnAddress() {
        // a user with no default address yet
        ApiServer.answer("getDefaultAddress", 200, "{\"code\":0,\"message\":\"success\"}")
        val shop = start(IntegralExChangeActivity::class.java)
        val goods = shop.findViewById<RecyclerView>(R.id.integralRv)
        // The second goods row shows its sold marker, while the first (the notebook) is the one
        // exchanged.
        assertEquals(View.VISIBLE, row(goods, 1).findViewById<View>(R.id.soldTv).visibility)
        assertEquals("学习笔记本", row(goods, 0).findViewById<TextView>(R.id.titleTv).text.toString())
        row(goods, 0).findViewById<View>(R.id.itemLl).performClick()

        val detail = start(IntegralPointsDetailActivity::class.java, nextScreen())
        idle()
        detail.findViewById<View>(R.id.exchangeTv).performClick()
        val submit = start(IntegralSubmitActivity::class.java, nextScreen())
        idle()
        assertEquals("200", submit.findViewById<TextView>(R.id.scoreTv).text.toString())

        aWhilePasses()
        submit.findViewById<View>(R.id.sureTv).performClick()
        // Without an address, the submit only toasts; exchangeAppPointGoods must not be called.
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast())
        assertTrue(sent("exchangeAppPointGoods").isEmpty())

        aWhilePasses()
        submit.findViewById<View>(R.id.rl_address).performClick()
        // The address list is opened for a result. Its Intent comes from
        // nextStartedActivityForResult, and its result is fed back to the submit screen by hand
        // through receiveResult.
        val pick = shadowOf(submit).nextStartedActivityForResult
        val addresses = start(ChooseOrderAddressActivity::class.java, pick.intent)
        row(addresses.findViewById(R.id.addressRv), 1).performClick()
        assertTrue(addresses.isFinishing)
        shadowOf(submit).receiveResult(pick.intent, shadowOf(addresses).resultCode, shadowOf(addresses).resultIntent)

        // Drains the activities already recorded on the application, so the next lookups see only
        // screens started by the exchange.
        while (shadowOf(App.instance).nextStartedActivity != null) Unit
        aWhilePasses()
        submit.findViewById<View>(R.id.sureTv).performClick()
        idle()
        val body = sent("exchangeAppPointGoods").single().body
        // The body carries the goods id g1 and the id of the second address picked above.
        assertTrue(body, body.contains("\"g1\"") && body.contains(addresses.list[1].id))
        val success = start(IntegralSuccessActivity::class.java, nextScreen(IntegralSuccessActivity::class.java))
        assertTrue(submit.isFinishing)
        // my exchanges: the notebook sent earlier shows its tracking number
        aWhilePasses(); success.findViewById<View>(R.id.goTv).performClick()
        val mine = start(IntegralMineActivity::class.java, nextScreen(IntegralMineActivity::class.java)).also { idle() }
        assertEquals("快递单号：SF1000", row(mine.findViewById(R.id.integralRv), 0).findViewById<TextView>(R.id.integralNumberTv).text.toString())
    }

    @Test
    fun theLuckyDrawStartsFromItsCentreCell() {
        val draw = start(IntegralLuckDrawActivity::class.java)
        // Position 4 is the centre cell named by the test; its itemMask is the view tapped to
        // draw.
        val button = row(draw.findViewById(R.id.luckRv), 4).findViewById<View>(R.id.itemMask)
        assertTrue(button.isShown)
        button.performClick()
        idle()
        // The draw request names a1 in its body.
        assertTrue(sent("drawApp").single().body.contains("\"a1\""))
        // 我的奖品 is the way to the prizes won
        touchWord(draw.window.decorView, "我的奖品")
        assertEquals(IntegralMinePrizeActivity::class.java.name, nextScreen().component!!.className)
    }
}
