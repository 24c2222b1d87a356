/*
 * Builds a SpannableString in which chosen substrings become colored, non-underlined clickable
 * links, each LinkSpan carrying its own text, color and click handler.
 */
package com.android.sns.sdk;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkText {

    public static SpannableString buildLinkText(String totalStr, LinkSpan... clickableSpans) {
        SpannableString spannableString = new SpannableString(totalStr);
        if (clickableSpans != null && clickableSpans.length > 0) {
            for (LinkSpan span : clickableSpans) {
                // Only the first occurrence of the span's text is marked, and that text must occur
                // in totalStr: for "Read the Terms" with span text "Terms", start is 9 and end 14.
                int startIndex = totalStr.indexOf(LinkSpan.getText(span));
                spannableString.setSpan(
                        span,
                        startIndex,
                        startIndex + LinkSpan.getText(span).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    public static abstract class LinkSpan extends ClickableSpan {
        private final String text;
        private final String colorHex;

        public LinkSpan(String text, String colorHex) {
            this.text = text;
            this.colorHex = colorHex;
        }

        public static String getText(LinkSpan span) {
            return span.text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // colorHex must be a string Color.parseColor accepts, such as "#FF0000"; it is parsed
            // on every draw-state update. Without one the span keeps the default link colour.
            if (colorHex != null) {
                ds.setColor(Color.parseColor(colorHex));
            }
            ds.setUnderlineText(false);
        }

        @Override
        public abstract void onClick(View widget);
    }
}
