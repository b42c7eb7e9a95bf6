/*
 * Shows an answer card: a six-column grid with one numbered cell per question, coloured by the
 * status codes passed in the "answers" int-array extra. initView builds the grid over a list that
 * initData later fills from the intent and refreshes. Results go back to the caller only through
 * result codes: -1 after the user confirms submission in a popup, -2 for going back, and the
 * zero-based index for onItemClick. When optStatus is "3", the submit button is hidden and the
 * popup is not shown.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.AdapterView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.views.popwindow.ChooseNormalWindow
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_answer_card.*

class AnswerCardActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * 答题卡状态
     */
    private lateinit var answers: IntArray // status list
    // Kept in a field so both the popup's own buttons and onDestroy can dismiss it.
    private var popWindow: ChooseNormalWindow? = null
    // "3" hides submit and blocks the confirmation popup; any other value, including the empty
    // default, leaves both active.
    private var optStatus = ""
    // This is the same list instance given to the adapter, so its order is the question order and
    // position + 1 is the number shown in each cell.
    private var list: MutableCollection<Int> = ArrayList<Int>()
    var gridLayoutManager: GridLayoutManager? = null

    override fun getContentView(): Int {
        return R.layout.activity_answer_card
    }

    override fun initView() {
        setTitle("答题卡")
        isVisibleBack(true, 0, this)
        // Six cells per row, so question 7 (position 6) starts the second row.
        gridLayoutManager = GridLayoutManager(this, 6)
        gridLayoutManager?.orientation = LinearLayoutManager.VERTICAL
        val rvCards = findViewById<RecyclerView>(R.id.rv_card)
        rvCards.layoutManager = gridLayoutManager

        rvCards.adapter = object:BaseRecyclerAdapter<Int>(list,R.layout.item_answer_card,this){
            override fun onBindViewHolder(holder: SmartViewHolder?, model: Int?, position: Int) {
                Log.w("TVT adap","${list.size}:${model}:${position}")
               if(optStatus == "3"){
                   holder?.text(R.id.tv_card,"${position + 1}")
               }else{
                   holder?.text(R.id.tv_card,"${position + 1}")
               }
                // Status 3 gets a grey cell with dark text. Every other status, including null,
                // gets an orange oval with white text.
                if(model != null && model == 3){
                    holder?.textColorId(R.id.tv_card,R.color.color_ff333333)
                    holder?.backgroundResource(R.id.tv_card, R.drawable.shape_ellipse_solid_rectangle_gray)
                }else{
                    holder?.textColorId(R.id.tv_card,R.color.white)
                    holder?.backgroundResource(R.id.tv_card, R.drawable.shape_ellipse_oval_ff4e00)
                }
            }
        }
        // The content is shown at once; the cells are filled later in initData.
        loadingLayout.showContent()
    }

    override fun initListener() {
        tv_submit.setOnClickListener(this)
    }

    override fun initData() {
        if (optStatus == "3") {
            tv_submit.visibility = View.GONE
        }
        // The extra is required: answers is a non-null IntArray, so a missing extra fails at this
        // assignment.
        answers = intent.getIntArrayExtra("answers")
        list.clear()
        for(item in answers){
             list.add(item)
        }
        // Reuses the adapter built in initView and refreshes it with the list it was created with,
        // now refilled.
        val adapter = rv_card.adapter as BaseRecyclerAdapter<Int>
        adapter.refresh(list)
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.tv_submit -> { //提交
                MobclickAgent.onEvent(this,"event112");
                if(optStatus != "3"){
                    showSureOrCancelPop()
                }
            }
            R.id.ll_back -> { //上一步 设置结果码为-2
                MobclickAgent.onEvent(this,"event110");
                setResult(-2, Intent())
                finish()
            }
        }
    }

    /**
     * @param position 当前答题下标
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        MobclickAgent.onEvent(this,"event111");
        // The result code is the zero-based index itself; tapping question 5 returns 4. The same
        // index is also put in the "position" extra.
        setResult(position, Intent().putExtra("position", position))
        finish()
    }

    //弹窗
    private fun showSureOrCancelPop() {
        // The left button submits the paper and the right one dismisses the popup so the user can
        // keep answering.
        popWindow = ChooseNormalWindow(this, "是否确认交卷?","交卷",ContextCompat.getColor(this,R.color.color_666666),"继续做题",ContextCompat.getColor(this,R.color.color_FF4E00), false, object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v!!.id) {
                    R.id.leftTv -> {//确定
                        MobclickAgent.onEvent(this@AnswerCardActivity,"event113");
                        // saveData calls finish, which only schedules destruction, so the dismiss
                        // below still runs.
                        saveData()
                        if(popWindow != null){
                            popWindow?.dismiss()
                        }
                    }

                    R.id.rightTv-> {//取消
                        MobclickAgent.onEvent(this@AnswerCardActivity,"event114");
                        if(popWindow != null){
                            popWindow?.dismiss()
                        }
                    }


                }
            }
        })
        // Shown centred over ll_parent.
        popWindow?.showAtLocation(ll_parent , Gravity.CENTER, 0, 0)
    }

    // Result -1 tells the caller that the paper was submitted.
    private fun saveData() {
        setResult(-1, Intent())
        finish()
    }

    // Hardware back returns -2, the same as the ll_back branch, instead of the default cancelled
    // result.
    override fun onBackPressed() {
        setResult(-2, Intent())
        finish()
    }

    // A popup still on screen is dismissed so it does not stay attached to the window of the
    // destroyed activity.
    override fun onDestroy() {
        super.onDestroy()
        if (popWindow != null && popWindow!!.isShowing) {
            popWindow?.dismiss()
        }
    }
}
