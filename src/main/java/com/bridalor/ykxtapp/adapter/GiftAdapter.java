/*
 * Shows gifts as a single-choice list: each item gets a fixed icon chosen by its position, its
 * name, and a grey background when its check flag is set. Tapping an item clears every check flag,
 * sets the tapped one, redraws the list and logs an analytics event through MobclickAgent with the
 * gift name. The selection is stored only on the SendGiftBean objects in the list, so whoever owns
 * the list can read which gift is chosen.
 */
package com.bridalor.ykxtapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.entity.SendGiftBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.MainViewHolder> {

    private Context context;
    private List<SendGiftBean> list;

    public GiftAdapter(Context context, List<SendGiftBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // The icon depends on position, not on the gift data, so it matches only as long as the
        // list order is the one these cases assume; positions past 4 get no image load here.
        switch (position) {
            case 0:
                Glide.with(context).load(R.drawable.icon_gift_star).into(holder.itemGiftIv);
                break;
            case 1:
                Glide.with(context).load(R.drawable.icon_gift_flows).into(holder.itemGiftIv);
                break;
            case 2:
                Glide.with(context).load(R.drawable.icon_gift_hand).into(holder.itemGiftIv);
                break;
            case 3:
                Glide.with(context).load(R.drawable.icon_gift_heart).into(holder.itemGiftIv);
                break;
            case 4:
                Glide.with(context).load(R.drawable.icon_gift_sugar).into(holder.itemGiftIv);
                break;
        }
        // Both branches set a color because recycled views keep the background from their last
        // binding.
        if (list.get(position).isCheck()) {
            holder.giftLl.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2f2f2));
        } else {
            holder.giftLl.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        holder.itemTitle.setText(list.get(position).getGiftName());

        holder.giftLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all flags before setting one keeps at most one gift selected.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(false);
                }
                list.get(position).setCheck(true);
                notifyDataSetChanged();

                // The event carries the gift name under the key "name".
                HashMap<String, String> map = new HashMap<>();
                map.put("name", list.get(position).getGiftName());
                MobclickAgent.onEvent(context, "event201", map);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return list != null ? list.size() : 0;
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        ImageView itemGiftIv;
        TextView itemTitle;
        LinearLayout giftLl;

        public MainViewHolder(View itemView) {
            super(itemView);
            itemGiftIv = (ImageView) itemView.findViewById(R.id.itemGiftIv);
            itemTitle = (TextView) itemView.findViewById(R.id.itemTitle);
            giftLl = (LinearLayout) itemView.findViewById(R.id.giftLl);
        }
    }

}
