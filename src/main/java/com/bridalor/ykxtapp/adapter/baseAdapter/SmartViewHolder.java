package com.bridalor.ykxtapp.adapter.baseAdapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bridalor.ykxtapp.utils.ToolUtils;

/**
 * Row holder of {@link BaseRecyclerAdapter}: looks up the row's views by id and sets their text,
 * colour, image and visibility. A tap on the row goes to the adapter's item listener, if any.
 */
public class SmartViewHolder extends RecyclerHolder implements View.OnClickListener {

    private final AdapterView.OnItemClickListener mListener;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        // Without a listener the row stays unclickable, so taps reach the views behind it.
        if (listener != null) {
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        if (mListener != null && position != RecyclerView.NO_POSITION) {
            mListener.onItemClick(null, v, position, getItemId());
        }
    }

    /**
     * The row's view with this id, or null.
     */
    public View findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }

    /**
     * The same view typed by the caller: Kotlin's {@code findViewById<TextView>(id)}. The unused
     * varargs only keep this overload apart from {@link #findViewById(int)}.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id, Object... unused) {
        return (T) itemView.findViewById(id);
    }

    /**
     * Text and text colour reach a TextView only: callers also hand them a row's picture (an
     * ImageView, which keeps its image) and an HTML description (a WebView, whose text its HTML
     * styles).
     */
    public void text(@IdRes int id, CharSequence text) {
        if (findViewById(id) instanceof TextView) ((TextView) findViewById(id)).setText(text);
    }

    /**
     * Sets the text from HTML markup (null counts as empty).
     */
    public void textfromHtml(@IdRes int id, String html) {
        ((TextView) findViewById(id)).setText(ToolUtils.fromHtml(html));
    }

    public void textColorId(@IdRes int id, @ColorRes int colorId) {
        if (findViewById(id) instanceof TextView) ((TextView) findViewById(id)).setTextColor(ContextCompat.getColor(itemView.getContext(), colorId));
    }

    public void image(@IdRes int id, @DrawableRes int imageId) {
        ((ImageView) findViewById(id)).setImageResource(imageId);
    }

    /**
     * Loads the image at this URL or file path into the ImageView.
     */
    public void image(@IdRes int id, String url) {
        Glide.with(itemView.getContext()).load(url).into((ImageView) findViewById(id));
    }

    public void backgroundResource(@IdRes int id, @DrawableRes int resId) {
        findViewById(id).setBackgroundResource(resId);
    }

    public void visible(@IdRes int id) {
        findViewById(id).setVisibility(View.VISIBLE);
    }

    public void gone(@IdRes int id) {
        findViewById(id).setVisibility(View.GONE);
    }
}
