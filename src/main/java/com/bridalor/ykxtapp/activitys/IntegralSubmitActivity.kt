/*
 * Confirmation step of a points exchange. ARouter opens this screen and injects the goods id,
 * image, name and point count, which are shown together with the user's default address.
 * addressBean is the shared state: it is set either by the default-address response or by the
 * result of ChooseOrderAddressActivity (request 101, result 102), and the confirm button reads it.
 * A confirmed exchange sends the goods id with that address. On code 0 it posts
 * IntegralSuccessEvent, opens the success route and finishes this screen.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.entity.RespDefaultAddressBean
import com.bridalor.ykxtapp.entity.UserAddressBean
import com.bridalor.ykxtapp.entity.requestbean.AppIntegralSubmitBean
import com.bridalor.ykxtapp.event.IntegralSuccessEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_integral_submit.*

import org.greenrobot.eventbus.EventBus

@Route(path = "/app/integral/IntegralSubmitActivity")
class IntegralSubmitActivity : BaseActivity() {

    /**
     * Stays null until a default address arrives or the user picks one, and the confirm button
     * refuses to submit while it is null.
     */
    private var addressBean: UserAddressBean? = null

    /**
     * These four fields are filled by ARouter's inject from the extras with the same names. An
     * absent extra keeps the default shown here: 0, or an empty string.
     */
    @JvmField
    @Autowired
    var pointNum = 0

    @JvmField
    @Autowired
    var goodsId: String? = ""

    @JvmField
    @Autowired
    var goodsImg: String? = ""

    @JvmField
    @Autowired
    var goodsName: String? = ""

    override fun getContentView(): Int = R.layout.activity_integral_submit

    override fun initView() {
        setTitle("填写收货地址")
        isVisibleBack(true)

        // initData reads the injected fields, so injection must have run before it.
        ARouter.getInstance().inject(this)
    }

    override fun initListener() {
        rl_address.setOnClickListener(this)
        sureTv.setOnClickListener(this)
    }

    override fun initData() {
        // The image is only loaded for a non-blank URL, with 5f rounded corners on all four
        // corners.
        if (!goodsImg.isNullOrBlank()) {
            GlideImageLoader().displayRoundedCornersTransformation(
                this,
                pictureIv,
                goodsImg,
                5f,
                RoundedCornersTransformation.CornerType.ALL
            )
        }
        if (!goodsName.isNullOrBlank()) {
            nameTv.text = goodsName
        }
        // The point count is shown as a plain integer, so 1200 becomes "1200".
        scoreTv.text = pointNum.toString()

        getDefaultAddress()
    }

    override fun onClick(v: View) {
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (v.id) {
            R.id.rl_address -> {
                // The picker is opened in selection mode, and its answer comes back in
                // onActivityResult under request code 101.
                startActivityForResult(
                    Intent(this@IntegralSubmitActivity, ChooseOrderAddressActivity::class.java)
                        .putExtra("selectAddress", true),
                    101
                )
            }
            R.id.sureTv -> {
                // The request is built from goodsId and the chosen address fields. With no
                // address, the user is asked to add one instead.
                addressBean?.let {
                    exchangeAppPointGoods(
                        AppIntegralSubmitBean(
                            goodsId,
                            it.id,
                            it.name,
                            it.phone,
                            it.provinceName,
                            it.cityName,
                            it.areaName,
                            it.addressMsg
                        )
                    )
                } ?: toast("请先添加收货地址")
            }
        }
    }

    /**
     * 提交兑换
     */
    private fun exchangeAppPointGoods(bean: AppIntegralSubmitBean) {
        // RetrofitFactory.getBody turns the bean into the request body. The call runs on IO and
        // its result is handled on the main thread.
        RetrofitFactory.getFactory()
            .createService()
            .exchangeAppPointGoods(
                RetrofitFactory.getBody(
                    bean
                )
            )
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this@IntegralSubmitActivity) {
                override fun onSuccess(t: RespBaseInfo?) {
                    t?.let {
                        when (it.code) {
                            0 -> {
                                // 兑换成功
                                EventBus.getDefault().post(IntegralSuccessEvent())
                                ARouter.getInstance()
                                    .build("/app/integral/IntegralSuccessActivity").navigation()
                                this@IntegralSubmitActivity.finish()
                            }
                            else -> if (!it.message.isNullOrBlank()) this@IntegralSubmitActivity.toast(
                                it.message
                            )

                        }
                    }
                }

                // Failures get no handling in this method.
                override fun onFail(e: ApiException) {
                }
            })
    }

    private fun getDefaultAddress() {
        RetrofitFactory.getFactory()
            .createService()
            .getDefaultAddress()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespDefaultAddressBean>(this@IntegralSubmitActivity) {
                override fun onSuccess(t: RespDefaultAddressBean?) {
                    // Only code 0 with non-null data fills the address. Otherwise the layout stays
                    // as it was and addressBean stays null.
                    if (t?.code == 0) {
                        t.data?.let {
                            this@IntegralSubmitActivity.addressBean = it

                            tv_phone.text = it.phone
                            tv_userName.text = "收货人：${it.name}"
                            // The parts are joined with no separator, so province, city, area and
                            // detail read as one string.
                            tv_address.text =
                                "地址：${it.provinceName}${it.cityName}${it.areaName}${it.addressMsg}"

                            // The address block is shown and the no-address placeholder is hidden.
                            rl_address_msg.visibility = View.VISIBLE
                            tv_no_address.visibility = View.GONE
                        }
                    }
                }

                override fun onFail(e: ApiException) {
                }
            })
    }

    /**
     * Only request 101 with result 102 is handled. Null data or a missing "address" extra leaves
     * the current address and its display unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            101 -> when (resultCode) {
                102 -> {
                    data ?: return
                    if (data.hasExtra("address")) {
                        addressBean = data.getParcelableExtra("address")
                        addressBean?.let {

                            tv_phone.text = it.phone
                            tv_userName.text = "收货人：${it.name}"
                            tv_address.text =
                                "地址：${it.provinceName}${it.cityName}${it.areaName}${it.addressMsg}"

                            rl_address_msg.visibility = View.VISIBLE
                            tv_no_address.visibility = View.GONE

                            // The confirmation toast is shown only after the display has been
                            // updated.
                            toast("收货地址设置成功")
                        }
                    }
                }
            }
        }
    }
}
