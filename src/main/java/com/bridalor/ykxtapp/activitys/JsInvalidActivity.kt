package com.bridalor.ykxtapp.activitys

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.event.SendCodeEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import kotlinx.android.synthetic.main.activity_js_invalid.*
import org.greenrobot.eventbus.EventBus

/**
 * The check before an SMS code goes to a phone (route extra "phoneStr"), opened by the code screen
 * whenever no code is in flight. Confirming tells the code screen to send one (SendCodeEvent) and
 * closes; going back sends none.
 */
@Route(path = "/app/login/JsInvalidActivity")
class JsInvalidActivity : BaseActivity() {

    override fun getContentView(): Int = R.layout.activity_js_invalid

    override fun initView() {
        phoneTv.text = "+86 ${intent.getStringExtra("phoneStr") ?: ""}"
    }

    override fun initListener() {
        backIv.setOnClickListener(this)
        sureTv.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (v.id) {
            R.id.backIv -> finish()
            R.id.sureTv -> {
                EventBus.getDefault().post(SendCodeEvent())
                finish()
            }
        }
    }
}
