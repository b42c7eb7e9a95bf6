/*
 * Helpers for WeChat that check whether its app package is installed and start a login request
 * through a given IWXAPI.
 */
package vellador.zhixing.com.vellador.utils.wechat

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI

object WxUtils {
    fun isInstallation(context: Context): Boolean {
         // Scans the installed packages for the WeChat package name; a null list yields false.
         return context.packageManager.getInstalledPackages(0)?.let {
             for (i in it.indices)
                 if (it[i].packageName == "com.tencent.mm")
                    return true
             return false
         }?: false
    }


    fun wxLogin(iwxapi:IWXAPI){
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo" //提示 ：scope 需要这么写
        req.state = "wechat_sdk_demo_test" //提示 ：state 为自定义参数
        iwxapi.sendReq(req)
    }

}
