package com.bridalor.ykxtapp.fragments

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.Glide.GlideEngine
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.MockTakingExamActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.entity.RespOssTokenGetEntity
import com.bridalor.ykxtapp.utils.QuestionTools
import com.bridalor.ykxtapp.utils.ToastUtil
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.views.loadingview.CustomWaitDialog
import com.bridalor.ykxtapp.views.popwindow.ChooseMockScoreWindow
import com.bridalor.ykxtapp.views.popwindow.ChoosePhotoPopWindow
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.style.PictureCropParameterStyle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.Executors

class MockExamFragment : BaseFragment() {
    private lateinit var exam: RespExerciseListEntity.DataBean.RecordsBean

    var isScore = false
    private var isInit = false

    private var questionFragmentList = ArrayList<Fragment>()

    var customeDialog: CustomWaitDialog? = null
    var pictureAdapter: BaseRecyclerAdapter<String>? = null

    private var choosePhotoPopWindow: ChoosePhotoPopWindow? = null

    /**
     * Gallery and camera both use a square crop, compression and CHOOSE_REQUEST, so
     * onActivityResult treats their results the same way.
     */
    private fun showPhotoDialog() {
        choosePhotoPopWindow = ChoosePhotoPopWindow(activity, View.OnClickListener {
            when (it.id) {
                R.id.btn_pickphoto -> {
                    choosePhotoPopWindow?.dismiss()
                    PictureSelector.create(activity!!)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)
                        .isGif(true)
                        .imageEngine(GlideEngine.createGlideEngine() as ImageEngine)
                        .withAspectRatio(1, 1)//比例
                        .freeStyleCropEnabled(false)//true裁剪框可拖拽  false裁剪框不可拖拽
                        .isPreviewImage(false)//预览是否显示下方添加按钮
                        .isSingleDirectReturn(true)//true 单选且开启裁剪后自动返回
                        .showCropFrame(true)//是否显示裁剪边框
                        .rotateEnabled(true) // 裁剪是否可旋转图片
                        .isEnableCrop(true)//是否开启裁剪
                        .isDragFrame(true)//当裁剪时是否可以拖动剪切框
                        .isCompress(true)//是否压缩
                        .minimumCompressSize(300)
                        .scaleEnabled(true)// 是否可缩放,非裁剪状态下是否允许放大超过100%
                        .renameCompressFile("IMG_" + App.instance.token + System.currentTimeMillis() + ".png")
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                R.id.btn_takephoto -> {
                    choosePhotoPopWindow?.dismiss()
                    PictureSelector.create(activity!!)
                        .openCamera(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)
                        .isGif(true)
                        .setPictureCropStyle(
                            PictureCropParameterStyle(
                                ContextCompat.getColor(
                                    activity!!,
                                    R.color.color_393a3e
                                ),
                                ContextCompat.getColor(
                                    activity!!,
                                    R.color.color_393a3e
                                ),
                                ContextCompat.getColor(
                                    activity!!,
                                    R.color.color_393a3e
                                ),
                                ContextCompat.getColor(
                                    activity!!,
                                    R.color.white
                                ), true
                            )
                        ).isPreviewImage(false)//预览是否显示下方添加按钮
                        .isSingleDirectReturn(true)//true 单选且开启裁剪后自动返回
                        .imageEngine(GlideEngine.createGlideEngine() as ImageEngine)
                        .withAspectRatio(1, 1)//比例
                        .freeStyleCropEnabled(false)//true裁剪框可拖拽  false裁剪框不可拖拽
                        .showCropFrame(true)//是否显示裁剪边框
                        .rotateEnabled(true) // 裁剪是否可旋转图片
                        .isEnableCrop(true)//是否开启裁剪
                        .isDragFrame(true)//当裁剪时是否可以拖动剪切框
                        .isCompress(true)//是否压缩
                        .minimumCompressSize(300)
                        .scaleEnabled(true)// 是否可缩放,非裁剪状态下是否允许放大超过100%
                        .renameCompressFile("IMG_" + App.instance.token + System.currentTimeMillis() + ".png")
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                else -> {
                }
            }
        })
        if (choosePhotoPopWindow != null) {
            // The negative y offset lifts the centred popup by the navigation bar height, when the
            // bar takes space.
            choosePhotoPopWindow?.showAtLocation(
                view!!.findViewById<FrameLayout>(R.id.allLl),
                Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(activity)
            )
        }
        // The keyboard is hidden so it does not cover the popup.
        ToolUtils.HideKeyboard(view!!.findViewById<ImageView>(R.id.addIv))
    }

    private var scorePopWindow: ChooseMockScoreWindow? = null
    private fun showScorePopWindow() {
        scorePopWindow = ChooseMockScoreWindow(
            activity,
            exam.score,
            View.OnClickListener {
                ToolUtils.HideKeyboard(it)
                // An empty score shows a toast and leaves the popup open.
                if (scorePopWindow!!.score.isNullOrEmpty()) {
                    ToastUtil.showShort(activity!!, "请填写分数！")
                    return@OnClickListener
                }
                exam.answerScore = scorePopWindow!!.score
                exam.status = "1"
                // The score button is disabled after saving, so the score can be entered only
                // once. It then shows the saved value.
                view!!.findViewById<TextView>(R.id.saveScoreTv).isEnabled = false
                view!!.findViewById<TextView>(R.id.saveScoreTv).text = (exam.answerScore).toString()
                view!!.findViewById<TextView>(R.id.saveScoreTv).setTextColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.color_ff4e00
                    )
                )
                view!!.findViewById<TextView>(R.id.saveScoreTv)
                    .setBackgroundResource(R.drawable.shape_ellipse_solid_fff6f5_25dp)
                // This runs the host activity's ScoreDelayRunnable 300 ms later, after the popup
                // has been dismissed. The host must be MockTakingExamActivity, or the cast fails.
                val handler = Handler()
                val runnable =
                    MockTakingExamActivity.ScoreDelayRunnable(activity as MockTakingExamActivity)
                handler.postDelayed(runnable, 300)
                scorePopWindow!!.dismiss()

            })
        if (scorePopWindow != null) {
            scorePopWindow?.showAtLocation(
                view!!.findViewById<FrameLayout>(R.id.allLl),
                Gravity.CENTER, 0, 0
            )
        }
    }

    /**
     * Type 5 questions pass every result to the current page. All other types handle only the
     * picture-selector results below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Question type 5 hands the result to the child fragment of the current page
        if (exam != null && QuestionTools.getQuestionType(exam.type) == 5) {
            // The index comes from the pager's current page, so questionFragmentList must hold one
            // fragment per page in the same order.
            questionFragmentList[view!!.findViewById<ViewPager>(R.id.questionVp).currentItem].onActivityResult(
                requestCode,
                resultCode,
                data
            )
            return
        }

        // A cancelled or failed pick does nothing. The wait dialog is not shown.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    customeDialog?.show()
                    // Selection is SINGLE with compression on, so only the first item's compressed
                    // file is uploaded.
                    val compressPath = selectList[0].compressPath
                    ossTokenGet(compressPath)
                }
                // Handled exactly like CHOOSE_REQUEST.
                909 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    customeDialog?.show()
                    val compressPath = selectList[0].compressPath
                    ossTokenGet(compressPath)
                }
                else -> {
                }
            }
        }
    }

    /**
     * The STS token is fetched on the io scheduler and observed on the main thread.
     * bindToLifecycle ties the request to this fragment's lifecycle. filePath is passed along to
     * the observer.
     */
    private fun ossTokenGet(filePath: String) {
        RetrofitFactory.getFactory().createService().ossTokenGet("0")
            .compose<RespOssTokenGetEntity>(this.bindToLifecycle<RespOssTokenGetEntity>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OssTokenGetObserver(this, filePath, activity))
    }

    /**
     * A single thread keeps uploads off the main thread and runs them one at a time, in submission
     * order.
     */
    private val mSingleThreadService = Executors.newSingleThreadExecutor()!!
    var pictureList = ArrayList<String>()
    fun uploadPhoto(filePath: String, AccessKeyId: String, AccessKeySecret: String, SecurityToken: String, bucketName: String) {
        mSingleThreadService?.execute(
        UploadPhotoRunnable(
            this,
            AccessKeyId,
            AccessKeySecret,
            SecurityToken,
            bucketName,
            filePath
        )
        )
    }


    /**
     * Switches the page into scoring mode. Type 4 is left unchanged.
     */
    fun setMockScore() {
        if (exam != null && QuestionTools.getQuestionType(exam.type) == 4) {
            return
        }

        if (exam != null && QuestionTools.getQuestionType(exam.type) == 5) {
            view!!.findViewById<LinearLayout>(R.id.questionSaveScoreLl).visibility = View.VISIBLE
            // Type 5 pages do their own scoring, so every entry must be a
            // MockNewQuestionItemFragment.
            questionFragmentList.forEach {
                (it as MockNewQuestionItemFragment).setMockScore()
            }
        } else {
            view!!.findViewById<CoordinatorLayout>(R.id.bottomCl).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.examTitleLl).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.saveTv).visibility = View.GONE

            // The scroll area fills the parent with zero margins because the bottom bar above is
            // now hidden.
            val topLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            topLayoutParams.setMargins(0, 0, 0, 0)
            view!!.findViewById<LinearLayout>(R.id.topNsv).layoutParams = topLayoutParams

            // The flag is set first. When the layout is not yet initialized, only the flag is
            // recorded here.
            isScore = true
            if (isScore && isInit) {
                // Scored types show the answer read-only, with score, pictures and analysis. Other
                // types hide the scoring and answer sections.
                if (QuestionTools.isScoreType(exam.type)) {
                    view!!.findViewById<LinearLayout>(R.id.questionSaveScoreLl).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.lookUpTv).visibility = View.GONE
                    view!!.findViewById<View>(R.id.lookUpLineView).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.scoreTv).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.scoreContentTv).visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.saveScoreLl).visibility = View.VISIBLE
                    view!!.findViewById<EditText>(R.id.answerEt).isEnabled = false
                    view!!.findViewById<ImageView>(R.id.cameraIv).isEnabled = false
                    view!!.findViewById<ImageView>(R.id.addIv).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.examAnswerHintTv).visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.answerLl).visibility = View.VISIBLE
                    // pictureAdapter must already be set once isInit is true.
                    pictureAdapter!!.refresh(pictureList)
                    setAnswerAnalysis()
                } else {
                    view!!.findViewById<View>(R.id.lookUpLineView).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.scoreTv).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.scoreContentTv).visibility = View.GONE
                    view!!.findViewById<LinearLayout>(R.id.saveScoreLl).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.examAnswerHintTv).visibility = View.GONE
                    view!!.findViewById<LinearLayout>(R.id.answerLl).visibility = View.GONE
                }
            }
        }
    }
}
