package com.bridalor.ykxtapp.fragments

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import vellador.zhixing.com.vellador.utils.SPUtils
import com.bridalor.ykxtapp.App
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.SayRecyclerAdapter
import com.bridalor.ykxtapp.entity.RespExerciseListEntity
import com.bridalor.ykxtapp.utils.QuestionTools

/**
 * Fragment that shows one exam question from exam and switches its answer-analysis and day/night
 * styling.
 */
class MockExamFragment : BaseFragment() {
    /**
     * Exam mode. Only 1 and 2 show the save-answer-and-score controls for scored question types.
     */
    var mockType = 0
    private var isInit = false

    lateinit var exam: RespExerciseListEntity.DataBean.RecordsBean
    private var adapter: SayRecyclerAdapter<RespExerciseListEntity.DataBean.RecordsBean.ExamOptions>? = null


    /**
     * Cached result of the last changeDayOrNight read, not updated when the preference changes
     * elsewhere.
     */
    private var isNight = false

    private fun setAnswerAnalysis() {
        // requireView() throws IllegalStateException when no view exists, so this returns early
        // until isInit is true rather than crashing.
        if (!isInit) {
            return
        }

        //设置答案解析
        requireView().findViewById<WebView>(R.id.answerContentTv).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.knowledgeTv).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<LinearLayout>(R.id.knowledgeLl).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.knowledgeChapterNameHintTv).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv).apply {
            visibility = View.VISIBLE
        }

        // lookUpTv ends up GONE in every branch.
        requireView().findViewById<TextView>(R.id.lookUpTv).apply {
            visibility = View.GONE
        }


        // Only the mapped question type picks the branch. 3, 5 and 6 get the scored layout, 4
        // hides the whole analysis, and every other value gets the objective layout. exam is
        // lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
        val qType = QuestionTools.getQuestionType(exam.type)
        if (qType == 3 || qType == 5 || qType == 6) {
            requireView().findViewById<TextView>(R.id.answerHintTv).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.objectiveAnswerTv).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.lookUpTv).apply {
                visibility = View.GONE
            }
            requireView().findViewById<LinearLayout>(R.id.objectiveTitleLl).apply {
                visibility = View.GONE
            }

            requireView().findViewById<LinearLayout>(R.id.objectiveAnswerLl).apply {
                visibility = View.GONE
            }

            //设置得分
            requireView().findViewById<TextView>(R.id.scoreTv).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.scoreContentTv).apply {
                visibility = View.VISIBLE
            }

            //保存答案及评分
            if (mockType == 1 || mockType == 2) {
                // The save controls are shown only when mockType is 1 or 2. For any other
                // mockType, including the default 0, they keep whatever visibility they already
                // had.
                requireView().findViewById<TextView>(R.id.saveTv).apply {
                    visibility = View.VISIBLE
                    text = "保存答案及评分"
                }
                requireView().findViewById<LinearLayout>(R.id.saveScoreLl).apply {
                    visibility = View.VISIBLE
                }
            }

        } else if (qType == 4) {
            // This branch re-hides the analysis views that were made VISIBLE above. Because it
            // runs after them, the final state for type 4 is hidden, so keep this block after the
            // shared one.
            requireView().findViewById<LinearLayout>(R.id.objectiveTitleLl).apply {
                visibility = View.GONE
            }

            requireView().findViewById<LinearLayout>(R.id.objectiveAnswerLl).apply {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.objectiveAnswerTv).apply {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.answerHintTv).apply {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.scoreTv).apply {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.scoreContentTv).apply {
                visibility = View.GONE
            }

            requireView().findViewById<WebView>(R.id.answerContentTv).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.knowledgeTv).apply {
                visibility = View.GONE
            }
            requireView().findViewById<LinearLayout>(R.id.knowledgeLl).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.knowledgeChapterNameHintTv).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.lookUpTv).apply {
                visibility = View.GONE
            }

        } else {
            // The objective views are made VISIBLE here and hidden in the other two branches, so
            // each call fully sets them whichever type was shown before.
            requireView().findViewById<LinearLayout>(R.id.objectiveTitleLl).apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<LinearLayout>(R.id.objectiveAnswerLl).apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<TextView>(R.id.objectiveAnswerTv).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.answerHintTv).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.scoreTv).apply {
                visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.scoreContentTv).apply {
                visibility = View.GONE
            }
        }
    }

    fun changeDayOrNight(){
        // The preference defaults to false, so the day palette applies until "mockNight" has been
        // stored under "jswApp".
        isNight = SPUtils.getBooleanPreference(App.instance, "jswApp", "mockNight", false)

        // Both branches style the same views so switching modes fully overwrites the previous
        // colours. A view styled in only one branch would keep the other mode's colour after a
        // switch.
        if (isNight) {
            // activity!! and requireView() throw if the fragment is detached or has no view, so
            // call this only while the view is attached.
            requireView().findViewById<TextView>(R.id.examMaterialTv).setTextColor(
                ContextCompat.getColor(activity!!, R.color.color_a5a6a9)
            )

            requireView().findViewById<TextView>(R.id.examMaterialBottomTv).setTextColor(
                ContextCompat.getColor(activity!!, R.color.color_a5a6a9)
            )

            requireView().findViewById<TextView>(R.id.useTimeLeftTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_a5a6a9))

            requireView().findViewById<TextView>(R.id.useTimeRightTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_a5a6a9))

            requireView().findViewById<TextView>(R.id.scoreContentTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_a5a6a9))

            requireView().findViewById<LinearLayout>(R.id.knowledgeLl)
                .setBackgroundResource(R.drawable.shape_ellipse_solid_272c35_10dp)

            requireView().findViewById<TextView>(R.id.knowledgeTipsTv)
                .setBackgroundResource(R.drawable.shape_ellipse_round_solid_1e222a_15dp)

            requireView().findViewById<TextView>(R.id.knowledgeTipsTv).setTextColor(
                ContextCompat.getColor(activity!!, R.color.color_a5a6a9)
            )

            requireView().findViewById<TextView>(R.id.knowledgeChapterNameHintTv)
                .setTextColor(
                    ContextCompat.getColor(activity!!, R.color.color_a5a6a9)
                )

            requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_a5a6a9))

            requireView().findViewById<EditText>(R.id.answerEt)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_a5a6a9))

            requireView().findViewById<LinearLayout>(R.id.answerLl)
                .setBackgroundResource(R.drawable.shape_ellipse_stroke_191b1e_4dp)

            // Night gives the answer field a flat colour background, while day uses white. The
            // stroke drawable sits on the enclosing answerLl in both modes.
            requireView().findViewById<EditText>(R.id.answerEt)
                .setBackgroundResource(R.color.color_272C35)

        } else {
            requireView().findViewById<TextView>(R.id.examMaterialTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_333333))

            requireView().findViewById<TextView>(R.id.examMaterialBottomTv).setTextColor(
                ContextCompat.getColor(activity!!, R.color.color_333333)
            )

            requireView().findViewById<TextView>(R.id.useTimeLeftTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_333333))

            requireView().findViewById<TextView>(R.id.useTimeRightTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_333333))

            requireView().findViewById<TextView>(R.id.scoreContentTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_333333))

            requireView().findViewById<LinearLayout>(R.id.knowledgeLl)
                .setBackgroundResource(R.drawable.shape_ellipse_solid_dddddd_10dp)

            requireView().findViewById<TextView>(R.id.knowledgeTipsTv)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_333333))

            requireView().findViewById<TextView>(R.id.knowledgeTipsTv)
                .setBackgroundResource(R.drawable.shape_ellipse_round_solid_white_15dp)

            requireView().findViewById<TextView>(R.id.knowledgeChapterNameTv)
                .setTextColor(
                    ContextCompat.getColor(activity!!, R.color.color_333333)
                )

            requireView().findViewById<TextView>(R.id.knowledgeChapterNameHintTv)
                .setTextColor(
                    ContextCompat.getColor(activity!!, R.color.color_333333)
                )

            requireView().findViewById<EditText>(R.id.answerEt)
                .setTextColor(ContextCompat.getColor(activity!!, R.color.color_333333))

            requireView().findViewById<EditText>(R.id.answerEt)
                .setBackgroundResource(R.color.white)

            requireView().findViewById<LinearLayout>(R.id.answerLl)
                .setBackgroundResource(R.drawable.shape_ellipse_stroke_dddddd_4dp)
        }


        // The adapter must be set before this call or the !! throws. notifyDataSetChanged rebinds
        // every option row so they are redrawn after the palette change.
        adapter!!.notifyDataSetChanged()
    }

}
