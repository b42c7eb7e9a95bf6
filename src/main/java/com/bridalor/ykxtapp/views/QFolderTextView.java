/*
 * Shows a text cut to a set number of lines, ending in an ellipsis and an unfold label. setText
 * keeps the caller's text as fullText. fold lays fullText out at the view's content width and,
 * past foldLine lines, puts the shortened text on screen through super.setText. Each setter and
 * each width change runs fold again. The folding flag keeps fold's own setText from replacing
 * fullText.
 */
package com.bridalor.ykxtapp.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that folds a long text: past the fold line count it shows the first lines, the
 * ellipsis and the unfold label in the fold colour.
 */
public class QFolderTextView extends AppCompatTextView {

    /**
     * Integer.MAX_VALUE means nothing is folded until setFoldLine lowers it.
     */
    private int foldLine = Integer.MAX_VALUE;
    private String ellipsize = "...";
    private String unfoldText = "";
    /**
     * 0 leaves the ellipsis and label in the text's own colour.
     */
    private int foldColor;
    private CharSequence fullText;
    private boolean folding;

    public QFolderTextView(Context context) {
        super(context);
    }

    public QFolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFoldLine(int foldLine) {
        this.foldLine = foldLine;
        fold();
    }

    public void setEllipsize(String ellipsize) {
        this.ellipsize = ellipsize;
        fold();
    }

    public void setUnfoldText(String unfoldText) {
        this.unfoldText = unfoldText;
        fold();
    }

    public void setFoldColor(int foldColor) {
        this.foldColor = foldColor;
        fold();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // While fold is writing the shortened text, fullText is left alone and fold is not started
        // again.
        if (!folding) {
            fullText = text == null ? "" : text;
        }
        super.setText(text, type);
        if (!folding) {
            fold();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change moves the line breaks. fold is posted so it runs after this size
        // change rather than setting text inside it.
        if (w != oldw) {
            post(this::fold);
        }
    }

    private void fold() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before the first layout the width is 0, so folding waits for the fold posted by
        // onSizeChanged.
        if (fullText == null || width <= 0) {
            return;
        }
        StaticLayout layout = StaticLayout.Builder.obtain(fullText, 0, fullText.length(), getPaint(), width).build();
        CharSequence shown = fullText;
        if (layout.getLineCount() > foldLine) {
            int end = layout.getLineEnd(foldLine - 1);
            // Counted in characters, not pixels. If line foldLine ends at index 40 and the suffix
            // is "..." plus a 2-character label, cut is 35 and the result is again 40 characters
            // long. max stops cut going negative when the suffix is longer than the kept text.
            int cut = Math.max(0, end - ellipsize.length() - unfoldText.length());
            SpannableStringBuilder builder = new SpannableStringBuilder(fullText.subSequence(0, cut));
            builder.append(ellipsize);
            int start = builder.length();
            builder.append(unfoldText);
            if (foldColor != 0) {
                builder.setSpan(new ForegroundColorSpan(foldColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            shown = builder;
        }
        // Set around the call so the setText override does not take the shortened text as the new
        // fullText.
        folding = true;
        super.setText(shown, BufferType.SPANNABLE);
        folding = false;
    }
}
