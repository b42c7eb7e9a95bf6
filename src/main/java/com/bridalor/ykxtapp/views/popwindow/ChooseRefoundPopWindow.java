/*
 * Shows a bottom popup listing an order's refund records by work-form id, with row clicks passed
 * to the caller's listener. A touch handler on the root view dismisses the popup when a release
 * lands above the content panel. showAtLocation dims the activity to half alpha and dismiss
 * restores it, both through the stored activity.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter;
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder;
import com.bridalor.ykxtapp.entity.RespOrderListBean;
import com.bridalor.ykxtapp.utils.ToolUtils;

import java.util.List;

public class ChooseRefoundPopWindow extends PopupWindow {
    private View mMenuView;
    /**
     * Set only by the list constructor; the bare constructor leaves it null, so showAtLocation
     * shows nothing.
     */
    private Activity context;

    private RecyclerView rv_refound;
    private BaseRecyclerAdapter<RespOrderListBean.DataBean.RecordsBean.WorkformRefundMapsBean.RefundListBean> adapter;

    public ChooseRefoundPopWindow(Context context) {
        super(context);
    }


    public ChooseRefoundPopWindow(Activity context, List<RespOrderListBean.DataBean.RecordsBean.WorkformRefundMapsBean.RefundListBean> refoundList, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_refound, null);

        rv_refound = mMenuView.findViewById(R.id.rv_refound);
        adapter = new BaseRecyclerAdapter<RespOrderListBean.DataBean.RecordsBean.WorkformRefundMapsBean.RefundListBean>(refoundList, R.layout.item_refound, onItemClickListener) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final RespOrderListBean.DataBean.RecordsBean.WorkformRefundMapsBean.RefundListBean model, int position) {
                // Each row shows only the refund's work-form id.
                holder.text(R.id.textReName, model.getWorkFormId());
            }
        };
        rv_refound.setLayoutManager(new LinearLayoutManager(context));
        rv_refound.setAdapter(adapter);

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置获得焦点，获取事件
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 0x000000 has zero alpha, so this background is fully transparent; dimming comes from the
        // activity alpha instead.
        ColorDrawable dw = new ColorDrawable(0x000000);
        //设置弹出窗体的背景
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
        this.setBackgroundDrawable(dw);
        // 点击内容区域上方时关闭弹窗
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The content panel's top is read on every touch, in the root view's coordinates
                // like the event's y.
                int height = mMenuView.findViewById(R.id.rl_p).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a release above the panel closes it: with the panel top at 800, a
                    // release at y 500 dismisses and one at 900 does not.
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consuming every event, including the down, is what makes the later up event
                // arrive here.
                return true;
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full activity opacity set back from showAtLocation's dimming.
        ToolUtils.setBackgroundAlpha(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Showing is skipped with no activity or a finishing one, so no window attaches to it; the
        // dim follows a successful show.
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
