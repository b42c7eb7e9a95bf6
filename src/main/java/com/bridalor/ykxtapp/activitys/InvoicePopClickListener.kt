package com.bridalor.ykxtapp.activitys

import android.view.View

/**
 * The button of the "agreement signed" notice in InvoiceSignActivity (ChooseInvoiceWindow): closes
 * the notice and goes on with the invoice (submitInvoice asks the server whether it may be made
 * now), with the wait dialog up until the answer.
 */
class InvoicePopClickListener(private val activity: InvoiceSignActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.changePopWindow?.dismiss()
        activity.customeDialog?.show()
        activity.submitInvoice()
    }
}
