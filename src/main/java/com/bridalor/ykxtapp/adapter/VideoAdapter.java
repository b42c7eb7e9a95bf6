/*
 * Each item is a VideoStreamView from the caller's list. Tiles are sized once, in
 * onCreateViewHolder, from the screen width and the column count at a 4:3 ratio. Binding moves the
 * stream's SurfaceView out of any earlier parent into the tile's frame, then sets the name and the
 * mic mark from the stream's state.
 */
package com.bridalor.ykxtapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.views.VideoStreamView;

import java.util.List;

/**
 * The classroom's row of video tiles: each tile holds its stream's view, the user's name, and a mic
 * mark that shows while the user's audio is off. A tile whose video is off shows no picture.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.TileHolder> {

    /**
     * This is the caller's own list, kept by reference, so changes to it appear only after a
     * notify call.
     */
    private final List<VideoStreamView> streamViews;
    /** Tiles across the screen width. */
    private final int columns;
    private final Context context;

    public VideoAdapter(List<VideoStreamView> streamViews, int columns, Context context) {
        this.streamViews = streamViews;
        // Zero or negative columns fall back to 1, which keeps the width division in
        // onCreateViewHolder from dividing by zero.
        this.columns = columns > 0 ? columns : 1;
        this.context = context;
    }

    @NonNull
    @Override
    public TileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classroom_video, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels / columns;
        // With integer division, a 1080-pixel-wide screen and 4 columns give 270 / 4 → 270 × 3 / 4
        // = 202, so each tile is 270 by 202 pixels.
        params.height = params.width * 3 / 4;
        view.setLayoutParams(params);
        return new TileHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TileHolder holder, int position) {
        VideoStreamView streamView = streamViews.get(position);
        // The surface from getSurfaceViewList is used first and getRenderer is the fallback. If
        // both are null, the tile's frame stays empty.
        SurfaceView surface = streamView.getSurfaceViewList() != null ? streamView.getSurfaceViewList() : streamView.getRenderer();
        // The frame is emptied first, so a recycled tile never keeps the surface of the stream it
        // held before.
        holder.videoFl.removeAllViews();
        SubscribeRemoteStream stream = streamView.getStream();
        // With no stream yet, video counts as on. The mic mark below, by contrast, stays hidden
        // when there is no stream.
        boolean videoOn = stream == null || stream.isAllowVideo();
        if (surface != null && videoOn) {
            // A view can have only one parent. addView throws IllegalStateException if the surface
            // is still attached to another tile or container.
            if (surface.getParent() instanceof ViewGroup) {
                ((ViewGroup) surface.getParent()).removeView(surface);
            }
            holder.videoFl.addView(surface, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        holder.nameTv.setText(stream == null || stream.getUserName() == null ? "" : stream.getUserName());
        holder.micIv.setVisibility(stream != null && !stream.isAllowAudio() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return streamViews.size();
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        final FrameLayout videoFl;
        final TextView nameTv;
        final ImageView micIv;

        TileHolder(View itemView) {
            super(itemView);
            videoFl = itemView.findViewById(R.id.videoFl);
            nameTv = itemView.findViewById(R.id.videoNameTv);
            micIv = itemView.findViewById(R.id.videoMicIv);
        }
    }
}
