/*
 * Shows a full-screen popup for entering a question's score, capped by a maximum that is passed as
 * text. A text watcher rewrites the input after each change: it keeps at most one decimal place,
 * turns a lone point into "0.", stops digits from following a leading zero, and replaces values
 * above the maximum. The confirm text turns grey when the field is empty and orange once it holds
 * accepted input. The caller's confirm listener reads the text through getScore. The cancel text
 * hides the keyboard and dismisses the popup.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

public class ChooseMockScoreWindow extends PopupWindow {
    private View mMenuView;
    private Activity context;
    private EditText scoreEt;
    private TextView scoreHintTv, leftTv, rightTv;
    private RelativeLayout allLl;
    private LinearLayout popLl;
    /**
     * Upper limit for the entry; it stays 0 when scoreTop is null or empty, so any positive entry
     * is then rewritten to "0.0".
     */
    private float score = 0;

    public ChooseMockScoreWindow(Activity context, String scoreTop, View.OnClickListener onClickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_mock_exam_score, null);

        scoreEt = mMenuView.findViewById(R.id.scoreEt);
        scoreHintTv = mMenuView.findViewById(R.id.scoreHintTv);
        leftTv = mMenuView.findViewById(R.id.leftTv);
        rightTv = mMenuView.findViewById(R.id.rightTv);
        allLl = mMenuView.findViewById(R.id.allLl);
        popLl = mMenuView.findViewById(R.id.popLl);


        // A value with a point is parsed as a float; other values are parsed as ints and widened,
        // so the hint always shows a float, such as "8" printed as 8.0.
        if (scoreTop != null && !scoreTop.isEmpty()) {
            if (scoreTop.contains(".")) {
                score = Float.parseFloat(scoreTop);
            } else {
                score = Integer.parseInt(scoreTop);
            }


            scoreHintTv.setText("本题最高得分为" + score + "分");
        }
        // setText calls in this watcher run onTextChanged again on the new text, so the checks
        // repeat until the text is stable.
        scoreEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field's current text is checked rather than s, so the colour follows what
                // the EditText actually holds.
                if (scoreEt.getText().toString().isEmpty()) {
                    rightTv.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                } else {
                    //判断小数点后一位
                    if (s.toString().contains(".")) {
                        // For "2.75" the length is 4 and the point is at index 1, so 4-1-1 = 2 > 1
                        // and the text becomes "2.7" with the cursor moved to the end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 1 + 1);
                            scoreEt.setText(s);
                            scoreEt.setSelection(s.length());
                        }
                    }
                    //判断第一个字符
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        scoreEt.setText(s);
                        scoreEt.setSelection(2);
                    }
                    // "07" is cut back to "0" and the method returns. The setText call has already
                    // re-run the watcher, which applies the orange colour to "0".
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            scoreEt.setText(s.subSequence(0, 1));
                            scoreEt.setSelection(1);
                            return;
                        }
                    }
                    // Orange marks the confirm text as active once the input passes the format
                    // rules above.
                    rightTv.setTextColor(ContextCompat.getColor(context, R.color.color_FF4E00));
                    //判断分数最大值
                    if (scoreEt.getText().toString().contains(".")) {
                        // With a maximum of 10.0, "12.5" parses to 12.5 > 10.0 and is replaced
                        // with "10.0".
                        if (Double.parseDouble(scoreEt.getText().toString()) > score) {
                            scoreEt.setText("" + score);
                        }
                    } else {
                        if (Integer.parseInt(scoreEt.getText().toString()) > score) {
                            scoreEt.setText("" + score);
                        }
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // The confirm click goes only to the caller, which reads getScore and dismisses when it
        // chooses.
        rightTv.setOnClickListener(onClickListener);

        // The soft keyboard opened for scoreEt is hidden before the window closes.
        leftTv.setOnClickListener(v -> {
            ToolUtils.HideKeyboard(leftTv);
            dismiss();
        });
        // 拦截内容区域的点击
        popLl.setOnClickListener(v -> {

        });

        setOutsideTouchable(false);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);

        // 设置弹出窗体外部可触摸
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
        // 实例化一个ColorDrawable颜色为全透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    public ChooseMockScoreWindow(Context context) {
        super(context);
    }

    /**
     * Returns the raw field text, which can be empty or can end in a point, such as "4.", so the
     * caller parses it.
     */
    public String getScore() {
        return scoreEt.getText().toString();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Showing is skipped when there is no host activity or it is finishing; otherwise the
        // background is dimmed to 0.5 until dismiss.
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
