/*
 * Presents gifts in a four-column grid inside a full-screen popup that uses the bottom animation
 * style. The confirm text forwards to the caller's listener, and a separate dismiss view closes
 * the popup. The constructor copies the incoming list, builds a GiftAdapter for the grid and
 * configures the window. showAtLocation and dismiss guard against a missing or finishing activity
 * and call ToolUtils.setBackgroundAlpha with 0.5f and 1.0f.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.adapter.GiftAdapter;
import com.bridalor.ykxtapp.entity.SendGiftBean;
import com.bridalor.ykxtapp.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:VideoGiftWindow</p>
 * <p>Description: 礼物window</p>
 */
public class VideoGiftWindow extends PopupWindow {
    /**
     * This window's own copy of the gifts passed to the constructor; it starts empty.
     */
    private List<SendGiftBean> giftBeanList = new ArrayList<>();

    private Activity context;
    private View mMenuView, disView;
    private RecyclerView giftRv;
    private TextView sureTv;

    /**
     * 构造函数
     *
     * @param context       上下文
     * @param giftList      礼物列表
     * @param itemsOnClick  点击监听（确认按钮）
     */
    public VideoGiftWindow(final Activity context
            , List<SendGiftBean> giftList, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_video_gift, null);
        sureTv = mMenuView.findViewById(R.id.sureTv);
        disView = mMenuView.findViewById(R.id.disView);

        giftRv = mMenuView.findViewById(R.id.giftRv);

        // Four columns with vertical scrolling fill rows left to right, so ten gifts take three
        // rows of 4, 4 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        giftRv.setLayoutManager(gridLayoutManager);
        // Clearing first makes the copy hold exactly the current list; a null or empty giftList
        // leaves it empty.
        giftBeanList.clear();
        if(giftList!=null&&!giftList.isEmpty()){
            giftBeanList.addAll(giftList);
        }
        GiftAdapter giftAdapter = new GiftAdapter(context,giftList);
        giftRv.setAdapter(giftAdapter);
        //设置按钮监听
        sureTv.setOnClickListener(itemsOnClick);
        // Inside the popup, only disView closes it; sureTv just forwards to the caller.
        disView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置可以动画
        this.setAnimationStyle(R.style.AnimBottom);
        // 点击外部区域可关闭
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
        // The transparent color resource is resolved as a drawable, giving the window a background
        // with no tint.
        this.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent));
    }

    /**
     * Leaves context null, so showAtLocation returns without showing anything.
     */
    public VideoGiftWindow(Context context) {
        super(context);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1.0f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if(this.context==null){
            return;
        }
        // Adding a window to a finishing activity can fail, so showing is skipped.
        if(this.context.isFinishing()){
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        ToolUtils.setBackgroundAlpha(context, 0.5f);
    }
}
