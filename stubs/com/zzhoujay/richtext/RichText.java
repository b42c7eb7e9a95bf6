// Stand-in for RichText (com.zzhoujay.richtext), which is not served: sets the HTML, through Html.fromHtml, as
// the TextView's text. Pictures are not fetched (Html shows its placeholder for an <img>), so there is no cache
// to set up or clear; links stay plain text, as every caller asks (clickable(false)).
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

public class RichText {

    public static void initCacheDir(Context context) {
    }

    public static void clear(Object tag) {
    }

    public static Config fromHtml(String html) {
        return new Config(html);
    }

    // The library's settings that the callers give; none changes how the text reads.
    public static class Config {
        private final String html;

        Config(String html) {
            this.html = html;
        }

        public Config autoFix(boolean autoFix) {
            return this;
        }

        public Config singleLoad(boolean singleLoad) {
            return this;
        }

        public Config scaleType(ImageHolder.ScaleType scaleType) {
            return this;
        }

        public Config showBorder(boolean showBorder) {
            return this;
        }

        public Config borderSize(float size) {
            return this;
        }

        public Config borderColor(int color) {
            return this;
        }

        public Config noImage(boolean noImage) {
            return this;
        }

        public Config clickable(boolean clickable) {
            return this;
        }

        @SuppressWarnings("deprecation")
        public void into(TextView textView) {
            textView.setText(html == null ? "" : Html.fromHtml(html));
        }
    }
}
