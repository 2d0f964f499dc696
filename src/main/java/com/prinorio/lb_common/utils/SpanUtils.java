/*
 * Chained calls share one builder; start is where the last append began, and every setter spans
 * from it to the builder's end.
 */
package com.prinorio.lb_common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/** Builds styled text: each setter styles the part appended last. */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setClickSpan(ClickableSpan span) {
        return span(span);
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpanUtils setFontSize(int size, boolean isDp) {
        return span(new AbsoluteSizeSpan(size, isDp));
    }

    public SpannableStringBuilder create() {
        // Returns the live builder, not a copy.
        return builder;
    }

    private SpanUtils span(Object span) {
        // E.g. append("ab").append("cd").setForegroundColor(c) colours offsets 2 to 4; exclusive
        // ends keep later appends outside the span.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
