/*
 * Shows an invoice's shipping address and its tracking history in a full-screen popup. The
 * constructor puts a label in front of the address, builds a RecyclerView adapter over the given
 * tracking entries and configures the window. showAtLocation shows it only for a live activity and
 * then calls ToolUtils.setBackgroundAlpha with 0.5f, and dismiss, which the close icon uses, calls
 * it with 1f. Entries are shown in the order given, and position 0 is styled as the current step.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter;
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder;
import com.bridalor.ykxtapp.entity.InvoiceExpressBean;
import com.bridalor.ykxtapp.utils.ToolUtils;

import java.util.List;

public class InvoiceLogisticsWindow extends PopupWindow {
    private View mMenuView;
    private Activity context;
    private TextView addressTv, contentTv;
    private RecyclerView historyRv;
    private RelativeLayout popLl;
    private ImageView closeIv;
    private View lineView, addressLineView;

    private BaseRecyclerAdapter<InvoiceExpressBean.DataBean.ExpressDetailBean> recyclerAdapter;
    /**
     * Leaves context null, so the overridden showAtLocation never shows this instance.
     */
    public InvoiceLogisticsWindow(Context context) {
        super(context);
    }

    public InvoiceLogisticsWindow(Activity context, String address, List<InvoiceExpressBean.DataBean.ExpressDetailBean> list) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        mMenuView = inflater.inflate(R.layout.pop_invoice_logistics, null);
        popLl=mMenuView.findViewById(R.id.popLl);
        closeIv=mMenuView.findViewById(R.id.closeIv);
        contentTv=mMenuView.findViewById(R.id.contentTv);
        addressTv=mMenuView.findViewById(R.id.addressTv);
        historyRv=mMenuView.findViewById(R.id.historyRv);
        lineView=mMenuView.findViewById(R.id.lineView);
        addressLineView=mMenuView.findViewById(R.id.addressLineView);

        // Draws the address divider with a software layer rather than a hardware one; each item's
        // connector lines get the same treatment when bound.
        addressLineView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // This is plain string concatenation, so a null address shows as the label followed by the
        // text null.
        addressTv.setText("【收件地址】" + address);
        // With a null list, no adapter or layout manager is attached and the history area stays
        // empty.
        if (list != null) {
            recyclerAdapter = new BaseRecyclerAdapter<InvoiceExpressBean.DataBean.ExpressDetailBean>(list,
                    R.layout.item_invoice_logistics, null) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, InvoiceExpressBean.DataBean.ExpressDetailBean model, int position) {
                    holder.findViewById(R.id.view_top).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    holder.findViewById(R.id.view_bottom).setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                    // The first entry gets the icon_sj marker, dark 333333 text and a 14 sp title,
                    // and every later entry gets icon_sjh, lighter grey text and a 12 sp title.
                    // Both branches set every property, which is needed because RecyclerView
                    // reuses holders: without that, a recycled first row would keep its highlight.
                    // With three entries, position 0 is highlighted and positions 1 and 2 are
                    // grey.
                    if (position == 0) {
                        holder.image(R.id.riv_state, R.drawable.icon_sj);
                        holder.textColorId(R.id.tv_logistics, R.color.color_333333);
                        holder.textColorId(R.id.tv_date, R.color.color_333333);
                        holder.textColorId(R.id.tv_time, R.color.color_333333);
                        ((TextView) holder.findViewById(R.id.tv_logistics)).setTextSize(14.0f);
                    } else {
                        holder.image(R.id.riv_state, R.drawable.icon_sjh);
                        holder.textColorId(R.id.tv_logistics, R.color.color_666666);
                        holder.textColorId(R.id.tv_date, R.color.color_999999);
                        holder.textColorId(R.id.tv_time, R.color.color_999999);
                        ((TextView) holder.findViewById(R.id.tv_logistics)).setTextSize(12.0f);
                    }

                    // Hides the lower connector on the last row only, so the timeline ends at the
                    // final marker; INVISIBLE keeps the row height unchanged. The check reads the
                    // same list the adapter binds, so it follows the list's current size.
                    if (position == list.size() - 1) {
                        holder.findViewById(R.id.view_bottom).setVisibility(View.INVISIBLE);
                    } else {
                        holder.findViewById(R.id.view_bottom).setVisibility(View.VISIBLE);
                    }
                    holder.text(R.id.tv_logistics, model.getContext());
                    // Date and time both come from the same ftime value, formatted separately by
                    // ToolUtils.dateToMonthDay and ToolUtils.dateToHm.
                    holder.text(R.id.tv_date, ToolUtils.dateToMonthDay(model.getFtime()));
                    holder.text(R.id.tv_time, ToolUtils.dateToHm(model.getFtime()));
                }
            };

            historyRv.setLayoutManager(new LinearLayoutManager(context));
            historyRv.setAdapter(recyclerAdapter);
        }

        //內容區域的點擊不向外傳遞
        popLl.setOnClickListener(v -> {

        });

        closeIv.setOnClickListener(v -> {
            dismiss();
        });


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
