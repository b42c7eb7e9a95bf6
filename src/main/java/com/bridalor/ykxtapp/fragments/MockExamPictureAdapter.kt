/*
 * Binds each picture URL to a list item, loading it with rounded corners and wiring a delete icon.
 * Deleting removes the URL from the fragment's picture list, refreshes the adapter, toggles the
 * camera and add icons and recomputes the exam status. The fragment's list, its views and this
 * adapter therefore have to stay in step.
 */
package com.bridalor.ykxtapp.fragments

import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView

import com.bridalor.ykxtapp.Glide.GlideImageLoader
import com.bridalor.ykxtapp.R
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

internal class MockExamPictureAdapter(private val fragment: MockExamFragment,
                                         data: Collection<String?>,
                                         layoutId: Int,
                                         listener: AdapterView.OnItemClickListener):BaseRecyclerAdapter<String>(data, layoutId, listener) {
    override fun onBindViewHolder(holder:SmartViewHolder?, model:String, position:Int) {
        // Corners are rounded with radius 5 on all four sides; a null holder makes the cast throw.
        GlideImageLoader().displayRoundedCornersTransformation(fragment.activity!!,holder?.findViewById(R.id.img) as ImageView,model,5f,RoundedCornersTransformation.CornerType.ALL)

        // Delete is hidden when the fragment is in score mode or mockType is 3 or 4, so those
        // pictures cannot be removed from here.
        if (fragment.isScore || fragment.mockType==3 || fragment.mockType==4){
            holder?.findViewById(R.id.deleteIv)!!.visibility=View.GONE

        }else{
            holder?.findViewById(R.id.deleteIv)!!.visibility=View.VISIBLE
        }

        // The click listener captures this item's model, so a tap removes the URL bound at bind
        // time.
        holder?.findViewById(R.id.deleteIv)!!.setOnClickListener {
            fragment.pictureList.remove(model!!)
            fragment.pictureAdapter?.refresh(fragment.pictureList)
            // An empty list brings the camera icons back and hides the add icons; any remaining
            // picture shows the add icons.
            if (fragment.pictureList.isEmpty()){
                fragment.view!!.findViewById<ImageView>(R.id.cameraIv).visibility=View.VISIBLE
                fragment.view!!.findViewById<ImageView>(R.id.cameraBottomIv).visibility=View.VISIBLE
                fragment.view!!.findViewById<ImageView>(R.id.addIv).visibility=View.GONE
                fragment.view!!.findViewById<ImageView>(R.id.addBottomIv).visibility=View.GONE
            }else{
                fragment.view!!.findViewById<ImageView>(R.id.addIv).visibility=View.VISIBLE
                fragment.view!!.findViewById<ImageView>(R.id.addBottomIv).visibility=View.VISIBLE
            }

            // Same status rule as after an upload: "3" only when both the answer text and the
            // pictures are empty, else "1".
            if (fragment.view!!.findViewById<EditText>(R.id.answerEt).text.toString().isEmpty() && fragment.pictureList.isEmpty()){
                fragment.exam.status="3"
            }else{
                fragment.exam.status="1"
            }
        }
    }


}
