// Stub: stands in for the sticker library's TextSticker: lines of text in a typeface, colour and size.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The library's TextSticker lays its text out with wrapping inside a background drawable. This
 * stub draws no background, never wraps and breaks lines only at newline characters.
 */
public class TextSticker extends Sticker {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] lines = new String[0];
    private int width;
    private int height;

    public TextSticker(Context context) {
        paint.setTextSize(20 * context.getResources().getDisplayMetrics().density);
    }

    public TextSticker a(String text) {
        lines = text.split("\n");
        return this;
    }

    public TextSticker a(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public TextSticker a(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker a(float size) {
        paint.setTextSize(size);
        return i();
    }

    /** Sizes the sticker to its text. */
    public TextSticker i() {
        width = 0;
        for (String line : lines) {
            width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
        }
        height = (int) Math.ceil(paint.getFontSpacing() * lines.length);
        return this;
    }

    @Override
    int width() {
        return width;
    }

    @Override
    int height() {
        return height;
    }

    @Override
    void draw(Canvas canvas) {
        float baseline = top - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, left, baseline, paint);
            baseline += paint.getFontSpacing();
        }
    }
}
