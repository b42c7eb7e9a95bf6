/*
 * Lets the user pick an exam date from a server-supplied list shown as a two-column grid of
 * buttons, then shows either the days left or the month for the selected entry. initView reads the
 * previously chosen value from the EXAM_MONTH extra. getPlan loads the list, and fillPeriod
 * precomputes a days-left string per entry and finds the index of the earlier choice. onItemClick
 * is then called with id -2 to restore that selection without sending it. A later selection at
 * another position sends the new name through updatExamDay, and on success setInfoBack returns it
 * to the caller before the screen finishes. periodArray must be filled before onItemClick reads
 * it.
 */
package com.bridalor.ykxtapp.activitys

import android.content.Intent
import android.view.View
import android.widget.AdapterView

import androidx.recyclerview.widget.GridLayoutManager

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespCategoryTwoBean
import com.bridalor.ykxtapp.entity.RespDataBean
import com.bridalor.ykxtapp.utils.ToolUtils
import com.bridalor.ykxtapp.utils.http.BaseObserver
import com.bridalor.ykxtapp.utils.http.RetrofitFactory
import com.bridalor.ykxtapp.utils.http.exception.ApiException
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.activity_choose_exam_time.*

class ChooseExamTimeActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private var adapter: BaseRecyclerAdapter<RespCategoryTwoBean.DataBean>? = null
    private var periodArray: Array<String>? = null
    internal var list: MutableList<RespCategoryTwoBean.DataBean> = ArrayList()
    // Index of the highlighted entry; -1 means nothing is selected, and binding highlights only
    // the position equal to this value.
    private var current = -1
    // Name currently saved on the server; it starts equal to examMonth, and setInfoBack adds an
    // extra only once the two differ.
    internal var result = ""
    private var examMonth = ""
    override fun getContentView(): Int {
        return R.layout.activity_choose_exam_time
    }

    override fun initView() {
        setTitle("考试日期设置")
        isVisibleBack(true, 0, this)

        if(intent.hasExtra("EXAM_MONTH")){
            examMonth = intent.getStringExtra("EXAM_MONTH")
            if (examMonth == "") {
                current = -1
            }
            result = examMonth
        }

        // Two buttons per row.
        val gl = GridLayoutManager(this, 2)
        gl.orientation = GridLayoutManager.VERTICAL //设置为垂直布局，这也是默认的
        planRv.layoutManager = gl
        adapter = object : BaseRecyclerAdapter<RespCategoryTwoBean.DataBean>(list, R.layout.item_button, this@ChooseExamTimeActivity) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCategoryTwoBean.DataBean?, position: Int) {
                holder?.text(R.id.btnTextTv, model!!.categoryName)
                if (current == position) {
                    holder?.backgroundResource(R.id.btnTextTv, R.drawable.shape_ellipse_solid_ff4e00_5dp)
                    holder?.textColorId(R.id.btnTextTv, R.color.white)
                } else {
                    holder?.backgroundResource(R.id.btnTextTv, R.drawable.shape_ellipse_stroke_ffcccccc_5dp)
                    holder?.textColorId(R.id.btnTextTv, R.color.color_1A1A1A)
                }
            }
        }
        planRv.adapter = adapter
    }

    // Month-only values ("yyyy-MM") are completed with the first day of the month
    private fun  parseDate( strDate : String): Date? {
        var strDate = strDate
        // A 7-character "yyyy-MM" value gets "-1" appended so it parses as day 1, while a full
        // 10-character "yyyy-MM-dd" passes unchanged; a non-date name such as the 6-character
        // no-plan entry also gets "-1" and then fails to parse.
        if(strDate.length<8){
            strDate = strDate + "-1"
        }
        val  sdf =  SimpleDateFormat("yyyy-MM-dd")
        try
        {
             return sdf.parse(strDate)
        }
        catch(e : ParseException) {
            // Unparseable names yield null, which fillPeriod turns into "--".
            return null
        }

    }

    private fun daysTo(d1 : Date) : Long
    {
        // Milliseconds from now to the date, divided by 86,400,000 per day with integer truncation
        // and then plus 1; for example 36 hours ahead gives 1, then 2.
        val Date_ms = d1.time - Date().time
        return (Date_ms / 86400000)+1
    }

    private fun fillPeriod(list: List<RespCategoryTwoBean.DataBean>) {
        // One slot per list entry, so periodArray indexes line up with list and with adapter
        // positions.
        periodArray = Array(list.size,{ i -> ""})

        for (i in periodArray!!.indices) {
            val str = list.get(i).categoryName
            val date = parseDate(str)
            // Records where the earlier choice sits; if names repeat, the last match wins.
            if (list.get(i).categoryName.equals(examMonth)){
                current = i
            }
            // "--" is what setInfoBack sends back for the no-plan entry, so it maps back to that
            // entry's index here.
            if (examMonth.equals("--") && list.get(i).categoryName.equals("暂无考试计划")){
                current = i
            }

            if (date!=null){
                val days = daysTo(date)
                periodArray!![i] = days.toString()
            }else{
                periodArray!![i] = "--"
            }
        }
    }

    private fun getPlan() {
        RetrofitFactory.getFactory().createService()
                .listExamDateByTagId()
                .compose<RespCategoryTwoBean>(this.bindToLifecycle<RespCategoryTwoBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespCategoryTwoBean>(this@ChooseExamTimeActivity) {
                    override fun onSuccess(t: RespCategoryTwoBean?) {
                        // The adapter was built over this same list instance, so clearing and
                        // refilling it changes what the grid shows.
                        list.clear()
                        val data = t?.data
                        if (data == null || data.isEmpty()) {
                            adapter?.refresh(list)
                        } else {
                            list.addAll(data)
                            if (list.size > 0) {
                                fillPeriod(list)
                                // current may still be -1 when nothing matched, in which case
                                // onItemClick skips the display update and only refreshes the
                                // grid.
                                onItemClick(null,null,current,-2)
                            } else {
                                adapter?.refresh(list)
                            }
                        }
                    }

                    // Load failures leave the grid as it was.
                    override fun onFail(e: ApiException?) {}
                })
    }

    override fun initData() {
        getPlan()
    }

    override fun initListener() {

    }

    internal fun setInfoBack(): Intent {
        val intent = Intent()
        // The caller gets no EXAM_MONTH extra when the saved value did not change.
        if (result != examMonth) {
            // The no-plan name is sent back as "--", matching the check in fillPeriod.
            val intentResult = if (result == "暂无考试计划") "--" else result
            intent.putExtra("EXAM_MONTH", intentResult)
        }
        return intent
    }


    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.ll_back -> {
                MobclickAgent.onEvent(this, "event094")
                finish()
            }
        }
    }

    private fun submit(position: Int) {
        // Choosing the value that is already saved makes no request.
        if (list[position].categoryName == result) return
        RetrofitFactory.getFactory().createService()
                .updatExamDay(list[position].categoryName)
                .compose(this.bindToLifecycle<RespDataBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespDataBean>(this@ChooseExamTimeActivity) {
                    override fun onSuccess(t: RespDataBean?) {
                        if (t != null && t.code == 0) {
                            // result changes only after the server reports code 0, so setInfoBack
                            // then sees a difference and adds the extra.
                            result = list[position].categoryName
                            toast("考试日期已设定")
                            setResult(1, setInfoBack())
                            this@ChooseExamTimeActivity.finish()
                        } else {
                            toast("设置失败")
                        }
                    }

                    override fun onFail(e: ApiException?) {
                        toast("设置失败")
                    }
                })
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position >= 0) {
            // id -2 marks the initial selection restored after loading, which is not submitted
            if (id!=-2L){
                if (current != position) {
                    submit(position)
                }
            }
            // current moves before the submit finishes, so the highlight changes even if the
            // request later fails.
            current = position
            if (list[current].categoryName.equals("暂无考试计划")) {
                dayTv.text = "--"
                dayHintTv.text = ""
                bottomHintTv.text = "预计开考"
            } else {
                // Name length picks the display: longer than 7 means a full date showing days from
                // periodArray, 5 to 7 such as "yyyy-MM" shows the month, and 4 or fewer leaves the
                // text views as they were.
                if (this.list[current].categoryName.length > 7) {
                    dayTv.text = periodArray!![position]
                    dayHintTv.text = "天"
                    bottomHintTv.text = "距离最近一次考试还剩"

                } else if (this.list[current].categoryName.length > 4) {
                    dayTv.text = ToolUtils.dateToMonth(this.list[current].categoryName)
                    dayHintTv.text = "月"
                    bottomHintTv.text = "预计开考"
                }
            }
        }
        // Analytics events fire only for the first three positions, including the restored
        // selection after loading.
        when (position) {
            0 -> MobclickAgent.onEvent(this, "event095")
            1 -> MobclickAgent.onEvent(this, "event096")
            2 -> MobclickAgent.onEvent(this, "event097")
        }
        // Rebinds every item so the highlight follows current.
        adapter?.refresh(list)
    }
}
