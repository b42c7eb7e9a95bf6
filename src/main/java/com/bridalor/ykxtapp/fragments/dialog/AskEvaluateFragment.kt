/*
 * Collects a user's evaluation of one ask and submits it. The resolve state and the satisfaction
 * rating come from two radio groups, and the free text is capped at 200 characters with a live
 * counter. On commit, a satisfaction choice is required. updateAskMeg then sends the text, the ask
 * id from the arguments and both choices, runs the request on the io scheduler and handles the
 * result on the main thread. When the response code is 0, two EventBus events are posted and the
 * dialog closes; otherwise the server message, if there is one, is shown as a toast.
 */
package com.bridalor.ykxtapp.fragments.dialog

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespBaseInfo
import com.bridalor.ykxtapp.event.AskCommentEvent
import com.bridalor.ykxtapp.event.AskRefreshQuestionListEvent
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class AskEvaluateFragment:BaseDialogFragment(),View.OnClickListener {
    /**
     * Stays "" if no resolve option is picked, and is sent that way, because commit checks only
     * the satisfaction group.
     */
    var isSolve="" //1-已解决；2-未解决
    /**
     * Set from satisfactionRg in reverse order: oneRb gives "5" and fiveRb gives "1".
     */
    var satisfaction="" //满意度，取值 1-5
    /**
     * Filled in initData from the "askId" argument, and stays "" if there are no arguments.
     */
    var mAskId=""
    override fun getContentView(): Int= R.layout.dialog_ask_evaluate
    /**
     * Member function that returns a new fragment with the ask id in its arguments.
     */
    fun newInstance(askId:String): AskEvaluateFragment {
        val askEvaluateFragment = AskEvaluateFragment()
        val bundle = Bundle()
        bundle.putString("askId", askId)
        askEvaluateFragment.arguments = bundle
        return askEvaluateFragment
    }

    override fun initView() {
        // The back key can close the dialog, but a touch outside it cannot.
        isCancelable = true
        dialog!!.setCanceledOnTouchOutside(false)
    }

    override fun initListener() {
        view!!.findViewById<ImageView>(R.id.closeIv).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.commitTv).setOnClickListener(this)
        // 输入内容限制在 200 字以内，并显示已输入字数
        view!!.findViewById<EditText>(R.id.inputEt).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // At 200 or more characters the text is cut to its first 200. The listener is removed
            // around setText so that the change does not call this method again. For example,
            // pasting into a 250-character text leaves 200 and shows "200/200", while 37
            // characters show "37/200".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(view!!.findViewById<EditText>(R.id.inputEt).length()>=200){
                    view!!.findViewById<EditText>(R.id.inputEt).removeTextChangedListener(this)
                    view!!.findViewById<EditText>(R.id.inputEt).setText(
                        view!!.findViewById<EditText>(
                            R.id.inputEt
                        ).text.toString().substring(0, 200)
                    )
                    view!!.findViewById<TextView>(R.id.inputNumTv).setText("200/200")
                    view!!.findViewById<EditText>(R.id.inputEt).addTextChangedListener(this)
                }else{
                    view!!.findViewById<TextView>(R.id.inputNumTv).setText(
                        view!!.findViewById<EditText>(
                            R.id.inputEt
                        ).length().toString() + "/200"
                    )
                }
            }
        }
        )
        view!!.findViewById<EditText>(R.id.inputEt).apply {
            // Runs on every layout pass and is never removed.
            viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    val mRect = Rect()
                    view!!.findViewById<RelativeLayout>(R.id.contentLl)
                        .getWindowVisibleDisplayFrame(mRect)//获取当前窗口可视区域大小
                    val screenHeight: Int =
                        view!!.findViewById<RelativeLayout>(R.id.contentLl).rootView.height
                    // Root height minus the bottom of the visible frame. For example, 2000 - 1200
                    // = 800, which is not below an input height of 300, so lineView shows; a
                    // difference of 0 hides it. Both branches scroll to the bottom.
                    val heightDifference = screenHeight - mRect.bottom
                    if (heightDifference < view!!.findViewById<EditText>(R.id.inputEt).height) {//根据可视区域高度的变化控制 lineView 的显示与隐藏
                        view!!.findViewById<View>(R.id.lineView).visibility = View.GONE
                        view!!.findViewById<NestedScrollView>(R.id.nestedScrollview).fullScroll(
                            View.FOCUS_DOWN
                        );
                    } else {
                        view!!.findViewById<View>(R.id.lineView).visibility = View.VISIBLE
                        view!!.findViewById<NestedScrollView>(R.id.nestedScrollview).fullScroll(
                            View.FOCUS_DOWN
                        );
                    }
                }

            })
        }

        view!!.findViewById<RadioGroup>(R.id.satisfactionRg).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.oneRb->{satisfaction = "5"}
                R.id.twoRb->{satisfaction = "4"}
                R.id.threeRb->{satisfaction = "3"}
                R.id.fourRb->{satisfaction = "2"}
                R.id.fiveRb->{satisfaction = "1"}
            }
        }
        view!!.findViewById<RadioGroup>(R.id.resolveRg).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.resolvedRb -> {isSolve = "1"}
                R.id.unResolvedRb -> {isSolve = "2"}
            }
        }
    }

    override fun initData() {
        if(arguments!=null) {
            // The !! throws if the bundle lacks "askId".
            mAskId = arguments!!.getString("askId")!!
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.closeIv->{
                dismiss()
            }
            R.id.commitTv->{
                // -1 means no satisfaction button is checked, so the request is not sent.
                if(view!!.findViewById<RadioGroup>(R.id.satisfactionRg).checkedRadioButtonId==-1){
                    ToastUtil.showShort(activity!!,"请先评价")
                    return
                }
                updateAskMeg()
            }
        }
    }

    private fun updateAskMeg(){
        // Besides the typed text, mAskId, isSolve and satisfaction, the other three arguments are
        // fixed as written. bindToLifecycle ends the subscription with the fragment's lifecycle.
        RetrofitFactory.getFactory().createService()
            .updateAskMeg("",view!!.findViewById<EditText>(R.id.inputEt).text.toString(),mAskId,isSolve,satisfaction,"4","")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: BaseObserver<RespBaseInfo>(activity){
                override fun onSuccess(t: RespBaseInfo?) {
                    // Code 0 counts as success: both events are posted before the dialog closes.
                    if (t != null && t.code == 0) {
                        EventBus.getDefault().post(AskCommentEvent())
                        EventBus.getDefault().post(AskRefreshQuestionListEvent())
                        dismiss()
                    } else if (t != null) {
                        val message = t.message
                        if (!message.isNullOrBlank()) {
                            ToastUtil.showShort(activity, message!!)
                        }
                    }
                }

                // Failures are not handled here, so the dialog stays open.
                override fun onFail(e: ApiException?) {

                }

            })
    }
}
