/*
 * Builds styled text one piece at a time. append records where the newest piece starts, textColor
 * colours from that start to the current end, and build wraps everything collected so far in a
 * Spans. Because pieceStart moves on each append, textColor only colours the last piece, so call
 * it right after that piece's append.
 */
package com.selvirel.video.qkdbase.util.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Styled text built piece by piece: {@code Spans.newBuilder().append("a").textColor(c).build()}
 * colours the piece appended last.
 */
public class Spans extends SpannableStringBuilder {

    private Spans(CharSequence text) {
        super(text);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final SpannableStringBuilder text = new SpannableStringBuilder();
        private int pieceStart;

        public Builder append(CharSequence piece) {
            // Read before appending, so it is the index where the new piece begins: with "ab"
            // already held, appending "cd" sets 2, and textColor then covers 2 to 4.
            pieceStart = text.length();
            text.append(piece);
            return this;
        }

        public Builder textColor(int color) {
            // EXCLUSIVE_EXCLUSIVE stops pieces appended later from taking on this colour.
            text.setSpan(new ForegroundColorSpan(color), pieceStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Spans build() {
            return new Spans(text);
        }
    }
}
