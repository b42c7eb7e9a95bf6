package com.bridalor.ykxtapp.utils.emoji

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.widget.EditText
import com.bridalor.ykxtapp.R
import java.util.regex.Pattern

/**
 * The chat emoji of the live room and the classroom. An emoji travels in a chat message as the CC
 * chat code "[em2_NN]" (NN = 01..20, the position in [imgs] plus one); on screen the code is drawn
 * as its picture. The last cell of [imgs] is the delete key of the emoji grid.
 */
object EmojiUtil {

    /** The emoji grid's pictures, in code order, then the delete key. */
    @JvmField
    val imgs: IntArray = intArrayOf(
        R.drawable.emoji_01, R.drawable.emoji_02, R.drawable.emoji_03, R.drawable.emoji_04, R.drawable.emoji_05,
        R.drawable.emoji_06, R.drawable.emoji_07, R.drawable.emoji_08, R.drawable.emoji_09, R.drawable.emoji_10,
        R.drawable.emoji_11, R.drawable.emoji_12, R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15,
        R.drawable.emoji_16, R.drawable.emoji_17, R.drawable.emoji_18, R.drawable.emoji_19, R.drawable.emoji_20,
        R.drawable.emoji_delete
    )

    private val EMOJI_PATTERN: Pattern = Pattern.compile("\\[em2_(\\d{2})]")

    private fun code(position: Int): String = String.format("[em2_%02d]", position + 1)

    /**
     * The text with every known emoji code drawn as its picture, the text's own spans kept. Without
     * a context the text comes back unchanged.
     */
    @JvmStatic
    fun parseFaceMsg(context: Context?, text: CharSequence?): CharSequence {
        if (text == null) return ""
        if (context == null) return text
        val spannable = SpannableString(text)
        val matcher = EMOJI_PATTERN.matcher(text)
        while (matcher.find()) {
            val index = matcher.group(1)!!.toInt() - 1
            if (index < 0 || index >= imgs.size - 1) continue
            spannable.setSpan(ImageSpan(context, imgs[index]), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /** Inserts the emoji of that grid position at the cursor, drawn as its picture. */
    @JvmStatic
    fun addEmoji(context: Context, editText: EditText, position: Int) {
        if (position < 0 || position >= imgs.size - 1) return
        val code = code(position)
        val editable = editText.text
        val start = Math.max(editText.selectionStart, 0)
        editable.insert(start, code)
        editable.setSpan(ImageSpan(context, imgs[position]), start, start + code.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        editText.setSelection(start + code.length)
    }

    /** Deletes what stands before the cursor: a whole emoji code, else one character. */
    @JvmStatic
    fun deleteInputOne(editText: EditText) {
        val editable = editText.text
        val end = editText.selectionStart
        if (end <= 0) return
        val before = editable.subSequence(0, end).toString()
        var start = end - 1
        if (before.endsWith("]")) {
            val open = before.lastIndexOf("[em2_")
            if (open >= 0 && EMOJI_PATTERN.matcher(before.substring(open)).matches()) {
                start = open
            }
        }
        editable.delete(start, end)
    }
}
