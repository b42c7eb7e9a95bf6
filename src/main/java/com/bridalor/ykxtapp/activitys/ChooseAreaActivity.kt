/*
 * Shows a vertical list in rv_address whose rows display each RespCityBean.ListBean's name in
 * tv_address, titled "地区" with a back icon. It also reads the "level1" and "level2" extras from
 * the launching Intent into fields.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.RespCityBean
import kotlinx.android.synthetic.main.activity_check_address.*

class ChooseAreaActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private var adapter: BaseRecyclerAdapter<RespCityBean.ListBean>? = null
    // The adapter is built over this exact list object, so rows only appear if items are added to
    // this instance rather than a new list being assigned to the field.
    private var list = mutableListOf<RespCityBean.ListBean>()
    private var level1: String? = null
    private var level2: String? = null

    override fun onClick(v: View?) {

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun initView() {
        setTitle("地区")
        isVisibleBack(true, R.drawable.icon_back)
        rv_address.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<RespCityBean.ListBean>(list, R.layout.item_check_address, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCityBean.ListBean?, position: Int) {
                // A null model passes a null name to the holder's text call instead of skipping
                // the row.
                holder?.text(R.id.tv_address, model?.name)
            }
        }
        rv_address.adapter = adapter
    }

    override fun initListener() {
    }

    override fun initData() {
        level1 = intent.getStringExtra("level1")
        level2 = intent.getStringExtra("level2")
    }

    override fun getContentView(): Int = R.layout.activity_check_address

}
