/*
 * Retry click handler: it hides the activity's mockIv image and mockLl layout, reached through the
 * callback's getActivity(), and then calls getMock() again.
 */
package com.bridalor.ykxtapp.activitys

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bridalor.ykxtapp.R

internal class MockExamSignGetMockFailListener(private val observer: MockExamSignGetMockCallback) : View.OnClickListener {


    override fun onClick(view: View) {
        val mockIv = observer.getActivity().findViewById(R.id.mockIv) as ImageView
        mockIv.visibility = View.GONE
        val mockLl = observer.getActivity().findViewById(R.id.mockLl) as LinearLayout
        mockLl.visibility = View.GONE
        observer.getActivity().getMock()
    }
}
