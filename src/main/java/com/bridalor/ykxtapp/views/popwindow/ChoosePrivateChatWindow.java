/*
 * Shows a full-screen notice whose text is coloured dark and passed through emoji parsing, with
 * one confirm button that closes it. Outside touches are disabled, so the confirm button is the
 * on-screen way out. Showing passes 0.5f to ToolUtils.setBackgroundAlpha and dismissing passes 1f.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;
import com.bridalor.ykxtapp.utils.emoji.EmojiUtil;

public class ChoosePrivateChatWindow extends PopupWindow {
    private Activity context;
    private View mMenuView;
    private TextView btn_sure, btn_title;

    public ChoosePrivateChatWindow(Activity context, String content) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_private_chat, null);
        btn_sure = (TextView) mMenuView.findViewById(R.id.btn_sure);
        btn_title = (TextView) mMenuView.findViewById(R.id.btn_title);
        // With null content the title keeps the text from the layout.
        if (content != null) {
            SpannableString sp = new SpannableString(content);
            ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.parseColor("#ff1a1a1a"));
            // The span covers indices 0 to the full length, so every character is coloured; the
            // coloured text then goes through EmojiUtil.parseFaceMsg, whose result becomes the
            // title.
            sp.setSpan(colorSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            btn_title.setText(EmojiUtil.parseFaceMsg(context,sp));
        }
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置触屏范围
        this.setOutsideTouchable(false);
        // Lets the full-screen window extend past the screen bounds.
        this.setClippingEnabled(false);
        //实例化一个ColorDrawable颜色为透明
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Leaves context null, so showAtLocation returns without showing.
     */
    public ChoosePrivateChatWindow(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1f);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Skips showing, and the 0.5f alpha, when no activity is stored or it is finishing.
        if (context == null){
            return;
        }
        if (context.isFinishing()){
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        ToolUtils.setBackgroundAlpha(context, 0.5f);
    }
}
