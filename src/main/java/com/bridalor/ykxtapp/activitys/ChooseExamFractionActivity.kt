/*
 * Lets the user pick one of two target exam scores, saves the choice to the server and hands it
 * back to the calling screen. initView reads the current score from the TARGET_SCORE extra,
 * highlights the matching option and copies the score into both result and old. Tapping an option
 * shows it in fenTv and calls submit, which sends a request only when the score differs from
 * result. When the server returns code 0, submit highlights the option, updates result, returns
 * setInfoBack's intent with result code 2 and closes the screen.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.RespDataBean
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_choose_exam_fraction.*

/**
 * @desc 设定考试目标分数
 */
class ChooseExamFractionActivity : BaseActivity() {
    // Latest tapped or passed-in score; it runs ahead of result while a request is pending or
    // after it fails.
    var targetScore: String = ""
    // Last score known to be saved; submit compares against it to skip repeat requests.
    var result = ""
    // Score at open, never changed afterwards, so setInfoBack can tell whether a new score was
    // saved.
    private var old = ""

    override fun getContentView(): Int {
        return R.layout.activity_choose_exam_fraction
    }

    override fun initView() {
        setTitle("考试分数设置")
        isVisibleBack(true, 0, this)
        // Without the extra, all three fields stay empty, so the first tap always differs from
        // result and sends a request.
        if (intent.hasExtra("TARGET_SCORE")) {
            targetScore = intent.getStringExtra("TARGET_SCORE")
            if (targetScore != "") {
                fenTv.text = targetScore
                // Matching compares the extra with each option's displayed text; a value matching
                // neither option is still shown in fenTv, but no option is highlighted here.
                if (targetScore == fen150Tv.text.toString()) {
                    fen115Tv.setBackgroundResource(R.drawable.shape_ellipse_stroke_ffcccccc_5dp)
                    fen150Tv.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_5dp)
                    fen150Tv.setTextColor(ContextCompat.getColor(this, R.color.white))
                    fen115Tv.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A))
                } else if (targetScore == fen115Tv.text.toString()) {
                    fen150Tv.setBackgroundResource(R.drawable.shape_ellipse_stroke_ffcccccc_5dp)
                    fen115Tv.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_5dp)
                    fen115Tv.setTextColor(ContextCompat.getColor(this, R.color.white))
                    fen150Tv.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A))
                }
            }
            // Runs even for an empty extra, keeping result and old equal at start.
            result = targetScore
            old = result
        }
    }

    override fun initListener() {
        fen115Tv.setOnClickListener(this)
        fen150Tv.setOnClickListener(this)
        finishTv.setOnClickListener(this)
    }

    override fun initData() {

    }

    // Puts TARGET_SCORE in the intent only when result differs from old; for example old "115" and
    // result "150" includes "150".
    fun setInfoBack(): Intent {
        val intent = Intent()
        if (result != old) {
            intent.putExtra("TARGET_SCORE", result)
        }
        return intent
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            // These paths close the screen without calling setResult.
            R.id.finishTv, R.id.ll_back -> {
                MobclickAgent.onEvent(this, "event091")
                finish()
            }
            R.id.fen115Tv -> {
                MobclickAgent.onEvent(this, "event092")
                targetScore = (p0 as TextView).text.toString()
                fenTv.text = targetScore
                // false makes the success branch highlight the fen115Tv option.
                submit(false)
            }
            R.id.fen150Tv -> {
                MobclickAgent.onEvent(this, "event093")
                targetScore = (p0 as TextView).text.toString()
                fenTv.text = targetScore
                submit(true)
            }
        }

    }

    private fun submit(isAll: Boolean) {
        // Example: with result "115", tapping the 115 option again sends nothing and shows no
        // toast, though fenTv was already updated.
        if (targetScore != result) {
            RetrofitFactory.getFactory().createService().updateTargetScore(targetScore)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<RespDataBean>(this) {
                        override fun onSuccess(t: RespDataBean?) {
                            // Only code 0 counts as saved; a null body or any other code leaves
                            // result unchanged, so tapping the same score again retries.
                            if (t != null && t!!.code == 0) {
                                result = targetScore
                                if (isAll) {
                                    fen115Tv.setBackgroundResource(R.drawable.shape_ellipse_stroke_ffcccccc_5dp)
                                    fen150Tv.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_5dp)
                                    fen150Tv.setTextColor(ContextCompat.getColor(this@ChooseExamFractionActivity, R.color.white))
                                    fen115Tv.setTextColor(ContextCompat.getColor(this@ChooseExamFractionActivity, R.color.color_1A1A1A))
                                } else {
                                    fen150Tv.setBackgroundResource(R.drawable.shape_ellipse_stroke_ffcccccc_5dp)
                                    fen115Tv.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_5dp)
                                    fen115Tv.setTextColor(ContextCompat.getColor(this@ChooseExamFractionActivity, R.color.white))
                                    fen150Tv.setTextColor(ContextCompat.getColor(this@ChooseExamFractionActivity, R.color.color_1A1A1A))
                                }
                                toast("考试分数已设定")
                                // The caller receives result code 2 with the changed score before
                                // finish closes the screen.
                                setResult(2, setInfoBack())
                                finish()
                            } else {
                                toast("设置失败")
                            }
                        }

                        // On failure the screen stays open, and fenTv keeps showing the unsaved
                        // tapped score.
                        override fun onFail(e: ApiException) {
                            toast("设置失败")
                        }
                    })

        }
    }

}
