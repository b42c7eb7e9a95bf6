/*
 * Lets the user change their nickname and hands the new value back to the calling screen. Tapping
 * tv_commit hides the keyboard and checks that the field is not blank. It then sends the field
 * text to updatePersonInfo. If the response code is 0, the trimmed text is returned in the "data"
 * extra with RESULT_OK and the screen closes.
 */
package com.bridalor.ykxtapp.activitys

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_update_nick.*

class UpdateNickActivity : BaseActivity() {

    override fun getContentView(): Int {
        return R.layout.activity_update_nick
    }

    override fun initView() {
        setTitle("修改昵称")
        isVisibleBack(true)
    }

    override fun initListener() {
        // The activity itself is the click listener, and onClick dispatches on the view id.
        tv_commit.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_commit -> {
                ToolUtils.HideKeyboard(p0)
                if (isInput()) commit()
            }
        }
    }

    // Text made only of spaces counts as empty and shows a toast instead of sending.
    private fun isInput(): Boolean {
        val isInput = true
        val nichName = et_nickName.text.toString()
        if (TextUtils.isEmpty(nichName.trim())) {
            toast("请输入昵称")
            return false;
        }
        return isInput
    }

    private fun commit() {
        val apiService = RetrofitFactory.getFactory().createService()
        val nichName = et_nickName.text.toString()
        // The text is sent untrimmed, while the value handed back on success is trimmed.
        apiService.updatePersonInfo(nichName)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    override fun onSuccess(t: RespBaseInfo?) {
                        // Any other code, and any failure, leaves the screen open with no message
                        // from this class.
                        if (t?.code == 0) {
                            val intent = Intent()
                            val nichName = et_nickName.text.toString()
                            intent.putExtra("data", nichName.trim())
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }
}
