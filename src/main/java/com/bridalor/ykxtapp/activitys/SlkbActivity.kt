package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.requestbean.AppSlkbBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The sign-up page of a promoted course (the home page's hover card or a course pop-up links to
 * JswApp://slkb?skuId=…): its title (hoverTitle), how many have signed up (getAppSlkb), and
 * 立即报名, which places the order for skuId (SubmitOrderActivity). Once it is paid,
 * OrderPayActivity opens SlkbPaySuccessActivity.
 */
class SlkbActivity : BaseActivity() {
    private var skuId = ""

    override fun getContentView(): Int = R.layout.activity_slkb

    override fun initView() {
        setTitle(intent.getStringExtra("hoverTitle") ?: "")
        isVisibleBack(true, 0)
    }

    override fun initListener() {
        findViewById<View>(R.id.signUpTv).setOnClickListener(this)
    }

    override fun initData() {
        skuId = intent.getStringExtra("skuId") ?: ""
        RetrofitFactory.getFactory().createService().getAppSlkb(skuId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AppSlkbBean>(this) {
                    override fun onSuccess(t: AppSlkbBean?) {
                        if (t != null && t.code == 0) findViewById<TextView>(R.id.signUpNumTv).text = "已有${t.data}人报名"
                        else if (t?.message != null) toast(t.message)
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.signUpTv && skuId.isNotEmpty()) {
            ARouter.getInstance().build("/app/user/order/SubmitOrderActivity").withString("skuId", skuId).navigation(this)
        }
    }
}
