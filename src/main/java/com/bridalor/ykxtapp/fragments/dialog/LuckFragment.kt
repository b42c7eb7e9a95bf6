/*
 * Shows the prize won in a draw, using an AppDrawRespBean.Data.Prize passed as a Parcelable
 * argument under "prizeRespBean". initView reads the prize back, shows its image through
 * GlideImageLoader and its name when they are present, and shows goTv only for prizeType 1.
 * Tapping goTv posts IntentToAddressEvent and closes the dialog, while closeIv just closes it.
 */
package com.bridalor.ykxtapp.fragments.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.entity.AppDrawRespBean
import com.bridalor.ykxtapp.event.IntentToAddressEvent
import com.bridalor.ykxtapp.utils.ButtonUtils
import kotlinx.android.synthetic.main.dialog_luck.*
import org.greenrobot.eventbus.EventBus

class LuckFragment : BaseDialogFragment(), View.OnClickListener{

    /**
     * Filled from the arguments in initView. It stays null if no prize was stored.
     */
    var prizeRespBean: AppDrawRespBean.Data.Prize? = null

    override fun getContentView(): Int {
        return R.layout.dialog_luck
    }

    fun newInstance(prizeRespBean: AppDrawRespBean.Data.Prize): LuckFragment {
        var coursePopFragment = LuckFragment()
        val bundle = Bundle()
        bundle.putParcelable("prizeRespBean",prizeRespBean)
        coursePopFragment.arguments = bundle
        return coursePopFragment
    }

    override fun initView() {
        if (arguments!=null){
            prizeRespBean= arguments!!.getParcelable<AppDrawRespBean.Data.Prize>("prizeRespBean")

            if (prizeRespBean!=null){
                // Only prizeType 1 reveals goTv, which is the button that leads on to
                // IntentToAddressEvent. Other types show just the prize.
                if (prizeRespBean!!.prizeType==1){
                    goTv.visibility = View.VISIBLE
                }
                // Blank or null image URLs and names are skipped, so the views keep their layout
                // defaults.
                if (!prizeRespBean!!.prizeImg.isNullOrBlank()){
                    GlideImageLoader().displayImage(activity as Context,prizeRespBean!!.prizeImg,prizeIv)
                }

                if (!prizeRespBean!!.prizeName.isNullOrBlank()){
                    prizeNameTv.text=prizeRespBean!!.prizeName

                }

            }
        }
    }

    override fun initListener() {
        closeIv.setOnClickListener(this)
        goTv.setOnClickListener(this)

    }


    override fun initData() {

    }

    override fun onClick(v: View?) {
        // Fast repeat taps are ignored, so the event can't be posted twice.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        when (v!!.getId()) {
            R.id.closeIv -> {
                dismiss()
            }
            R.id.goTv -> {
                // The event is posted before dismiss, so subscribers get it while the dialog is
                // closing.
                EventBus.getDefault().post(IntentToAddressEvent())
                dismiss()
            }
        }
    }
}
