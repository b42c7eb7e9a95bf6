/*
 * Stores two automatic-cache preferences, "cacheAuto" and "cache4G", in the "jswApp" preferences.
 * Each is backed by a switch and restored in `initData`, with false as the default. Every toggle
 * saves the new value and posts a `NetEvent` holding the current network state from `NetUtil`, so
 * that `EventBus` subscribers can act on the changed setting. It also reports the new state to
 * `MobclickAgent` as an analytics event.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.CompoundButton

import vellador.zhixing.com.vellador.utils.SPUtils

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.event.NetEvent
import com.bridalor.ykxtapp.utils.NetUtil
import com.umeng.analytics.MobclickAgent

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_setting_cache.*

import org.greenrobot.eventbus.EventBus

class SettingCacheActivity : BaseActivity() {

    override fun getContentView(): Int {
        return R.layout.activity_setting_cache
    }

    override fun initView() {
        setTitle("缓存设置")
        isVisibleBack(true, 0)
    }

    override fun initListener() {
        // This switch controls "cacheAuto". On each change it saves the value, posts the network
        // state and logs "event305" with the new state.
        messageSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    SPUtils.setBooleanPreferences(
                        this@SettingCacheActivity,
                        "jswApp",
                        "cacheAuto",
                        true
                    )
                } else {
                    SPUtils.setBooleanPreferences(
                        this@SettingCacheActivity,
                        "jswApp",
                        "cacheAuto",
                        false
                    )

                }
                // The event carries `NetUtil.getNetWorkState` for this context at the moment of
                // the toggle, so subscribers react at once rather than waiting for the next
                // network change.
                EventBus.getDefault().post(
                    NetEvent(
                        NetUtil.getNetWorkState(
                            this@SettingCacheActivity
                        )
                    )
                )
                var statistics_param = HashMap<String, String>()
                // The analytics payload holds one entry, "isChecked", with the value "true" or
                // "false".
                statistics_param["isChecked"] = isChecked.toString()
                MobclickAgent.onEvent(this@SettingCacheActivity , "event305" , statistics_param);
            }
        })

        // This switch follows the same steps as the one above, but for the "cache4G" key and the
        // "event306" analytics event.
        signalSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    SPUtils.setBooleanPreferences(
                        this@SettingCacheActivity,
                        "jswApp",
                        "cache4G",
                        true
                    )
                } else {
                    SPUtils.setBooleanPreferences(
                        this@SettingCacheActivity,
                        "jswApp",
                        "cache4G",
                        false
                    )

                }
                EventBus.getDefault().post(
                    NetEvent(
                        NetUtil.getNetWorkState(
                            this@SettingCacheActivity
                        )
                    )
                )
                var statistics_param = HashMap<String, String>()
                statistics_param["isChecked"] = isChecked.toString()
                MobclickAgent.onEvent(this@SettingCacheActivity , "event306" , statistics_param);
            }
        })
    }

    override fun initData() {
        // Assigning `isChecked` calls any already attached `OnCheckedChangeListener` if the state
        // actually changes. When that happens, restoring the value also re-saves it and posts a
        // `NetEvent`.
        messageSwitch.isChecked =
            SPUtils.getBooleanPreference(
                this,
                "jswApp",
                "cacheAuto", false
            )

        signalSwitch.isChecked =
            SPUtils.getBooleanPreference(
                this,
                "jswApp",
                "cache4G", false
            )

    }

    override fun onClick(v: View?) {
        // The `when` has no branches, so any click routed here does nothing; the switches use
        // their own listeners instead.
        when (v?.id) {
        }
    }

}
