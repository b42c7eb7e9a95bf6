/*
 * Shows a bottom sheet dialog listing bank customer-service hotlines; tapping a row opens the
 * phone dialer. onCreateView drops the dialog title and inflates the layout. onStart makes the
 * window transparent, full width and anchored to the bottom with a slide animation. initData fills
 * bankPhoneList with fixed name and number pairs and binds them to the RecyclerView through an
 * anonymous adapter. initView makes the dialog cancellable by back press or outside touch, and
 * initListener wires the close icon to dismiss it.
 */
package com.bridalor.ykxtapp.fragments.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder
import com.bridalor.ykxtapp.entity.BankPhoneBean

/**
@function:  售后退款维权客服电话
 */
class RefundBankPhoneFragment : BaseDialogFragment(), View.OnClickListener{

    /**
     * Only initData fills this list, and each call appends the fixed entries again, so the list is
     * not reset between calls.
     */
    var bankPhoneList = ArrayList<BankPhoneBean>()    // 银行客服电话
    var bankAdapter: BaseRecyclerAdapter<BankPhoneBean>? = null

    override fun getContentView(): Int {
        return R.layout.dialog_bank_phone
    }

    fun newInstance() : RefundBankPhoneFragment{
        val fragment = RefundBankPhoneFragment()
        return fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // FEATURE_NO_TITLE must be requested before any content is added to the window, so it is
        // done here ahead of inflation.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // The layout is inflated with no parent, so the root's layout params are dropped; the
        // window size set in onStart decides the final width and height.
        val view = inflater.inflate(getContentView(), null)
        return view
    }

    override fun initView() {
        isCancelable = true      // 默认为true，点击外部或者返回键，弹窗消失
        dialog!!.setCanceledOnTouchOutside(true)
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // 去掉dialog背景
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = dialog!!.window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        //动画
        dialog!!.window!!.attributes.windowAnimations = R.style.BottomDialogAnimation
        // Writing the attributes back is what makes the width, height, gravity and animation take
        // effect on the window.
        dialog!!.window!!.attributes = lp
    }

    override fun initData() {
        // 银行客服电话
        bankPhoneList.add(BankPhoneBean("工商银行", "95588"))
        bankPhoneList.add(BankPhoneBean("邮政储蓄银行", "95580"))
        bankPhoneList.add(BankPhoneBean("建设银行", "95533"))
        bankPhoneList.add(BankPhoneBean("招商银行", "95555"))
        bankPhoneList.add(BankPhoneBean("农业银行", "95599"))
        bankPhoneList.add(BankPhoneBean("交通银行", "95559"))
        bankPhoneList.add(BankPhoneBean("中国银行", "95566"))
        bankPhoneList.add(BankPhoneBean("兴业银行", "95561"))
        bankPhoneList.add(BankPhoneBean("浦发银行", "95528"))
        bankPhoneList.add(BankPhoneBean("光大银行", "95595"))
        bankPhoneList.add(BankPhoneBean("广发银行", "95508"))
        bankPhoneList.add(BankPhoneBean("民生银行", "95568"))
        bankPhoneList.add(BankPhoneBean("中信银行", "95558"))
        bankPhoneList.add(BankPhoneBean("华夏银行", "95577"))

        requireView().findViewById<RecyclerView>(R.id.rvBankPhone).layoutManager = LinearLayoutManager(requireActivity())
        // Each bind sets a fresh click listener that captures that row's bean, so a recycled row
        // dials the number it currently shows.
        bankAdapter = object : BaseRecyclerAdapter<BankPhoneBean>(bankPhoneList, R.layout.item_order_refund_phone, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, bean: BankPhoneBean?, position: Int) {
                holder?.text(R.id.tvBankName,bean!!.bankName)
                holder?.text(R.id.tvBankPhone,bean!!.bankPhone)
                holder?.findViewById<View>(R.id.llItem)!!.setOnClickListener {
                    // ACTION_DIAL only opens the dialer with the number filled in, for example
                    // "tel:95588" for the first row, and places no call itself.
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data: Uri = Uri.parse("tel:" + bean!!.bankPhone)
                    intent.data = data
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity!!.startActivity(intent)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvBankPhone).adapter = bankAdapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClose -> {
                dismiss()  // 关闭
            }

        }
    }

}
