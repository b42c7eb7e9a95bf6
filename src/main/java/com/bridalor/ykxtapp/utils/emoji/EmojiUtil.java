package com.bridalor.ykxtapp.utils.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.bridalor.ykxtapp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat's faces: a face travels in the text as a tag "[em2_NN]" (8 characters, NN from 01), and
 * shows as its picture wherever the text is drawn through parseFaceMsg. imgs lists the pictures in
 * grid order; its last entry is the delete key, not a face.
 */
public class EmojiUtil {

    public static final int[] imgs = {
            R.drawable.em_1, R.drawable.em_2, R.drawable.em_3, R.drawable.em_4,
            R.drawable.em_5, R.drawable.em_6, R.drawable.em_7, R.drawable.em_8,
            R.drawable.icon_emoji_delete
    };

    private static final Pattern FACE = Pattern.compile("\\[em2_(\\d{2})\\]");

    private static String tagOf(int position) {
        return String.format(java.util.Locale.US, "[em2_%02d]", position + 1);
    }

    private static ImageSpan spanOf(Context context, int index) {
        Drawable drawable = ContextCompat.getDrawable(context, imgs[index]);
        if (drawable == null) {
            return null;
        }
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }

    /** The text with every known face tag drawn as its picture; other text and unknown tags stay. */
    public static SpannableString parseFaceMsg(Context context, CharSequence text) {
        SpannableString result = text instanceof SpannableString ? (SpannableString) text : new SpannableString(text == null ? "" : text);
        if (context == null) {
            return result;
        }
        Matcher matcher = FACE.matcher(result);
        while (matcher.find()) {
            int index = Integer.parseInt(matcher.group(1)) - 1;
            if (index < 0 || index >= imgs.length - 1) {
                continue;
            }
            ImageSpan span = spanOf(context, index);
            if (span != null) {
                result.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    /** Puts the face of grid position at the cursor, shown as its picture. */
    public static void addEmoji(Context context, EditText editText, int position) {
        if (position < 0 || position >= imgs.length - 1) {
            return;
        }
        String tag = tagOf(position);
        SpannableString face = new SpannableString(tag);
        ImageSpan span = spanOf(context, position);
        if (span != null) {
            face.setSpan(span, 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int start = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(start, face);
    }

    /** Deletes what stands before the cursor: a whole face tag, or else one character. */
    public static void deleteInputOne(EditText editText) {
        Editable text = editText.getText();
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        int start = end - 1;
        if (text.charAt(end - 1) == ']' && end >= 8) {
            String tail = text.subSequence(end - 8, end).toString();
            if (FACE.matcher(tail).matches()) {
                start = end - 8;
            }
        }
        text.delete(start, end);
    }
}
