/*
 * Turns a text into a SpannableString in which the first occurrence of each piece gets its own
 * pixel size and colour, and bold if asked.
 */
package app.core;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.List;

/** Styles each given piece of a text where it occurs. */
public class SpanBuilder {

    public static class Span {
        final String text;
        final int sizePx;
        final int color;
        final boolean bold;

        public Span(String text, int sizePx, int color, boolean bold) {
            this.text = text;
            this.sizePx = sizePx;
            this.color = color;
            this.bold = bold;
        }
    }

    public static CharSequence build(Context context, String content, List<Span> spans) {
        SpannableString result = new SpannableString(content);
        for (Span span : spans) {
            // Only the first match is styled, and a piece not found is skipped. For "Win 50 coins"
            // and the piece "50", start is 4 and end is 6. An empty piece matches at 0 with length
            // 0.
            int start = content.indexOf(span.text);
            if (start < 0) continue;
            int end = start + span.text.length();
            // Exclusive on both ends, so text inserted later at either edge is not styled. Pieces
            // that overlap get both sets of spans.
            result.setSpan(new AbsoluteSizeSpan(span.sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new ForegroundColorSpan(span.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (span.bold) result.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
