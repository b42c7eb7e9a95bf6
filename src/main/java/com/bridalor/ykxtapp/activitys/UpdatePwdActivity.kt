/*
 * Lets a user set a new password without being logged in, using the phone number and stsToken
 * carried in the launching intent. initData copies those extras into fields. The confirm button's
 * onClick checks both password fields and then calls updatePwd. updatePwd sends the request on an
 * IO thread and handles the reply on the main thread, closing the screen on success. Typing in
 * either password field also logs an analytics event.
 */
package com.bridalor.ykxtapp.activitys

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UpdatePwdActivity : BaseActivity() {

    /**
     * Both fields stay empty strings when the intent lacks the extra, and updatePwd sends them
     * unchanged.
     */
    private var stsToken = ""
    private var phone = ""

    override fun getContentView(): Int {
        return R.layout.activity_setting_pwd
    }

    override fun initView() {
        setTitle("修改密码")

        val loginTv = findViewById<TextView>(R.id.loginTv)
        loginTv.text="确定"
        isVisibleBack(true, 0)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.loginTv).setOnClickListener(this)
        findViewById<EditText>(R.id.psdEt).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            // beforeTextChanged fires before every edit, so this event is logged once per
            // keystroke or paste, not once per field.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                MobclickAgent.onEvent(this@UpdatePwdActivity,"event009")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<EditText>(R.id.psdNextEt).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                MobclickAgent.onEvent(this@UpdatePwdActivity,"event010")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun initData() {
        if (intent.hasExtra("stsToken")){
            stsToken = intent.getStringExtra("stsToken")
        }
        if (intent.hasExtra("phone")){
            phone = intent.getStringExtra("phone")
        }
    }

    override fun onClick(v: View?) {
        ToolUtils.HideKeyboard(v)
        when(v?.id) {
            R.id.loginTv->{
                MobclickAgent.onEvent(this,"event011")
                // The checks run in order and stop at the first failure: format, then equality of
                // both fields, then length. For example, a 19-character entry typed twice the same
                // gets past the equality check only to be rejected by the 6 to 18 length check.
                if (!ToolUtils.isLetterDigit(findViewById<EditText>(R.id.psdEt).text.toString())){
                    toast("为了更好的保障您的账户安全，请输入6-18位数字加字母组合密码")
                    return
                }
                if (findViewById<EditText>(R.id.psdEt).text.toString()!=findViewById<EditText>(R.id.psdNextEt).text.toString()){
                    toast("请确认两次输入密码一致")
                    return
                }
                if (findViewById<EditText>(R.id.psdNextEt).text.toString().length<6||findViewById<EditText>(R.id.psdNextEt).text.toString().length>18){
                    toast("为了更好的保障您的账户安全，请输入6-18位数字加字母组合密码")
                    return
                }
                updatePwd(findViewById<EditText>(R.id.psdEt).text.toString())
            }
        }
    }

    private fun updatePwd(newPwd:String){
        // The new password is passed twice, as both the password and its confirmation, alongside
        // phone and stsToken.
        RetrofitFactory.getFactory().createService().setPwd4NotLogin(newPwd,newPwd,phone,stsToken,"5")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: BaseObserver<RespBaseInfo>(this){
                override fun onSuccess(t: RespBaseInfo?) {
                    // Only code 0 counts as success. Any other reply shows the server message if
                    // there is one; a null reply shows nothing.
                    if (t!=null&&t.code==0){
                        toast("密码修改成功")
                        finish()
                    }else if (t!=null&&t.message!=null){
                        toast(t.message)
                    }
                }

                override fun onFail(e: ApiException?) {
                }

            })
    }
}
