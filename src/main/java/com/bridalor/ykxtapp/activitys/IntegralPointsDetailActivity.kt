/*
 * The good's id comes from the route extra, and the detail is fetched once when the screen starts.
 * The reply fills the views and is kept in detail. The exchange button reads that stored detail,
 * so a tap does nothing until a code-0 reply has arrived. Stock is used twice: the button's text
 * and background show it when the detail loads, and the tap handler checks stockNum again before
 * routing to the submit screen.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.PointsDetailRespBean
import com.bridalor.ykxtapp.entity.requestbean.AppPointDetailBean
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_integral_points_detail.*

/**
 * One points good (route extra "id"): picture, name, points needed, stock, introduction and
 * exchange rules. Exchanging goes on to IntegralSubmitActivity with the good; a good out of stock
 * can't be exchanged.
 */
@Route(path = "/app/integral/IntegralPointsDetailActivity")
class IntegralPointsDetailActivity : BaseActivity() {
    // Empty when the route gives no id; the request is still sent with it.
    private var goodsId: String = ""
    // Null until a code-0 reply with data arrives; onClick returns early while it is null.
    private var detail: PointsDetailRespBean.Data? = null

    override fun getContentView(): Int = R.layout.activity_integral_points_detail

    override fun initView() {
        setTitle("商品详情")
        isVisibleBack(true)
        goodsId = intent.getStringExtra("id") ?: ""
    }

    override fun initListener() {
        exchangeTv.setOnClickListener(this)
    }

    override fun initData() {
        getAppPointGoodsDetail()
    }

    override fun onClick(v: View) {
        // Taps that ButtonUtils.isFastDoubleClick reports are dropped before anything else is
        // checked.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (v.id) {
            R.id.exchangeTv -> {
                val data = detail ?: return
                // Zero or negative stock both count as sold out, matching the rule used for the
                // button's look.
                if (data.stockNum <= 0) {
                    ToastUtil.showShort(this, "商品已兑完")
                    return
                }
                // The submit screen gets the good's id, picture and name as strings and pointNum
                // as an int.
                ARouter.getInstance().build("/app/integral/IntegralSubmitActivity")
                    .withString("goodsId", data.id)
                    .withString("goodsImg", data.goodsImg)
                    .withString("goodsName", data.goodsName)
                    .withInt("pointNum", data.pointNum)
                    .navigation()
            }
        }
    }

    private fun getAppPointGoodsDetail() {
        RetrofitFactory.getFactory()
            .createService()
            .getAppPointGoodsDetail(RetrofitFactory.getBody(AppPointDetailBean(goodsId)))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<PointsDetailRespBean>(this) {
                // Only a code-0 reply with data fills the screen. Any other reply leaves detail
                // null and the views as laid out, and the server's message is shown only if it
                // isn't blank.
                override fun onSuccess(t: PointsDetailRespBean?) {
                    if (t != null && t.code == 0 && t.data != null) {
                        detail = t.data
                        GlideImageLoader().displayImageView(this@IntegralPointsDetailActivity, t.data.goodsImg, goodsIv)
                        goodsNameTv.text = t.data.goodsName
                        pointNumTv.text = "${t.data.pointNum}积分"
                        stockNumTv.text = "库存${t.data.stockNum}"
                        // Both texts arrive as HTML and are converted by ToolUtils.fromHtml before
                        // display.
                        introductionTv.text = ToolUtils.fromHtml(t.data.exchangeIntroduction)
                        ruleTv.text = ToolUtils.fromHtml(t.data.ruleExplain)
                        // Stock above zero shows the button as exchangeable; 0 or less shows it as
                        // sold out with the lighter background.
                        if (t.data.stockNum > 0) {
                            exchangeTv.text = "立即兑换"
                            exchangeTv.setBackgroundResource(R.drawable.shape_ellipse_solid_f86734_23dp)
                        } else {
                            exchangeTv.text = "已兑完"
                            exchangeTv.setBackgroundResource(R.drawable.shape_ellipse_solid_4df86734_23dp)
                        }
                    } else if (!t?.message.isNullOrBlank()) {
                        ToastUtil.showShort(this@IntegralPointsDetailActivity, t?.message)
                    }
                }

                // A failed request shows nothing, and detail stays null, so the exchange button
                // ignores taps.
                override fun onFail(e: ApiException?) {
                }
            })
    }
}
