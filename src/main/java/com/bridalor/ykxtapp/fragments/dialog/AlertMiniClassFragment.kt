/*
 * Shows a dialog that lists the mini classes carried in a MiniClassAlertBean. newInstance stores
 * the bean in the arguments under "listBean", and initView copies its data into miniList, which
 * backs an anonymous BaseRecyclerAdapter in a vertical list. Each row shows its skuName and a
 * details link that opens MyClassDetailActivity with that row's skuId and then closes the dialog.
 * The close icon also dismisses it.
 */
package com.bridalor.ykxtapp.fragments.dialog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.activitys.MyClassDetailActivity
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.MiniClassAlertBean

class AlertMiniClassFragment:BaseDialogFragment(),View.OnClickListener {
    private var miniAdapter: BaseRecyclerAdapter<MiniClassAlertBean.DataBean>?=null
    private val miniList =ArrayList<MiniClassAlertBean.DataBean>()
    override fun getContentView(): Int = R.layout.dialog_alert_miniclass
    /**
     * This is a member function, so it is called on an existing instance, yet it returns a new
     * fragment; only that new fragment carries the bean.
     */
    fun newInstance(listBean: MiniClassAlertBean): AlertMiniClassFragment {
        val baseSureAndCancelFragment = AlertMiniClassFragment()
        val bundle = Bundle()
        bundle.putParcelable("listBean", listBean)
        baseSureAndCancelFragment.arguments = bundle
        return baseSureAndCancelFragment
    }

    override fun initView() {
        if(arguments!=null){
            // The !! throws if the arguments exist but hold no "listBean".
            val alertBean = arguments?.getParcelable<MiniClassAlertBean>("listBean")!!
            // Clearing first keeps the rows from doubling if initView runs more than once.
            miniList.clear()
            miniList.addAll(alertBean.data)
        }
        view!!.findViewById<RecyclerView>(R.id.alertRl).layoutManager=LinearLayoutManager(activity)
        miniAdapter=object :BaseRecyclerAdapter<MiniClassAlertBean.DataBean>(miniList,R.layout.item_mini_alert,null){
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: MiniClassAlertBean.DataBean?,
                position: Int
            ) {
                holder?.text(R.id.nameTv,model?.skuName?:"")
                // The listener is set again on every bind, so the link of a recycled row opens the
                // model that row now shows.
                holder?.findViewById<View>(R.id.detailsTv)!!.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(it: View?) {
                        startActivity(Intent(activity,MyClassDetailActivity::class.java)
                            .putExtra("skuId",model?.skuId))
                        dismiss()
                    }
                })
            }

        }
        view!!.findViewById<RecyclerView>(R.id.alertRl).adapter=miniAdapter
    }

    override fun initListener() {
        view!!.findViewById<ImageView>(R.id.closeIv).setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.closeIv->{
                dismiss()
            }
        }
    }
}
