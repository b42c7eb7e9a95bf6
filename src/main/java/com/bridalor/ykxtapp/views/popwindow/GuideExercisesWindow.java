/*
 * Shows the guide_exercises layout as a full-screen, focusable popup with a transparent background
 * and forwards taps on its sureIv image to the caller's listener. It stores no activity and does
 * not override showing or dismissing, so no background alpha call is made, and it never dismisses
 * itself: the listener must call dismiss.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bridalor.ykxtapp.R;

public class GuideExercisesWindow extends PopupWindow {

  private ImageView mainGuideSureIv;
  private View mMenuView;

  /**
   * Sets no content view, so showing this instance displays nothing from the guide layout.
   */
  public GuideExercisesWindow(Context context) {
    super(context);
  }

  public GuideExercisesWindow(Context context,View.OnClickListener itemsOnClick) {
    super(context);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mMenuView = inflater.inflate(R.layout.guide_exercises, null);
    mainGuideSureIv = mMenuView.findViewById(R.id.sureIv);
    mainGuideSureIv.setOnClickListener(itemsOnClick);
    //設置彈出窗體的View
    this.setContentView(mMenuView);
    //設置彈出窗體的寬
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    //設置彈出窗體的高
    this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    //設置彈出窗體可獲取焦點
    this.setFocusable(true);

    this.setOutsideTouchable(true);

    //實例化一個ColorDrawable顏色為透明
    ColorDrawable dw = new ColorDrawable(0x00000000);
    //設置彈出窗體的背景
    this.setClippingEnabled(false);

    this.setBackgroundDrawable(dw);

  }

}
