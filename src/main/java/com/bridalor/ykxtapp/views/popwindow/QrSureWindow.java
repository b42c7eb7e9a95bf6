/*
 * Shows a full-screen popup with an image loaded from a URL, a close control, and a long-press
 * action handed to the caller. The constructor starts the image load, wires the listeners and
 * configures the window. showAtLocation shows it only while the activity is alive and calls
 * ToolUtils.setBackgroundAlpha with 0.5f, and dismiss, which ll_close uses, calls it with 1f.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridalor.ykxtapp.Glide.GlideImageLoader;
import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class QrSureWindow extends PopupWindow {
  private View mMenuView;
  private Activity context;
  private ImageView iv_qr;
  private TextView btn_sure;
  private LinearLayout ll_close;

  /**
   * Leaves context null, so showAtLocation returns without showing.
   */
  public QrSureWindow(Context context) {
    super(context);
  }

  public QrSureWindow(Activity context, String qrUrl, View.OnLongClickListener itemsOnClick) {
    super(context);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    this.context=context;
    mMenuView = inflater.inflate(R.layout.pop_qr_sure, null);
    btn_sure=mMenuView.findViewById(R.id.btn_sure);
    ll_close=mMenuView.findViewById(R.id.ll_close);
    iv_qr=mMenuView.findViewById(R.id.iv_qr);

    // A null or empty URL skips loading and leaves iv_qr with whatever the layout gives it;
    // otherwise GlideImageLoader loads the image with all four corners rounded by 5.
    if (qrUrl != null && !qrUrl.isEmpty()) {
      GlideImageLoader imageLoader = new GlideImageLoader();
      imageLoader.displayRoundedCornersTransformation(context,
          iv_qr, qrUrl, 5f, RoundedCornersTransformation.CornerType.ALL);
    }

    // Only a long press on the image reaches the caller; a short tap does nothing here.
    iv_qr.setOnLongClickListener(itemsOnClick);

    ll_close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    //設置彈出窗體的View
    this.setContentView(mMenuView);
    //設置彈出窗體的寬
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    //設置彈出窗體的高
    this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    //設置彈出窗體可獲取焦點
    this.setFocusable(true);

    // Outside touches are not allowed to close the window, which leaves ll_close as its close
    // control.
    this.setOutsideTouchable(false);

    //實例化一個ColorDrawable顏色為透明
    ColorDrawable dw = new ColorDrawable(0x00000000);
    //設置彈出窗體的背景
    this.setClippingEnabled(false);
    this.setBackgroundDrawable(dw);

  }

  @Override
  public void dismiss() {
    super.dismiss();
    ToolUtils.setBackgroundAlpha(context, 1f);
  }

  @Override
  public void showAtLocation(View parent, int gravity, int x, int y) {
    if (context == null) {
      return;
    }
    if (context.isFinishing()) {
      return;
    }
    super.showAtLocation(parent, gravity, x, y);
    ToolUtils.setBackgroundAlpha(context, 0.5f);
  }
}
