/*
 * Shows a sign-in card popup that displays a streak count and cycles through caller-supplied card
 * texts. Each tap on the refresh icon advances position through the array, wrapping to 0, then
 * updates the shown text and logs an analytics event with that text. getContent returns the entry
 * at the same position, so it matches the card on screen. Taps on close and go are passed to the
 * caller's listener, and the show and dismiss overrides pair the 0.5f and 1f background-alpha
 * calls.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ChooseSignInWindow extends PopupWindow {

    private View mMenuView;
    private Activity context;
    private ImageView signInRefreshIv,closeIv;
    private TextView signInRefreshTv,titleTv,goTv;
    /**
     * The array is held as passed in. It must not be null, since the constructor, the refresh
     * click and getContent all read its length.
     */
    String[] cardContentList;
    /**
     * Index of the card being shown; it stays between 0 and length minus 1 for a non-empty array.
     */
    private int position=0;

    public ChooseSignInWindow(Context context) {
        super(context);
    }
    @SuppressLint("InflateParams")
    public ChooseSignInWindow(final Activity context, String [] cardContentList, String number, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_sign_in, null);
        this.cardContentList = cardContentList;
        closeIv = (ImageView) mMenuView.findViewById(R.id.closeIv);
        signInRefreshIv = (ImageView) mMenuView.findViewById(R.id.signInRefreshIv);
        signInRefreshTv= (TextView) mMenuView.findViewById(R.id.signInRefreshTv);
        titleTv = (TextView) mMenuView.findViewById(R.id.titleTv);
        goTv = (TextView) mMenuView.findViewById(R.id.goTv);

        // A null count leaves the layout's own title text in place.
        if(number!=null){

            titleTv.setText("您已连续打卡" + number + "天");
        }
        if(cardContentList.length>0){

            signInRefreshTv.setText(cardContentList[0]);
        }

        closeIv.setOnClickListener(itemsOnClick);

        // cycle to the next card text and report it
        signInRefreshIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(cardContentList.length==0){
                    return;
                }
                // With three cards, the index goes 0, 1, 2 and then wraps back to 0.
                if(position<cardContentList.length-1){

                    position++;
                }else{
                    position=0;
                }
                signInRefreshTv.setText(cardContentList[position]);

                HashMap<String, String> map = new HashMap<>();
                map.put("title", cardContentList[position]);
                // Each tap logs one event carrying the newly shown text, including the tap that
                // wraps to the first card.
                MobclickAgent.onEvent(context, "event190", map);
            }
        });
        goTv.setOnClickListener(itemsOnClick);


        this.setContentView(mMenuView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);

        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    public String getContent(){

        // An empty array returns an empty string instead of indexing out of bounds.
        if(cardContentList.length==0){
            return "";
        }
        return cardContentList[position];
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
