package com.bridalor.ykxtapp.utils.emoji;

import android.content.Context;
import android.text.SpannableString;

/**
 * Chat text with emoji. The app carries no emoji art, so a message is shown as its text, with the
 * colour and badge spans the caller set on it.
 */
public class EmojiUtil {

    public static SpannableString parseFaceMsg(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
